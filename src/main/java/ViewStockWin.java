import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * Page that pins a stock of the watch list into a graph window: it writes the stock to hl.prp
 * as a wish ("name | ID" with a negative value), which the next analysis places right after the
 * held stocks.
 */
public class ViewStockWin extends Container implements ActionListener, KeyListener{

	int	w	=	0,h	=	0;
	int	gap	=	10;		//gap between two
	Font	f,ft,fb;		//font
	Image	img;			//buffer Image
	Graphics gr;			//buffer graphics
	private Color	fontColor;			//color for all fonts,uses value from Stocks
	private Color	backColor;			//backColor-> color of background

	//Listener - Obj
	KeyListener		keyListener;			//listens to keyboard-Input
	FocusListener 	focusListener;			//listen to gaining and loosing focus

	protected	NDTRoundButton vButt;
	Choice	cs1;					// "name | ID" of each watched stock

	public	boolean		registered	=	false;	// set by Stocks after construct
	public	Stocks		parent 		=	null;	//listener Frame Object

	public ViewStockWin(Frame parent){
		this.setBackground(new Color(0,0,0));
		this.setVisible(true);

		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.parent = (Stocks)parent;
	}

	//this function does all tasks needed to construct the window
	public void	construct(){
		this.setLayout(null);			//we need absolut placement
		w = this.getSize().width;
		h = this.getSize().height;
		gap	=	2*Stocks.sgap;
		int fgx2	=	(int)(0.7F*w);

		f = parent.textFont;
		ft = new Font("SansSerif",Font.PLAIN,Stocks.textHeight);
		fb = parent.buttonFont;
		fontColor	=	parent.fontColor;
		backColor	=	parent.backColor;

		img = this.createImage(w,h);
		gr = img.getGraphics();
		gr.setColor(this.backColor);
		gr.fill3DRect(0,0,w,h,false);	//3D rect surrounding menu
		gr.fill3DRect(1,1,w-2,h-2,false);//3D rect surrounding menu
		gr.fillRect(2,2,w-4,h-4);

		int iy	=	gap+Stocks.textHeight;
		gr.setColor(fontColor);
		gr.setFont(f);
		gr.drawString("View another stock",gap,iy);

		iy	+=	gap;
		cs1	=	new Choice();
		cs1.setFont(ft);
		cs1.setBackground(backColor);
		cs1.setForeground(fontColor);
		cs1.setVisible(false);					//we have to call on 'false' first before we can
		for(int jk=0;jk<parent.svVec.size();jk++)
			cs1.add(((StockValue)parent.svVec.elementAt(jk)).name);
		this.add(cs1);
		cs1.setBounds(gap,iy,fgx2-gap,Stocks.fieldHeight);
		cs1.setVisible(true);
		cs1.addKeyListener(this);

		vButt = new NDTRoundButton("view");
		vButt.setBounds(w-gap-Stocks.dw,iy,Stocks.dw,Stocks.dh);
		vButt.setFont(fb);
		vButt.setFontColor(fontColor);
		vButt.setBackground(backColor);
		this.add(vButt);
		vButt.addActionListener(this);

		parent.ef.setText("Choose the stock to view...");
		cs1.requestFocus();
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	//handle button's events
	public void actionPerformed(ActionEvent e){
		if(e.getSource() != vButt || cs1.getSelectedIndex() < 0) return;
		String title	=	cs1.getSelectedItem();
		FileTracker fitrh	=	new FileTracker(parent.Dpath,"hl.prp");
		String[] rd	=	fitrh.readStringArray();
		Vector	keep	=	new Vector();
		for(int i=0; rd != null && i<rd.length; i++){
			String name	=	rd[i].substring(0, Math.max(rd[i].indexOf("\t"),0));
			if(!name.equals("dummy") && !name.equals(title))
				keep.addElement(rd[i]);
		}
		// a negative value marks the stock as a wish
		keep.addElement(title+"\t-1.0");
		String[] rdn	=	new String[keep.size()];
		keep.copyInto(rdn);
		fitrh.saveStringArray(rdn);
		parent.analyzed	=	false;		// the next analysis shows it
		parent.ef.setText(title+" will be shown after the next analysis.");
		parent.closeWin();
		parent.actionMode	=	"nowhere";	// as when the watch list is closed by its button
	}

	//need:
	public void addFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.add(focusListener, l);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}
	//need:
	public void removeFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.remove(focusListener, l);
	}
	//need:
	public void processFocusEvent(FocusEvent e) {
		switch (e.getID()) {
			case FocusEvent.FOCUS_GAINED:
			if (focusListener != null) {
					focusListener.focusGained(	new FocusEvent(this,
					FocusEvent.FOCUS_GAINED));
			}
			break;
			case FocusEvent.FOCUS_LOST:
			if (focusListener != null) {
				focusListener.focusLost(	new FocusEvent(this,
					FocusEvent.FOCUS_LOST));
			}
		}
		super.processFocusEvent(e);
	}

	//need:
	public void addKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.add(keyListener, l);
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	//need:
	public void removeKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.remove(keyListener, l);
	}

	//need:this is the high-level keylistener
	public void processKeyEvent(KeyEvent ke) {
		// Only Escape, F1 and F5 to F12 reach the registered listeners, as on the sibling pages.
		if(ke.getID() == KeyEvent.KEY_PRESSED &&
			(ke.getKeyCode() == KeyEvent.VK_ESCAPE || ke.getKeyCode() == KeyEvent.VK_F1 ||
			(ke.getKeyCode() >= KeyEvent.VK_F5 && ke.getKeyCode() <= KeyEvent.VK_F12)) &&
			keyListener != null) {
			keyListener.keyPressed(	new KeyEvent(this, KeyEvent.KEY_PRESSED, ke.getWhen(),
						ke.getModifiers(), ke.getKeyCode()) );
		}
		super.processKeyEvent(ke);
	}

	public boolean isFocusTraversable() {
		return true;
	}

	public	void	keyTyped(KeyEvent ke) {
	}
	public	void	keyPressed(KeyEvent ke) {
		processKeyEvent(ke);
	}
	public	void	keyReleased(KeyEvent ke) {
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		synchronized(img) {
			g.drawImage(img,0,0,w,h,this.getBackground(),this);
		}
		super.paint(g);			//just pass it as well
	}
}
