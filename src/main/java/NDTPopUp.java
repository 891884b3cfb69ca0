import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Popup window owned by a Stocks window that lists the menu items as stacked rows. Moving the
 * mouse selects a row, releasing the button fires an action with that row's text, and leaving the
 * window asks the owner to close it.
 */
public class NDTPopUp extends Window{

	private Stocks		stocks;
	ActionListener	actionListener;
	FocusListener	focusListener;
	KeyListener		keyListener;
	String          label, hiddenLabel="unknown";  // according to AWT doc: 'the actionCommand which will be delivered with that ActionEvent'
	protected boolean	pressed = false;
	protected boolean	inside = false; // Mouse inside
	private	boolean		focus = false;  // has Focus
	protected boolean	raised = true;
	protected boolean	holdState = false;
	private Font		f;
	private Color       fc = null;   // Font color
	private Vector		labelList = null;   // For menu selections
	private String[]    mItem = null;       // for menu, names of selections
	private boolean[]   mActive = null;     // for menu, [i] true: menu item i is active
	private int         mLength = 1;        // No of selectable options
	/**
	 * nn is the row under the mouse. onn is the last row painted as selected; it starts at -1 so
	 * the first mouse move always repaints.
	 */
	private int         nn=0, onn=-1;       // No of actual selection, original No of actual selection
	/**
	 * w and h are recomputed on each paint. hn starts at 1 so a mouse move before the first paint
	 * does not divide by zero.
	 */
	private int         w=0, h=0, hn=1;     // Width, height, height of a menu item

    /**
     * Creates the popup window.
	 * afterwards: use setMenuItem()
     */
 	public NDTPopUp(Stocks st) {
		
		super(st);
				
		stocks	= st;
		
		setLayout(null);
		setBackground( new Color(255, 255, 196) );
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);


		// Until setMenuItem is called, the popup shows one inactive placeholder row, so mLength is
		// never 0 here.
		f = new Font("SansSerif",Font.BOLD,12);      // Default
		labelList = new Vector();
		label   = "QWACK kommt weg";
		mItem   = new String[1];
		mItem[0]= "Nothing to select";      // Default
		mActive = new boolean[1];
		mActive[0]= false;
		// Shown only now: showing measures the items, so label and mItem must be set first.
		setVisible(true);
	}

	/**
     * Sets the menu items, all of them active.
	 * @param items - array of menu Texts (for selection)
     */
	public void setMenuItem(String[] items) {
		
		// A null array falls back to the single placeholder row and resizes to fit it.
		if (items == null)	{
			
			mItem   = new String[1];
			mItem[0]= "Nothing to select";      // Default
			mActive = new boolean[1];
			mActive[0]= false;
			mLength = 1;
			setSize(getPreferredSize());
			return;
		}
		// Every item is marked active, with one flag per entry.
		boolean[] all = new boolean[items.length];
		for (int i=0; i<all.length; i++) {
			all[i]= true;
		}
		setMenuItem(items, all);
		return;
	}

	/**
     * Sets the menu items and their active states.
	 * 
	 * @param mItem   - array of menu Texts (for selection)
	 * @param mActive - boolean[] having the same length as mItem;
	 *                  'true': item i is active, 'false': not active
     */
	public void setMenuItem(String[] mItem, boolean[]mActive) {
		
		if ((mItem == null) || (mActive == null))	{
			
			this.mItem   = new String[1];
			this.mItem[0]= "Nothing to select";      // Default
			this.mActive = new boolean[1];
			this.mActive[0]= false;
			mLength = 1;
			setSize(getPreferredSize());
			return;
		}
		
		// The caller's arrays are stored as given, not copied. items should hold at least one
		// entry, because paint divides the height by mLength.
		this.mItem = mItem;
		this.mActive = mActive;
		mLength    = mItem.length;
		setSize( getPreferredSize() );
		return;
	}

	/**
	 * @return string: the hiddenLabel if it is not empty, otherwise the label
     */
	public String getLabel() {

		// hiddenLabel starts as "unknown", so this returns label only after hiddenLabel has been
		// set to "".
		if (hiddenLabel.length()>0) { return hiddenLabel; }
		return label;
    }

    /**
     * Set label.
	 * @param text String: Label of button
     */
    public void setLabel(String text) {
		
		label = text;
		// Empty text clears only the shown label; the last non-empty text stays as the identifier.
		if (text.length()>0) { hiddenLabel = text; }
		repaint();
    }
	
	/**
     * Set hidden label.
	 * @param id String: hidden Label of button for identification when label isn't changing
     */
    public void setHiddenLabel(String id) {
		
		hiddenLabel = id;
    }

	/**
     * Set font.
	 */
	public void setFont(Font f) {
		
		this.f = f;
		// Resizes instead of only repainting, because the preferred size depends on the font
		// metrics.
		setSize( getPreferredSize() );
	}

	/**
     * Set font color.
	 */
	public void setFontColor(Color fc) {
		
		this.fc = fc;
		repaint();
	}
	/**
     * Set hold state.
	 */
	public void setHold(boolean s) {
		
		holdState = s;
	} 
	/**
     * Get state.
	 */
	public boolean getState() {
	
		return pressed;
	}
	
	/**
     * Set state.
	 */
	public void setState(boolean s) {

		pressed = s;
		repaint();
	}

	public void update(Graphics g) {

	    paint(g);
	}	
	
	public synchronized void paint(Graphics g) {

		// One less than the size, so outlines drawn to w and h stay inside the window.
		w = (getSize().width)  - 1;    // Breite, Höhe von angleichen
		h = (getSize().height) - 1;
		// Integer division. Example: height 67 with 3 items gives h=66 and hn=22.
		hn= h / mLength;               // Höhe eines Popup-Straffens

		// Hintergrund
		g.setColor( getBackground() );
		g.fill3DRect(0, 0, w,   h,   true );    // fill3DRect: looks like a doubleMatched Button
		for (int i=0; i<mLength; i++)	{
			// Row i starts at i*(hn+1)+1. With hn=22, row 1 starts at y=24.
			g.fill3DRect(1, i*(hn+1)+1, w-1, hn-1, true );    // fill3DRect: looks like a doubleMatched Button
		}

		if (f != null) {
			g.setFont(f);
			FontMetrics fm = getFontMetrics(f);

			for (int i=0; i<mLength; i++)	{

				// Only the row under the mouse gets the lighter color, or blue when no font color
				// is set.
				if (i == nn) { // Akt. Selektion => Color heller
					if (fc != null) {
						g.setColor(fc.brighter().brighter());
					}
					else {
						g.setColor(new Color(0, 127, 255));
					}
				}
				else { 
					if (fc != null) {
						g.setColor(fc);
					}
					else {
						g.setColor(new Color(0,0,0));
					}
				}

				// Centers the text in the row. Example: hn=22, i=1, max descent 4 gives baseline
				// y=11+22+2+1=36.
				g.drawString(mItem[i], (w/2-fm.stringWidth(mItem[i])/2)+1, (hn/2) + hn*i + fm.getMaxDescent()/2 +1);
			}
		}
    }

	public Dimension getPreferredSize() {

		if (f != null) {
			FontMetrics fm = getFontMetrics(f);
			int w = 20;

			for (int i=0; i<mLength; i++)	{
				// The width follows the widest item text plus 10 pixels, never less than 20.
				w = Math.max(w, fm.stringWidth(mItem[i])+10);
			}

			// Each row gets the font height plus 10 pixels.
			int h = ((fm.getHeight() + 10) * mLength);
			if (mLength > 0) {
				h = (h/mLength) *mLength;    // To get h/mLength an integer
			}
			return new Dimension(w,h);

		}
		else	{
	        return new Dimension(50, 10);
		}
	}
	
	public Dimension getMinimumSize() {
        return new Dimension(50, 10);
    }

	public void addActionListener(ActionListener l) {

		// AWTEventMulticaster chains listeners; adding null leaves the chain unchanged.
		actionListener = AWTEventMulticaster.add(actionListener, l);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}
	
	public void addFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.add(focusListener, l);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}
	
	public void removeFocusListener(FocusListener l) {

		focusListener = AWTEventMulticaster.remove(focusListener, l);
	}

	public void addKeyListener(KeyListener l) {

		keyListener = AWTEventMulticaster.add(keyListener, l);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	
	public void removeKeyListener(KeyListener l) {

		keyListener = AWTEventMulticaster.remove(keyListener, l);
	}
	
	/** 
	 * @return TRUE, if real circle and cursor inside 
     */
    public boolean dcontains (int x, int y) {

		int xx = getSize().width/2;
		int yy = getSize().height/2;
	    boolean dcont = false;
	
		try {

			// Tests for an ellipse centered in the window. The axis ratio is computed in float.
			// Example: 100x50 gives xx=50, yy=25, ratio 4; the center (50,25) gives 0 <= 2500, so
			// it is inside. A window one pixel high gives an infinite ratio, and no point is inside.
			dcont = ((xx-x)*(xx-x))+((float) (xx*xx)/(yy*yy))*(yy-y)*(yy-y) <= xx*xx;
		} catch(NumberFormatException e) {
			dcont = false;
		}
		
		return dcont;
    }

	// processMouseMotionEvent(): gets List item, over which the mouse moves
 	public void processMouseMotionEvent(MouseEvent e) {

 		switch (e.getID()) {

 		case MouseEvent.MOUSE_MOVED:
 			
 			// Row index from the pointer height. Example: hn=22, y=50 gives row 2. The bottom edge
 			// and a move before the first paint (hn 1) stay on the last row.
 			nn = Math.min(e.getY()/hn, mLength-1);    // Aktuelle selektierte Nr

			// Repaints only when the selected row changes, not on every pixel of movement.
			if (nn != onn) {
				onn = nn;
				repaint();
			}
			break;
		}    // Ende switch
		// Every motion event is consumed here.
		e.consume();
	}

	// processMouseEvent(): akt. selektierten List item einbauen
 	public void processMouseEvent(MouseEvent e) {

 		switch (e.getID()) {

		case MouseEvent.MOUSE_PRESSED:                  // Mouse-click
			// In hold mode each press toggles the state; otherwise the state stays pressed until
			// release.
			if (holdState) {
				if (pressed) {
					pressed = false;                 // once more pressed (before released)
				}
				else {
					pressed = true;
				}
			}
			if (!holdState) {
				pressed = true;
			}
			repaint();
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (actionListener != null && mActive[nn]) {
				// The action command is the text of the selected row, whereas the Enter and space
				// keys send hiddenLabel. An inactive row, such as the placeholder, sends nothing.
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, mItem[nn]));
			}   
			if (pressed && !holdState) {
				pressed = false;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_ENTERED:
			inside = true;
			focus = false;
			repaint();
			break;
		case MouseEvent.MOUSE_EXITED:
 			inside = false;
 			focus = false;
 			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Leaving the window asks the owner to close the popup.
			stocks.closePopUp();
			repaint();
 			break;
		}
		super.processMouseEvent(e);
	}

	public void processFocusEvent(FocusEvent e) {

 		switch (e.getID()) {

		case FocusEvent.FOCUS_GAINED:
 			focus = true;
 			inside = false;
 			if (focusListener != null) {
 				focusListener.focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
 			}
			repaint();
			break;
 		case FocusEvent.FOCUS_LOST:
 			focus = false;
 			inside = false;
 			if (focusListener != null) {
 				focusListener.focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST));
 			}
			repaint();
 			break;
		}
		super.processFocusEvent(e);
	}

	public void processKeyEvent(KeyEvent e) {

		switch (e.getID()) {

		case KeyEvent.KEY_PRESSED :
			// Enter or space fires the action and is consumed, so it is not forwarded as a key
			// press.
			if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyChar() == ' ') {
	 			if (actionListener != null) {
	 				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, hiddenLabel));
	 			}
				if (holdState)	{
					pressed = !pressed;
				}
				else {
					pressed = true;
				}
				repaint();
				e.consume();
			}
			// All other keys except Tab are re-sent with this popup as the source. Tab is left for
			// focus traversal.
			if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyChar() != ' ' && e.getKeyCode() != KeyEvent.VK_TAB) {
				if (keyListener != null) {
					keyListener.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(), e.getKeyCode()));
				}
			}
 			break;
 		case KeyEvent.KEY_RELEASED :   // freigeben Entertaste
 			if (!holdState) {
 				pressed = false;
 			}
			repaint();
 			break;
		}
		super.processKeyEvent(e);
	}

	/**
	 * Must return true so the window can take focus and receive key events.
	 */
	public boolean isFocusTraversable() {
		return true;
	}
	
}
