import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Calendar;
import java.util.StringTokenizer;

/*
 * Einstellungsfenster fuer Abfragebeginn, Abfrageintervall, Warnschwelle und Warnfenster.
 * Die Einstellungen werden in der Datei "st.prp" gespeichert.
 */
public class ServerTimeWin extends Container implements ActionListener, KeyListener, FlyOverListener
 {
                        //VARIABEL INITIALISIEREN
  KeyListener keyListener;// Deklarieren des KeyListeners
  FocusListener focusListener;// Deklarieren des FocusListeners
  Choice cs1, cs2, cs3 ;
  Choice cs4,cs5;
  Checkbox cs6;
  private Color fontColor;
  private Color backColor;
  int w=0, h=0,   dh=0, db=0, gap=10, textHeight=10, titleSize=12, fieldHeight=16;// Deklarieren der Variablen.
  int ix=0, iy=0, dix=0, diy=0;
  Font f, ft, fb;
  private OK_Listener ok;
  private FD_Listener fd;
  Image img, background, background2;// Bild-Buffer und Hintergrundbilder.
  Graphics gr;// Graphik des Bild-Buffers.
  private TextField yField, mField, dField;
  private NDTTextField nf, ef;
  protected NDTRoundButton mButt, aButt, rButt;// mButt: weitere Optionen, aButt: speichern, rButt: Standardwerte.
  private String [] currData=null;
  private int [] currPos;
  private String [] retData;
  private String sep;//Separator = Trennzeichen.
  private String Dpath="";// Datenverzeichnis.
  private String Ipath="";
  public String user="unbekannt";
  private String bSaveStr="", bSaveNme="", bNameStr="", bStringStr="";
  private int year=0, month=0, day=0, hour=0, minute=0;
  private int numEntries=0;
  protected String impFile="";
  private int DBFIELDS=7;// Anzahl der Datenbankfelder.
  private File fff;// Einstellungsdatei.
  private FileTracker fitr, fitrw;
  private StringTokenizer token;
  String wla[],wlb[];
  String[][] watchIt;
  private boolean noList=true;
  public Stocks parent=null;

                                //CONSTRUKTOR
  public ServerTimeWin(Frame p)
  {   setLayout(null);// Kein Layout Manager.
      setBackground(new Color(0,0,0));
      setVisible(true);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      // p must be a Stocks that also implements OK_Listener and FD_Listener; otherwise these casts
      // throw ClassCastException.
      ok=(OK_Listener)p;
      fd=(FD_Listener)p;
      parent=(Stocks)p;
  }// EOM()

   //AUFBAU DER BENUTZEROBERFLAECHE
  public void construct()
  {   String s;
      // Must run after the container has its final size and is displayable: w and h come from
      // getSize(), and createImage returns null for a component that is not displayable. paint and
      // update lock on img, so they must not run before this.
      sep = System.getProperty("file.separator");
      Dpath=parent.Dpath;// Das Datenverzeichnis kommt vom Hauptfenster.
      setLayout(null);
      w=getSize().width;
      h=getSize().height;
      gap=2*Stocks.sgap;// Abstand zwischen den Elementen.
      int Spalte1=gap;// x-Koordinate 1.Spalte
      // Column edges are fractions of the width. For w=500 and gap=10, column 1 spans 10..180,
      // column 2 spans 190..350, and the buttons end at 490.
      int Ende1=(int)(0.36f*w);// rechter Rand 1.Spalte
      int Spalte2=Ende1+gap;// x-Koordinate 2.Spalte
      int Ende2=(int)(0.70f*w);// rechter Rand 2.Spalte
      int rButton=w-gap;// rechter Rand der Knoepfe
      titleSize=Stocks.titleHeight;
      textHeight=Stocks.textHeight;
      fieldHeight=Stocks.fieldHeight;
      dh=Stocks.dh;
      db=Stocks.dw;
      f=parent.textFont;
      ft=new Font("SansSerif",Font.PLAIN,textHeight);
      fb=parent.buttonFont;
      fontColor=parent.fontColor;
      backColor=parent.backColor;

                                // HINTERGRUND MIT RAND
        img=createImage(w,h);// Bild-Buffer.
        gr=img.getGraphics();
        gr.setColor(backColor);
        // Two sunken 3D frames one pixel apart, then the inner fill, give a two-pixel border.
        gr.fill3DRect(0,0,w,h,false);
        gr.fill3DRect(1,1,w-2,h-2,false);
        gr.fillRect(2,2,w-4,h-4);

                            // TITEL
        s="Start query at";
        int a1=gap+textHeight;
        gr.setColor(fontColor);
        gr.setFont(f);
        gr.drawString(s,Spalte1,a1);
        s="Query interval";
        gr.drawString(s,Spalte2,a1);
        // a1 is the running y position; each row adds gap plus the field height.
        a1+=gap+0*textHeight;
        int a2;// x-Koordinate der Knoepfe.

        cs1=new Choice();
        cs1.setFont(ft);
        cs1.setBackground(backColor);
        cs1.setForeground(fontColor);
        // Each list stays hidden while it is filled and placed, and is shown once its bounds are
        // set.
        cs1.setVisible(false);
        cs1.add("hh:00");
        cs1.add("hh:05");
        cs1.add("hh:10");
        cs1.add("hh:15");
        cs1.add("hh:20");
        cs1.add("hh:30");
        // cs1 and cs2 both hold six entries. itemStateChanged keeps their indices in step, so both
        // lists must stay the same length.
        cs1.select("hh:05");
        add(cs1);
        cs1.setBounds(Spalte1,a1,Ende1-Spalte1,fieldHeight);
        cs1.setVisible(true);
        // Key presses in the lists reach keyPressed and from there processKeyEvent.
        cs1.addKeyListener(this);

        // C O M B O B O X
        cs2=new Choice();
        cs2.setFont(ft);
        cs2.setBackground(backColor);
        cs2.setForeground(fontColor);
        cs2.setVisible(false);
        cs2.add("5min");
        cs2.add("10min");
        cs2.add("15min");
        cs2.add("20min");
        cs2.add("30min");
        cs2.add("60min");
        cs2.select("15min");
        add(cs2);
        cs2.setBounds(Spalte2,a1,Ende2-Spalte2,fieldHeight);
        cs2.setVisible(true);
        cs2.addKeyListener(this);

        a2=rButton-db;
        aButt=new NDTRoundButton("save");
        aButt.setBounds(a2,a1,db,dh);
        aButt.setFont(fb);
        aButt.setFontColor(fontColor);
        aButt.setBackground(backColor);
        add(aButt);
        aButt.addActionListener(this);


                            // Feld 2
        a1+=gap+fieldHeight;
        s="Max. # of windows";
        gr.drawString(s,Spalte2,a1+fieldHeight);

        a2=rButton-db;
        rButt=new NDTRoundButton("default");
        rButt.setBounds(a2,a1,db,dh);
        rButt.setFont(fb);
        rButt.setFontColor(fontColor);
        rButt.setBackground(backColor);
        add(rButt);
        rButt.addActionListener(this);

                  // Feld 3
        a1+=gap+1*fieldHeight;//Zeilenabstand.
        cs5=new Choice();
        cs5.setFont(ft);
        cs5.setBackground(backColor);
        cs5.setForeground(fontColor);
        cs5.setVisible(false);
        cs5.add("14 days");
        cs5.add("21 days");
        cs5.add("1 month");
        cs5.add("2 month");
        cs5.add("3 month");
        cs5.add("6 month");
        cs5.select("14 days");
        add(cs5);
        cs5.setBounds(Spalte1,a1,Ende1-Spalte1,fieldHeight);
        cs5.setVisible(true);
        cs5.addKeyListener(this);
        s="Remember the last";
        gr.drawString(s,Spalte1,a1+0*fieldHeight-gap);

              // Feld 4
        cs3=new Choice();
        cs3.setFont(ft);
        cs3.setBackground(backColor);
        cs3.setForeground(fontColor);
        cs3.setVisible(false);
        cs3.add("1");
        cs3.add("2");
        cs3.add("3");
        cs3.add("4");
        cs3.add("5");
        cs3.add("6");
        cs3.add("7");
        cs3.add("8");
        cs3.add("9");
        cs3.add("10");
        cs3.add("12");
        cs3.add("16");
        cs3.add("32");
        cs3.select("6");
        add(cs3);
        cs3.setBounds(Spalte2,a1,Ende2-Spalte2,fieldHeight);
        cs3.setVisible(true);
        cs3.addKeyListener(this);

        a1+=gap+fieldHeight;
        s="Warn when falling below";
        gr.drawString(s,Spalte1,a1+fieldHeight);
        s="Bring windows";
        gr.drawString(s,Spalte2,a1+fieldHeight);

// M O R E >>>-Button fuer weitere Optionen
        a2=rButton-db;
        mButt=new NDTRoundButton("More >>>");
        mButt.setBounds(a2,a1+1*fieldHeight,db,dh);
        mButt.setFont(fb);
        mButt.setFontColor(fontColor);
        mButt.setBackground(backColor);
        add(mButt);
        mButt.addActionListener(this);
      // Feld 5 - Warnschwelle
        a1+=gap+1*fieldHeight;
        cs4=new Choice();
        cs4.setFont(ft);
        cs4.setBackground(backColor);
        cs4.setForeground(fontColor);
        cs4.setVisible(false);
        // The index is stored in the settings file, not the text, so reordering these entries
        // changes the meaning of saved files.
        cs4.add("\u03bC + 1\u03C3");
        cs4.add("\u03bC + 0.5\u03C3");
        cs4.add("\u03bC");
        cs4.add("\u03bC - 0.5\u03C3");
        cs4.add("\u03bC - 1\u03C3");
        cs4.add("\u03bC - 1.5\u03C3");
        cs4.add("\u03bC - 2\u03C3");
        cs4.select("\u03bC - 0.5\u03C3");
        add(cs4);
        cs4.setBounds(Spalte1,a1,Ende1-Spalte1,fieldHeight);
        cs4.setVisible(true);
        cs4.addKeyListener(this);

        // Feld 6 - Warnfenster nach vorne holen
        cs6=new Checkbox("to front",true);
        cs6.setFont(ft);
        cs6.setBackground(backColor);
        cs6.setForeground(fontColor);
        cs6.setVisible(false);
        add(cs6);
        cs6.setBounds(Spalte2,a1,Ende2-Spalte2,fieldHeight);
        cs6.setVisible(true);
        cs6.addKeyListener(this);



        // Einstellungen laden oder Standardwerte speichern
        fitr =(new FileTracker(Dpath,"st.prp"));
        fff=new File(Dpath+"st.prp");
        if (fff.exists())
        {   wla=fitr.readStringArray();
            // A file with no entries keeps the defaults. A file with one to three entries throws
            // ArrayIndexOutOfBoundsException. A non-numeric index throws NumberFormatException,
            // and an index out of range makes select throw IllegalArgumentException.
            if(wla.length>0)
            {   cs1.select(wla[0]);
                cs2.select(wla[1]);
                cs3.select(wla[2]);
                cs4.select(Integer.parseInt(wla[3]));
                // Files with only four entries fall back to the first remember period.
                if(wla.length>4)
                    cs5.select(Integer.parseInt(wla[4]));
                else
                    cs5.select(0);//14 days

                // Only an explicit "0" turns "to front" off; a missing or other value keeps it on.
                if((wla.length>5)&&wla[5].equals("0"))
                    cs6.setState(false);
            }

        }
        else
        {
            // Without a file, the current defaults are written once, so later starts find one.
            wla=new String[6];
            wla[0]=cs1.getSelectedItem();
            wla[1]=cs2.getSelectedItem();
            wla[2]=cs3.getSelectedItem();
            wla[3]=""+cs4.getSelectedIndex()+"";
            wla[4]=""+cs5.getSelectedIndex()+"";
            wla[5]="1";// "to front" eingeschaltet
            fitr.saveStringArray(wla);
        }
     parent.ef.setText("Change Your wish-list...");
     enableEvents(AWTEvent.KEY_EVENT_MASK);

  }// EOM()

                   // F U N K T I O N   L O A D B A C K G R O U N D I M A G E
  public void loadBackgroundImage()
  {     MediaTracker t= new MediaTracker(this);
        try
        {  background=Toolkit.getDefaultToolkit().getImage(Ipath+"Star.gif");}
        catch(ClassCastException x)
            {System.err.println("There is no background picture...");throw(x);};
        t.addImage(background,0);
        try{t.waitForID(0);}
            catch(Exception ec1){System.err.println("Error while loading image - message "+ec1);};
  }// EOM()

                     // F U N K T I O N   I N F O T E X T
  public void infoText(String s)
     {bNameStr=s;
      // The raw key is kept in both fields before it is replaced by its message. Unknown keys are
      // shown unchanged.
      bStringStr=s;
                    // Hinweistext zum Knopfnamen im Statusfeld anzeigen
      if (s.equals("heute")) s="Die Notiz wird f\u00fcr heute gespeichert";
      if (s.equals("gestern")) s="Die Notiz wird f\u00fcr gestern gespeichert";
      if (s.equals("date")) s="Die Notiz wird f\u00fcr ein beliebiges Datum erstellt";
      if (s.equals("save")) s="Die Notiz wird f\u00fcr das eingegebene Datum gespeichert";
      if (s.equals("delete")) s="Der Text wird vollst\u00e4ndig gel\u00f6scht!!!";
      if (s.equals("import")) s="Ein Bild wird importiert";
      if (s.equals("current")) s="Dieses Bild wird importiert";
      if (s.equals("nextDay")) s="Es wird der n\u00e4chst folgende Eintrag gesucht";
      if (s.equals("lastDay")) s="Es wird der n\u00e4chst vorhergehende Eintrag gesucht";
      parent.ef.setText(s);
   }// EOM()

                                         // F U N K T I O N   " G E T D A T E "
  public void getDate()
 {  Calendar today=Calendar.getInstance();
    year=today.get(Calendar.YEAR);
    month=today.get(Calendar.MONTH);// 0-basiert, also 0..11
    day=today.get(Calendar.DAY_OF_MONTH);
    hour=today.get(Calendar.HOUR_OF_DAY);// 24 Stunden.
    minute=today.get(Calendar.MINUTE);
 }// EOM()

                               // F U N K T I O N   " S U B T R A C T D A Y "
  public void subtractDay()// Berechnet DATE-1
 {  Calendar today= Calendar.getInstance();
    // add goes back across the month and year: day 1 gives the last day of the month before.
    today.add(Calendar.DATE,-1);

    year=today.get(Calendar.YEAR);
    month=today.get(Calendar.MONTH);// 0-basiert.
    day=today.get(Calendar.DAY_OF_MONTH);
    hour=today.get(Calendar.HOUR_OF_DAY);
    minute=today.get(Calendar.MINUTE);
 }// EOM()

                                     //   F U N K T I O N   " C H E C K D A T E "
  public boolean checkDate(int jahr, int monat, int tag, int stunde, int minute)
  {     // Ein ungueltiges Datum wird vom nachsichtigen Kalender umgerechnet und weicht dann ab.
        Calendar currDate=Calendar.getInstance();
        currDate.set(jahr, monat, tag, stunde, minute);
        // Returns true only if the calendar is lenient and year, month and day come back
        // unchanged. Example: month 1 (February, 0-based) day 30 normalises into month 2, so the
        // result is false.
        boolean istDatum=currDate.isLenient();
        year=currDate.get(Calendar.YEAR);
        month=currDate.get(Calendar.MONTH);
        day=currDate.get(Calendar.DAY_OF_MONTH);
        hour=currDate.get(Calendar.HOUR_OF_DAY);
        // The fields year to minute are overwritten even when the check fails.
        this.minute=currDate.get(Calendar.MINUTE);
        // Hour and minute are not compared.
        if ((year!=jahr)||(month!=monat)||(day!=tag)) istDatum=false;
     return istDatum;
  }// EOM()

  private String[][] getAllEntries(String[] str)
{     String[][] txtArray=new String[str.length][DBFIELDS-4];
      int pos=0;
      for (int i=0; i<str.length; i++)
      {     token=new StringTokenizer(str[i],"\t");// Eintraege sind durch Tabulatoren getrennt.
            pos=0;
            while (token.hasMoreTokens())
            {     txtArray[i][pos]= token.nextToken();
                  pos++;
            }
      }
      return txtArray;
}// EOM()

                                 //   F U N K T I O N   " C H E C K B U T T O N "
  public boolean checkButton()
{
  return true;
}// EOM()

                                             //F U N K T I O N   " I M P O R T I T "
  public void importIt(String filename)
  {     parent.ef.setText("Die Bilddatei "+filename+" wird geladen...");
        this.impFile=filename;
  }

                                           // F U N K T I O N   " S A V E I T "
  public void saveIt(){}

                    // C H E C K    B U T T O N S
  public void actionPerformed(ActionEvent e)
  {
        Object src=e.getSource();
        // The event is forwarded as it is, so the parent sees mButt as the source.
        if (src == mButt)
          parent.actionPerformed(e);// Weitere Optionen oeffnet das Hauptfenster.
        else
          if (src ==aButt)
          {
            // The field order must match the loading code in construct.
            wla=new String[6];
            wla[0]=cs1.getSelectedItem();
            wla[1]=cs2.getSelectedItem();
            wla[2]=cs3.getSelectedItem();
            wla[3]=""+cs4.getSelectedIndex()+"";
            wla[4]=""+cs5.getSelectedIndex()+"";
            if(cs6.getState())
            {   wla[5]="1";
                // comeUp follows the checkbox only when Save is pressed.
                parent.comeUp = true;
            }
            else
            {   wla[5]="0";
                parent.comeUp = false;
            }
            // The old file is removed before a new tracker writes the array again.
            if(fff.exists())fff.delete();
            fitr =(new FileTracker(Dpath,"st.prp"));
            fitr.saveStringArray(wla);
          parent.ef.setText("This settings have been saved.");
    }// EOIF.
      // This check is not chained with else, so it runs for every source, but only rButt matches.
      if (src ==rButt)
     {   cs1.select("hh:05");
         cs2.select("15min");
         cs3.select("6");
         // Index 3 selects the fourth threshold entry, the default of the first start. Reset
         // changes only the controls: nothing is written, and parent.comeUp keeps its value until
         // Save.
         cs4.select(3);
         cs5.select(0);
         cs6.setState(true);
         parent.ef.setText("Don't forget to press Save!");
     }
  }// EOM()

                                          // F U N K T I O N   " A D D F O C U S L I S T E N E R "
  public void addFocusListener(FocusListener l)
  { focusListener=AWTEventMulticaster.add(focusListener,l);
    // Listeners are kept in this class's own multicaster; processFocusEvent serves them.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);// Focus Events im Fenster zulassen.
  }// EOM()

                                           //   F U N K T I O N   " R E M O V E F O C U S L I S T E N E R "
  public void removeFocusListener(FocusListener l)
  {       focusListener=AWTEventMulticaster.remove(focusListener,l);
  }

                                      // F U N K T I O N   " P R O C E S S F O C U S E V E N T "
  public void processFocusEvent(FocusEvent e)
  {     switch (e.getID())
        {    case FocusEvent.FOCUS_GAINED:
                   if (focusListener != null)
                       focusListener.focusGained(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
                   break;
             case FocusEvent.FOCUS_LOST:
                   if (focusListener != null)
                       focusListener.focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST));
                   break;
        }
        // Listeners here get a new event with this container as the source; the standard dispatch
        // still runs afterwards.
        super.processFocusEvent(e);
  }// EOM()

                                         // F U N K T I O N   " A D D K E Y L I S T E N E R "
  public void addKeyListener(KeyListener l)
  {     keyListener=AWTEventMulticaster.add(keyListener,l);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
  }// EOM()

                                  // F U N K T I O N   " R E M O V E K E Y L I S T E N E R "
  public void removeKeyListener(KeyListener l)
  {     keyListener=AWTEventMulticaster.remove(keyListener,l);
  }// EOM()

                               // F U N K T I O N   " P R O C E S S K E Y E V E N T "
  public void processKeyEvent(KeyEvent e)
   {     switch (e.getID())
         {    case KeyEvent.KEY_PRESSED:
                    // Escape und Funktionstasten werden an den KeyListener weitergereicht.
                    if ((e.getKeyCode()==KeyEvent.VK_ESCAPE)
                    || (e.getKeyCode()==KeyEvent.VK_F1)
                    || (e.getKeyCode()==KeyEvent.VK_F5)
                    || (e.getKeyCode()==KeyEvent.VK_F6)
                    || (e.getKeyCode()==KeyEvent.VK_F7)
                    || (e.getKeyCode()==KeyEvent.VK_F8)
                    || (e.getKeyCode()==KeyEvent.VK_F9)
                    || (e.getKeyCode()==KeyEvent.VK_F10)
                    || (e.getKeyCode()==KeyEvent.VK_F11)
                    || (e.getKeyCode()==KeyEvent.VK_F12))
                    {  if (keyListener != null){keyListener.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,e.getWhen(), e.getModifiers(), e.getKeyCode()));}
                    }
                          if (e.getKeyCode()==KeyEvent.VK_ENTER)
                    {
                    }
                          if ((e.getModifiers()==KeyEvent.ALT_MASK) && (e.getKeyCode()==KeyEvent.VK_S)){
                    }
        }
            // Every key event still goes through the standard handling, whether it was forwarded
            // or not.
            super.processKeyEvent(e);
    }// EOM()

                           // F U N K T I O N E N   " I S F O C U S T R A V E R S A B L E , C L O S E I T"
    public boolean isFocusTraversable() {return true;}
    public boolean closeIt(){return true;}
                     // F U N K T I O N   " I T E M S T A T E C H A N G E D "
    public void itemStateChanged(ItemEvent evt)
    {
        Object src=evt.getSource();

        // Selecting in one list selects the same index in the other. This relies on both lists
        // having six entries; otherwise select(int) throws IllegalArgumentException.
        if (src==cs1)
          cs2.select(cs1.getSelectedIndex());

        else if (src==cs2)
          cs1.select(cs2.getSelectedIndex());

  }// EOM()
  public void keyTyped(KeyEvent e) {}
  /**
   * Presses in the child lists take the same path as presses on this container, so the
   * function-key filter applies to both.
   */
  public void keyPressed(KeyEvent e){ processKeyEvent(e);}
  public void keyReleased(KeyEvent e) {} // EOM()
             // F U N K T I O N   " U P D A T E "
  public void update(Graphics g)
  {     synchronized(img) {g.drawImage(img,0,0,w,h,getBackground(),this);}
        super.paint(g);
  }// EOM()
                            // F U N K T I O N   " P A I N T "
  public void paint(Graphics g)
  {     synchronized(img) {g.drawImage(img,0,0,w,h,getBackground(),this);}
        super.paint(g);
  }// EOM()

}// EOC ServerTimeWin
