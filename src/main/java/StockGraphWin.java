/*
 * Shows one stock entry in a frame: a week chart and a today chart, drawn over a background image
 * painted once, with a text field and a round Hold button for a hold value below them.
 * construct(parent) must follow the constructor, since it casts the parent, reads the frame's
 * current size to lay everything out, and loads watch-list lines from wl.prp. newData(StockValue)
 * then pushes each new value's series, bands and hold value into the charts and the field.
 * actionPerformed reports hold changes back to the parent through changeHoldValue, using the
 * shared state uWish, realHold and currV.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Frame with the week chart on the left, the today chart on the right, and below them a hold-value
 * field with a Hold button. The constructor makes it displayable before construct() lays it out.
 */
public class StockGraphWin extends Frame implements ActionListener,KeyListener,FlyOverListener,TextListener {
    /**
     * Chain built by addKeyListener; processKeyEvent forwards only Escape and the F1 and F5 to F12
     * presses to it.
     */
    KeyListener keyListener;
    FocusListener focusListener;

    TextField tf1;

    private StockChart scw=null;
    private StockChart sct=null;

    private Color fontColor,backColor,backNColor,backWColor;

    /**
     * Layout numbers set by construct; the initial gap of 10 is overwritten there with
     * 2*Stocks.sgap.
     */
    int w=0,h=0,dh=0,db=0,gap=10;
    int w1=0,w3=0,h1=0;
    int textHeight=10,titleSize=12,fieldHeight=16;
    int ix=0,iy=0,dix=0,diy=0;

    Font f,ft,fb;
    private OK_Listener ok;
    private FD_Listener fd;

    /**
     * Offscreen image holding the border and the captions; paint and update copy it before the
     * children are painted.
     */
    Image img;
    Graphics gr;

    private NDTRoundButton wButt;

    private String[] currData = null;
    private int[] currPos;
    private String[] retData;
    private String sep;

    private String Dpath="";

    public String user="unbekannt";

    private String bSaveStr="";
    private String bSaveNme="";

    private String bNameStr = "";
    private String bStringStr = "";

    private int year=0;
    private int month=0;
    private int day=0;
    private int hour=0;
    private int minute=0;
    private int numEntries=0;

    protected String impFile="";

    private int MAX_LIST=7;

    /** fields to hold values*/
    private float minV=0,maxV=0,currV=0,realHold=0;
    private boolean state = false;
    /** warning upon hold value */
    protected boolean warn=false;


    private File fff;
    private FileTracker fitr;
    private FileTracker fitrh;
    private StringTokenizer token;

    String[] wla;
    String[] wlb;
    String[][] watchIt;
    Vector vWatch;

    private boolean noList=true;

    protected boolean registered=false;

    /**
     * Static, so every StockGraphWin shares it: the last iconify or deiconify of any such window
     * decides its value.
     */
    static boolean ico=false;

    /**
     * True while the entry's realHold is negative: the field is then empty and darkened, and the
     * next Hold click adopts the current value.
     */
    private boolean uWish=false;

    public Stocks parent = null;

    private StockValue sv = null;

    /**
     * The frame is made displayable here because construct() reads getInsets() and createImage(),
     * which need a displayable frame. It is not shown yet: the window system can report a frame
     * shown before its bounds are set with its first, empty bounds after setBounds, and the frame
     * then loses its size and place.
     */
    public StockGraphWin() {
        setBackground(new Color(0,0,0));
        addNotify();
        // Lets processKeyEvent see keys sent to the frame itself even before any listener is
        // added.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        addWindowListener(new WindowAdapter() {
            public void windowIconified(WindowEvent we) {
                ico=true;
            }

            public void windowDeiconified(WindowEvent we) {
                ico=false;
            }
        });
    }

    protected boolean isIco() {
        return ico;
    }

    /**
     * Throws ClassCastException unless parent is a Stocks that also implements OK_Listener and
     * FD_Listener. The frame's size must already be set, because every width and height below is
     * derived from getSize().
     */
    public void construct(Frame parent) {
        this.ok=(OK_Listener)parent;
        this.fd=(FD_Listener)parent;
        this.parent=(Stocks)parent;

        this.sep=System.getProperty("file.separator");
        this.Dpath=this.parent.Dpath;
        this.setLayout(null);

        w = getSize().width;
        h = getSize().height;

        gap = 2*Stocks.sgap;

        w1=gap;
        // The week chart spans from gap to 48% of the width, and the today chart starts one gap
        // further on; e.g. w=1000 and sgap=5 give gap=10, wc=480, w3=490, so the week chart covers
        // x 10..480 and the today chart covers 490..990.
        int wc=(int)(0.48F*w);
        w3=wc+gap;

        titleSize=Stocks.titleHeight;
        textHeight=Stocks.textHeight;
        fieldHeight=Stocks.fieldHeight;
        h1=gap+getInsets().top;
        // Bottom of both charts, leaving room for the caption line, the field and three gaps; e.g.
        // h=400, fieldHeight=16, textHeight=10, gap=10 give h15=344, caption baseline h2=354 and
        // hb=390.
        int h15=h-fieldHeight-textHeight-3*gap;
        int h2=h15+textHeight+(0)*gap;
        int hb=h-gap;
        dh=Stocks.dh;
        db=Stocks.dw;

        f=this.parent.textFont;
        ft=new Font("SansSerif",Font.PLAIN,textHeight);
        fb=this.parent.buttonFont;

        fontColor=this.parent.fontColor;
        backColor=this.parent.backColor;
        backNColor=backColor;
        backWColor=new Color(223,64,64);

        // The captions and label are drawn into the image only here, so later colour or font
        // changes do not reach them.
        img=createImage(w,h);
        gr=img.getGraphics();
        gr.setColor(backColor);
        gr.fill3DRect(0,0,w,h,false);
        gr.fill3DRect(1,1,w-2,h-2,false);
        gr.fillRect(2,2,w-4,h-4);
        gr.setColor(fontColor);
        gr.setFont(ft);
        FontMetrics fm=getFontMetrics(f);
        // Centres the caption over the week chart's span, from w1 to wc.
        int wst=(w1+wc-fm.stringWidth("(last) week"))/2;
        gr.drawString("(last) week",wst,h2);
        // Centres "today" between w3 and the right margin at w-gap.
        wst=(w3+(int)(1F*w)-gap-fm.stringWidth("today"))/2;
        gr.drawString("today",wst,h2);

        int g1=gap;
        gr.setColor(fontColor);
        gr.setFont(fb);
        fm=getFontMetrics(fb);
        gr.drawString("Hold-value:",w1,(hb-fieldHeight)+fm.getMaxAdvance()-g1/1);
        // Left edge of the Hold button, which is right-aligned with one gap of margin.
        int db1=w-gap-db;
        wButt = new NDTRoundButton("Hold");
        wButt.setBounds(db1,hb-dh,db,dh);
        wButt.setFont(fb);
        wButt.setFontColor(fontColor);
        wButt.setBackground(backColor);
        wButt.setHold(true);
        add(wButt);
        wButt.addActionListener(this);

        int wfl = fm.stringWidth("Hold value:") + 2*gap;

        tf1=new TextField(4);
        tf1.setFont(f);

        tf1.setBackground(backColor);
        tf1.setForeground(fontColor);
        add(tf1);
        // The field fills the space from the end of the label to one gap before the button.
        tf1.setBounds(wfl,hb-fieldHeight,db1-wfl-gap,fieldHeight);
        tf1.addKeyListener(this);
        tf1.addTextListener(this);

        scw=new StockChart();
        sct=new StockChart();

        scw.setFont(ft,gap/2);
        sct.setFont(ft,gap/2);

        scw.setBounds(w1,h1,wc-w1,h15-h1);
        sct.setBounds(w3,h1,((int)(1F*w)-gap)-w3,h15-h1);
        scw.setGrid(3,3);
        sct.setGrid(3,3);
        scw.setSGW(this);
        sct.setSGW(this);


        add(scw);
        add(sct);

        vWatch=new Vector();

        fitr=new FileTracker(Dpath,"wl.prp");

        // Dpath is joined directly to the file name, so it must end with a separator. An existing
        // but empty list counts the same as a missing one.
        fff = new File(Dpath+"wl.prp");
        if (fff.exists()) {
            noList=false;
            wla=fitr.readStringArray();
            for (int i=0;i<wla.length;i++) {
                vWatch.addElement(wla[i]);
            }
            if (wla.length>0) {
                watchIt=new String[wla.length][5];
                watchIt=getAllEntries(wla);
            } else {
                noList=true;
            }
        } else {
            noList=true;
        }

        fitrh=new FileTracker(Dpath,"hl.prp");
        tf1.requestFocus();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public void newData(StockValue sv) {
        this.setTitle(sv.name);

        // Week grid cells come from wn, the inclusive day count; bands are drawn only when more
        // than three days exist, and otherwise they are zeroed.
        scw.setGrid((int)sv.wn,sv.yg);
        if (sv.wn>3) {
            scw.setMueSigma(sv.wal,sv.wam,sv.wau,sv.wbl,sv.wbm,sv.wbu);
        } else {
            scw.setMueSigma(0,0,0,0,0,0);
        }
        scw.setStocks(sv.cs,sv.wn);
        scw.setMinMax(sv.minV,sv.maxV);
        scw.setHold(sv.internalHold);
        scw.showGraph();

        sct.setGrid((int)sv.dn,sv.dg);
        // A day with a single point has no slope (NaN); its bands are zeroed, as for the week.
        if (!Float.isNaN(sv.mue) && !Float.isNaN(sv.sigma) && !Float.isNaN(sv.dbm)) {
            // The day band is centred on dam, plus and minus one sigma, with slope dbm on all
            // three lines.
            sct.setMueSigma(sv.dam-sv.sigma,sv.dam,sv.dam+sv.sigma,sv.dbm,sv.dbm,sv.dbm);
        } else {
            sct.setMueSigma(0,0,0,0,0,0);
        }
        sct.setStocks(sv.ds,sv.dn);
        sct.setCurrValue(sv.currV,sv.pph);
        sct.setHold(sv.internalHold);
        sct.showGraph();

        // realHold of 0 means no hold, a positive value is shown in the field, and a negative
        // value switches to the uWish mode.
        if (sv.realHold!=0.0F) {

            if (sv.realHold>0) {
                tf1.setText(""+sv.realHold+"");
                uWish=false;
                tf1.setBackground(backColor);
            } else {
                tf1.setBackground(backColor.darker());
                tf1.setText("");
                uWish=true;
            }
            wButt.setState(true);
        } else {
            tf1.setText("");
            wButt.setState(false);
            tf1.setBackground(backColor);
            uWish=false;
        }

        warn=false;
        // E.g. currV 9.5 with realHold 10 turns the button red. A zero or negative hold never
        // warns for non-negative prices.
        if (sv.currV<sv.realHold) {
            warn=true;
        }

        if (warn) {
            wButt.setBackground(backWColor);
        } else {
            wButt.setBackground(backColor);
        }

        // Cached for actionPerformed, which reads currV and realHold on the next button click.
        this.minV=sv.minV;
        this.maxV=sv.maxV;
        this.currV=sv.currV;
        this.realHold=sv.realHold;

        this.sv=sv;
    }

    /**
     * Translates a keyword into a German hint shown in the parent's ef field; any other text is
     * shown unchanged. Both saved strings keep the untranslated keyword.
     */
    public void infoText(String text) {
        bNameStr=text;
        bStringStr=text;

        if (text.equals("heute")) {
            text="Die Notiz wird f\u00fcr heute gespeichert";
        }
        if (text.equals("gestern")) {
            text="Die Notiz wird f\u00fcr gestern gespeichert";
        }
        if (text.equals("date")) {
            text="Die Notiz wird f\u00fcr ein beliebiges Datum erstellt";
        }
        if (text.equals("save")) {
            text="Die Notiz wird f\u00fcr das eingegebene Datum gespeichert";
        }
        if (text.equals("delete")) {
            text="Der Text wird vollst\u00e4ndig gel\u00f6scht!!!";
        }
        if (text.equals("import")) {
            text="Ein Bild wird importiert";
        }
        if (text.equals("current")) {
            text="Dieses Bild wird importiert";

        }

        if (text.equals("nextDay")) {
            text="Es wird der n\u00e4chst folgende Eintrag gesucht";
        }
        if (text.equals("lastDay")) {
            text="Es wird der n\u00e4chst vorhergehende Eintrag gesucht";
        }

        parent.ef.setText(text);

    }

    /** Splits each tab-separated line into its fields as a String[][]. First index is
    * the line, second the field.
    */
    private String[][] getAllEntries(String[] raw){
        // A line with more than five tab fields throws ArrayIndexOutOfBoundsException, and one
        // with fewer leaves nulls at the end. StringTokenizer skips empty fields, so "A\t\tB"
        // yields {"A","B",null,null,null}.
        String[][] e = new String[raw.length][5];
        for(int i=0;i<raw.length;i++) {
            token= new StringTokenizer(raw[i],"\t");
            int c=0;
            while (token.hasMoreTokens()) {
                e[i][c]=token.nextToken();
                c++;
            }
        }
        return e;
    }

    /**
     * Hold click cases: uWish adopts the current value; an empty field sets the hold to currV;
     * text equal to the present hold clears it by sending 0; any other number becomes the new
     * hold.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == wButt) {
            if (uWish) {
                parent.ef.setText("Wait...");
                uWish=false;
                wButt.setState(true);
                realHold=currV;
                tf1.setBackground(backColor);
                tf1.setText(""+currV+"");
                tf1.requestFocus();
                parent.changeHoldValue(this,currV);
                return;
            }
            // This branch sends currV but leaves realHold as it was, so the next click compares
            // the field against the old value.
            if (tf1.getText().trim().equals("")) {
                tf1.setText(""+currV+"");
                tf1.requestFocus();
                parent.changeHoldValue(this,currV);
                wButt.setState(true);
            } else if (Float.valueOf(tf1.getText().trim().replace(',','.')).floatValue()==realHold) {
                tf1.setText("");
                wButt.setState(false);
                parent.changeHoldValue(this,0);
            } else {
                wButt.setState(true);
                parent.changeHoldValue(this,Float.valueOf(tf1.getText().trim().replace(',','.')).floatValue());
                realHold=Float.valueOf(tf1.getText().trim().replace(',','.')).floatValue();
            }
            parent.ef.setText("Wait...");
        }
    }

    /**
     * Turns coordinates local to a chart into screen coordinates by adding that chart's offset (w1
     * or w3, and h1) and the frame's screen position. getLocationOnScreen needs the frame to be
     * showing.
     */
    protected void popup(Object o,int x, int y) {
        if (o==scw) {
            x=x+w1;
            y=y+h1;
        }
        if (o==sct) {
            x=x+w3;
            y=y+h1;
        }
        int ax=x+this.getLocationOnScreen().x;
        int ay=y+this.getLocationOnScreen().y;
        parent.openPopUp(ax,ay);
    }

    public void procesdddddddsMouseEventh(MouseEvent e) {
        Object o=e.getSource();
        System.out.println("Mouse Event in StGraphWin");
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                if (o==scw || o==sct) {
                    System.out.println("Mouse "+e.getSource()+" x="+e.getX());
                    parent.openPopUp(e.getX(),e.getY());
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
               if (o==scw || o==sct) {
                    System.out.println("Mouse "+e.getSource()+" x="+e.getX());
                    parent.openPopUp(e.getX(),e.getY());
                }
                break;
        }
        super.processMouseEvent(e);
    }

    /**
     * Listeners added here live only in this class's own chain, so super.processFocusEvent does
     * not call them a second time.
     */
    public void addFocusListener(FocusListener l) {
        focusListener=AWTEventMulticaster.add(focusListener,l);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }

    public void removeFocusListener(FocusListener l) {
        focusListener=AWTEventMulticaster.remove(focusListener,l);
    }

    /**
     * Listeners get a fresh event whose source is this frame rather than the component that
     * originally had focus.
     */
    public void processFocusEvent(FocusEvent fe) {
        switch(fe.getID()) {
            case FocusEvent.FOCUS_GAINED:
                if(focusListener != null) {
                    focusListener.focusGained(new FocusEvent(this,FocusEvent.FOCUS_GAINED));
                }
                break;
            case FocusEvent.FOCUS_LOST:
                if(focusListener != null) {
                    focusListener.focusLost(new FocusEvent(this,FocusEvent.FOCUS_LOST));
                }
                break;
            default:
                break;
        }
        super.processFocusEvent(fe);
    }

    public void addKeyListener(KeyListener l) {
        keyListener=AWTEventMulticaster.add(keyListener,l);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public void removeKeyListener(KeyListener l) {
        keyListener=AWTEventMulticaster.remove(keyListener,l);
    }

    /**
     * Matching presses are re-sent as new KEY_PRESSED events with this frame as source, keeping
     * the time, modifiers and key code. Keys typed in tf1 arrive here too, through keyPressed.
     */
    public void processKeyEvent(KeyEvent ke) {
        switch(ke.getID()) {
            case KeyEvent.KEY_PRESSED:
                if ((ke.getKeyCode()==KeyEvent.VK_ESCAPE ||
                    ke.getKeyCode()==KeyEvent.VK_F1 ||
                    ke.getKeyCode()==KeyEvent.VK_F5 ||
                    ke.getKeyCode()==KeyEvent.VK_F6 ||
                    ke.getKeyCode()==KeyEvent.VK_F7 ||
                    ke.getKeyCode()==KeyEvent.VK_F8 ||
                    ke.getKeyCode()==KeyEvent.VK_F9 ||
                    ke.getKeyCode()==KeyEvent.VK_F10 ||
                    ke.getKeyCode()==KeyEvent.VK_F11 ||
                    ke.getKeyCode()==KeyEvent.VK_F12) && keyListener != null) {
                    keyListener.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,
                                            ke.getWhen(),	ke.getModifiers(),ke.getKeyCode()));
                }
                if (ke.getKeyCode()==KeyEvent.VK_ENTER) {
                }
                if (ke.getModifiers()==KeyEvent.ALT_MASK && ke.getKeyCode()==KeyEvent.VK_S) {
                }
            break;
        }
        super.processKeyEvent(ke);
    }

    /**
     * Lets the frame itself take keyboard focus.
     */
    public boolean isFocusTraversable() {
        return true;
    }

    /**
     * Clearing the field switches the button off, except in uWish mode, where the field is meant
     * to stay empty.
     */
    public void textValueChanged(TextEvent te) {
            if (tf1.getText().trim().equals("") && !uWish) {

                    wButt.setState(false);

            }
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {
        processKeyEvent(ke);
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Copies the background image instead of clearing the frame first, then lets the container
     * paint its children over it. The lock on img matches paint.
     */
    public void update(Graphics g) {
        if (img != null) {
            synchronized (img) {
                g.drawImage(img,0,0,w,h,getBackground(),this);
            }
        }
        super.paint(g);
    }

    public void paint(Graphics g) {
        if (img != null) {
            synchronized (img) {
                g.drawImage(img,0,0,w,h,getBackground(),this);
            }
        }
        super.paint(g);
    }
}
