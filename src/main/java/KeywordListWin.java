/*
 * Builds a panel for editing what each keyword means. construct reads tab-separated rows from
 * kw.prp under the parent's data path, lists the first column in a Choice and shows the second
 * column as one of three radio checkboxes. Picking a keyword sets the radio from its row, and
 * picking a radio writes Name, Value or Ignore back into that row. The remove button drops the
 * selected row from both the Choice and the table, and save joins the rows with tabs and writes
 * them back through the FileTracker. The constructor only links the parent, so construct must run
 * once the container is sized, and paint draws the offscreen image made there.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class KeywordListWin extends Container
   implements ActionListener
            , KeyListener
            , FlyOverListener
            , ItemListener
{

	/**
	 * Listeners added through the overridden add methods are kept here as multicasters rather than
	 * handed to Container, so they receive only the events re-issued by processKeyEvent and
	 * processFocusEvent with this panel as source.
	 */
	KeyListener keyListener;
	FocusListener focusListener;

      Choice cs1;
      
      Checkbox cb1,cb2,cb3;
      CheckboxGroup cbg;
  
      private Color fontColor;
      private Color backColor;

      /**
       * w and h are captured in construct and size both the offscreen image and the layout.
       */
      int w = 0;
      int h = 0;
      /**
       * dh and db are the button height and width, taken from the parent's dh and dw and passed to
       * setBounds as height and width.
       */
      int dh = 0;
      int db = 0;
      int gap = 10;
      int textHeight = 10;
      int titleSize = 12;
      int fieldHeight = 16;
      int ix = 0;
      int iy = 0;
      int dix = 0;
      int diy = 0;
      
      Font f;
      Font ft;
      Font fb;

      /**
       * img is the offscreen picture of the frame and title, drawn once in construct through gr
       * and copied to the screen by paint and update.
       */
      Image img, background, background2;
      Graphics gr;

protected NDTRoundButton mButt, aButt, rButt;
             private String cr = "\n";
             private String sep;
             private String Dpath = "";
             private String Ipath = "";
             private String bNameStr = "";
             private String bStringStr = "";
             
             private File fff;
             private FileTracker fitr;
             private StringTokenizer token;
             
             /**
              * wla holds whole lines as read or as about to be saved. wlaa holds the same lines
              * split into rows of keyword, meaning and a third field, and its row order matches
              * the Choice's item order, which every index lookup below relies on.
              */
             String[] wla, wlb;
             private String[][] wlaa;
             /**
              * vWatch keeps the raw loaded lines, and noList records whether the rows came from
              * the file.
              */
             Vector vWatch;
             private boolean noList = true;


      public Stocks parent = null;

     /**
      * Only sets up an empty, null-layout black container with key events enabled. The frame must
      * be a Stocks, or the cast throws ClassCastException, and the widgets are created later by
      * construct.
      */
     public KeywordListWin( Frame f_arg )
     //-- -- -- -- -- -- -- -- -- -- -- -- 
     {
       super();
       setLayout(null);
       setBackground(new Color(0,0,0));
       setVisible(true);
       enableEvents(AWTEvent.KEY_EVENT_MASK);

       cr = System.getProperty("line.separator");
 
      this.parent = (Stocks) f_arg;

     } //-- end of constructor

     /**
      * Needs a displayable, sized container, because createImage returns null before the component
      * has a peer and w and h come from getSize. Columns are fractions of w: for w=500 and gap=10,
      * x2=210, mx1=350 and mx2=490, so the Choice spans 10 to 350, the checkboxes are 140 wide,
      * and the buttons end at 490.
      */
     public void construct(){
    
       sep = System.getProperty("file.separator");
       Dpath = parent.Dpath;
      
       setLayout(null);
       w = getSize().width;		h = getSize().height;
       gap = 2 * (parent).sgap;		
   int x1=gap,x2=(int)(0.4f*w)+gap;
   int mx1=(int)(0.7f*w),mx2=w-gap;
   titleSize = (parent).titleHeight;
   textHeight = (parent).textHeight;
   fieldHeight = (parent).fieldHeight;
      
       dh = (parent).dh;
       db = (parent).dw;

       f = (parent).textFont;
       ft = new Font ("SansSerif", Font.PLAIN, textHeight);
       fb = (parent).buttonFont;

       fontColor = parent.fontColor;
       backColor = parent.backColor;

       img = createImage(w, h);
       gr = img.getGraphics();
   
       // The frame is two sunken 3D rectangles one pixel apart, followed by a filled interior, all
       // in backColor.
       gr.setColor(backColor);
       gr.fill3DRect(0, 0, w, h, false);
       gr.fill3DRect(1, 1, w-2, h-2, false);
       gr.fillRect(2, 2, w-4, h-4);
       
       int x, y;
       x = gap ;
       y = gap + textHeight;
       // first title row
       gr.setColor(fontColor);
       gr.setFont(f);
       gr.drawString("The meaning of the Keyword",x,y);

 int ai = 0;
       // With ai fixed at 0 this adds one gap, so the Choice sits at 2*gap+textHeight, for example
       // 30 when gap=10 and textHeight=10.
       y += (gap + ai * textHeight);

       cs1 = new Choice();
       cs1.setFont(ft);
       cs1.setBackground(backColor);
       cs1.setForeground(fontColor);
       // Each control is hidden while it is added and positioned, then shown. It registers this
       // panel for item and key events, so selections update wlaa and key presses reach
       // processKeyEvent through keyPressed.
       cs1.setVisible(false); add(cs1);
       cs1.setBounds(x1, y, mx1-x1,  fieldHeight); 
       cs1.setVisible(true);
       cs1.addItemListener(this);
       cs1.addKeyListener(this);
               x = mx2 - db;

  // save alle Werte, es sind nur Werte Änderungen sinnvoll
  aButt = new NDTRoundButton("save");
  aButt.setBounds(x, y, db, dh);
  aButt.setFont(fb);
  aButt.setFontColor(fontColor);
  aButt.setBackground(backColor);
  add(aButt);
  aButt.setEnabled(false);
  aButt.addActionListener(this);

       // The three checkboxes share cbg, so exactly one is selected, and cb3 starts selected. With
       // gap=10, textHeight=10 and fieldHeight=16 they sit at y=66, 92 and 118.
       cbg = new CheckboxGroup();
       y += (fieldHeight + 2 * gap) ;
       cb1 = new Checkbox("is:  stock-name", cbg, false); 
       cb1.setFont(ft);
       cb1.setBackground(backColor);
       cb1.setForeground(fontColor);
       cb1.setVisible(false); add(cb1);
       cb1.setBounds(x1, y, mx1-x2,  fieldHeight); 
       cb1.setVisible(true);
       cb1.addItemListener(this);
       cb1.addKeyListener(this);

       y += (fieldHeight + gap);
       cb2 = new Checkbox("is:  stock-value", cbg, false); 
       cb2.setFont(ft);
       cb2.setBackground(backColor);
       cb2.setForeground(fontColor);
       cb2.setVisible(false); add(cb2);
       cb2.setBounds(x1, y, mx1-x2,  fieldHeight); 
       cb2.setVisible(true);
       cb2.addItemListener(this);
       cb2.addKeyListener(this);

       y += (fieldHeight + gap);
       cb3 = new Checkbox("is:  nothing of this", cbg, true); 
       cb3.setFont(ft);
       cb3.setBackground(backColor);
       cb3.setForeground(fontColor);
       cb3.setVisible(false); add(cb3);
       cb3.setBounds(x1, y, mx1-x2,  fieldHeight);
       cb3.setVisible(true);
       cb3.addItemListener(this);
       cb3.addKeyListener(this);

               // y is recomputed from the top rather than continued: 3*gap+textHeight+fieldHeight,
               // which is 56 with the numbers above, one gap above cb1.
               y =  2 * gap + textHeight + (fieldHeight + gap);
               x = mx2 - db;

  rButt = new NDTRoundButton("remove");
  rButt.setBounds(x, y, db, dh);
  rButt.setFont(fb);
  rButt.setFontColor(fontColor);
  rButt.setBackground(backColor);
  add(rButt);
  rButt.addActionListener(this); 

  // Adds 2*fieldHeight+4*gap to the remove button's y, giving 128 with the same numbers.
  y += (fieldHeight + 2 * gap) + (0 * fieldHeight + gap) + (fieldHeight + gap);
  x = mx2 - db;

  mButt = new NDTRoundButton("More >>>");
  mButt.setBounds(x, y, db, dh);
  mButt.setFont(fb);
  mButt.setFontColor(fontColor);
  mButt.setBackground(backColor);
  add(mButt);
  mButt.addActionListener(this); 
 
  vWatch = new Vector();
 
  // Both point at Dpath followed directly by kw.prp, so Dpath must already end in a separator for
  // the file to lie inside that folder.
  fitr = new FileTracker(Dpath, "kw.prp");
  fff = new File(Dpath + "kw.prp");
  // A file without lines is taken as no file.
  wla = fff.exists() ? fitr.readStringArray() : new String[0];
  // Each line is split on tabs into up to three columns, and the Choice gets column 0 in file
  // order. The radio is preset from the first row only, matching the Choice's initial selection of
  // its first item.
  if( 0 < wla.length ) {
  
    wlaa = new String[1][1];
    wlaa = getAllEntries(wla, 3);
    for (int j=0; j<wla.length; j++){
       cs1.add(wlaa[j][0]);
       vWatch.addElement(wla[j]);
    };
    noList = false;
    if( wlaa[0][1].equals("Name")) cb1.setState(true);
    if( wlaa[0][1].equals("Value")) cb2.setState(true);

  } else {
    noList = true;
    // With no file, or an empty one, there is a single default row, so wlaa is never empty.
    wlaa = new String[1][3];
    wlaa[0][0] = "Name";
    wlaa[0][1] = "Name";
    wlaa[0][2] = "*";
    cs1.add(wlaa[0][0]);
  } 
  parent.ef.setText("Change the keyword meaning carefully!");
  cs1.requestFocus();

  enableEvents(AWTEvent.KEY_EVENT_MASK);

   }

/**
 * Stores cmd in both bNameStr and bStringStr, then shows it in the parent's ef field. A known
 * command word is first replaced by its fixed German explanation, while any other text is shown
 * unchanged.
 */
public void infoText(String cmd) {

        bNameStr = cmd;
        bStringStr = cmd;
        if (cmd.equals("heute")) cmd = "Die Notiz wird für heute gespeichert";
                if (cmd.equals("gestern")) cmd = "Die Notiz wird für gestern gespeichert";
                        if (cmd.equals("date")) cmd = "Die Notiz wird für ein beliebiges Datum erstellt";
                                if (cmd.equals("save")) cmd = "Die Notiz wird für das eingegebene Datum gespeichert";
                                        if (cmd.equals("delete")) cmd = "Der Text wird vollständig gelöscht!!!";
                                                if (cmd.equals("import")) cmd = "Ein Bild wird importiert";
                                                        if (cmd.equals("current")) cmd = "Dieses Bild wird importiert";
                                                                if (cmd.equals("nextDay")) cmd = "Es wird der nächst folgende Eintrag gesucht";
                                                                        if (cmd.equals("lastDay")) cmd = "Es wird der nächst vorhergehende Eintrag gesucht";


        parent.ef.setText(cmd);
 
        }
	
  public boolean checkbButton(){ return true; };

  /**
   * Returns one row per input line with ncols cells, filled from tab-separated tokens in order;
   * extra tokens are dropped and missing cells stay null. StringTokenizer treats consecutive tabs
   * as one separator, so an empty field shifts later ones left: A, tab, tab, B gives A, B, null.
   */
  private String[][] getAllEntries(
         String[] aString,
         int ncols)
  //-------------------------
            {
     int nlines = aString.length;
     String be;
     String[][] astring = new String[nlines][ncols];
     for (int ii=0; ii< nlines; ii++){
       be = aString[ii];
       token = new StringTokenizer(be,"\t");
       int jj = 0;
       while( token.hasMoreTokens() && jj < ncols){
         astring[ii][jj] = token.nextToken();
         jj += 1;
       };
     };
     return astring;
   }

  public void saveIt() {}

   /**
    * More forwards the event to the parent unchanged. Save rebuilds wla from wlaa as keyword, tab,
    * meaning, tab, third field per row, and writes the whole array through the FileTracker created
    * in construct.
    */
   public void actionPerformed(ActionEvent e) {

Object obj = e.getSource();
if( obj == mButt ){
 parent.actionPerformed( e );
}
if( obj == aButt ){
  wla = new String[wlaa.length];
  for( int j=0; j<wlaa.length; j++ ) {
    wla[j] = wlaa[j][0] + "\t";
    wla[j] = wla[j] + wlaa[j][1] + "\t";
    wla[j] = wla[j] + wlaa[j][2];
  };
  fitr.saveStringArray( wla );
}

// Removes the selected Choice item and the matching wlaa row by copying into a table one row
// shorter: rows before n keep their index and rows after n move up one. For three rows and n=1,
// row 0 is copied, then the pass with j=2 puts old row 2 at index 1.
if( obj == rButt ){
  int n = -1;
  n = cs1.getSelectedIndex();
  cs1.remove(n);
  if( 1 < wlaa.length ) {
    String[][] awlaa = new String[wlaa.length][3];
    for( int j=0; j<wlaa.length; j++ ) {
     for( int k=0; k<3; k++ ) 
      awlaa[j][k] = wlaa[j][k];
    };
    wlaa = new String[awlaa.length-1][3];
    if( 0 < n ) {
     for( int j=0; j<n; j++ ) {
      for( int k=0; k<3; k++ ) 
       wlaa[j][k] = awlaa[j][k];
     };
    }
    if( n < wlaa.length ) {
     for( int j=n+1; j<=wlaa.length; j++ ) {
      for( int k=0; k<3; k++ ) 
      wlaa[j-1][k] = awlaa[j][k];
     };
    }
  } else {
    wlaa = new String[1][3];
    wlaa[0][0] = "Name";
    wlaa[0][1] = "Name";
    wlaa[0][2] = "*";
    cs1.add(wlaa[0][0]);
    cb1.setState(true);    
  }
  parent.ef.setText("The Keyword has been removed.");
}


  } // end actionPerfomed

    /**
     * Because the listener lives in this class's field, enableEvents is what makes AWT deliver
     * focus events to processFocusEvent.
     */
    public void addFocusListener( FocusListener l ) {
        focusListener = AWTEventMulticaster.add( focusListener, l );
        enableEvents( AWTEvent.FOCUS_EVENT_MASK );
    }

    public void removeFocusListener( FocusListener l ) {
        focusListener = AWTEventMulticaster.remove( focusListener, l );
    }
	
/**
 * Passes a new focus event, sourced from this panel, to the stored listeners, then lets Component
 * do its own processing.
 */
public void processFocusEvent( FocusEvent e ){

  switch ( e.getID()) {
    case FocusEvent.FOCUS_GAINED :
      if ( focusListener != null ) {
        focusListener.focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
      }
      break;
    case FocusEvent.FOCUS_LOST :
      if ( focusListener != null ) {
        focusListener.focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST));
      }
      break;
  }
  super.processFocusEvent( e );

}

    public void addKeyListener( KeyListener l ) {
        keyListener = AWTEventMulticaster.add( keyListener, l );
        enableEvents( AWTEvent.KEY_EVENT_MASK );
    }

    public void removeKeyListener( KeyListener l ) {
        keyListener = AWTEventMulticaster.remove( keyListener, l );
    }

 /**
  * Only key presses are examined. Escape, F1 and F5 to F12 are re-issued to the stored listeners
  * as new events from this panel, keeping the time, modifiers and key code, while the Enter and
  * Alt-S checks do nothing.
  */
 public void processKeyEvent(KeyEvent e) {

     switch (e.getID()) {

      case KeyEvent.KEY_PRESSED:

         if( ( e.getKeyCode() == KeyEvent.VK_ESCAPE
           || e.getKeyCode() == KeyEvent.VK_F1
           || e.getKeyCode() == KeyEvent.VK_F5
           || e.getKeyCode() == KeyEvent.VK_F6
           || e.getKeyCode() == KeyEvent.VK_F7
           || e.getKeyCode() == KeyEvent.VK_F8
           || e.getKeyCode() == KeyEvent.VK_F9
           || e.getKeyCode() == KeyEvent.VK_F10
           || e.getKeyCode() == KeyEvent.VK_F11
           || e.getKeyCode() == KeyEvent.VK_F12 )
          && keyListener != null) {
           keyListener.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, 
               e.getWhen(), e.getModifiers(), e.getKeyCode()));
         }
         if( e.getKeyCode() == KeyEvent.VK_ENTER ){
         }
         if( ( e.getModifiers() == KeyEvent.ALT_MASK ) && ( e.getKeyCode() == KeyEvent.VK_S ) ) { // ALT-s
         }
         break;
     }
     super.processKeyEvent(e);

 }
  /**
   * Lets the panel itself take keyboard focus, so its own key presses reach processKeyEvent.
   */
  public boolean isFocusTraversable() { return true;}

  public boolean closeIt() {
   return true;
  }

 /**
  * Uses the Choice index as the wlaa row. Choosing a keyword presets the radio from that row's
  * meaning, with Ignore and ? both shown as nothing of this, and an unknown meaning leaves the
  * radio unchanged. Choosing a radio writes Name, Value or Ignore into the selected row, which
  * reaches the file only when save runs.
  */
 public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        int n = -1;
        if (obj == cs1) {
          n = cs1.getSelectedIndex();          
          if( "Name".equals(wlaa[n][1])) cb1.setState(true);
          if( "Value".equals(wlaa[n][1])) cb2.setState(true);
          if( "Ignore".equals(wlaa[n][1])) cb3.setState(true);
          if( "?".equals(wlaa[n][1])) cb3.setState(true);
          obj = null;
          return;
        }
        if (obj == cb1) {
          n = cs1.getSelectedIndex();
          wlaa[n][1] = "Name";
          obj = null;
          return;
        }
        if (obj == cb2) {
          n = cs1.getSelectedIndex();          
          wlaa[n][1] = "Value";
          obj = null;
          return;
        }
        if (obj == cb3) {
          n = cs1.getSelectedIndex();
          wlaa[n][1] = "Ignore";
          obj = null;
          return;
        }
 }

public void keyTyped(KeyEvent e) {
}
/**
 * Child controls registered this panel as their key listener, so their key presses are routed
 * through the same relay logic.
 */
public void keyPressed(KeyEvent e) {
       processKeyEvent(e);
}
public void keyReleased(KeyEvent e) {
}

   /**
    * Skips the default background clear and draws like paint: first the offscreen image, then
    * super.paint for lightweight children. Both methods need construct to have created img.
    */
   public void update(Graphics g) {
     synchronized(img) {
       g.drawImage(img, 0, 0,w,h, this.getBackground(), this);
     }
     super.paint(g);
  }

  public void paint(Graphics g) {
     synchronized(img) {
       g.drawImage(img, 0, 0,w,h, this.getBackground(), this);
     }
     super.paint(g);
  }

}
