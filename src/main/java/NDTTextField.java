import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Single-line text display painted through an offscreen image. A font must be set, through init or
 * setFont, before setText or paint, since both call getFontMetrics(f).
 */
class NDTTextField extends Component {

	/**
	 * Static, so all instances share these; each paint sets them before use.
	 */
	private static int w=0, h=0;
	private Font f         = null;          // Schriftart
	private Color bgc;
	private Color fgc;
	private Image img;                      // gespeichertes Bild
	private Graphics gr     = null;         // Grafikblatt
	private String text     = " ";          // der Text in der Textfeldzeile
	private int gap         = 2;            // Luecke oben und unten (wegen Bildmitte)
	private int textSize    = 10;
	private FontMetrics fm;
	private String algn     = "left";       // Flag, ob Text links geschr. wird oder in der Mitte
	
	public NDTTextField() {
	
		super();
	} 
	
	public void setFont(String name, int style, int size) {
		
		f = new Font(name, style, size);
		// Here textSize is the point size; the other setters store the max advance instead.
		textSize = size;
		repaint();
	}
	
	public void setFont(Font font) {
		
		f = font;
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();
		repaint();
	}
	
	public void changeColor(int rb, int gb, int bb, int rf, int gf, int bf) {
		
		bgc = new Color(rb, gb, bb);     // background
		fgc = new Color(rf, gf, bf);     // foreground
		repaint();
	}    // changeColor
	
	public void init() {
		
		if (f == null) {
			f = new Font("SansSerif", Font.PLAIN, 10);
		}
		bgc = new Color(176, 176, 176);     // background
		fgc = new Color(64, 64, 64);        // foreground
	}
	
	public void init(int rb, int gb, int bb, int rf, int gf, int bf) {
		
		if (f == null) {
			f = new Font("SansSerif", Font.PLAIN, 10);
		}
		bgc = new Color(rb, gb, bb);     // background
		fgc = new Color(rf, gf, bf);     // foreground
	}
	
	public void init(Color bk, Color fk) {
	
		if (f == null) {
			f = new Font("SansSerif", Font.PLAIN, 10);
		}
		bgc = bk;
		fgc = fk;
	}    // init
		
	public void setText(String s, String orientierung) {     // setzt neuen Text und Ausrichtung
		
		algn = orientierung;
		setText(s);
	}    

	public void setText(String s) {   // setzt neuen Text
		
		text = s;
		fm = getFontMetrics(f);
		textSize = fm.getMaxAdvance();
		// Half the vertical space not used by the text. Example: height 20 and advance 12 give 4.
		gap = (getSize().height - textSize) / 2;
		repaint();
	}    

	public String getText() {     // gibt Text zurueck
	
		return text;
	}    

	public void update(Graphics g) {

	    paint(g);
	}	
	
	public synchronized void paint(Graphics g)  {     // zeichnet ueber ein Hintergrundbild
 
		w = (getSize().width);     // Breite, Hoehe des Canvas
		h = (getSize().height);

		// The image is made on the first paint and remade when the component is wider or taller
		// than it. Drawing off-screen and copying once, with update skipping the clear, avoids
		// flicker.
		if (gr == null || img.getWidth(this) < w || img.getHeight(this) < h) {     // Neu im Graphics-Kontext zeichnen?
		
			img = createImage(w, h);
			gr = img.getGraphics();
		}
		gr.setFont(f);     // Schrifttype

		int offset = 0;
		fm = getFontMetrics(f);
		
		if (algn.equals("center")) {      // falls Instanz in Mitte des Canvas' schreibt
			
			int breiteText = fm.stringWidth(text);
			// Example: w=100 with 40-pixel text gives offset 29.
			offset = (w-breiteText-2)/2;             // halbe Breite ohne Text
		}

		int textHoehe  = fm.getMaxAscent();

		// Canvas
		gr.setColor(bgc);
		gr.fillRect(0, 0, w, h);
		
		gr.draw3DRect(0, 0, w-1, h-1, false);    // doppelt, insetted 
		gr.draw3DRect(1, 1, w-2, h-2, false);
		
		// Schrift
		gr.setColor(fgc);
		// The baseline at max ascent puts the top of the text at the top edge.
		gr.drawString(text, 1+offset, textHoehe);    // eingerueckt (offset) durch 2 Linien
		g.drawImage(img, 0, 0, this);    // Canvas wieder ausgeben

		return;
	}    // paint

	public Dimension getPreferredSize() {
		
        // Fixed small size; the container must set the real bounds.
        return new Dimension(20, 10);
    }
	
	public Dimension getMinimumSize() {
		
        return new Dimension(20, 10);
    }

}
