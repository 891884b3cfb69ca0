/*
 * Builds an about screen for the main frame. construct reads sizes, fonts and colours from the
 * parent, then draws six centred text lines once into an off-screen image, which paint and update
 * copy to the screen. The frame passed in must implement OK_Listener and be a Stocks, because the
 * constructor casts it to both. construct has to run after the container has its size and before
 * the first paint, since paint locks on and draws the image it creates. Key and focus events go on
 * to listeners gathered with AWTEventMulticaster.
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
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class About extends Container implements ActionListener, KeyListener {
	KeyListener     keyListener;
	FocusListener   focusListener;
	
	/**
	 * Width and height are read from getSize in construct, so they stay zero until construct runs.
	 */
	int w          = 0;
	int h          = 0;
	int gap        = 5;
	int textHeight = 10;
	int titleHeight= 12;
	int fieldHeight= 16;
	Font f;
	Font ft;
	Font fb;
	private OK_Listener ok;
	Image img;
	Image background;
	Image background2;
	/**
	 * Graphics of the off-screen image; all drawing through it happens in construct.
	 */
	Graphics gr;
	
	private  Color backColor;
	private  Color fontColor;
	
	private String sep;

	private String Dpath = "";
	private String Ipath = "";
	private Stocks parent;
		
	public About(Frame f) {
		setLayout(null);
		setBackground(new Color(0,0,0));
		setVisible(true);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		// Both casts throw ClassCastException unless the frame is a Stocks that also implements
		// OK_Listener.
		ok=(OK_Listener)f;
		parent=(Stocks) f;
	}
	public void construct() {
		String s=" ";
		sep=System.getProperty("file.separator");
		// These paths are relative, so the Data and Images folders are looked up under the working
		// directory. loadBackgroundImage needs Ipath to be set here first.
		Dpath="."+sep+"Data"+sep;
		Ipath="."+sep+"Images"+sep;

		setLayout(null);
		w=getSize().width;
		h=getSize().height;
		gap=parent.sgap;
		// The parent's gap is overwritten with zero, so each line sits exactly titleHeight below
		// the one before it. With titleHeight 12 the baselines fall at 12, 24, 36, 48, 60 and 72.
		gap=0;
		String version = parent.version;
		titleHeight=parent.titleHeight;
		textHeight=parent.textHeight;
		fieldHeight=parent.fieldHeight;
		int howWide=0;
		f=parent.textFont;
		fb=parent.buttonFont;
		ft=f;
	   	
		// The button font taken from the parent is replaced by a bold italic serif face at text
		// height; it is used only for the third line.
		fb=new Font("Serif",Font.BOLD|Font.ITALIC,textHeight);

		backColor=parent.backColor;
		fontColor=parent.fontColor;

		// Background-Image for Title-Screen
		img = createImage(w,h);
	    gr = img.getGraphics(); 
		gr.setColor(backColor);
		// Two sunken 3D rectangles, the second inset by one pixel, give a two-pixel bevelled
		// border before the interior is filled flat.
		gr.fill3DRect(0,0,w,h,false);
		gr.fill3DRect(1,1,w-2,h-2,false);
		gr.fillRect(2,2,w-4,h-4);
		int y=gap+titleHeight;
		// Copyright-Symbol
		gr.setColor(fontColor);
		gr.setFont(f);
		FontMetrics fm = getFontMetrics(f);
		String cop = "\u00A9  Copyright 2000, 2001, 2002, 2003, 2004, 2013";
		howWide =fm.stringWidth (cop);
		// Centres the line: for w 400 and a text width of 200, x is 100. Text wider than the
		// container gives a negative x and is clipped on both sides.
		int x = (w-howWide)/2;
		
		gr.drawString(cop,x,y);

		// Give name of Programmer
		y=y+gap+titleHeight;
		gr.setFont (f);
		fm  = getFontMetrics(f);
		howWide =fm.stringWidth("jane sample");
		x = (w-howWide)/2;
		gr.drawString("jane sample",x,y);

		// Give name of Company
		y=y+gap+titleHeight;
		gr.setFont (fb);
		fm = getFontMetrics(fb);
		howWide =fm.stringWidth("example software works");
		x = (w-howWide)/2;
		gr.drawString("example software works",x,y);

		// Homepage
		y=y+gap+titleHeight;
		gr.setFont (ft);
		fm  = getFontMetrics (ft);
		s="http://www.example-software-works.example/";
		howWide =fm.stringWidth(s);
		x = (w-howWide)/2;
		gr.drawString(s,x,y);		

		// AckMail
		y=y+gap+titleHeight;
		gr.setFont (ft);
		fm  = getFontMetrics (ft);
		s="mailto:info@example-software-works.example"; 
		howWide=fm.stringWidth (s);
		x = (w-howWide)/2;
		gr.drawString(s,x,y);

		// Version
		y=y+gap+titleHeight;
		gr.setFont(ft);
		fm=getFontMetrics(ft);
		s ="Version: "+version;
		howWide=fm.stringWidth (s);
		x = (w-howWide)/2;
		gr.drawString(s,x,y);
		enableEvents(AWTEvent.KEY_EVENT_MASK);

	}
	public void loadBackgroundImage() {
		MediaTracker mt = new MediaTracker(this);
	 	try {
			background=Toolkit.getDefaultToolkit().getImage(Ipath+"Stars.gif");
			background2=Toolkit.getDefaultToolkit().getImage(Ipath+"Portrait.jpg");
		} catch (ClassCastException e) {
			throw e;
		}
		mt.addImage(background,0);
		mt.addImage(background2,1);
		// Blocks until each image has finished loading or failed, waiting for image 0 before image
		// 1.
		try {
			mt.waitForID(0);
			mt.waitForID(1);
		} catch (Exception e) {};
	}
	public void actionPerformed(ActionEvent e) {
	}
	public void addFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.add(focusListener,l);
		// Enabling the mask makes AWT deliver focus events to processFocusEvent, which passes them
		// on to the listeners collected here.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}
	public void removeFocusListener(FocusListener l) {
    	focusListener = AWTEventMulticaster.remove(focusListener, l);
	}
	public void processFocusEvent(FocusEvent e) {
		switch(e.getID()) {
			case FocusEvent.FOCUS_GAINED:
				// A new event is built with this container as its source, so listeners see the
				// About component rather than the original source.
				if (focusListener != null) focusListener.focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
				break;
			case FocusEvent.FOCUS_LOST:
				if (focusListener != null) focusListener.focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST));
				break;
		}
		super.processFocusEvent(e);
    }

	public void addKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.add(keyListener,l);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	public void removeKeyListener(KeyListener l) {
    	keyListener = AWTEventMulticaster.remove(keyListener, l);
	}
	public void processKeyEvent(KeyEvent e) {
		// Escape and the function keys go on to the listeners, as on the other pages.
		if (e.getID() == KeyEvent.KEY_PRESSED && keyListener != null
				&& (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_F1
				|| (e.getKeyCode() >= KeyEvent.VK_F5 && e.getKeyCode() <= KeyEvent.VK_F12)))
			keyListener.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(), e.getKeyCode()));
		super.processKeyEvent(e);
    }
	public boolean closeIt() {
		return(true);
	}
	public void keyTyped(KeyEvent evt) {
	}
	public void keyReleased(KeyEvent evt) {
	}
	public void keyPressed(KeyEvent evt) { 
		// Key presses from components that have this object as a listener go through the same
		// filter as its own key events.
		processKeyEvent(evt);
    }

	public void update(Graphics g) {
		// Draws the prepared image directly instead of using the inherited update. The lock on img
		// keeps this drawing apart from any other code that synchronizes on the same image.
		synchronized(img) {g.drawImage(img,0,0,w,h,this.getBackground(),this);}
		super.paint(g);
	}
	public void paint(Graphics g) {
		synchronized(img) {g.drawImage(img,0,0,w,h,this.getBackground(),this);}
		super.paint(g);
	} 
}
