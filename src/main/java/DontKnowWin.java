import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Panel that asks the user to classify a word from the keyword file kw.prp as a stock name, a
 * stock value or meaningless. Each file line holds three tab-separated fields: word, meaning and
 * state. A meaning of "?" marks a word that still needs an answer.
 */
public class DontKnowWin extends Container implements ActionListener, KeyListener,
                             FlyOverListener,ItemListener
                             { 

    /*** Listener for buttonevents - stored reference ***/ 
    KeyListener keyListener;

    /*** Focuslistener - stored reference ***/ 
    FocusListener focusListener;

    /*** TextField - shows the unknown word ***/
    TextField tf1;
    
    /*** Group of the meaning checkboxes ***/
    CheckboxGroup cbg;
    
    /*** PrefGrid - checkbox for stockname ***/
    Checkbox      cb1;

    /*** PrefGrid - checkbox for stockvalue ***/
    Checkbox      cb2;

    /*** PrefGrid - checkbox for ignored stockvalue ***/
    Checkbox      cb3;
    
    /*** Font Color for this whole frame ***/ 
    private Color fontColor;

    /*** Background Color for this whole frame ***/
    private Color backColor;

    /*** main Panel width and height ***/
    int w = 0;
    int h = 0;

    /*** button height and width and gap ***/ 
    int dh = 0;
    int db = 0;
    int gap = 10;
    int textHeight = 10;
    int titleSize = 12;
    int fieldHeight = 16;

    /*** Derivation for popUp sizing ***/
    int ix = 0;
    int iy = 0;
    int dix = 0;
    int diy = 0;

    /*** used for label/textfield field font ***/ 
    Font f;

    /*** used for Textfont of textareas ***/ 
    Font ft;

    /*** used for buttonfont ***/ 
    Font     fb;
    
    /*** Ok Listener ***/
    private OK_Listener ok;

    /*** File Dialog Listener ***/
    private FD_Listener fd;

    /*** Background Image and Graphics ***/
    Image img, background, background2;
    Graphics gr;

    /*** wButt is a window Button ***/ 
    private NDTRoundButton wButt;

    /*** aButt is the OK Button ***/ 
    private NDTRoundButton aButt;

    /*** rButt is the Leave Button ***/ 
    private NDTRoundButton rButt;

    /*** separator /(unix) or \(windows) ***/ 
    private String sep;

    /*** The used Path for the Datafiles ***/
    private String Dpath = "";

    /*** Username in use ***/
    public String user = "unbekannt";
    
    private String bSaveStr = "";
    private String bSaveNme = "";
    private String bNameStr = "";
    private String bStringStr = "";
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;
    private int DBFIELDS = 3;
    
    /*** File holding keywords ***/
    private File fff;

    /*** Filetracker for file holding keywords ***/ 
    private FileTracker fitr;

    /*** generic StringTokenizer ***/
    private StringTokenizer token;

    /*** Holds keywords ***/
    String kwa[];

    /*** Holds keywords, statements and state ***/
    String kwaa[][];

    /*** Position to be changed next in case ***/
    private int kwPos = 0;

    /*** TRUE in case no file exists ***/ 
    private boolean noList = true;

    /*** User is registered [debug] ***/ 
    protected boolean registered = false;

    // Avoid closing the window on the first search after this start
    private boolean booting = true;

    public Stocks parent = null;

    /** Constructor **/ 
    public DontKnowWin(Frame frm)
    { // Contruct the Object
	setLayout(null);
	setBackground(new Color(0, 0, 0));
	setVisible(true);
	enableEvents(AWTEvent.KEY_EVENT_MASK);
	// The frame passed in must be a Stocks, otherwise this cast throws ClassCastException.
	parent = (Stocks)frm;
    }

    /*** hot Construction on existing Object ***/
    public void construct() 
    { // Contruct the Object

	sep = System.getProperty("file.separator");
	Dpath = parent.Dpath;
	
	// Do not use Layout mechanism
	setLayout(null);
	
	// construct() must run after this container is sized and displayable. With zero size the
	// layout collapses, and createImage returns null when the component is not displayable.
	w = getSize().width;
	h = getSize().height;
	
	// General Gap sizing, used to achieve a good lookout
	gap = 2 * parent.sgap;
	
	// Two X - Values, used to achieve a good lookout
	int xVal1 = gap;
	// Columns scale with the width. For example, w=500 and gap=10 give xVal2=210, xVal2e=350 (so
	// fields are 140 wide) and xVal4=490.
	int xVal2 = (int)(w*0.4f)+gap;
	int xVal2e = (int)(w*0.7f);
	int xVal4 = w-gap;
	
	// Numerical Heigth for labels and listboxes
	this.titleSize = parent.titleHeight;
	this.textHeight = parent.textHeight;
	this.fieldHeight = parent.fieldHeight;

	// Declares width and height of all Buttons in the SouthPanel
	dh = parent.dh;
	db = parent.dw;
	
	// Sets the gap between two Buttons
	gap = 2 * parent.sgap;
	
	int xButt1,yButt2,xButt2,yButt3;
	
	f = parent.textFont;
	ft = new Font("SansSerif",Font.PLAIN,textHeight);
	fb = parent.buttonFont;
	fontColor = parent.fontColor;
	backColor = new Color(144,32,144);
	
	// Use double Buffering
	img = createImage(w,h);
	gr = img.getGraphics();
	gr.setColor(backColor);
	// The two 3D outlines inset by one pixel each give a two-pixel bevelled border, and the plain
	// fill then covers the interior.
	gr.fill3DRect(0,0,w,h,false);
	gr.fill3DRect(1,1,w-2,h-2,false);
	gr.fillRect(2,2,w-4,h-4);
	
	gr.setColor(fontColor);
	// drawString positions text by its baseline, so each widget is placed at yPos - textHeight to
	// line up with its label.
	int yPos1 = gap + textHeight, yPos2;
	gr.setFont(fb);
	gr.drawString("Help me,",xVal1,yPos1);
	gr.setFont(f);
	yPos2 = yPos1+gap+textHeight;
	gr.drawString("I don't understand the word",xVal1,yPos2);
	tf1 = new TextField(4);
	tf1.setFont(f);
	tf1.setBackground(backColor);
	tf1.setForeground(fontColor);
	this.add(tf1);
	tf1.setBounds(xVal2,yPos2-textHeight,xVal2e-xVal2,fieldHeight);
	tf1.addKeyListener(this);

	yPos1 = yPos2+gap+textHeight;
	gr.setFont(f);
	gr.drawString("Does this mean a",xVal1,yPos1);
	
	cbg = new CheckboxGroup();
	cb1 = new Checkbox("stock-name", cbg, false);
	cb1.setFont(ft);
	cb1.setBackground(backColor);
	cb1.setForeground(fontColor);
	cb1.setVisible(false); // to avoid display in case
	this.add(cb1);
	cb1.setBounds(xVal2,yPos1-textHeight,xVal2e-xVal2,fieldHeight);
	cb1.setVisible(true);
	cb1.addKeyListener(this);
	
	yPos2 = yPos1+gap+textHeight;
	gr.setFont(f);
	gr.drawString("or a",xVal1,yPos2);
	
	cb2 = new Checkbox("stock-value", cbg, false);
	cb2.setFont(ft);
	cb2.setBackground(backColor);
	cb2.setForeground(fontColor);
	cb2.setVisible(false); // to avoid display in case
	this.add(cb2);
	cb2.setBounds(xVal2,yPos2-textHeight,xVal2e-xVal2,fieldHeight);
	cb2.setVisible(true);
	cb2.addKeyListener(this);

	yPos1 = yPos2+gap+textHeight;
	gr.setFont(f);
	gr.drawString("Or is it  -  in this case  -",xVal1,yPos1);
	
	// Starting with "meaningless" selected keeps the group from ever being empty, so OK always
	// sets a meaning.
	cb3 = new Checkbox("meaningless", cbg, true);
	cb3.setFont(ft);
	cb3.setBackground(backColor);
	cb3.setForeground(fontColor);
	cb3.setVisible(false); // to avoid display in case
	this.add(cb3);
	cb3.setBounds(xVal2,yPos1-textHeight,xVal2e-xVal2,fieldHeight);
	cb3.setVisible(true);
	cb3.addKeyListener(this);

	// Controls second ButtonPair
	yButt2 = 4*gap + 3*textHeight;
	yButt3 = yButt2 + fieldHeight + 2*gap;
	xButt1 = xVal4-db;
	xButt2 = xVal4 - db;

	aButt = new NDTRoundButton("OK");
	aButt.setBounds(xButt2, yButt2, db, dh);
	aButt.setFont(fb);	
	aButt.setFontColor(fontColor);	
	aButt.setBackground(backColor);	
	this.add(aButt);
	aButt.addActionListener(this);

	rButt = new NDTRoundButton("Leave");
	rButt.setBounds(xButt1, yButt3, db, dh);
	rButt.setFont(fb);	
	rButt.setFontColor(fontColor);	
	rButt.setBackground(backColor);	
	this.add(rButt);
	rButt.addActionListener(this);
	
	// Creates File Tracker and an empty keyword structure
	kwa = new String[1];
	kwa[0]="";
	kwaa = new String[1][1];
	kwaa[0][0]="";
	
	// Loacate or create the keyword file
	fitr = new FileTracker(Dpath,"kw.prp");
	fff = new File(Dpath+"kw.prp");
	if (fff.exists()) {
	    noList = false;
	    // Lines are split on the platform line separator. Each line is then cut into word, meaning
	    // and state.
	    kwa = fitr.readStringArray();
	    kwaa = getAllEntries(kwa,3);	    
	    // Setting booting here keeps a file without "?" entries from closing the window as soon as
	    // it opens.
	    booting = true;
	    searchQuerymark(kwaa);
	} else { // grant basic structure to a new created file
	    noList = true;
	    String sss[] = new String[1];
	    // A new file is seeded with one complete three-field line in the same tab format.
	    sss[0] = "Name\tName\t*";
	    fitr.saveStringArray(sss);
	    kwa = sss; // the rows OK writes back are those of the new file
	    kwaa = getAllEntries(kwa,3);
	}

	// Inform the user about the meaning of the window
	parent.ef.setText("Help me, I don't understand ...");
	
	enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * Shows hover help in the parent's status field. Known command keys are replaced by German
     * text, and any other string is shown as it is. The raw key is stored before translation. No
     * translated text equals a later key, so at most one replacement applies.
     */
    public void infoText(String s) {
	bNameStr = s;
	bStringStr = s;
	if (s.equals("heute")) {
	    s = "Die Notiz wird f\u00fcr heute gespeichert";
	} 
		
	if (s.equals("gestern")) {
	    s = "Die Notiz wird f\u00fcr gestern gespeichert";
	} 
		
	if (s.equals("date")) {
	    s = "Die Notiz wird f\u00fcr ein beliebiges Datum erstellt";
	} 
		
	if (s.equals("save")) {
	    s = "Die Notiz wird f\u00fcr das eingegebene Datum gespeichert";
	} 
		
	if (s.equals("delete")) {
	    s = "Der Text wird vollst\u00e4ndig gel\u00f6scht!!!";
	}
	
	if (s.equals("import")) {
	    s = "Ein Bild wird importiert";
	} 
	
	if (s.equals("current")) {
	    s = "Dieses Bild wird importiert";
	} 
	
	if (s.equals("nextDay")) {
	    s = "Es wird der n\u00e4chst folgende Eintrag gesucht";
	} 
	
	if (s.equals("lastDay")) {
	    s = "Es wird der n\u00e4chst vorhergehende Eintrag gesucht";
	} 
	parent.ef.setText(s);
    }
 
 
   /*** getDate() - Get the current date and write it to variables ***/
    public void getDate() {
	// Calendar.MONTH is zero-based, so January is stored as 0.
	Calendar c = Calendar.getInstance();
	year = c.get(Calendar.YEAR);
	month = c.get(c.MONTH);			
	day = c.get(c.DAY_OF_MONTH);

	hour = c.get(c.HOUR_OF_DAY);
	minute = c.get(c.MINUTE);
    }

    /*** subtractDay() - Get the current date and subtracts one day ***/
    public void subtractDay() {
	Calendar c = Calendar.getInstance();
	// add goes back across the month and year: on the 1st this gives the last day of the month
	// before.
	c.add(c.DAY_OF_MONTH,-1); // go one/last day back in time
	year = c.get(Calendar.YEAR);
	month = c.get(c.MONTH);			
	day = c.get(c.DAY_OF_MONTH);

	hour = c.get(c.HOUR_OF_DAY);
	minute = c.get(c.MINUTE);
    }

					       
    /*** checkDate(int,int,int,int,int) - Get the current date and set modify
      ***                               it to match the given values.
      ***                               Returen TRUE if date was valid (and was set)
      ***                               Return FALSE if date was invalid (and was NOT set)
      ***/
    public boolean checkDate(int year,int month,int day,int hour,int minute) {
	
	Calendar c = Calendar.getInstance();
	boolean success = false;
	c.set(year, month,day, hour, minute);	    
	success = c.isLenient();
	int testYear;
	int testMonth;
	int testDay;
	testYear = this.year = c.get(Calendar.YEAR);
	testMonth = this.month = c.get(c.MONTH);			
	testDay = this.day = c.get(c.DAY_OF_MONTH);
	this.hour = c.get(c.HOUR_OF_DAY);
	this.minute = c.get(c.MINUTE);
	if (success && ((testYear != year) || (testMonth != month) || (testDay != day)))
	    success = false;
	return success;
    }

    /*** getAllEntries(String[]) - splits matrix of tab devided string into tiled string-matrix ***/ 
    private String[][] getAllEntries(String str[],int columns) {
	// Empty fields vanish because StringTokenizer treats consecutive tabs as one. Tokens beyond
	// the column count are dropped, and missing trailing cells stay null. For example,
	// "Name\tName\t*" becomes {"Name","Name","*"}.
	String p[][] = new String[str.length][columns];
	for (int r=0; r<str.length; r++) {
	    token = new  
		StringTokenizer(str[r],"\t");
	    int c = 0;
	    while (token.hasMoreTokens() && (c<columns))	{
		p[r][c] = token.nextToken();
		c++;
	    }
	}
	return p;
    }

    /*** searchQuerymark - Search the matrix for "?" entries, and process these ***/
    private void searchQuerymark(String str[][]) {
	boolean cp = true;
	for (int r=0;r<str.length;r++) { // Parse all entries
	    if (! str[r][1].equals("?")) { // This one is not a questionmark entry
	    } else {
		tf1.setText(str[r][0]);
		kwPos = r;
		cb3.setState(true);
		cp = false;
		break;
	    }
	}
	// Do not close window upon finishing on "first search case"
	if (cp && !booting)	
	    parent.closeWin();
	
	// Cleared after the first search, so later searches close the window once no "?" row is left.
	booting = false;
    }
    
    /*** checkButton() - always reports a selected button ***/ 
    public boolean checkButton() {
	return true;
    }
     
    /*** actionPerformed( ActionEvent myEvent) **
     ***  Event management for this Panel   ***/ 
    public void actionPerformed( ActionEvent myEvent) {
	Object actionObj = myEvent.getSource();
	// Leave closes the window without writing anything.
	if(actionObj==rButt) {
	    parent.closeWin();
	}
	if(actionObj==aButt) {
	    // The checkboxes share one group, so only one of these branches applies.
	    if (cb1.getState())	{
		kwaa[kwPos][1] = "Name";
	    }
	    if (cb2.getState()) {
		kwaa[kwPos][1] = "Value";
	    }
	    if (cb3.getState())	{
		kwaa[kwPos][1] = "Ignore";
	    }
	    kwaa[kwPos][2] = "*";
	    // The edited row is rebuilt as a tab line. The whole file is then rewritten before the
	    // next "?" row is looked up.
	    kwa[kwPos] = kwaa[kwPos][0]+"\t"+kwaa[kwPos][1]+"\t"+kwaa[kwPos][2];
	    fitr.saveStringArray(kwa);
	    searchQuerymark(kwaa);
	}
    }

    public void addFocusListener(FocusListener l) { 
	// Listeners are chained through the multicaster, and enabling the mask makes processFocusEvent
	// receive focus events.
	focusListener = AWTEventMulticaster.add(focusListener, l);
	enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    } 

    /*** Removes existing FocusListener ***/
    public void removeFocusListener(FocusListener l) { 
	focusListener = AWTEventMulticaster.remove(focusListener, l);
    } 

    /*** Concatenates responding to processFocusEvents with
         processing them. ***/
    public void processFocusEvent(FocusEvent e) {
	switch (e.getID()) {
	case FocusEvent.FOCUS_GAINED:
	    if (focusListener != null) {
		// Listeners get a new event with this container as the source.
		focusListener.focusGained(new FocusEvent(this,FocusEvent.FOCUS_GAINED));
	    }
	    break;
	case FocusEvent.FOCUS_LOST:
	    if (focusListener != null) {
		focusListener.focusLost(new FocusEvent(this,FocusEvent.FOCUS_LOST));
	    }
	    break;
	}
	super.processFocusEvent(e);
    }
    
    /*** Adds new KeyListener { **/
    public void addKeyListener(KeyListener l) { 
	keyListener = AWTEventMulticaster.add(keyListener, l);
	enableEvents(AWTEvent.KEY_EVENT_MASK);
    } 

    /*** Removes existing KeyListener ***/
    public void removeKeyListener(KeyListener l) { 
	keyListener = AWTEventMulticaster.remove(keyListener, l);
    } 

    /*** Concatenates responding to processKeyEvents with
         processing them. ***/
    public void processKeyEvent(KeyEvent e) {
	switch (e.getID()) {
	case KeyEvent.KEY_PRESSED:
	    // Only Escape, F1 and F5 to F12 are passed on to registered key listeners, re-sourced to
	    // this container.
	    if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_F5 || e.getKeyCode() == KeyEvent.VK_F6 || e.getKeyCode() == KeyEvent.VK_F7 || e.getKeyCode() == KeyEvent.VK_F8 || e.getKeyCode() == KeyEvent.VK_F9 || e.getKeyCode() == KeyEvent.VK_F10 || e.getKeyCode() == KeyEvent.VK_F11 || e.getKeyCode() == KeyEvent.VK_F12) { 
		if (keyListener != null) {
		    KeyEvent keyevent = new KeyEvent(this, 
		        KeyEvent.KEY_PRESSED,e.getWhen(),e.getModifiers(),e.getKeyCode());
		    keyListener.keyPressed(keyevent);
		}
	    }	
	    if (e.getKeyCode() == KeyEvent.VK_ENTER) { 
	    }
	    if ((e.getModifiers() == KeyEvent.ALT_MASK) && (e.getKeyCode()
           == KeyEvent.VK_S)) {
		
	    }
	    break;
	}
	super.processKeyEvent(e);
    }

    /*** Indicate whether this component can be traversed using tab or not ***/
    public boolean isFocusTraversable() {
	return true;
    }
    
    /*** closeIt() - always allows closing ***/
    public boolean closeIt() {
	return true;
    }
    
    /*** itemStateChanged(ItemEvent e) ***/
    public void itemStateChanged(ItemEvent e) {
    }   
 
    /*** keyTyped(KeyEvent e) ***/
    public void keyTyped(KeyEvent e) {
    }
 
    /*** keyPressed(KeyEvent e) ***/
    public void keyPressed(KeyEvent e) {
	// Key presses from the text field and checkboxes are routed here, so the listed function keys
	// reach this panel's listeners as well.
	processKeyEvent(e);
    }
 
    /*** keyReleased(KeyEvent e) ***/
    public void keyReleased(KeyEvent e) {
    }

    /*** update screen display ***/
    public void update(Graphics g) {
	// update is overridden so the screen is not cleared first. It copies the buffer directly and
	// does nothing until construct() has built it.
	if (img==null) {
	    return;
	}
	synchronized(img) {
	    g.drawImage(img,0,0,w,h,getBackground(),this);
	}
	// Paints the child components on top of the copied buffer.
	super.paint(g);
    }
   
    /*** paint screen display ***/
    public void paint(Graphics g) {
	if (img==null) {
	    return;
	}
	synchronized(img) {
	    g.drawImage(img,0,0,w,h,getBackground(),this);
	}
	super.paint(g);
    }
    
}
