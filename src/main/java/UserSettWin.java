import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

/*
 * Settings page for the user: name, password and registration code, kept in "us.prp" as the four
 * lines that Stocks.init and PassWatch read (name, password or "*", "*", code or "unregistered").
 */
public class UserSettWin extends Container implements ActionListener, KeyListener
 {
  KeyListener keyListener;
  FocusListener focusListener;
  private Color fontColor;
  private Color backColor;
  int w=0, h=0, dh=0, db=0, gap=10, textHeight=10, fieldHeight=16;
  Font f, fb;
  Image img;// Bild-Buffer.
  Graphics gr;// Graphik des Bild-Buffers.
  private TextField nField, pField, cField;// name, password, registration code
  protected NDTRoundButton mButt, aButt;// mButt: weitere Optionen, aButt: speichern.
  private String Dpath="";// Datenverzeichnis.
  private File fff;// Einstellungsdatei.
  private FileTracker fitr;
  String wla[];
  public Stocks parent=null;

  public UserSettWin(Frame p)
  {   setLayout(null);// Kein Layout Manager.
      setBackground(new Color(0,0,0));
      setVisible(true);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      parent=(Stocks)p;
  }// EOM()

   //AUFBAU DER BENUTZEROBERFLAECHE
  public void construct()
  {   Dpath=parent.Dpath;// Das Datenverzeichnis kommt vom Hauptfenster.
      setLayout(null);
      w=getSize().width;
      h=getSize().height;
      gap=2*Stocks.sgap;
      int Spalte1=gap;// x-Koordinate 1.Spalte
      int Spalte2=(int)(0.36f*w)+gap;// x-Koordinate 2.Spalte
      int Ende2=(int)(0.70f*w);// rechter Rand 2.Spalte
      int a2=w-gap-Stocks.dw;// x-Koordinate der Knoepfe
      textHeight=Stocks.textHeight;
      fieldHeight=Stocks.fieldHeight;
      dh=Stocks.dh;
      db=Stocks.dw;
      f=parent.textFont;
      fb=parent.buttonFont;
      fontColor=parent.fontColor;
      backColor=parent.backColor;

                                // HINTERGRUND MIT RAND
        img=createImage(w,h);
        gr=img.getGraphics();
        gr.setColor(backColor);
        gr.fill3DRect(0,0,w,h,false);
        gr.fill3DRect(1,1,w-2,h-2,false);
        gr.fillRect(2,2,w-4,h-4);
        gr.setColor(fontColor);
        gr.setFont(f);

        // Einstellungen laden
        fitr =(new FileTracker(Dpath,"us.prp"));
        fff=new File(Dpath+"us.prp");
        wla=new String[4];
        wla[0]=""; wla[1]="*"; wla[2]="*"; wla[3]="unregistered";
        if (fff.exists()) wla=fitr.readStringArray();

        // one row each: title, field with the stored value ("*" and "unregistered" show empty)
        String[] s={"Your name","Pass-word","Registration code"};
        String[] v={wla[0], wla[1].equals("*") ? "" : wla[1], wla[3].equals("unregistered") ? "" : wla[3]};
        TextField[] tfs=new TextField[3];
        int a1=gap;
        for (int i=0; i<tfs.length; i++)
        {   a1+=gap+fieldHeight;
            gr.drawString(s[i],Spalte1,a1);
            tfs[i]=new TextField(v[i],4);
            tfs[i].setFont(f);
            tfs[i].setBackground(backColor);
            tfs[i].setForeground(fontColor);
            add(tfs[i]);
            tfs[i].setBounds(Spalte2,a1-fieldHeight,Ende2-Spalte2,fieldHeight);
            tfs[i].addKeyListener(this);
        }
        nField=tfs[0]; pField=tfs[1]; cField=tfs[2];
        pField.setEchoChar('*');

        aButt=new NDTRoundButton("save");
        aButt.setBounds(a2,gap,db,dh);
        aButt.setFont(fb);
        aButt.setFontColor(fontColor);
        aButt.setBackground(backColor);
        add(aButt);
        aButt.addActionListener(this);

// M O R E >>>-Button fuer weitere Optionen
        mButt=new NDTRoundButton("More >>>");
        mButt.setBounds(a2,a1+gap,db,dh);
        mButt.setFont(fb);
        mButt.setFontColor(fontColor);
        mButt.setBackground(backColor);
        add(mButt);
        mButt.addActionListener(this);

     parent.ef.setText("Your name, pass-word and registration code...");
     nField.requestFocus();
     enableEvents(AWTEvent.KEY_EVENT_MASK);
  }// EOM()

                    // C H E C K    B U T T O N S
  public void actionPerformed(ActionEvent e)
  {
        Object src=e.getSource();
        // The event is forwarded as it is, so the parent sees mButt as the source.
        if (src == mButt)
          parent.actionPerformed(e);// Weitere Optionen oeffnet das Hauptfenster.
        if (src == aButt)
        {   String name=nField.getText().trim();
            // refused as the StartDialog refuses it
            if (name.equals("") || 0<=name.indexOf("*"))
            {   Toolkit.getDefaultToolkit().beep();
                parent.ef.setText("Please enter Your name!");
                nField.requestFocus();
                return;
            }
            wla=new String[4];
            wla[0]=name;
            wla[1]=pField.getText().trim();
            if (wla[1].equals("")) wla[1]="*";
            wla[2]="*";
            wla[3]=cField.getText().trim();
            if (wla[3].equals("")) wla[3]="unregistered";
            fitr.saveStringArray(wla);
            parent.ef.setText("Saved. The changes count from the next start.");
        }
  }// EOM()

  public void addFocusListener(FocusListener l)
  { focusListener=AWTEventMulticaster.add(focusListener,l);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);// Focus Events im Fenster zulassen.
  }// EOM()

  public void removeFocusListener(FocusListener l)
  {       focusListener=AWTEventMulticaster.remove(focusListener,l);
  }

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
        super.processFocusEvent(e);
  }// EOM()

  public void addKeyListener(KeyListener l)
  {     keyListener=AWTEventMulticaster.add(keyListener,l);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
  }// EOM()

  public void removeKeyListener(KeyListener l)
  {     keyListener=AWTEventMulticaster.remove(keyListener,l);
  }// EOM()

  public void processKeyEvent(KeyEvent e)
   {    // Escape und Funktionstasten werden an den KeyListener weitergereicht.
        if (e.getID()==KeyEvent.KEY_PRESSED
           && ((e.getKeyCode()==KeyEvent.VK_ESCAPE) || (e.getKeyCode()==KeyEvent.VK_F1)
               || (e.getKeyCode()>=KeyEvent.VK_F5 && e.getKeyCode()<=KeyEvent.VK_F12))
           && keyListener != null)
          keyListener.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,e.getWhen(), e.getModifiers(), e.getKeyCode()));
        super.processKeyEvent(e);
    }// EOM()

    public boolean isFocusTraversable() {return true;}
  public void keyTyped(KeyEvent e) {}
  public void keyPressed(KeyEvent e){ processKeyEvent(e);}
  public void keyReleased(KeyEvent e) {} // EOM()
  public void update(Graphics g)
  {     paint(g);
  }// EOM()
  public void paint(Graphics g)
  {     synchronized(img) {g.drawImage(img,0,0,w,h,getBackground(),this);}
        super.paint(g);
  }// EOM()

}// EOC UserSettWin
