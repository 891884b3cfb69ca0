/*
 * A password prompt panel: construct() paints a bordered offscreen image with a centred title,
 * adds a masked text field and an ok button, then reads or creates the us.prp record in the
 * working directory's Data folder to decide whether a password is required. The ok button leads to
 * checkAllowed(), which reports the outcome to the owning frame through okEntered. Key and focus
 * events are passed on to listeners registered through the overridden add methods. construct()
 * must run after the panel has its size and before painting or clicking, since both rely on the
 * image and field it creates.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

public class PassWatch extends Container implements ActionListener,KeyListener {
	KeyListener  keyListener;
	FocusListener   focusListener;
	Color backColor,fontColor;

	TextField tf; 
	NDTRoundButton okButt;

	int w=0;
	int h=0;
	int gap = 10;
	int textHeight=10;
	int titleHeight=12;
	int fieldHeight=16;
	Font f,ft,fb;
	private int tries=0;
	Image img;
	Graphics gr;
	private String  sep,Dpath,inputString = "",passWord="";
	private boolean passNow=false;
	private FileTracker fitr = null;
	private Stocks parent;

	public PassWatch(Frame parent) {
		super(); 
		setLayout(null); 
		setBackground(new Color(0,0,0));
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		// The cast throws ClassCastException unless the frame is a Stocks.
		this.parent = (Stocks) parent;
	} 

	public void construct()
	{
		setLayout(null);
		w = getSize().width;
		h = getSize().height;
		
		gap = 2 * Stocks.sgap;
		titleHeight = Stocks.titleHeight;
		textHeight = Stocks.textHeight;
		fieldHeight = Stocks.fieldHeight;
		// These are used below as the button's height and width.
		int atxt = Stocks.dh;
		int btxt = Stocks.dw;

		sep = System.getProperty("file.separator");
		String h_dir = System.getProperty("user.dir");
		Dpath=h_dir+sep+"Data"+sep;
		
		f = parent.textFont;
		fb = parent.buttonFont;
		ft = f;
		
		backColor = parent.backColor;
		fontColor = parent.fontColor;
		passNow=false;
		img = createImage(w,h);
		gr = img.getGraphics();
		gr.setColor(backColor);
		
		//3D Border
		gr.fill3DRect(0, 0, w, h, false);
		// Two nested lowered 3D rectangles give a two-pixel sunken border, and fillRect covers the
		// interior.
		gr.fill3DRect(1, 1, w-2, h-2, false);
		gr.fillRect(2, 2, w - 4, h - 4);
		
		// y is a text baseline, so the title's ascent fits above it.
		int y = titleHeight + (1) * gap;
		gr.setColor(fontColor); gr.setFont(fb);
		
		String tit = "Please enter Your pass-word:";
		FontMetrics fm = getFontMetrics(fb);
		int titw = fm.stringWidth(tit);
		// The title is centred: for w=300 and titw=180, tx=60.
		int tx = (w - titw)/2;
		gr.drawString(tit,tx,y);
		
		y += (fieldHeight + 2 * gap);
		tf = new TextField(4);
		tf.setFont(f);tf.setBackground(backColor); tf.setForeground(fontColor);tf.setEchoChar('*'); this.add(tf);
		// The field spans the middle 40% of the width: for w=300 it starts at 90 and is 120 wide.
		tf.setBounds((int)(0.3F * w), y,(int)(0.7F * w) - (int)(0.3F * w), fieldHeight);
	
		y += (fieldHeight + 2 * gap);	
		okButt = new NDTRoundButton("ok");
		int ab = (w - btxt)/2;
		okButt.setBounds(ab, y, btxt, atxt); okButt.setFont(fb); okButt.setFontColor(fontColor); okButt.setBackground(backColor); add(okButt); okButt.addActionListener(this);
		
		tf.requestFocus();	
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		repaint();
		
		// Check whether a pass-word is needed
		File fi = new File(Dpath + "us.prp");
		fitr = new FileTracker(Dpath,"us.prp");
		// With no record yet, a default one with "*" entries and "unregistered" is written, so no
		// password is required now and the next run takes the else branch.
		if (!fi.exists()){
			parent.ef.setText("Simply click 'ok'");
			passWord = "*";
			String[] storeString = new String[4];
			storeString[0] = "*";
			storeString[1] = "*";
			storeString[2] = "*";
			storeString[3] = "unregistered";
			fitr.saveStringArray(storeString);
		}
		else{
			String[] storeString = fitr.readStringArray();
			// Check pass word
			if (storeString[1].length() > 1){
				parent.ef.setText("To get access You must enter Your pass-word now!");
				passWord = storeString[1] ;
			}
			else{
				parent.ef.setText("Simply click 'ok'");
				passWord = "*" ;
			}
		}
	}

	public void checkAllowed(){
		// A "*" password skips the field check entirely.
		if(passWord.equals("*")){
			parent.okEntered(true);
		}
		else if(tf.getText().trim().equals(passWord)){
			parent.okEntered(true);
		}
		else{ 
			// tries persists across clicks: the first two wrong entries beep and clear the field,
			// and the third (tries=3) reports failure.
			tries++;
			if(tries > 2){
				parent.okEntered(false);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
				tf.setText("");
				parent.ef.setText("You typed a wrong pass-word!");
			}
		}
	}
  
	public void addFocusListener(FocusListener l) {
        focusListener = AWTEventMulticaster.add(focusListener, l);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);      
    }
    
    public void removeFocusListener(FocusListener l) {
        focusListener = AWTEventMulticaster.remove(focusListener, l);
    }

    public void processFocusEvent(FocusEvent e) {
        switch(e.getID()) {
          case FocusEvent.FOCUS_GAINED :
          	// Focus on the panel is handed straight to the text field.
          	tf.requestFocus();
            if (focusListener != null) 
                focusListener.focusGained(new FocusEvent(this,FocusEvent.FOCUS_GAINED));
    		break;
          case FocusEvent.FOCUS_LOST :
            if (focusListener != null) 
                focusListener.focusLost( new FocusEvent(this,FocusEvent.FOCUS_LOST));
            break;
        }
       	super.processFocusEvent(e);
    }
   
	public void addKeyListener(KeyListener l) {
        keyListener = AWTEventMulticaster.add(keyListener, l);
     	enableEvents(AWTEvent.KEY_EVENT_MASK);      
    }
    
    public void removeKeyListener(KeyListener l) {
        keyListener = AWTEventMulticaster.remove(keyListener, l);
    }

    public void processKeyEvent(KeyEvent e) {
        switch (e.getID()) {
          case KeyEvent.KEY_PRESSED	: 
          	// Escape and these function keys are forwarded as a new event whose source is this
          	// panel, keeping the time, modifiers and key code but not the key character.
          	if((e.getKeyCode() == KeyEvent.VK_ESCAPE) ||
			 (e.getKeyCode() == KeyEvent.VK_F1) ||
			 (e.getKeyCode() == KeyEvent.VK_F5) ||
			 (e.getKeyCode() == KeyEvent.VK_F6) ||
			 (e.getKeyCode() == KeyEvent.VK_F7) ||
			 (e.getKeyCode() == KeyEvent.VK_F8) ||
			 (e.getKeyCode() == KeyEvent.VK_F9) ||
			 (e.getKeyCode() == KeyEvent.VK_F10) ||
			 (e.getKeyCode() == KeyEvent.VK_F11) ||
			 (e.getKeyCode() == KeyEvent.VK_F12)) {
			 if (keyListener != null) {
                keyListener.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,e.getWhen(),e.getModifiers(),e.getKeyCode()));  
             } 
           }
               // Enter is consumed before the event reaches the superclass.
               if((e.getKeyCode() == KeyEvent.VK_ENTER)) {
                          e.consume();
                     }
         // This range covers the digit and letter key codes plus the codes lying between them.
         if((e.getKeyCode() >= KeyEvent.VK_0) && (e.getKeyCode() <= KeyEvent.VK_Z)) {
         	// Collect the typed characters
         	inputString = inputString + e.getKeyChar();
		}
            break;
		}
		super.processKeyEvent(e);
	}
   
	public boolean isFocusTraversable(){
		return true;
	}

	public void keyTyped(KeyEvent e) {
	}
    
	public void keyPressed(KeyEvent ke){
		processKeyEvent(ke);
	}
    
	public void keyReleased(KeyEvent ke){
	}

  	public void actionPerformed(ActionEvent e){
  		if(e.getSource() == okButt){
			checkAllowed(); 	 
		}		
	}

	public void update(Graphics g) {
		// update draws the image without clearing first, then paints child components over it.
		synchronized (img){
			g.drawImage(img,0,0, w-1, h,getBackground(),this);
		}
		super.paint(g);
	}

	public void paint(Graphics g) {
		// Before construct() has run, img is null and nothing is painted.
		if(img != null){
	 	  synchronized (img) {
	    	  g.drawImage(img,0,0, w,h,this);
	 	  }
         super.paint(g);
		}
   } 
}
