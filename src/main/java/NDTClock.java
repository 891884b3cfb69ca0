/*
 * Shows the current date and time on a canvas, redrawn by its own thread roughly every 30 seconds.
 * One of the init methods must be called to start that thread, and changeFont beforehand picks the
 * font; otherwise Helvetica bold 14 is used. Each paint draws into an offscreen buffer, either the
 * plain background color or the stretched background image, then the text, and copies the buffer
 * to the screen.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

class NDTClock extends Canvas implements Runnable {

  /**
   * The size of this clock's buffer.
   */
  private int w = 0, h = 0;

  private Font f=null;
  private Color textColor;

  Thread t=null;
  public Calendar cal;
  public Date date;
  private Image background=null, img;
  private Graphics gr=null;
   
  public DateFormat dateFormatter;
  public FontMetrics fm;


  public NDTClock() {
    super();
  } // Konstruktor

  public void changeFont(String ttf, int style, int size ) {
    f = new Font( ttf, style, size );
  }
  
  public void changeFont(Font font) {
    f = font;
  }

  public void init() {
    if (f==null ) f = new Font( "Helvetica", Font.BOLD, 14);
    textColor = new Color(255,255,0);
    t = new Thread(this);
    t.start();
  } // end init

  /**
   * Starts the clock thread first, then blocks until MediaTracker has loaded the image; a failure
   * while waiting is only printed. Repaints that arrive before getImage returns fill with the
   * plain color.
   */
  public void init(String filename) {
    if (f==null ) f = new Font( "Helvetica", Font.BOLD, 14);
    textColor = new Color(255,255,0);
    t = new Thread(this);
    t.start();
    MediaTracker tracker = new MediaTracker(this);

    try {
      background = Toolkit.getDefaultToolkit().getImage(filename);
    } catch (java.lang.ClassCastException e) {
      System.out.println("Mist! Kein Bild");
      throw e;
    }
    tracker.addImage(background, 0);
    try {
      tracker.waitForID(0);
    } catch( Exception e) {System.err.println("Error while loading image - message "+e);};
    
  } // end init

  /**
   * Loops while t is non-null; an interrupt during the sleep ends the thread.
   */
  public void run() {
    try {
      while (t!=null) { // Bei t==null geht es aus run raus, thread beendet 
        repaint();
        Thread.sleep(29990); // Pausenzeit knapp eine halbe Minute
      } // end while
    } // end try
    catch (InterruptedException e) {}
  } // end run

    /**
     * Calls paint directly, skipping the background clear that Component.update does, so the
     * buffered image replaces the old one without flicker.
     */
    public void update(Graphics g) {
      paint(g);
  }


/**
 * The buffer is made at the size current on the first paint and remade only if its width is not
 * positive. The text uses a full date with short time in the default locale, with its baseline at
 * the font ascent so it starts at the top edge.
 */
public void paint(Graphics g) {

    if( (gr==null) || (img.getWidth(this) <= 0) ) {
      w = getSize().width;
      h = getSize().height;
      img = createImage(w,h);
      gr = img.getGraphics();
    }

    cal = Calendar.getInstance();
    date = cal.getTime();
    dateFormatter =
           DateFormat.getDateTimeInstance ( DateFormat.FULL, DateFormat.SHORT );

    gr.setColor( getBackground() );
	  if (background==null) {		
      gr.fillRect(0, 0, getSize().width, getSize().height);
    } else { // mit Background-Image
      gr.drawImage(background, 0, 0, getSize().width, getSize().height,
                getBackground(), this); // nimmt die Backgroundfarbe
    } // endif

    gr.setColor(textColor);
    gr.setFont(f);
    fm = getFontMetrics(f);
    int ascent = fm.getAscent();
    gr.drawString( dateFormatter.format(date), 1, ascent );

    synchronized(img) {
      g.drawImage(img, 0, 0,w,h, this.getBackground(), this);
    }
  }
  
   /**
    * Width is measured from a fixed long sample of weekday, date and time in the current font, and
    * height is ascent plus descent.
    */
   public Dimension getPreferredSize(){
           fm = getFontMetrics(f);
           int w = fm.stringWidth("Donnerstag, 29. September 1999 24:00 ");
           int h = fm.getAscent() + fm.getDescent();
	      return new Dimension(w,h);
   }
   public Dimension getMinimumSize(){
	      return new Dimension(100,10);
   }

   /**
    * Keeps the clock out of keyboard focus traversal.
    */
   public boolean isFocusTraversable() { return false; }

}
