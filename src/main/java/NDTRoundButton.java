import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
 * Round push button drawn as nested ovals. A mouse release, Enter or space fires an ActionEvent
 * whose command is hiddenLabel. In hold mode each press toggles the pressed state instead of
 * springing back.
 */
class NDTRoundButton extends Component {

	ActionListener	actionListener;
	FocusListener	focusListener;
	KeyListener	keyListener;
	String label, hiddenLabel="unknown";  // according to AWT doc: 'the actionCommand which will be delivered with that ActionEvent'
	protected boolean pressed = false;
	protected boolean inside = false;
	private	boolean	focus = false;
	protected boolean raised = true;
	protected boolean holdState = false;
	private Font f;
	private Color fc = null;      // Font color

	// ... of a push button that by default will be based on the parent(Canvas|Container)'s Background-color, without own label
	public NDTRoundButton() {
	
		// Delegates to the one-argument constructor, which also sets the font and event mask.
		this("");
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		f = new Font("SansSerif",Font.BOLD,12);
	}

	// ... of a push button that by default will be based on the parent(Canvas|Container)'s Background-color, with a text (label)
	// example:' no label' is "", but label 'text' becomes "text"
	public NDTRoundButton(String text) {
		
		label = text;
		// An empty text leaves hiddenLabel at "unknown", so getLabel and the action command never
		// return "".
		if (text.length()>0) { hiddenLabel = text; }
		f = new Font("SansSerif",Font.BOLD,12);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}

	// ... of a push button that is drawn raised if 'raise' is true, otherwise flat
	public NDTRoundButton(String text, boolean raise) {

		label = text;
		if (text.length()>0) { hiddenLabel = text; }
		// raised defaults to true; only an explicit false makes the button flat.
		if (!raise) { raised = false; }
		f = new Font("SansSerif",Font.BOLD,12);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * @return string: the hiddenLabel if it is not empty, otherwise the label
     */
	public String getLabel() {

		if (hiddenLabel.length()>0) { return hiddenLabel; }
		return label;
    }

    /**
     * Set label.
	 * @param text String: Label of button
     */
    public void setLabel(String text) {
		
		label = text;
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
     * Set hidden label (used as action command).
	 * @param id String: hidden Label of button for identification when label isn't changing
     */
    public void setActionCommand(String id) {
		
		// Same field as setHiddenLabel; both set the command sent with every ActionEvent.
		hiddenLabel = id;
    }

	/**
     * Set font.
	 */
	public void setFont(Font f) {
		
		// Stores the font only in f, which paint and getPreferredSize use.
		this.f = f;
		repaint();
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
	public void setState(boolean s) {

		pressed = s;
		repaint();
	}

	public synchronized void paint(Graphics g) {

		int w = (getSize().width)  - 1;    // Breite, Höhe von angleichen
		int h = (getSize().height) - 1;

		// The raised look uses three ovals: an outer ring, one offset by 3 pixels, and the face.
		// Swapping the bright and dark rings switches between sunk and raised. A flat button fills
		// one oval only, darker when pressed and brighter under hover or focus.
		if (pressed) {

			if (raised) {
				if (focus) {
					g.setColor(getBackground());     
					g.fillOval(0, 0, w, h);
					g.setColor(getBackground().brighter().brighter());
					g.fillOval(3, 3, w-3, h-3);
					g.setColor(getBackground().brighter());
					g.fillOval(3, 3, w-6, h-6);
				}  else {
					g.setColor(getBackground().darker());
					g.fillOval(0, 0, w, h);
					g.setColor(getBackground().brighter());
					g.fillOval(3, 3, w-3, h-3);
					g.setColor(getBackground());
					g.fillOval(3, 3, w-6, h-6);
				}
			} else {
				g.setColor(getBackground().darker());
				g.fillOval(0, 0, w, h);
			}
	    } else {
      		if (!inside && !focus) {
				if (raised) {
					g.setColor(getBackground().brighter());
					g.fillOval(0, 0, w, h);
					g.setColor(getBackground().darker());
					g.fillOval(3, 3, w-3, h-3);
					g.setColor(getBackground());
					g.fillOval(3, 3, w-6, h-6);
				} else {
					g.setColor(getBackground());
					g.fillOval(0, 0, w, h);
				}
			}      else {
				if (raised) {
					g.setColor(getBackground().brighter().brighter());
					g.fillOval(0, 0, w, h);
					g.setColor(getBackground().darker());
					g.fillOval(3, 3, w-3, h-3);
					g.setColor(getBackground().brighter());
					g.fillOval(3, 3, w-6, h-6);
				} else {
					g.setColor(getBackground().brighter());
					g.fillOval(0, 0, w, h);
				}
			}
		}

		if (fc != null) {       // Fontcolor
			g.setColor(fc);
		}
		else {
			g.setColor(new Color(0,0,0));
		}
		if (fc != null && holdState) {
		}

		if (f != null) {
			g.setFont(f);
			FontMetrics fm = getFontMetrics(f);

			// If the height cannot fit the font's max advance plus 4, the font shrinks to 90% of
			// the height minus 4. Example: h=20 gives size 14. The smaller font replaces f and
			// stays after the button grows; the label is placed with its metrics.
			if (h < fm.getMaxAdvance()+4)	{
				String fn = f.getName();
				int ft = Font.PLAIN;
				if (f.isPlain()) { ft = Font.PLAIN;}
				if (f.isBold()) { ft = Font.BOLD;}
				if (f.isItalic()) { ft = ft + Font.ITALIC;}
				
				int fs = f.getSize();
				if (0.9f*(h-4) < fs) {
					fs = (int) (0.9f*(h-4));
				}
				// Below 2 points this paint draws no label; f is kept for later paints.
				if (fs < 2)	{
					return;   // Abbruch, falls zu klein
				}
				
				f = new Font(fn, ft, fs);
				g.setFont(f);
				fm = getFontMetrics(f);
			}

			// if more space: raise label 
			int lblPos =0;               // normal label position
			// With more than 6 spare pixels, the label is lifted toward the middle. Example: h=40,
			// max advance 20 gives lblPos 7.
			int space = h-fm.getMaxAdvance();
			if (6 < space)	{
				lblPos = (h-fm.getMaxAdvance() - 6) / 2;     // high as much as space allows
			}

			// draw label
			if (raised) {
				// A pressed raised label shifts 1 pixel right and 2 pixels down, so it looks
				// pushed in.
				if (pressed) {
					g.drawString(label, (w/2-fm.stringWidth(label)/2)+1, h-fm.getMaxDescent()-1-lblPos);
				} else {
					g.drawString(label, (w/2-fm.stringWidth(label)/2), h-fm.getMaxDescent()-3-lblPos);
				}
			} else {
				g.drawString(label, (w/2-fm.stringWidth(label)/2), h-fm.getMaxDescent()-3-lblPos);
			}
		}
    }

	public Dimension getPreferredSize() {

		// Measured with f, the font that paint uses.
		if (f != null) {
			FontMetrics fm = getFontMetrics(f);
			int w = fm.stringWidth(label)+20;
			int h = fm.getHeight() + 20;
			return new Dimension(w,h);
		}	else	{
	        return new Dimension(50, 10);
		}
	}
	
	public Dimension getMinimumSize() {
        return new Dimension(50, 10);
    }

	public void addActionListener(ActionListener l) {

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
	 * checks if x is in a rectangle, that is bounded by main dimensions
	 * returns: TRUE, if it is real circle and a cursor inside 
	 * Note: 'contains' is invoked by a dragging mouse, too!
     */
    public boolean contains (int x, int y) {

		// Ellipse test. Example: 60x40 gives xx=30 and yy=20 and the ratio 900/400 = 2.25.
		int xx = getSize().width/2;
		int yy = getSize().height/2;
	    boolean cont = false;
	
		try {
			// Because this overrides contains, hit tests on the corners outside the ellipse return
			// false.
			cont = ((xx-x)*(xx-x))+((float) (xx*xx)/(yy*yy))*(yy-y)*(yy-y) <= xx*xx;   // if x is in an ellipse, bounded by main dimensions
		} catch(ArithmeticException e) {    // not thrown: below 2 pixels high (yy 0) the ratio is infinite and the test false
			cont = false;
		}
		return cont;
    }

	
	public void processMouseEvent(MouseEvent e) {

 		switch (e.getID()) {

		case MouseEvent.MOUSE_PRESSED:                  // Mouse-click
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
			if (actionListener != null) {
				// Fires on every release, whatever the hold state, with hiddenLabel as the
				// command.
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, hiddenLabel));
			}   
			if (pressed && !holdState) {
				pressed = false;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_ENTERED:
			inside = true;
			focus = false;
			
			// Hand cursor while inside; exiting restores the default.
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			
			repaint();
			break;
		case MouseEvent.MOUSE_EXITED:
 			inside = false;
 			focus = false;
 			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
 			
			repaint();
 			break;
		}
		super.processMouseEvent(e);
	}	// processMouseEvent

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
			// Tab is not forwarded, so focus traversal still works; Enter and space were handled
			// above.
			if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyChar() != ' ' && e.getKeyCode() != KeyEvent.VK_TAB) {
				if (keyListener != null) {
					keyListener.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(), e.getKeyCode()));
				}
			}
 			break;
 		case KeyEvent.KEY_RELEASED :   // released by pushing Enter
			if (!holdState)	{
				pressed = false;
			}
			repaint();
			break;
		}
		super.processKeyEvent(e);
	}    //  processKeyEvent

	public boolean isFocusTraversable() {

		return true;
	}    // isFocusTraversable
}   // NDTRoundButton
