import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Page for the watch list, kept one stock per line in wl.prp under the parent's data path:
 * name, ID, "1", second name and the base name of the stock's .dy and .wk files, tab-separated.
 * Stocks reloads the list when the page is closed.
 */
public class WatchListWin extends Container implements ActionListener, KeyListener, ItemListener{

	//help-layout-positions:
	int	w	=	0,h	=	0;
	int dh	=	0, db	=	0;
	int	gap	=	10;		//gap between two
	int textHeight	=	10;
	int fieldHeight	=	16;

	//fonts, images:
	Font	f,ft,fb;		//font
	Image	img;			//buffer Image
	Graphics gr;			//buffer graphics

	//Colors:
	private Color	fontColor;			//color for all fonts,uses value from Stocks
	private Color	backColor;			//backColor-> color of background

	//Listener - Obj
	KeyListener		keyListener;			//listens to keyboard-Input
	FocusListener 	focusListener;			//listen to gaining and loosing focus

	protected	NDTRoundButton aButt;
	protected	NDTRoundButton rButt;

	private String      Dpath		=	"";				//general Path for data e.g:.\Data\
	private File		fff;
	private	FileTracker	fitr;
	String [] wla;
	Vector	vWatch	;			// the lines of wl.prp, in the order of cs1
	Choice	cs1;				// "name | ID" of each line
	TextField	tf1;			// name
	TextField	tf2;			// ID
	TextField	tf3;			// second name

	public	boolean		registered	=	false;	// set by Stocks after construct
	public	Stocks		parent 		=	null;	//listener Frame Object

	public WatchListWin(Frame parent){
		this.setBackground(new Color(0,0,0));
		this.setVisible(true);

		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.parent = (Stocks)parent;
	}

	//this function does all tasks needed to construct the watch list window
	public void	construct(){
		Dpath=parent.Dpath;
		this.setLayout(null);			//we need absolut placement

		w = this.getSize().width;  		//on screen
		h = this.getSize().height; 		//full area

		gap	=	2*Stocks.sgap; 		//we use additional borders from stocks
		int fbx2	=	gap;
		int fgx2	=	(int)(0.7F*w);
		int fgx3	=	w- gap;
		textHeight	=	Stocks.textHeight;
		fieldHeight	=	Stocks.fieldHeight;
		dh	=	Stocks.dh;
		db	=	Stocks.dw;

		f = parent.textFont;
		ft = new Font("SansSerif",Font.PLAIN,textHeight);
		fb = parent.buttonFont;

		fontColor	=	parent.fontColor;		// Set up Parent-Colors
		backColor	=	parent.backColor;

		img = this.createImage(w,h);
		gr = img.getGraphics();
		gr.setColor(this.backColor);
		gr.fill3DRect(0,0,w,h,false);	//3D rect surrounding menu
		gr.fill3DRect(1,1,w-2,h-2,false);//3D rect surrounding menu
		gr.fillRect(2,2,w-4,h-4);

		int iy	=	gap+textHeight;
		gr.setColor(fontColor);
		gr.setFont(f);
		gr.drawString("Stock | ID",fbx2,iy);

		iy	+=	gap;
		cs1	=	new Choice();
		cs1.setFont(ft);
		cs1.setBackground(backColor);
		cs1.setForeground(fontColor);
		cs1.setVisible(false);					//we have to call on 'false' first before we can
		this.add(cs1);
		cs1.setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
		cs1.setVisible(true);
		cs1.addItemListener(this);
		cs1.addKeyListener(this);

		//remove Button
		rButt = new NDTRoundButton("remove");
		rButt.setBounds(fgx3-db,iy,db,dh);
		rButt.setFont(fb);
		rButt.setFontColor(fontColor);
		rButt.setBackground(backColor);
		this.add(rButt);
		rButt.addActionListener(this);

		//the fields of a new entry: name, ID, second name
		String[]	lab	=	{"Name","ID (empty: ####)","Second name (empty: the name)"};
		TextField[]	tfs	=	new TextField[3];
		for(int jk=0;jk<tfs.length;jk++){
			iy	+=	fieldHeight+2*gap;
			gr.drawString(lab[jk],fbx2,iy);
			iy	+=	gap;
			tfs[jk]	=	new TextField(4);
			tfs[jk].setFont(f);
			tfs[jk].setBackground(backColor);
			tfs[jk].setForeground(fontColor);
			this.add(tfs[jk]);
			tfs[jk].setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
			tfs[jk].addKeyListener(this);
		}
		tf1	=	tfs[0];
		tf2	=	tfs[1];
		tf3	=	tfs[2];

		//add Button
		aButt = new NDTRoundButton("add");
		aButt.setBounds(fgx3-db,iy,db,dh);
		aButt.setFont(fb);
		aButt.setFontColor(fontColor);
		aButt.setBackground(backColor);
		this.add(aButt);
		aButt.addActionListener(this);

		vWatch	=	new Vector();
		fitr	=	new FileTracker(this.Dpath,"wl.prp");
		fff	=	new File(this.Dpath+"wl.prp");
		if(fff.exists()){
			wla	=	fitr.readStringArray();
			for(int jk=0;jk<wla.length ;jk++){
				if(wla[jk].trim().length()==0) continue;
				vWatch.addElement(wla[jk]);
				cs1.add(title(wla[jk]));
			}
		}
		parent.ef.setText("Add or remove the stocks to watch...");
		tf1.requestFocus();
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	// "name | ID" of a wl.prp line, as the graph windows and Stocks.svVec name the stock
	private String	title(String line){
		StringTokenizer token	=	new StringTokenizer(line,"\t");
		String name	=	token.nextToken();
		return name+" | "+(token.hasMoreTokens() ? token.nextToken() : "####");
	}

	// rewrites wl.prp with all lines; an empty list leaves no file
	private void	saveList(){
		wla	=	new String[vWatch.size()];
		vWatch.copyInto(wla);
		if(fff.exists())
			fff.delete();
		fitr.saveStringArray(wla);
	}

	//handle button's events
	public void actionPerformed(ActionEvent e){
		Object src = e.getSource();
		if(src == aButt){
			String name	=	tf1.getText().trim();
			String id	=	tf2.getText().trim();
			String name2	=	tf3.getText().trim();
			if(name.length()<=0){
				Toolkit.getDefaultToolkit().beep();
				parent.ef.setText("Please enter the name of the stock!");
				tf1.requestFocus();
				return;
			}
			for(int jk=0;jk<vWatch.size(); jk++ ){
				String known	=	new StringTokenizer((String)vWatch.elementAt(jk),"\t").nextToken();
				if(known.trim().equalsIgnoreCase(name)){
					Toolkit.getDefaultToolkit().beep();
					parent.ef.setText("This stock has not been added (already existing).");
					return;
				}
			}
			if(!registered && vWatch.size()>=Stocks.MAX_LIST){
				Toolkit.getDefaultToolkit().beep();
				parent.ef.setText("UNREGISTERED program: Cannot add "+name);
				return;
			}
			if(id.length()<=0)		id	=	"####";
			if(name2.length()<=0)	name2	=	name;
			// the file base name is made as QueryThread makes it for new names
			String line	=	name+"\t"+id+"\t1\t"+name2+"\t"+name.replace(' ','_').replace('\\','_')
							.replace(':','_').replace(',','_').replace('%','_').replace('.','_');
			vWatch.addElement(line);
			cs1.add(title(line));
			cs1.select(cs1.getItemCount()-1);
			saveList();
			parent.ef.setText(name+" has been added.");
			tf1.requestFocus();
		}

		if(src == rButt && cs1.getSelectedIndex()>=0){
			int sel	=	cs1.getSelectedIndex();
			String as	=	cs1.getSelectedItem();
			vWatch.removeElementAt(sel);
			cs1.remove(sel);
			saveList();
			parent.ef.setText(as+" has been removed.");
		}
	}

	//shows the selected entry in the fields
	public void 	itemStateChanged(ItemEvent e)	{
		StringTokenizer token	=	new StringTokenizer((String)vWatch.elementAt(cs1.getSelectedIndex()),"\t");
		TextField[]	tfs	=	{tf1,tf2,null,tf3};
		for(int jk=0;jk<tfs.length && token.hasMoreTokens();jk++){
			String s	=	token.nextToken();
			if(tfs[jk]!=null) tfs[jk].setText(s);
		}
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

	//need:
	public	void	keyTyped(KeyEvent ke) {
	}
	//need:
	public	void	keyPressed(KeyEvent ke) {
		processKeyEvent(ke);
	}
	//need:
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
