/*
 * Keeps a list of keywords to ignore, saved in the file il.prp under the parent's data path. The
 * constructor only ties the panel to its Stocks frame. construct() must run afterwards, once the
 * panel has its size: it paints a cached background, adds a Choice, a text field and add, remove
 * and More buttons, and loads the list or writes a default one. actionPerformed then changes
 * vWatch, the Choice and the file together. Escape and several function keys pressed in the child
 * fields are passed on to key listeners registered on the panel.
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
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

public class IgnoreListWin extends Container implements java.awt.event.ActionListener,
KeyListener, FlyOverListener,ItemListener {

    /**
     * Chains every key listener added through addKeyListener; processKeyEvent hands only selected
     * keys to it.
     */
    KeyListener keyListener;
    FocusListener focusListener;

    /**
     * Layout values in pixels; construct() overwrites most of them from Stocks, so these defaults
     * only hold before it runs.
     */
    int w = 0, h = 0, dh = 0, db = 0, gap = 10, textHeight = 10,
            titleSize = 12, fieldHeight = 16, ix = 0, iy = 0, dix = 0, diy = 0;
    Font f, ft, fb;

    private Color fontColor, backColor;
    private OK_Listener ok;
    private FD_Listener fd;
    Image img, background, background2;
    Graphics gr;
    private TextField yField, mField, dField;
    private NDTTextField nf, ef;
    private String sep, bNameStr = "", bStringStr = "";
    private FileTracker fitr;
    String[] wla, wlb;
    /**
     * Holds the keywords in the same order as the items of cs1, because removal applies the
     * Choice's selected index to this Vector.
     */
    Vector vWatch;

    private boolean noList = true;

    public Stocks parent = null;
    /**
     * The frame must be a Stocks instance, since construct() and the handlers read its fonts,
     * colours, data path and status field ef.
     */
    public IgnoreListWin(Frame frame) {
	setLayout(null);
	setBackground(new Color(0, 0, 0));
	setVisible(true);
	// Key events reach processKeyEvent even before any key listener is added.
	enableEvents(AWTEvent.KEY_EVENT_MASK);
	parent = (Stocks) frame;
    }

    /**
     * Needs a nonzero size and a displayable panel, because createImage is sized from getSize()
     * and returns null otherwise; each call adds another set of components.
     */
    public void construct() {
	sep = System.getProperty("file.separator");
	Dpath = parent.Dpath;

	setLayout(null);
	w = getSize().width;
	h = getSize().height;
	gap = 2 * Stocks.sgap;
	// Fields sit in the left 70 percent and buttons are right-aligned to X3; with w = 400 and gap
	// = 10, X2 = 280, so the Choice is 270 wide.
	int mainX = gap, X2 = (int) (0.70f * w),
		X3 = w - gap, mainY = 0;
	titleSize = Stocks.titleHeight;
	textHeight = Stocks.textHeight;
	fieldHeight = Stocks.fieldHeight;

	dh = Stocks.dh;
	db = Stocks.dw;
	f = parent.textFont;
	ft = new Font("SansSerif", Font.PLAIN, textHeight);
	fb = parent.buttonFont;

	fontColor = parent.fontColor;
	backColor = parent.backColor;

	// The background and title are drawn once into this offscreen image, which paint and update
	// copy to the screen.
	img = createImage(w, h);
	gr = img.getGraphics();
	gr.setColor(backColor);
	gr.fill3DRect(0, 0, w, h, false);
	gr.fill3DRect(1, 1, w - 2, h - 2, false);
	gr.fillRect(2, 2, w - 4, h - 4);

	int t = 0;
	// t tracks the vertical position; with gap 10, textHeight 10 and fieldHeight 16 the title
	// baseline is 20, the Choice row 30, the text field row 56 and the More button 128.
	t = gap + textHeight;

	gr.setColor(fontColor);
	gr.setFont(f);
	gr.drawString("Keywords to ignore", mainX, t);
	t += gap + mainY + 0 * fieldHeight;

	cs1 = new Choice();
	cs1.setFont(ft);
	cs1.setBackground(backColor);
	cs1.setForeground(fontColor);

	cs1.setVisible(false);
	add(cs1);
	cs1.setBounds(mainX, t, X2 - mainX, fieldHeight);
	cs1.setVisible(true);
	cs1.addItemListener(this);
	cs1.addKeyListener(this);
	int b2Size = db;
	int butX1 = X3 - b2Size;
	aButt = new NDTRoundButton("add");
	aButt.setBounds(butX1, t, b2Size, dh);
	aButt.setFont(fb);
	aButt.setFontColor(fontColor);
	aButt.setBackground(backColor);
	add(aButt);
	aButt.addActionListener(this);
	t += fieldHeight + gap;
	tf1 = new TextField(4);
	tf1.setFont(ft);
	tf1.setBackground(backColor);
	tf1.setForeground(fontColor);
	add(tf1);
	tf1.setBounds(mainX, t, X2 - mainX, fieldHeight);
	tf1.addKeyListener(this);
	int butX2 = X3 - b2Size;

	rButt = new NDTRoundButton("remove");
	rButt.setBounds(butX2, t, b2Size, dh);
	rButt.setFont(fb);
	rButt.setFontColor(fontColor);
	rButt.setBackground(backColor);
	add(rButt);
	rButt.addActionListener(this);
	t += fieldHeight + 2 * gap;

	t += 0 * fieldHeight + gap;
	t += fieldHeight + gap;
	int butX7 = X3 - db;
	mButt = new NDTRoundButton("More >>>");
	mButt.setBounds(butX7, t, db, dh);
	mButt.setFont(fb);
	mButt.setFontColor(fontColor);
	mButt.setBackground(backColor);
	add(mButt);
	mButt.addActionListener(this);

	vWatch = new Vector();

	// A missing file means first use: two default keywords are written to it and shown, and noList
	// stays true.
	fitr = new FileTracker(Dpath, "il.prp");
	fff = new File(Dpath + "il.prp");
	if (fff.exists()) {
	    wla = fitr.readStringArray();
	    for (int i = 0; i < wla.length; i++) {
		cs1.add(wla[i]);
		vWatch.addElement(wla[i]);
	    }
	    noList = false;
	} else {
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
	parent.ef.setText("Enter the Keywords that should be ignored...");
	cs1.requestFocus();
	enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * Shows a German explanation in the parent's status field for the names tested here; any other
     * name is shown unchanged. Both stored fields keep the raw name.
     */
    public void infoText(String bName) {
	bNameStr = bName;
	bStringStr = bName;
	if (bName.equals("heute"))
	    bName = "Die Notiz wird für heute gespeichert";
	if (bName.equals("gestern"))
	    bName = "Die Notiz wird für gestern gespeichert";
	if (bName.equals("date"))
	    bName = "Die Notiz wird für ein beliebiges Datum erstellt";
	if (bName.equals("save"))
		bName = "Die Notiz wird für das eingegebene Datum gespeichert";
	if (bName.equals("delete"))
		bName = "Der Text wird vollständig gelöscht!!!";
        if (bName.equals("import"))
      		bName = "Ein Bild wird importiert";
        if (bName.equals("current"))
      		bName = "Dieses Bild wird importiert";
        if (bName.equals("nextDay"))
        		bName = "Es wird der nächst folgende Eintrag gesucht";
        if (bName.equals("lastDay"))
        		bName = "Es wird der nächst vorhergehende Eintrag gesucht";
	parent.ef.setText(bName);
    }

    public boolean checkbButton() {
	return true;
    }


    Choice cs1;
    TextField tf1;
    protected NDTRoundButton mButt, aButt, rButt;
    private String Dpath = "", Ipath = "";
    private File fff;

    public void saveIt() {
    }

    /**
     * Routes clicks by source: More goes to the parent, add checks and stores the typed keyword,
     * remove deletes the selected one. Each change rebuilds wla from vWatch before saving, so the
     * file follows the list.
     */
    public void actionPerformed(ActionEvent e) {

	Object src = e.getSource();

	if (src == mButt) {
	    parent.actionPerformed(e);
	}


	if (src == aButt)// add keyword to list and Choice, save list
	{
		String ticker="";
        // Trimmed text shorter than three characters only beeps and sets a message; for example "
        // ab " trims to length 2 and is refused.
        if (tf1.getText().trim().length()<=0)
        {
        	java.awt.Toolkit.getDefaultToolkit().beep();	
            parent.ef.setText("Please enter the Keyword to ignore!");
            tf1.requestFocus();
        }
        else if (tf1.getText().trim().length()<=2)
        {
        	java.awt.Toolkit.getDefaultToolkit().beep();	
            parent.ef.setText("The Keyword must be at least 3 characters long!");
            tf1.requestFocus();
        }
        // Only text longer than two characters is added; the length is taken after trimming, so
        // spaces don't count.
        if (tf1.getText().trim().length()>2)
        {		
	    // The duplicate check uses String.equals, so it is case-sensitive: "Sort" and "sort" are
	    // both accepted.
	    if (vWatch.indexOf(tf1.getText().trim()) < 0) {
		cs1.add(tf1.getText().trim());
		ticker=tf1.getText().trim();		
		vWatch.addElement(ticker);
		wla = new String[vWatch.size()];		
		for (int i = 0; i < vWatch.size(); i++) {
		    wla[i] = (String) vWatch.elementAt(i);
		}
		fitr.saveStringArray(wla, true);
		parent.ef.setText("This Keyword has been added.");
		if (vWatch.size() <= 0)
		    noList = true;

	    } else {
    	java.awt.Toolkit.getDefaultToolkit().beep();	
		parent.ef.setText("This Keyword has not been added (already existing).");
	    }

	    // Selecting the text shows the keyword in the Choice whether it was just added or already
	    // there.
	    String s = tf1.getText().trim();
	    cs1.select(s);
	    cs1.requestFocus();
        }
	}
	if (src == rButt) {
	    	// Removes by index from vWatch but by text from cs1, which agree because both hold the
	    	// same keywords in the same order.
	    	String s = cs1.getSelectedItem();
	    	vWatch.removeElementAt(cs1.getSelectedIndex());
	    	vWatch.trimToSize();
	    	cs1.remove(s);
	    	wla = new String[vWatch.size()];
	    	for (int ii = 0; ii < vWatch.size(); ii++) {
	    		wla[ii] = (String) vWatch.elementAt(ii);
	    	}
	    	if (vWatch.size() > 0)
	    		noList = false;
	    	else
	    		noList = true;
	    	// an empty list gets the default keyword back
	    	if (noList) {
	    		wla = new String[1];
	    		wla[0] = "Sort";
	    		cs1.add(wla[0]);
	    		vWatch.addElement(wla[0]);
	    	}
	    	// After the last keyword is removed, the saved array holds only the default entry.
	    	fitr.saveStringArray(wla);
	    	parent.ef.setText("The Keyword " + s
			+ " has been removed.");
	    	tf1.setText("");
	    	return;
	}
    }

    /**
     * Listeners are merged into one multicaster chain, and focus events are enabled so
     * processFocusEvent runs.
     */
    public void addFocusListener(FocusListener l) {
	focusListener = AWTEventMulticaster.add(focusListener, l);
	enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }

    public void removeFocusListener(FocusListener l) {
	focusListener = AWTEventMulticaster.remove(focusListener, l);
    }

    /**
     * Re-fires gained and lost focus with this panel as the source before normal processing.
     */
    public void processFocusEvent(FocusEvent e) {
	switch (e.getID()) {
	case FocusEvent.FOCUS_GAINED:
	    if (focusListener != null) {
		focusListener.focusGained(new FocusEvent(this,
			FocusEvent.FOCUS_GAINED));
	    }
	    break;
	case FocusEvent.FOCUS_LOST:
	    if (focusListener != null) {
		focusListener.focusLost(new FocusEvent(this,
			FocusEvent.FOCUS_LOST));
	    }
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

    /**
     * Only KEY_PRESSED is examined, and F2 to F4 are not forwarded. The forwarded event is rebuilt
     * with this panel as source, keeping time, modifiers and key code.
     */
    public void processKeyEvent(KeyEvent e) {

	switch (e.getID()) {
	case KeyEvent.KEY_PRESSED:

	    // Escape and function keys are passed on to the registered listener
	    if (e.getKeyCode() == KeyEvent.VK_ESCAPE
		    || e.getKeyCode() == KeyEvent.VK_F1
		    || e.getKeyCode() == KeyEvent.VK_F5
		    || e.getKeyCode() == KeyEvent.VK_F6
		    || e.getKeyCode() == KeyEvent.VK_F7
		    || e.getKeyCode() == KeyEvent.VK_F8
		    || e.getKeyCode() == KeyEvent.VK_F9
		    || e.getKeyCode() == KeyEvent.VK_F10
		    || e.getKeyCode() == KeyEvent.VK_F11
		    || e.getKeyCode() == KeyEvent.VK_F12) {
		if (keyListener != null) {
		    keyListener.keyPressed(new KeyEvent(this,
			    KeyEvent.KEY_PRESSED, e.getWhen(), e
				    .getModifiers(), e.getKeyCode()));
		}
	    }
	    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    }
	    if (e.getModifiers() == KeyEvent.ALT_MASK
		    && e.getKeyCode() == KeyEvent.VK_S) {
	    }
	    break;
	}
	super.processKeyEvent(e);
    }

    public boolean isFocusTraversable() {
	return true;
    }

    public boolean closeIt() {
	return true;
    }

    /**
     * Copies the chosen keyword into the text field so it can be edited and added again.
     */
    public void itemStateChanged(ItemEvent e) {
		if (e.getSource()==cs1)
		{
			String ticker=cs1.getSelectedItem();
		    tf1.setText(ticker);
		}
    }

//  ----------Specify the KeyListener---------------------------

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Presses in cs1 and tf1 arrive here because construct() registers this panel as their key
     * listener, so their function keys reach the panel's own listeners.
     */
    public void keyPressed(KeyEvent e) {
	processKeyEvent(e);
    }

    public void keyReleased(KeyEvent e) {
    }


    /**
     * Draws the same as paint: the cached image first, then the child components; img must already
     * exist from construct().
     */
    public void update(Graphics g) {
	synchronized (img) {
	    g.drawImage(img, 0, 0, w, h, getBackground(), this);
	}
	super.paint(g);
    }

    public void paint(Graphics g) {
	synchronized (img) {
	    g.drawImage(img, 0, 0, w, h, getBackground(), this);
	}
	super.paint(g);
    }
}
