/*
 * Builds a panel that keeps a list of keywords in the file it.prp under the parent's data
 * directory; the panel's heading says tables with such a keyword are to be ignored. construct lays
 * out a choice list, a text field and add, remove and More buttons over an offscreen image. It
 * then fills the choice and the vWatch vector from the file, or writes two default keywords when
 * the file is absent. The add and remove buttons change cs1 and vWatch together and rewrite the
 * file from vWatch each time. Key and focus events are passed on to listeners registered on this
 * panel, and status messages go to the parent's ef field.
 */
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
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

public class IgnoreTableWin extends Container
	implements ActionListener, KeyListener, FlyOverListener,
		   ItemListener {
				// **********************************************************************
  KeyListener			keyListener;
  /**
   * Multicaster chain built by addFocusListener; processFocusEvent passes focus changes to it with
   * this panel as the source.
   */
  FocusListener			focusListener;

			TextField		tf1;
			Choice			cs1;

	private Color			fontColor, backColor;
		/**
		 * construct copies these from the parent and from the panel size, so the initial values
		 * hold only until then.
		 */
		int			w = 0, h = 0, dh = 0, db = 0, gap = 10, textHeight = 10,titleSize=12;
		int			fieldHeight = 16;
			int		ix = 0, iy = 0;
			int		dix = 0, diy = 0;
			Font		f, ft, fb;
	private OK_Listener		ok;
	private FD_Listener		fd;
	/**
	 * Offscreen image drawn by paint and update; it stays null until construct runs.
	 */
	Image				img;
	Image				background, background2;
	Graphics			gr;
	private TextField		yField, mField, dField;
	private NDTTextField 	nf, ef;
	protected NDTRoundButton mButt,aButt,rButt;
	private	String		sep;
	private	String		Dpath = "", Ipath = "", bNameStr = "", bStringStr = "";
	private	File		fff;
	private FileTracker	fitr;
	String[]		wla, wlb;
	/**
	 * Holds the keywords in the same order as cs1's items, so an index from cs1.getSelectedIndex
	 * names the same keyword here; wla is rebuilt from it before each save.
	 */
	Vector			vWatch;
	private boolean 		noList = true;
	public Stocks	parent = null;

	/**
	 * Constructor
	 */
	public IgnoreTableWin(Frame frame) {
		  super();
	  setLayout(null);
	  setBackground(new Color(0,0,0));
	  setVisible(true);
	  enableEvents(AWTEvent.KEY_EVENT_MASK);
	  // The frame must be a Stocks, or the cast throws ClassCastException; every later step reads
	  // settings and the ef status field from it.
	  parent = (Stocks)frame;
	}
				// **********************************************************************
				// Construct the panel
				// **********************************************************************
	 public void construct() {

	  sep = System.getProperty("file.separator");
	  Dpath = parent.Dpath;
	  setLayout(null);

	  // The panel must already have its final size, because the offscreen image and every position
	  // below are derived from w and h.
	  w = getSize().width;
	  h = getSize().height;
	  gap = 2*parent.sgap;
	  // Fields end at 70% of the width and buttons sit flush right: with w=400, gap=10 and db=80,
	  // fields span x 10 to 280 and buttons start at 400-10-80=310.
	  int xSave = (int)(0.7f*w);
	  int wex = w-gap;

	  titleSize = parent.titleHeight; 
	  textHeight = parent.textHeight;
	  fieldHeight = parent.fieldHeight; 

	  dh = parent.dh;
	  db = parent.dw;
	  f  = parent.textFont;
	  ft = new Font("SansSerif", Font.PLAIN, textHeight);
	  fb = parent.buttonFont;
	  fontColor = parent.fontColor;
	  backColor = parent.backColor;

	  // createImage returns null while the component is not displayable, so construct must run
	  // after the panel is part of a showing container.
	  img = createImage( this.w, this.h);
	  gr = img.getGraphics();
	  gr.setColor(backColor);
	  // Two sunken 3D rectangles, each inset by one more pixel, form a border, and the plain fill
	  // covers the inside from two pixels in.
	  gr.fill3DRect(0, 0, w, h, false);
	  gr.fill3DRect(1, 1, w - 2, h- 2, false);
	  gr.fillRect( 2 , 2 , w - 4 , h - 4 );
				// **********************************************************************
				// IGNORE TABLES WITH THE KEYWORD
				// **********************************************************************
	  int yy01 = gap+textHeight;
	  gr.setColor(fontColor);
	  gr.setFont(f);
	  gr.drawString("Completely ignore tables with the keyword", gap,yy01);

	  int yAdd00  = yy01+gap+0*textHeight;
	  cs1   = new Choice();
	  cs1.setFont(ft);
	  cs1.setBackground(backColor);
	  cs1.setForeground(fontColor);
	  // The choice is added hidden, given its bounds and only then shown.
	  cs1.setVisible(false);
	  add(cs1);
	  cs1.setBounds(gap,yAdd00,xSave-gap,fieldHeight);
	  cs1.setVisible(true);
	  cs1.addItemListener(this);
	  cs1.addKeyListener(this);
	  int xAddO  = wex-db;

	  aButt  = new NDTRoundButton("add");
	  aButt.setBounds(xAddO,yAdd00,db,dh);
	  aButt.setFont(fb);
	  aButt.setFontColor(fontColor);
	  aButt.setBackground(backColor);
	  add(aButt);
	  aButt.addActionListener(this);

	  int yAdd02  = yAdd00+fieldHeight+gap;
	  tf1 = new TextField(4); // 4 columns wide
	  tf1.setFont(ft);
	  tf1.setBackground(backColor);
	  tf1.setForeground(fontColor);
	  add(tf1);
	  tf1.setBounds(gap,yAdd02,xSave-gap,fieldHeight);
	  tf1.addKeyListener(this);
	  rButt  = new NDTRoundButton("remove");
	  rButt.setBounds(xAddO,yAdd02,db,dh);
	  rButt.setFont(fb);
	  rButt.setFontColor(fontColor);
	  rButt.setBackground(backColor);
	  add(rButt);
	  rButt.addActionListener(this);

	  // Skips two field heights and four gaps below the remove row; with fieldHeight=16 and
	  // gap=10, the More button sits 72 pixels below tf1.
	  int yAddmdDD = yAdd02+fieldHeight+2*gap+0*fieldHeight+gap+fieldHeight+gap;
	  mButt  = new NDTRoundButton("More >>>");
	  mButt.setBounds(xAddO,yAddmdDD,db,dh);
	  mButt.setFont(fb);
	  mButt.setFontColor(fontColor);
	  mButt.setBackground(backColor);
	  add(mButt);
	  mButt.addActionListener(this);

	  vWatch = new Vector();
	  fitr = new FileTracker(Dpath, "it.prp");
	  fff = new File(Dpath + "it.prp");
	  // An existing file fills the choice and vWatch in the same order; otherwise two default
	  // keywords are saved to a new file, so the list is not empty on first use.
	  if(fff.exists()) {
	   wla = fitr.readStringArray();
	   for(int i=0; i<wla.length; i++) {
	    cs1.add(wla[i]);
	    vWatch.addElement(wla[i]);
	   }
	   noList = false;

	  }
	  else {
	   noList = true;
	   wla = new String[2];
	   wla[0] = "Sort";
	   wla[1] = "Sortieren";
	   fitr.saveStringArray(wla);
	   cs1.add(wla[0]);
	   cs1.add(wla[1]);
	   vWatch.addElement(wla[0]);
	   vWatch.addElement(wla[1]);

	  }
	  parent.ef.setText("Enter the keywords only when needed!");
	  cs1.requestFocus();
		enableEvents(AWTEvent.KEY_EVENT_MASK);
			 }
	 // **********************************************************************
	 public void infoText(String what) {
	  bNameStr = what;
	  bStringStr = what;

	  if(what.equals("heute"))
	   what = "Die Notiz wird für heute gespeichert";
	  if(what.equals("gestern"))
	   what = "Die Notiz wird für gestern gespeichert";
	  if(what.equals("date"))
	   what = "Die Notiz wird für ein beliebiges Datum erstellt";
	  if(what.equals("save"))
	   what = "Die Notiz wird für das eingegebene Datum gespeichert";
	  if(what.equals("delete"))
	   what = "Der Text wird vollständig gelöscht!!!";
	  if(what.equals("import"))
		  what = "Ein Bild wird importiert";
	  if(what.equals("current"))
		  what = "Dieses Bild wird importiert";
	  if(what.equals("nextDay"))
		  	what = "Es wird der nächst folgende Eintrag gesucht";
	  if(what.equals("lastDay"))
		  what = "Es wird der nächst vorhergehende Eintrag gesucht";
	  parent.ef.setText(what);

	 }
	 // **********************************************************************
	 public boolean checkbButton() {
		 boolean bool = true;
	  return bool;
	 }
	 // **********************************************************************
	 public void saveIt() {
	 }

	 /**
	  * More is handed straight to the parent; add works on the trimmed text of tf1, and remove
	  * works on the item selected in cs1.
	  */
	 public void actionPerformed(ActionEvent ae) {
	  Object source = ae.getSource();
	  if(source == mButt) parent.actionPerformed(ae);
	  if(source == aButt) {
	   // Only text longer than two characters, spaces aside, gets added.
	   if(tf1.getText().trim().length() <= 0) {
	    Toolkit.getDefaultToolkit().beep();
	    parent.ef.setText("Please enter the Keyword to ignore!");
	    tf1.requestFocus();
	   }
	   else if(tf1.getText().trim().length() <= 2) {
	    Toolkit.getDefaultToolkit().beep();
	    parent.ef.setText("The Keyword must be at least 3 characters long!");
	    tf1.requestFocus();
	   }
	   // Runs after the messages above, so text with three or more characters after trimming is
	   // added unless vWatch already holds an equal string (case-sensitive); for example, " abc "
	   // is stored as "abc".
	   if(tf1.getText().trim().length() > 2) {
	    if(vWatch.indexOf(tf1.getText().trim()) < 0) {
	     cs1.add(tf1.getText().trim());
	     String tmpS = tf1.getText().trim();
	     vWatch.addElement(tmpS);
	     wla = new String[vWatch.size()];
	     for(int i=0; i<vWatch.size(); i++)
	      wla[i] = (String)vWatch.elementAt(i);
	     // The whole list is written from vWatch, not just the new entry.
	     fitr.saveStringArray(wla, true);
	     parent.ef.setText("This Keyword has been added.");
	     if(vWatch.size() <= 0) noList = true;
	    }
	    else {
	     Toolkit.getDefaultToolkit().beep();
	     parent.ef.setText("This Keyword has not been added (already existing).");
	    }
	    // The typed text is in the choice in either case, so selecting it always finds an entry.
	    cs1.select(tf1.getText().trim());
	    cs1.requestFocus();
	   }
	  }
	  if(source == rButt) {
	   String tmps = cs1.getSelectedItem();
	   // Removing by the selected index keeps vWatch in step with cs1, whose entry is then removed
	   // by its text.
	   vWatch.removeElementAt(cs1.getSelectedIndex());
	   vWatch.trimToSize();
	   cs1.remove(tmps);
	   wla = new String[vWatch.size()];
	   for(int i=0; i<vWatch.size(); i++)
	    wla[i] = (String)vWatch.elementAt(i);
	   // This is true only when the last keyword has just been removed.
	   noList = vWatch.size() <= 0;
	   if(noList) {
	    // keep at least one keyword in the list
	    wla = new String[1];
	    wla[0] = "Sort";
	    cs1.add(wla[0]);
	    vWatch.addElement(wla[0]);


	   }
	   fitr.saveStringArray(wla);
	   parent.ef.setText("The Keyword " + tmps + " has been removed.");
	   tf1.setText("");
	   return;
	  }
	 }
	 /**
	  * Listeners go into focusListener instead of the component's usual list, and focus events are
	  * enabled so that processFocusEvent runs.
	  */
	 public void addFocusListener(FocusListener l) {
	  focusListener = AWTEventMulticaster.add(focusListener, l);
	  enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	 }
	 public void removeFocusListener(FocusListener l) {
	  focusListener = AWTEventMulticaster.remove(focusListener, l);
	 }
	 /**
	  * Each gained or lost event is passed on as a new FocusEvent whose source is this panel, and
	  * then the default handling runs.
	  */
	 public void processFocusEvent(FocusEvent e) {
	  switch (e.getID()) {
	   case FocusEvent.FOCUS_GAINED:
	    if(focusListener != null) focusListener.focusGained(new FocusEvent(this,
								   FocusEvent.FOCUS_GAINED));
	    break;
	   case FocusEvent.FOCUS_LOST:
	    if (focusListener != null) focusListener.focusLost(new FocusEvent(this,
								  FocusEvent.FOCUS_LOST));
	    break;
	   default: break;
	  }
	  super.processFocusEvent(e);
	 }
	 /**
	  * Listeners are only collected into keyListener, which processKeyEvent feeds with selected
	  * keys.
	  */
	 public void addKeyListener(KeyListener l) {
	  keyListener = AWTEventMulticaster.add(keyListener, l);
	  enableEvents(AWTEvent.KEY_EVENT_MASK);
	 }
	 public void removeKeyListener(KeyListener l) {
	  keyListener = AWTEventMulticaster.remove(keyListener, l);
	 }
	 /**
	  * On KEY_PRESSED, only Escape, F1 and F5 through F12 reach keyListener, rebuilt with this
	  * panel as the source and the original time, modifiers and key code; every event still gets
	  * default processing afterwards.
	  */
	 public void processKeyEvent(KeyEvent e) {
	  switch (e.getID()) {
	   case KeyEvent.KEY_PRESSED: {
	    // forward Escape and the function keys to the registered listener
	    if(e.getKeyCode() == KeyEvent.VK_ESCAPE ||
	       e.getKeyCode() == KeyEvent.VK_F1 ||
	       e.getKeyCode() == KeyEvent.VK_F5 ||
	       e.getKeyCode() == KeyEvent.VK_F6 ||
	       e.getKeyCode() == KeyEvent.VK_F7 ||
	       e.getKeyCode() == KeyEvent.VK_F8 ||
	       e.getKeyCode() == KeyEvent.VK_F9 ||
	       e.getKeyCode() == KeyEvent.VK_F10 ||
	       e.getKeyCode() == KeyEvent.VK_F11 ||
	       e.getKeyCode() == KeyEvent.VK_F12) {
	     if (keyListener != null) keyListener.keyPressed(new KeyEvent(this,
					 KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(),
					 e.getKeyCode()));
	    }

	    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
	    }

	    if(e.getModifiers() == InputEvent.ALT_MASK && e.getKeyCode() == KeyEvent.VK_S) {
	    }

	  }
	  break;
	  default: break;
	 }
	 super.processKeyEvent(e);
	   }
	 /**
	  * Returning true lets the panel itself take keyboard focus, which it needs to receive key
	  * events.
	  */
	 public boolean isFocusTraversable() {
	  return true;
	 }
	 public boolean closeIt() {
		boolean bool = true;
	  return bool;
	 }
	 /**
	  * Copies the chosen keyword into tf1, where it can be edited and added again.
	  */
	 public void itemStateChanged(ItemEvent ie) {
	  if(ie.getSource() == cs1) {
	   tf1.setText(cs1.getSelectedItem());
	  }
	 }
	 public void keyTyped(KeyEvent e) {
	 }
	 /**
	  * Key presses in cs1 and tf1 are routed through processKeyEvent, so their Escape and function
	  * keys also reach this panel's listeners.
	  */
	 public void keyPressed(KeyEvent e) {
	  processKeyEvent(e);
	 }
	 public void keyReleased(KeyEvent e) {
	 }
	 /**
	  * Draws without clearing first: the offscreen image is copied, then super.paint paints the
	  * child components over it; img must exist, so construct has to run before the first repaint.
	  */
	 public void update(Graphics g) {
	  synchronized(img) {
	   g.drawImage(img,0,0,w,h,getBackground(),this);
	  }
	  super.paint(g);
	 }

	 /**
	  * Holds img's lock while drawing it at the full panel size, then lets the container paint its
	  * children on top.
	  */
	 public void paint(Graphics g) {
	  synchronized(img) {
	   g.drawImage(img,0,0,w,h,getBackground(),this);
	  }
	  super.paint(g);
	 }

}
