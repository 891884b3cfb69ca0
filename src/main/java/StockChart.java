import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/*!
 * @class StockChart
 */
class StockChart extends Component {

	ActionListener actionListener;

	/**
	 * This chart's own size, set only by showGraph and paint. setStocks scales its points
	 * by them, so before the first paint every point maps to 0.
	 */
	private int w = 0, h = 0;
	private Font f = null;
	private Color bgc, fgc;
	private Color holdColor, mueColor, stockColor;
	private Image img;
	private Graphics gr = null;
	private String s1 = " ";
	protected int gap = 5;
	private int  xGrid = 10, yGrid = 3;
	private boolean hold = false, stockOK = false;
	private float holdValue = 0, au = 0, al = 0, bu = 0, bl = 0, am = 0, bm = 0;
	private float yMinV = -1, yMaxV = -1;
	private float currV = -1, pph = 0;	// pph: profit per hour

	/**
	 * Screen points, one row per sample: [x pixel, y pixel].
	 */
	private int sa[][] = null;

	private int textSize = 10, textHeight = 14;
	private FontMetrics fm;

	private String algn = "left";

	private StockGraphWin sgw = null;

	/*!
	 * @fn public StockChart()
	 */
	public StockChart() {
		super();

		bgc = new Color(239, 239, 239);
		holdColor = new Color(255, 128, 128);
		mueColor = new Color(223, 223, 223);
		stockColor = new Color(32, 128, 32);
		f = new Font("SansSerif", Font.BOLD, 10);
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();		
		textHeight = textSize + fm.getDescent();

		// A one-element placeholder keeps sa non-null and makes showGraph print "Not enough data"
		// until setStocks supplies two or more points.
		sa = new int[1][1];
		sa[0][0] = 0;

		// Mouse events reach processMouseEvent even when no listener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	protected void setSGW(StockGraphWin sgw) {this.sgw = sgw;}

	/*!@fn void setFont(String name, int style, int size)
	 */
	public void setFont(String name, int style, int size) {
		f = new Font(name, style, size);
		textSize = size;
		repaint();
	}

	public void setFont(Font nf, int ngap) {
		gap = ngap;
		f = nf;
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();		
		textHeight = textSize + fm.getDescent();
	}

	public void setFont(Font nf) {
		f = nf;
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();		
		textHeight = textSize + fm.getDescent();
	}

	/*!
	 * @fn void changeColor(int brr, int bgg, int bbb, int frr, int fgg, int fbb)
	 */
	public void changeColor(int brr, int bgg, int bbb,
			int frr, int fgg, int fbb) {

		bgc = new Color(brr, bgg, bbb);
		fgc = new Color(frr, fgg, fbb);

		repaint();
	}

	/*!
	 * @fn void init()
	 */
	public void init() {
		//------------------ INITIALIZATION ------------------
		if(f == null) f = new Font("SansSerif", Font.PLAIN, 10);
		bgc = new Color(176, 176, 176);
		fgc = new Color(64, 64, 64);
	}

	/*!
	 * @fn void init(int brr, int bgg, int bbb, int frr, int fgg, int fbb)
	 */
	public void init(int brr, int bgg, int bbb,
			int frr, int fgg, int fbb) {

		//------------------ INITIALIZATION ------------------
		if(f == null) f = new Font("SansSerif", Font.PLAIN, 10);
		bgc = new Color(brr, bgg, bbb);
		fgc = new Color(frr, fgg, fbb);

	}

	/*!
	 * @fn void init(Color bc, Color fc)
	 */
	public void init(Color bc, Color fc) {
		//------------------ INITIALIZATION ------------------
		if(f == null) f = new Font("SansSerif", Font.PLAIN, 10);
		bgc = bc;
		fgc = fc;
	}

	/*!
	 * @fn void setText(String txt, String a)
	 */
	public void setText(String txt, String a) {

		algn = a;
		setText(txt);

	}

	/*!
	 * @fn	public void setText(String txt)
	 */
	public void setText(String txt) {

		s1 = txt;
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();		
		// Centres the text vertically. For example, a height of 30 and textSize 10 give a gap of
		// 10. The gap is also the inset for grid and hold bars.
		gap = (getSize().height - textSize)/2;
		repaint();
	}

	public String getText() {return s1;}

	/*!
	 * @fn void setMinMax(float ymi, float yma)
	 */
	public void setMinMax(float ymi, float yma) {

		yMinV = ymi;
		yMaxV = yma;
	}

	/*!
	 * @fn void setCurrValue(float cv, float p)
	 */
	public void setCurrValue(float cv, float p) {

		currV = cv;
		pph = p;
	}

	/*!@fn void setMueSigma(float a0, float a1, float a2, float b0, float b1, float b2)
	 * @brief Set parameters for market sigma and mue
	 * @param a0, b0 for lower limit = mue - sigma
	 * @param a2, b2 for upper limit = mue + sigma
	 * @param a1, b1 for mue
	 */
	public void setMueSigma(float a0, float a1, float a2, float b0,
			float b1, float b2) {

		au = a2;
		bu = b2;		// y = h(1-y_)
		al = a0;
		bl = b0;
		am = a1;
		bm = b1;
	}

	/*!@fn void setStocks(float fa[][], float end)
	 * @brief Set stock array and the duration
	 */
	public void setStocks(float fa[][], float end) {

		stockOK = false;

		try {
			// For end in [1, 2), x is divided by (int)end, which is 1. If end is below 1, sa stays
			// unchanged and stockOK stays false.
			if(1.0F <= end && end < 2.0F) {

				stockOK = 0 < fa.length; // no points, no curve
				sa = new int[fa.length][2];
				for(int i = 0; i < fa.length; i++) {

					sa[i][0] = (int)(w*fa[i][0]) / (int)(end-0);
					// fa[i][1] is a fraction of the height measured from the bottom. With h = 100,
					// the value 0.25 lands at y = 75.
					sa[i][1] = (int)(h*(1-fa[i][1]));
				}

			}	// end if

			if(2.0F <= end) {

				stockOK = 0 < fa.length;
				sa = new int[fa.length][2];
				for(int i = 0; i < fa.length; i++) {

					// For end of 2 or more, the divisor is (int)(end-1). For example, end 3.5
					// gives 2, so x = (int)(w*fa[i][0]) / 2 using integer division.
					sa[i][0] = (int)(w*fa[i][0]) / (int)(end-1);
					sa[i][1] = (int)(h*(1-fa[i][1]));
				}

				return;
			}
		}
		catch(ArrayIndexOutOfBoundsException e) {

			// This is reached when a row has fewer than two entries. Clearing stockOK stops the
			// curve from being drawn.
			stockOK = false;
		}

	}

	/*!@fn void setGrid(int nx, int ny)
	 * @brief Set number of grid
	 */
	public void setGrid(int nx, int ny) {

		// At least three lines are needed so that at least one interior grid line is drawn.
		if(nx < 3) nx = 3;
		if(ny < 3) ny = 3;
		xGrid = nx;
		yGrid = ny;

		// Halves until 40 or fewer. For example, 100 becomes 50 and then 25.
		while(40 < xGrid) {xGrid = xGrid/2;}

	}

	/*!@fn void setHold(float hv)
	 * @brief Set hold value
	 */
	public void setHold(float hv) {

		if(hv > 0) hold = true;
		else hold = false;
		holdValue = hv;
	}

	/*!
	 * @fn public void showGraph()
	 */
	public void showGraph() {

		w = getSize().width;
		h = getSize().height;
		// The buffer is rebuilt only when it is missing, or narrower or lower than the component.
		if((gr == null) || (img.getWidth(this) < w) || (img.getHeight(this) < h)) {

			img = createImage(w, h);
			gr = img.getGraphics();
		}

		gr.setColor(bgc);
		gr.setFont(f);

		int xPos = 0;	// position of text

		fm = getFontMetrics(f);
		if(algn.equals("center")) {

			int lw = fm.stringWidth(s1);
			// Centres the caption, leaving a 2-pixel margin.
			xPos = (w-lw-2)/2;
		}
		int hi = fm.getMaxAscent();
		gr.setColor(bgc);
		gr.fillRect(0, 0, w, h);
		gr.draw3DRect(0, 0, w-1, h-1, false);
		gr.draw3DRect(1, 1, w-2, h-2, false);
		gr.setColor(fgc);
		gr.drawString(s1, 1+xPos, hi);

		if(sa.length < 2) {

			gr.setColor(mueColor.darker());
			int lw = fm.stringWidth("Not enough data");
			int x = (w-lw-2)/2;
			gr.drawString("Not enough data", x, 5*h/12);
		}

		// Draw mue and sigma
		if((au != 0) && (al != 0)) {

			// The band is drawn only when both lower and upper intercepts are non-zero. Each
			// column spans y = h*(1-(a+b*i/w)) for both limits.
			gr.setColor(mueColor);
			int y0 = 0;
			int y1 = 0;
			for(int i = 2; i < w-2; i++) {

				y0 = (int)(h*(1.0-(al+bl*i/w)));
				y1 = (int)(h*(1.0-(au+bu*i/w)));
				gr.drawLine(i, y0, i, y1);
			}
		}

		if((am != 0) && (bm != 0)) {

			gr.setColor(mueColor.darker());
			int y = 0;
			for(int i = 2; i < w-2; i++) {

				y = (int)(h*(1.0-(am+bm*i/w)));
				gr.drawLine(i, y-1, i, y+1);
			}
		}

		// Draw grid
		for(int i = 1; i < xGrid-1; i++) {
			// Above 10 lines, only even-indexed lines are drawn to avoid clutter.
			if((xGrid <= 10) || ((i/2)*2 == i))
			gr.draw3DRect((i*w)/(xGrid-1), gap, 3, h-2*gap, false);
		}
		for(int i = 1; i < yGrid-1; i++) {
			if((yGrid <= 10) || ((i/2)*2 == i))
			gr.draw3DRect(gap, (i*h)/(yGrid-1), w-2*gap, 3, false);
		}

		// Draw hold
		if(hold) {

			gr.setColor(holdColor);
			// holdValue is a fraction of the height from the bottom.
			gr.draw3DRect(gap, (int)((1 - holdValue)*h), w-2*gap, 2, true);
		}

		// Draw stock fluctuation
		if(stockOK) {

			gr.setColor(stockColor);
			if(sa.length > 1) {
				for(int i = 0; i < sa.length-1; i++) {

					gr.drawLine(sa[i][0], sa[i][1]-1, sa[i+1][0], sa[i+1][1]-1);
					gr.drawLine(sa[i][0], sa[i][1]+1, sa[i+1][0], sa[i+1][1]+1);
				}
			} else {

				// A single point is drawn as a small box centred on it.
				gr.fill3DRect(sa[0][0]-2, sa[0][1]-2, 4, 4, true);
			}
		}

		// Draw min Max Value
		if((yMinV != -1) && (yMaxV != -1)) {

			// -1 means unset, so a real bound of exactly -1 hides both labels.
			fm = getFontMetrics(f);
			gr.setColor(bgc);
			gr.fillRect(3, 4, fm.stringWidth(yMaxV+"")+4, textHeight+2);
			gr.fillRect(3, h-8-fm.getMaxAdvance(), fm.stringWidth(yMinV+"")+4, textHeight+2);

			gr.setColor(new Color(0, 0, 0));
			gr.drawString(yMaxV+"", 5, 5+fm.getMaxAdvance());
			gr.drawString(yMinV+"", 5, h-5-fm.getDescent());
		}

		// Draw curent value
		if(currV != -1) {

			gr.setColor(bgc);
			// Paints over the max label at the same top-left spot.
			gr.fillRect(3, 4, fm.stringWidth("Current value "+currV+"")+4, textHeight+2);

			gr.setColor(new Color(0, 0, 0));
			fm = getFontMetrics(f);
			gr.drawString("Current value "+currV+"", 5, 5+fm.getMaxAdvance());
		}

		// Draw profit per hour or hold hint
		if(hold) {

			gr.setColor(bgc);
			// The gain or loss replaces the min label in the bottom-left corner.
			if((holdValue > 0) && (pph != 0)) {			// hold = true

				if(pph > 0) {

					// pph > 0
					gr.fillRect(3, h-8-fm.getMaxAdvance(), fm.stringWidth("Gain "+pph+"%")+4, textHeight+2);

					gr.setColor(new Color(0, 128, 0));
					fm = getFontMetrics(f);
					gr.drawString("Gain "+pph+"%", 5, h-5-fm.getDescent());
				} else {					// hold = true

					// pph < 0
					gr.fillRect(3, h-8-fm.getMaxAdvance(), fm.stringWidth("Lost "+pph+"%")+4, textHeight+2);

					gr.setColor(new Color(128, 0, 0));
					fm = getFontMetrics(f);
					gr.drawString("Lost "+pph+"%", 5, h-5-fm.getDescent());
				}
			}

		} else {		// hold = false

			if(pph != 0) {

				gr.setColor(bgc);
				if(pph > 0) {

					// pph > 0
					gr.fillRect(3, h-8-fm.getMaxAdvance(), fm.stringWidth("Growing "+pph+" %/h")+4, textHeight+2);

					gr.setColor(new Color(0, 128, 0));
					fm = getFontMetrics(f);
					gr.drawString("Growing "+pph+" %/h", 5, h-5-fm.getDescent());
				} else {

					// pph < 0
					gr.fillRect(3, h-8-fm.getMaxAdvance(), fm.stringWidth("Falling "+pph+" %/h")+4, textHeight+2);

					gr.setColor(new Color(128, 0, 0));
					gr.drawString("Falling "+pph+" %/h", 5, h-5-fm.getDescent());
				}
			}
		}

		// Pushes the freshly drawn buffer to the screen through paint.
		repaint();
	}

	public void update(Graphics g) {

		// Skips the default background clear, since the buffer covers the whole area and clearing
		// would flicker.
		paint(g);
	}

	public synchronized void paint(Graphics g) {

		w = getSize().width;
		h = getSize().height;
		if((gr == null) || (img.getWidth(this) < w)) {

			showGraph();
		}

		synchronized (img) {

			g.drawImage(img, 0, 0, this);
		}
	}

	/*!
	 * @fn	public Dimension getPreferredSize()
	 */
	public Dimension getPreferredSize() {return new Dimension(20, 10);}

	/*!
	 * @fn	public Dimension getMinimumSize()
	 */
	public Dimension getMinimumSize() {return new Dimension(20, 10);}

	/*!
     * @fn public void addActionListener(ActionListener l) 
     */
    public void addActionListener(ActionListener l) {

    	this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /*!
     * @fn public void removeActionListener(ActionListener l)
     */
    public void removeActionListener(ActionListener l) {

    	this.actionListener = AWTEventMulticaster.remove(this.actionListener, l);
    }

    /*!
     * @fn public void processMouseEvent(MouseEvent e)
     */
	public void processMouseEvent( MouseEvent e ) {

    	switch(e.getID()) {

    	case MouseEvent.MOUSE_CLICKED:

    		if(sgw != null) {

    			setCursor(new Cursor(Cursor.HAND_CURSOR));
    			sgw.popup(this, e.getX()+0, e.getY()+0);
    		}
    		break;

    	case MouseEvent.MOUSE_EXITED:

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;

    	default:

    		break;
    	}

    	// Passes the event on so registered mouse listeners still receive it.
    	super.processMouseEvent( e );
    }
}
