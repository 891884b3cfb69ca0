/*
 * Runs the main window of a stock-watching AWT program. main sizes the frame from the screen; init
 * then unpacks bundled files from the jar, loads settings and the watch list from the Data
 * directory, opens the chart windows and starts the query, analysis, update and cleanup threads.
 * Button clicks in actionPerformed record the requested page in wish. switchPage builds that page,
 * closeWin removes it, and actionMode tracks which page is showing. Settings are tab-separated
 * text files handled through FileTracker, and setFD merges bundled .prb copies into the user's
 * .prp files. Drawing goes to an off-screen image that update and paint copy to the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class Stocks
  extends Frame
  implements ActionListener,
             FocusListener,
             KeyListener,
             OK_Listener,
             FD_Listener
{
  
  /**
   * Written to the .ver file after extraction. init skips unpacking the bundled files whenever
   * .ver already holds exactly this string, so changing it forces a fresh extraction on the next
   * start.
   */
  public static String version = "v 2013-10-02";
  
  public String  Dpath          ; // path for WatchStocks data
  public String  Path           ; // store path
  public String  Hpath          ; // path for WatchStocks documentation
  public String  Bpath          ; // path for Browser
  public String  bParameter     ; // parameters for the Browser
  /**
   * Static so the window-closing handler can destroy it. The help actions only launch a new
   * browser once this process has ended and the field has been cleared.
   */
  static Process hp        = null ; // browser process
  
  public final static int MAX_LIST = 24; // max 24 components in List for unregistered user
  
  public final static char                 tab = '\t';  // Tab
  public final static char                  nl =  10 ;  // new Line
  public final static char                  cr =  13 ;  // Carriage Return
  
  public  static   Image     icon          ; // can be set by 'BackGround'
  public           Image    background     ; // internal - can be set by 'BackGround'
  /**
   * Always the full frame size, fdx by fdy. update and paint synchronize on this image while
   * copying it to the window.
   */
  public           Image      shadow       ; // internal - to build-up the image
  /**
   * Graphics of shadow. init draws the border rectangles and the heading text through it, so it
   * must exist before mainInfo runs.
   */
  public           Graphics   draw         ; // internal - to draw the image
  
  public Color backColor     ; // color for general background
  public Color fieldColor    ; // color for text fields
  public Color highlightColor; // color for special highlighted background
  public Color defaultColor  ; // color for default button backs
  public Color activeColor   ; // color for active button backs
  public Color fontColor     ; // color for all font
  
  public Font buttonFont       = null; // adjusted later
  public Font textFont         = null; // adjusted later
  public Font fieldFont        = null; // adjusted later
  // initialized in the source
  protected static int fieldHeight = 12;
  /**
   * These start values are overwritten in main from the frame height before init builds the fonts.
   * For example, a frame 345 pixels high gives fieldHeight 19, textHeight 13, titleHeight 28 and
   * title2Height 19.
   */
  protected static int textHeight  = 18;
  protected static int titleHeight = 40;
  protected static int title2Height= 24;
  
  /**
   * When pn is non-null, the next action event first stores tf's text as the user name in us.prp
   * and removes pn from the frame.
   */
  private TextField     tf         = null   ;
  private Panel         pn         = null   ;
  
  public  NDTTextField  ef         = null   ;  // TextField as Editor Field
  public  String        fileDir    = ""     ;  // for File dialog
  
  /**
   * Holds either a page name used by switchPage or one of the states "Start", "Pass" (password
   * page open), "NEVER" (access refused, the program exits) and "nowhere". actionPerformed and
   * keyPressed compare against these exact strings.
   */
  public String  actionMode  = "Start"; // which action/page has to be started next
  public String  oldMode     = ""     ; // old action/page
  /**
   * Set by actionPerformed from the clicked button or from a page's mButt. switchPage only opens
   * the page whose name equals wish, and okEntered copies it into actionMode after the password
   * page.
   */
  private String wish        = ""     ; // which page according to the button clicked
  
  public  String            filename   = ""     ; // name of the file to be loaded
  
  public  String    sep         ; // separator for path/file name
  public  String    ud          ; // user.dir
  public  String    sn       = "Stocks.jar" ;
  
  /**
   * main lowers gap to 12 and sgap to 4 on screens at most 800 pixels wide. Nearly every offset
   * used for layout in init and switchPage is a multiple of gap.
   */
  private static int  gap  = 15;  // frame gap to border
  protected static int sgap = 5;  // small gap to border
  //initialized in the source
  private        int  dxb = 100;  // button size x
  private        int  dyb = 30;  // button size y
  /**
   * main first stores the screen width and height here, then overwrites them with the frame's
   * position. x is always 0 and y is the screen height minus the frame height, which puts the
   * frame at the lower left corner.
   */
  private static int  fx  = 0;
  private static int  fy  = 0;
  /**
   * Frame width and height, each 45 percent of the screen's. The off-screen image, the page bounds
   * and the button row are all computed from these.
   */
  protected static int  fdx = 0;
  protected static int  fdy = 0;
  /**
   * Screen size, used by openPopUp to keep the popup menu fully on screen.
   */
  protected static int  sw ;
  protected static int  sh ;
  
  /**
   * Left and top insets of the frame. main reads them after pack and before init, so drawings and
   * components can stay clear of the window decorations.
   */
  protected static int il = 0;
  protected static int it = 0;
  /**
   * Button height and width, set in init: dh is 1.8 times textHeight and dw is four times dh. For
   * example, textHeight 13 gives dh 23 and dw 92.
   */
  protected static int dw = 0;
  protected static int dh = 0;
  
  private static int lPos = 0;
  private static int tPos = 0;
  private static int lWidth = 0;
  private static int tHeight;
  private static int xMiddle = 0;
  
  private boolean[] internAccess; // check access to inner frames
  
  public         NDTClock               clock       ; // clock
  public         NDTRoundButton   settButt       ; // Settings button
  public         NDTRoundButton   watchButt      ; // Watch List button
  public         NDTRoundButton   connButt       ; // special connect button
  public         NDTRoundButton   intraButt      ; // intraDay button
  public         NDTRoundButton   aboutButt      ; // Info button
  public         NDTRoundButton   helpButt       ; // Help button
  public         PassWatch        pd             ; // dialog to get the password
  public         About            about          ;
  public         WatchListWin     wlWin          ;
  public         ServerSettWin    ssWin          ;
  private        ServerTimeWin    stWin          ;
  private        UserSettWin      usWin          ;
  private        DontKnowWin      dkWin          ;
  private        IgnoreListWin    ilWin          ;
  private        IgnoreTableWin   itWin          ;
  private        KeywordListWin   klWin          ;
  private        TablePosWin      tpWin          ;
  private        ViewStockWin     vsWin          ;
  public               FileDialog fd             ;
  private        NDTPopUp           pup            ;
  
  /**
   * Workers started at the end of init, each on its own Thread with this frame passed to its
   * constructor. watchListChanged later hands a rebuilt watch list to qt and at.
   */
  private  QueryThread       qt       = null ;
  private  AnalyzeThread     at       = null ;
  private  UpdateThread      ut       = null ;
  protected  CleanupThread   ct       = null ;
  protected  StockGraphWin   sgw      = null ;
  protected  StockValue      sv       = null ;
  /**
   * One StockGraphWin per slot up to maxWin, in the same order as the rows of posWin. saveWinPos
   * writes their positions in this order.
   */
  protected  Vector          sgwVec   = null ;
  /**
   * One StockValue per watch-list row, rebuilt whenever the watch list is reloaded.
   */
  protected  Vector          svVec    = null ;
  private    FileTracker      fitr       = null ; // user name and registration
  private    FileTracker      fitrw      = null ; // watch list
  private    FileTracker      fitrt      = null ; // load start time
  private    FileTracker      fitrp      = null ; // position
  private    FileTracker      fitrh      = null ; // more or less held
  private    FileTracker      fitrs      = null ; // server
  private    StringTokenizer    token      ;
  private    String             user       = "";
  private    int                delayTime  ;
  private    int                startTime  ;
  private    int                maxWin     ;
  private    int                maxRemember;
  /**
   * Screen position of each chart window: [slot][0] is x and [slot][1] is y, parsed from wp.prp.
   * saveWinPos reuses these values for iconified windows.
   */
  protected  int[][]            posWin     ;
  /**
   * Watch-list rows of five tab-separated columns from wl.prp. Columns 0 and 1 form the StockValue
   * label.
   */
  private    String[][]         netWatch   ;
  /**
   * Rows of three tab-separated columns from ss.prp, handed to the query thread.
   */
  private    String[][]         servers    ;
  protected  boolean              registered = false; // unlock shareware functions and result 
  private    boolean              eCS        = false; // eCS operating system functions and result 
  public     boolean            queryActive= false; // Query is started?
  public     boolean            analyzing  = false; // Analyze is started?
  public     boolean            analyzed   = false; // correct analysis?
  public     boolean            wondering  = false; // User order looping?
  public     boolean            wlChanging = false; // the Watch List is changing now if 'true'
  protected  boolean              intraDay   = true ; // analyze intraDay?
  protected  boolean              comeUp     = true ; // get and open all needed when important
  
  private BrowserDialog bd = null; // do you have a browser?
  private UpdateDialog upd = null; // show new information for update
  private FileUpdateDialog fpd = null; // show new information for file update, internal files
  protected IdenticDialog  idd = null; // for merging identical stocks
  
  /**
   * Set by main when the screen is at most 800 pixels wide.
   */
  private static boolean sscr      = false;
  
  /**
   * Order matters here. The static sizes must be computed before init, which builds fonts and
   * layout from them. The insets only hold real values once pack has made the frame displayable.
   */
  public static void main(String args[])
  {
    // If a security manager refuses the redirection, the exception is ignored and standard error
    // keeps its own stream.
    try
    {                         // Redirect standard error to the standard output.
      System.setErr (System.out);
    }
    catch (SecurityException e)
    {
    }                        // Now standard error goes to the standard output.

    
    // The constructor only sets a layout and registers the window listener; all components are
    // built later by init.
    Stocks wsWin = new Stocks();       // call the constructor

    wsWin.setTitle("acme soft works - WatchStocks - " + version); // name of Frame 

    // determine the size of the display
     Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
     fx =(screenSize.getSize()).width;      // screen width
     fy =(screenSize.getSize()).height;     // screen height
     sw=fx;                 // screen width
     sh=fy;                 // screen height
     
     // For example, a 1024 by 768 screen gives fdx 460 and fdy 345 once the float products are
     // truncated.
     fdx = (int)(0.45F * fx);                  // frame width
     fdy = (int)(0.45F * fy);                  // frame height
     // Multiplying by zero pins x to the left edge. y, the screen height minus the frame height,
     // puts the frame's bottom at the screen's bottom, for example 768 - 345 = 423.
     fx  = (fx-fdx) * 0;             // left upper offset
     fy  = (fy-fdy);                    // left upper offset
     fieldHeight = fdy/18;                           
     textHeight  = fdy/24 - 1;                             
     titleHeight = fdy/12;                           
     title2Height= fdy/18;                           
     
     // Screen smaller than 800 * 600 !!!
     if (sw <= 800)
     {  gap = 12; sgap = 4;
        // On small screens redFactor is 1, so the field font grows by one point, both title fonts
        // shrink by one point, and textHeight stays unchanged.
        int redFactor = 1;
        fieldHeight = fieldHeight + 1*redFactor; // adjust font height
        textHeight  = textHeight  + 0*redFactor; // adjust font height
        titleHeight = titleHeight - 1*redFactor; // adjust font height
        title2Height= title2Height- 1*redFactor; // adjust font height
        sscr = true;
     }     
     
     // pack makes the frame displayable so that getInsets returns real values. setBounds then
     // replaces the packed size with the computed one.
     wsWin.pack();
     wsWin.setBounds(fx,fy,fdx,fdy);// set size=pack() and pos
     wsWin.setResizable(false);
     
     // Insets depend on the platform's window decorations, so they are read at run time rather
     // than assumed.
     il = wsWin.getInsets().left;
     it = wsWin.getInsets().top;
     
     // init fills icon through loadBackgroundImage, so the icon can only be applied after init
     // returns. When loading failed, icon is null and the default icon stays.
     wsWin.init();
     if ( icon != null ) wsWin.setIconImage(icon);
     wsWin.setVisible(true);
  }
  
  /**
   * Closing the window destroys any launched browser process, writes the window positions to
   * wp.prp, removes open pages and exits. saveWinPos returns true in every case, so the exit
   * always follows.
   */
  public Stocks()
  {
    this.setLayout(new BorderLayout(3,3));

    this.addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          if (hp != null) hp.destroy();
          if (saveWinPos()) { closeWin(); System.exit(0); }
        }
        public void windowIconified(WindowEvent e)
        {
        }
      });

    // init switches to a null layout, so this BorderLayout only applies until init runs; after
    // that every child is placed with setBounds.
    this.setLayout(new BorderLayout());
  }
 
  /**
   * Both sizes are fixed at 100 by 100. main replaces the packed size with setBounds right after
   * pack.
   */
  public  Dimension getPreferredSize()
  {
    return ( new Dimension(100,100) );
  }
  public  Dimension getMinimumSize()
  {
    return ( new Dimension(100,100) );
  }
  
  /**
   * Must run once, after main has set the static sizes and insets. It unpacks files, sets up the
   * browser, draws the static frame picture, builds the controls and loads every settings file in
   * Data. It then creates the chart windows, checks for newer bundled settings and finally starts
   * the four workers, which need netWatch, servers and the timing values loaded first.
   */
  public void init()
  {
    String property = ""; // to detect OS
    
    boolean extract = true; // extract internal files?
    
    this.setLayout(null);
    
    // set internal paths
    sep = System.getProperty("file.separator");
    ud  = System.getProperty("user.dir");
    
    // Dpath and Hpath end with the separator, so file names are appended directly. Bpath starts as
    // the first candidate of the browser fallback chain further down.
    Dpath = ud + sep + "Data"    + sep ;
    Hpath = ud + sep + "Docs"    + sep ;
    Bpath = "IEXPLORE";
    
    // .ver in the working directory records the version of the last extraction.
    File    fi_Prp = new File   (ud + sep + ".ver");
    FileTracker ftr    = new FileTracker(ud + sep, ".ver");
    
    if (fi_Prp.exists() && ftr.readString().trim().equals(version) )
    { // do NOT get files in case of starting already under version
      extract = false;
    }
    
    // On a first start or a version change, launchers, the icon, readme files and the Docs pages
    // are copied out of Stocks.jar in the working directory. The version is saved before copying,
    // so a failed copy is not retried on the next start.
    if (extract)
    {
              ftr.saveString(version);
              // external files
              
              property = System.getProperty("os.name");
              System.out.println("OS name detected: " + property);
              // os.name values starting with "OS" get .CMD launchers and the .ico icon. All others
              // get a .bat launcher, with Stocks.icw written under the name Stocks.ico.
              if (property.startsWith("OS"))
              {
                extractJars("InstallOS2.CMD", ud + sep + "InstallOS2.CMD");
                extractJars("Stocks.CMD"    , ud + sep + "Stocks.CMD"    );
                extractJars("Stocks.ico"    , ud + sep + "Stocks.ico"    );
              }
              else
              {
                extractJars("Stocks.bat"    , ud + sep + "Stocks.bat"    );
                extractJars("Stocks.icw"    , ud + sep + "Stocks.ico"    );
              }
              extractJars("File_ID.DIZ"   , ud + sep + "File_ID.DIZ"   );
              extractJars("ReadMe.txt"    , ud + sep + "ReadMe.txt"    );
              extractJars("Probleme.txt"  , ud + sep + "Probleme.txt"  );
              extractJars("Problems.txt"  , ud + sep + "Problems.txt"  );
              extractJars("Stocks.jpg"    , ud + sep + "Stocks.jpg"    );
              
              // Docs must exist before pages are written into it, because extractJars gives up on
              // any entry whose output file cannot be created.
              File    f = new File(ud + sep + "Docs");
              if (!f.isDirectory()) f.mkdir();    // create directory if needed
              
              String[] html = {
                               "Back.gif",      "Background.gif",   "Chart_WS.html",
                               "Chart_WSD.html","DE.gif",           "DontKnow_WS.html",
                               "DontKnow_WSD.html","DoubleName.jpg_", "EN.gif",     "GetRun_WS.html", "GetRun_WSD.html",
                               "History_WS.html","History_WSD.html","Install_WS.html","Install_WSD.html",
                               "Intro_WS.html", "Intro_WSD.html",
                               "Keyword_WS.html","Keyword_WSD.html","MainWin_WS.html","MainWin_WSD.html",
                               "menue_WS.html",  "menue_WSD.html",   "Next.gif",       "Register_WS.html",
                               "Register_WSD.html","RowsCols_WS.html", "RowsCols_WSD.html",
                               "Server_WS.html","Server_WSD.html",
                               "Special_WS.html","Special_WSD.html","StWin000.jpg","StWin001.jpg","StWin002.jpg","StWin003.jpg","StWin004.jpg","StWin005.jpg",
                               "StWin006.jpg","StWin009.jpg","StWin051.jpg","StWin052.jpg","StWin054.jpg","StWin056.jpg", 
                               "StWinWPS.jpg",    "StWin053.jpg", 
                               "Table_WS.html", "Table_WSD.html","Timing_WS.html","Timing_WSD.html",
                               "Usage_WS.html","Usage_WSD.html","User_WS.html","User_WSD.html",
                               "WatchList_WS.html", "WatchList_WSD.html","WatchStocks.html","WatchStocksD.html"
                              };
              // Each entry is read from the Docs folder inside the jar and written to the same
              // relative path under the working directory.
              for (int ii = 0; ii < html.length; ii++)
              {
                extractJars("Docs/" + html[ii], ud + sep + "Docs/" + html[ii]);
              }
    }
              // Data is created on every start, because all the settings files below live there.
              File    f1 = new File(ud + sep + "Data");
              if (!f1.isDirectory())  f1.mkdir();    // create directory if needed
    
              // The bundled defaults are copied as .prb files, never as .prp, so they do not
              // overwrite the user's own settings. The timestamp checks near the end of init offer
              // to merge them.
              if (extract)
              {
                String[] data = { "ss.prb", "il.prb", "it.prb", "kw.prb", "tp.prb" };
                for (int ii = 0; ii < data.length; ii++)
                {
                  extractJars("Data/" + data[ii], ud + sep + "Data/" + data[ii]);
                }
              }
                //--------
                f1 = new File(ud + sep + "Browser" );
              // A stored Browser file means an earlier start found a working browser command. Its
              // first two entries replace Bpath and bParameter, and no browser is launched during
              // this start.
              if (f1.exists())  
              {
                String[] stS = new String[2];
                stS[0] = Bpath; stS[1] = bParameter;
                FileTracker ftb  = new FileTracker("Browser");
                stS = ftb.readStringArray();
                Bpath = stS[0]; bParameter = stS[1]; 
              }
              else
              {
                // Without a stored choice, the help start page in the language of the default
                // locale becomes the browser argument.
                if ( Locale.getDefault().getLanguage().equals("de") )
                {  // switch Browser parameter for Deutsch
                  bParameter = Hpath + "WatchStocksD.html";
                }
                else
                {
                  bParameter = Hpath + "WatchStocks.html";
                }
        // Each try opens the start page with the current command. On IOException the next
        // candidate name goes into Bpath, and each following block runs only when Bpath equals the
        // name just set. The chain therefore stops at the first command that starts: if the first
        // one works, Bpath keeps that name and no later block matches.
        try {
            hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
        } catch (IOException exc) {
            Bpath = "NETSCAPE";
        }
        if ( Bpath.equals("NETSCAPE") )
        {
          try {
               hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
          } catch (IOException exc) 
            { // with "netscape" and so on you can run netscape in Linux
              Bpath = "netscape";
            }
        }
        
        if ( Bpath.equals("netscape") )
        {
          try {
               hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
          } catch (IOException exc) 
            {
              Bpath = "netscp6";
            }
        }
        
        if ( Bpath.equals("netscp6") )
        {
          try {
               hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
          } catch (IOException exc) 
            {
              Bpath = "os2web";
            }
        }        
        
        
        if ( Bpath.equals("os2web") )
        {
          try {
               hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
          } catch (IOException exc) 
            { 
              Bpath = "unknown";
            }
        }        
        
        // If every candidate failed, Bpath is "unknown" and BrowserDialog asks the user. Otherwise
        // the command that started is saved to the Browser file, so later starts skip this chain.
        if ( ! (Bpath.equals("NETSCAPE") || Bpath.equals("IEXPLORE")
                || Bpath.equals("netscape")|| Bpath.equals("netscp6")
                || Bpath.equals("os2web")) )
        {
            askForBrowser("unknown", bParameter);
        }
            else
            {
               String[] stS = new String[2];
               stS[0] = Bpath; stS[1] = bParameter;
               new FileTracker("Browser").saveStringArray(stS, true);
            }
        }
    
    // Everything drawn through draw ends up in this frame-sized image, which update and paint
    // later copy to the window.
    shadow       =  createImage(fdx, fdy);
    draw         =  shadow.getGraphics();
    
    backColor     =  new Color(  64,  64, 128); // below backgrounds of the frame
    defaultColor  =  new Color( 188, 188, 200); // default initial button background
    highlightColor=  new Color( 210, 210, 188); // highlighted background
    activeColor   =  new Color( 210, 210, 210); // highlighted background
    
    this.setBackground(backColor);              // new special background color
    fieldColor    =  new Color( 240, 240, 230); // text field
    fontColor     =  new Color( 255, 255, 128); // global font color
    
    fieldFont    =  new Font("SansSerif",Font.PLAIN,fieldHeight); // font for text fields
    buttonFont   =  new Font("SansSerif",Font.BOLD,textHeight); // font for all buttons & texts
                                                                     // "SansSerif" = Arial or Helvetica
    textFont     =  new Font("SansSerif",Font.PLAIN,textHeight); // font for buttons & texts
    
    dh        = (int)(1.8F*textHeight);         // button size y
    dw        = 4*dh;                           // button size x

    // test for the existence of the best standard font 
    for (int ii = 0; fieldHeight != fieldFont.getSize(); ii++)
    {                         
                              // Runs only while the created font reports a size different from
                              // fieldHeight. Each pass prints a notice and retries one point
                              // smaller.
                              String existText = "SansSerif (Arial, Helvetica) with";
                              System.out.println
                                        ("Attention!\nYour sytem does NOT have the standard font\n" +
                                         existText + " " + fieldHeight + 
                                         "Points size installed!");
                              fieldHeight--;                              
                              fieldFont    =  new Font("SansSerif",Font.PLAIN,fieldHeight); // font for text fields
    }
    // Same retry for the text size; each pass rebuilds both buttonFont and textFont at the reduced
    // textHeight.
    for (int ii = 0; textHeight != textFont.getSize(); ii++)
    {                         
                              String existText = "SansSerif (Arial, Helvetica)";
                              System.out.println
                                        ("Attention!\nYour sytem does NOT have the standard font\n" +
                                         existText + " with " + textHeight + 
                                         "Points size installed!");
                              textHeight--;                              
                              buttonFont   =  new Font("SansSerif",Font.BOLD,textHeight); // font for all buttons
                              textFont     =  new Font("SansSerif",Font.PLAIN,textHeight); // font for buttons & texts
    }
    
    lPos      = 8*gap;                          // left pos of NDTHistView
    lWidth    = fdx - 2*8*gap;                  // width of NDTHistView
    tPos      = it + 6*gap;                     // top pos of NDTHistView
    tHeight   = fdy - 12*gap - it - dh;
    //--------
    
    draw.setFont(new Font("Serif", Font.BOLD, fieldHeight));
    
	  draw.setColor(backColor);
    
    // Loads Stocks.jpg into the static icon. The border rectangles below are drawn whether or not
    // the image was found.
    loadBackgroundImage();

    // Frame borders (whites) per hand
    draw.fill3DRect(il, 
	                            it, 
		  	                    fdx-2*il-1, 
			                      fdy-1-il-it,
			                      true);
    
    // Three raised rectangles, each starting one pixel further in, give the frame border a layered
    // 3D edge inside the insets.
    draw.fill3DRect(il + 1, // Left Upper Up
		  	            it + 1, 
			                fdx-2*il-2, 
			                fdy-il-it-2,
			                true); // Border1
                      
    draw.fill3DRect(il + 2, // Left Upper 
		  	            it + 2, 
			                fdx-2*il-4, 
			                fdy-il-it-4,
			                true); // Border2
      
    
    // The clock sits in the top-left corner inside the insets. It is sized to its preferred size
    // after the font change, so the larger font fits.
    clock        =   new NDTClock();                    // clock
    add(clock);
    clock.changeFont("Monospaced",Font.BOLD + Font.ITALIC,textHeight);
    clock.setSize(clock.getPreferredSize());  // set prefered size of the clock
    clock.setLocation(il + gap, it + gap);    // upper left corner
    clock.setBackground(backColor);
    clock.init();
    
    aboutButt  =   new NDTRoundButton("Info", true);       // Info button
    // Info and Help sit side by side at the top right, each 1.7*dh wide. For example, fdx 460, il
    // 4, gap 15 and dh 23 put Info at x 361 and Help at x 402, leaving two pixels between them.
    aboutButt.setBounds( fdx-gap-il-(int)(3.5*dh),it +gap  , (int) (1.7*dh),    dh  );
    aboutButt.setFont(new Font("SansSerif",Font.BOLD,textHeight-1));
    aboutButt.setFontColor(fontColor);
    aboutButt.setBackground(backColor);
    add(aboutButt);
    aboutButt.addActionListener(this);
    aboutButt.addFocusListener(this);
    aboutButt.addKeyListener(this);
    
    helpButt  =   new NDTRoundButton("Help");           // Help button
    helpButt.setBounds( fdx-gap-il-(int)(1.7*dh), it+gap  , (int) (1.7*dh),    dh  );
    helpButt.setFont(new Font("SansSerif",Font.BOLD,textHeight-1));
    helpButt.setFontColor(fontColor);
    helpButt.setBackground(backColor);
    add(helpButt);
    helpButt.addActionListener(this);
    helpButt.addFocusListener(this);
    helpButt.addKeyListener(this);
    
    helpButt.requestFocus();
    
    connButt  =   new NDTRoundButton("Special");           // Internet connect button
    connButt.setBounds( gap + il, fdy-gap-dh, dw, dh);
    connButt.setFont(buttonFont);
    connButt.setFontColor(fontColor);
    connButt.setBackground(backColor);
    add(connButt);
    connButt.addActionListener(this);
    connButt.addFocusListener(this);
    connButt.addKeyListener(this);
    
    settButt  =   new NDTRoundButton("Settings");           // special Settings button
    // The bottom row splits the width into quarters: button k starts at k*(fdx-2*gap)/4 + gap +
    // il. With fdx 460, gap 15 and il 4, Settings, IntraDay and WatchList start at 126, 234 and
    // 341, and Special at 19.
    settButt.setBounds( 1*(fdx-0*il-2*gap)/4+1*gap + il, fdy-gap-dh, dw, dh);
    settButt.setFont(buttonFont);
    settButt.setFontColor(fontColor);
    add(settButt);
    settButt.addActionListener(this);
    settButt.addFocusListener(this);
    settButt.addKeyListener(this);
    
    intraButt  =   new NDTRoundButton("IntraDay");         // IntraDay button
    intraButt.setBounds( 2*(fdx-0*il-2*gap)/4+1*gap + il, fdy-gap-dh, dw, dh);
    intraButt.setFont(buttonFont);
    intraButt.setFontColor(fontColor);
    intraButt.setBackground(backColor);
    // IntraDay holds its pressed state and starts pressed, matching the initial intraDay value of
    // true. actionPerformed reads getState after each click.
    intraButt.setHold( true   );
    intraButt.setState(  true );
    add(intraButt);
    intraButt.addActionListener(this);
    intraButt.addFocusListener(this);
    intraButt.addKeyListener(this);
    
    watchButt  =   new NDTRoundButton("WatchList");         // WatchList button
    watchButt.setBounds( 3*(fdx-0*il-2*gap)/4+1*gap + il, fdy-gap-dh, dw, dh);
    watchButt.setFont(buttonFont);
    watchButt.setFontColor(fontColor);
    add(watchButt);
    watchButt.addActionListener(this);
    watchButt.addFocusListener(this);
    watchButt.addKeyListener(this);
    
    // ef is the status line above the bottom buttons. Its top edge lies fieldHeight + dh + 2*gap
    // above the frame's bottom edge.
    ef = new NDTTextField();                              // an editable Field because there are
    ef.init(backColor, fontColor);    
    ef.setFont(textFont);                                 //   no disabled NDTTextFields
    add(ef);
    
    ef.setBounds
      ( gap                       ,  
        fdy - (fieldHeight) - dh - (2*gap)  , 
        fdx-2*gap             ,  
      (fieldHeight)
      );
    ef.setText("Welcome", "center");
    
    registered = false;
    
    // us.prp holds four fields: the user name, two placeholders and the registration coupon. A
    // missing file is created with a placeholder name and "unregistered".
    File fi = new File(Dpath + "us.prp");
    fitr  = new FileTracker(Dpath, "us.prp");
    String[] us = new String[4];
    
    if (fi.exists()) 
    {                     // name or coupon are in stored already
      String[] usr = fitr.readStringArray();
      this.user = usr[0]; // get name
      
                        // check the coupon
      int uLenMax = 24; //
      // The coupon check derives a number from at most 24 characters of the name, then derives a
      // second number from the decimal digits of the first. The decimal text of that second number
      // is compared with the fourth stored field.
      int uLen = usr[0].length();
      if ( uLen  > uLenMax ) uLen = uLenMax;
      long uID1 = (long) 0;
      long uID = (long) 0;
      for( int uLLi = 0; uLLi < uLen; uLLi++)
      {
        uID = (long)( (int)0x000000FF - (byte)usr[0].charAt(uLLi)) * (uLLi + 19540726);  
        uID1 += uID;
      }
      
      String uStr = Long.toString(uID1);            // compare with registration coupon
      uID1 = 0; uID = 0; int uqq = 0;
      uLen = uStr.length();
      if (uLen > 2) 
      for( int uLLi = 0; uLLi < uLen; uLLi++)
      {
        uID = (long) ( ((int) 00000000 + ((int)0x000000FF - (byte)uStr.charAt(uLLi)) ) 
                       * ( 8*uLLi*uLLi + 31*uLLi*uLLi*uLLi + 1958*uLLi) 
                     );  
        uID1 += uID;
      }
      
      // A matching coupon registers any name longer than four characters except "test", which only
      // prints a notice and stays unregistered.
      if ( (usr[3]).equals( Long.toString(uID1) ) && user.length() > 4 
                                    && !user.equals("test")   ) registered  = true;
      if ( (usr[3]).equals (Long.toString(uID1) ) && user.length() > 4 
                                    &&  user.equals("test")      ) 
      {
        registered  = false;
        System.out.println("UNREGISTERED - but the TEST is ok!");
      }
    }
    else
    {
      us[0] = "YOUR NAME HERE"; us[1] = "*";   us[2] = "*";   us[3] = "unregistered";
      fitr.saveStringArray(us);
    }
    
    // try to find the OS
    property = System.getProperty("os.name");
    // os.name values "OS/2" and "eCS" (the latter in any case) set the eCS flag, which adds the
    // special-edition heading in mainInfo.
    if (property.equals("OS/2") || property.equalsIgnoreCase("eCS")) eCS = true;
    
    if (3 < user.length()  && !(user.indexOf("*") >= 0)
                                    ) registered  = true;
    
    // mainInfo runs after registered and eCS are settled, because both change what it draws.
    mainInfo();
    
    //******************************************************
    
    File fit = new File(Dpath + "st.prp");
    fitrt  = new FileTracker(Dpath, "st.prp");
    String[] st = new String[5];
    this.startTime = 0; 
    this.delayTime = 60; 
    
    if (fit.exists()) 
    {
      st = fitrt.readStringArray();
      // Only characters 3 and 4 of the first field form the start time. For example, "07" in those
      // positions becomes 7 once the leading zero is dropped.
      st[0] = st[0].substring(3,5);
      if      ( st[0].startsWith("0") ) st[0] = st[0].substring(1,2);
      this.startTime = Integer.parseInt(st[0]);
      // The last three characters of the second field are removed before the delay is parsed, so
      // that field needs at least three trailing characters after its number.
      st[1] = st[1].substring(0, st[1].length()-3);
      this.delayTime = Integer.parseInt(st[1]);
      this.maxWin = Integer.parseInt(st[2]);

      // The following code is for compatibility with the older versions
      if (st.length > 4)
      {
              // Files from older versions may lack a fifth field, which then leaves maxRemember at
              // 14. Codes 0 to 5 map to 14, 21, 30, 60, 90 and 180; any other code also keeps 14.
              this.maxRemember = 14; // Default
              if (st[4].equals("0"))
              this.maxRemember = 14;
              if (st[4].equals("1"))
              this.maxRemember = 21;
              if (st[4].equals("2"))
              this.maxRemember = 30;
              if (st[4].equals("3"))
              this.maxRemember = 60;
              if (st[4].equals("4"))
              this.maxRemember = 90;
              if (st[4].equals("5"))
              this.maxRemember =180;
      }
      else
      {
              this.maxRemember = 14; // Default
      }
      
      // [st][5] is the get-all-at-start time
      //      The following code is for compatibility with the older versions
      if (st.length > 5)
      {
              // comeUp is off only when a sixth field exists and equals "0".
              this.comeUp      = true;
              if (st[5].equals("0"))
              this.comeUp = false;
      }
      else
      {
              this.comeUp      = true;
      }
    }
    else 
    {
      this.startTime = 5; // default start time
      this.delayTime = 15; // default delay
      this.maxWin = 6; // 6 windows default
      this.maxRemember = 14; // Default
      this.comeUp = true; // complete loading when important
    }
    
    //******************************************************
    
    this.getWatchList();
      
    //******************************************************
    File ssprb = new File(Dpath + "ss.prb");
    File ssprp = new File(Dpath + "ss.prp");
    // When no ss.prp exists but a bundled ss.prb does, the bundle is renamed and becomes the
    // settings file directly, so it is not offered for merging.
    if (!ssprp.exists() && ssprb.exists() ) ssprb.renameTo(ssprp);
    
    fitrs = new FileTracker(Dpath, "ss.prp");
    String[] srv = new String[3];
    
    if (ssprp.exists()) 
    {
      srv = fitrs.readStringArray();
      servers = new String[srv.length][3];
      servers = getAllEntries(srv, 3);
    }
    else 
    {
      servers = new String[1][3]; // not more! can be increased if needed
      servers[0][0] = "http://server.no.where"; servers[0][1] = "ID"; servers[0][2] = "1";
    }
    
    //******************************************************
    File ps = new File(Dpath + "wp.prp");
    // Each line is "x<tab>y" for one chart slot, optionally followed by a line for the main frame
    // as saveWinPos writes it. A shorter file is padded with cascade positions, and the result is
    // written back at once.
    fitrp = new FileTracker(Dpath, "wp.prp");
    String[] ps1 = new String[maxWin];
    
    if (ps.exists()) 
    {
      ps1 = fitrp.readStringArray();
      if (ps1.length < this.maxWin)
      {
        String[] stTemp = new String[ps1.length];
        for (int i=0;i<ps1.length;i++) stTemp[i] = ps1[i];
        
        ps1 = new String[maxWin];
        for (int i=0;i<stTemp.length;i++) ps1[i] = stTemp[i];
        
        for (int i = stTemp.length;i < maxWin; i++)
        {
          // Cascade position for slot i: (0.75*i/(maxWin+1) + 0.02) times the screen size. For
          // example, maxWin 6 on a 1024-wide screen gives x 20 for slot 0 and x 130 for slot 1.
          ps1[i] = "" +  (int)(    ( 0.75F*i/(maxWin+1) + 0.02F ) 
                                 * Toolkit.getDefaultToolkit().getScreenSize().width
                             )     
                  + tab +  (int)(    ( 0.75F*i/(maxWin+1) + 0.02F )
                                         * Toolkit.getDefaultToolkit().getScreenSize().height
                                    ) + "";
        }
      }
    }
    else 
    {for (int i=0; i<maxWin; i++)
      {ps1[i] = "" +  (int)(    ( 0.75F*i/(maxWin+1) + 0.02F ) 
                                  * Toolkit.getDefaultToolkit().getScreenSize().width
                             )     
                 + tab +  (int)(    ( 0.75F*i/(maxWin+1) + 0.02F )
                                   * Toolkit.getDefaultToolkit().getScreenSize().height
                                 ) + "";
      }
    }
    fitrp.saveStringArray(ps1);
    
    String[][] pos = new String[maxWin][2];
    pos = getAllEntries(ps1, 2);
    //-------------
    // translate to pix-cor
    this.posWin = new int[maxWin][2];
    
    // Only the first maxWin rows are parsed into posWin. An extra row written by saveWinPos is
    // used just below for the frame's own location.
    for (int w = 0; w < maxWin; w++)
    for (int p = 0; p < 2; p++)
    {
      this.posWin[w][p] = Integer.parseInt(pos[w][p]);
    }
              // get window position to restore
              if (pos.length == maxWin+1) 
              this.setLocation(new Point(     Integer.parseInt(pos[maxWin][0])
                                            , Integer.parseInt(pos[maxWin][1])
                                        )
                              );
    //-------------
    // prepare graphs
    sgwVec = new Vector();
    // Each slot gets a chart window 80 percent of the frame's size at its stored position, for
    // example 368 by 276 for a 460 by 345 frame. construct links the window back to this frame
    // before it is shown.
    for (int ii=0; ii<maxWin; ii++)
    {
       sgw = new StockGraphWin();
       sgw.setVisible(false);
       if (registered) sgw.setTitle("unused #" + ii);
       else            sgw.setTitle("UNREGISTERED #" + ii);
       sgw.setIconImage(icon);
       sgw.setBounds(  posWin[ii][0], posWin[ii][1]
                     , (int) (0.8F * fdx ), (int) (0.8F * fdy )
                   );

       sgw.construct(this);
       sgw.addKeyListener(this);
       sgw.setResizable(false);
       sgw.setVisible(true);
       sgwVec.addElement(sgw);
    }
    
    // hl.prp gets a placeholder line when missing, so changeHoldValue always has a file to read.
    File hl = new File(Dpath + "hl.prp");
    fitrh = new FileTracker(Dpath, "hl.prp");
    if (!hl.exists()) fitrh.saveString("dummy"+tab+"0.0");
    
    //******************************************************
    // is the actual il obsolete (user has changed it manualy)
    // then ask the user whether to update
    File ilprp = new File(Dpath + "il.prp");
    File ilprb = new File(Dpath + "il.prb");
    if (ilprp.exists() && ilprb.exists()) 
    {
      try
      {
        // A .prp not modified at least one second after its .prb counts as older, which is the
        // case right after extraction. FileUpdateDialog then asks the user, and the answer arrives
        // in setFD. The same test is repeated below for the other bundled files.
        if (ilprp.lastModified() < ilprb.lastModified() + 1000 ) 
          askForFD("ignore keywords");
      }
      catch (SecurityException exc) { ilprp = null; ilprb = null; }
    }
    
    // is the actual it obsolete (user has changed it manualy)
    // then ask the user whether to update
    File itprp = new File(Dpath + "it.prp");
    File itprb = new File(Dpath + "it.prb");
    if (itprp.exists() && itprb.exists()) 
    {
      try
      {
        if (itprp.lastModified() < itprb.lastModified() + 1000 ) 
          askForFD("ignore tables");
      }
      catch (SecurityException exc) { itprp = null; itprb = null; }
    }
    
    // is the actual tp obsolete (user has changed it manualy)
    // then ask the user whether to update
    File tpprp = new File(Dpath + "tp.prp");
    File tpprb = new File(Dpath + "tp.prb");
    if (tpprp.exists() && tpprb.exists()) 
    {
      try
      {
        if (tpprp.lastModified() < tpprb.lastModified() + 1000 ) 
          askForFD("table position");
      }
      catch (SecurityException exc) { tpprp = null; tpprb = null; }
    }
    
    // is the actual kw obsolete (user has changed it manualy)
    // then ask the user whether to update
    File kwprp = new File(Dpath + "kw.prp");
    File kwprb = new File(Dpath + "kw.prb");
    if (kwprp.exists() && kwprb.exists()) 
    {
      try
      {
        if (kwprp.lastModified() < kwprb.lastModified() + 1000 ) 
          askForFD("keyword meaning");
      }
      catch (SecurityException exc) { kwprp = null; kwprb = null; }
    }
    
    // is the actual ss obsolete (user has changed it manualy)
    // then ask the user whether to update
    File ssprp2 = new File(Dpath + "ss.prp");
    File ssprb2 = new File(Dpath + "ss.prb");
    if (ssprp2.exists() && ssprb2.exists()) 
    {
      try
      {
        if (ssprp2.lastModified() < ssprb2.lastModified() + 1000 ) 
          askForFD("server settings");
      }
      catch (SecurityException exc) { ssprp2 = null; ssprb2 = null; }
    }
    
    // One StockValue per watch-list row, labeled with its first two columns joined by " | ".
    svVec = new Vector();
    for (int ii=0; ii< netWatch.length; ii++)
    {
       sv = new StockValue(  netWatch[ii][0] 
                              + " | " + netWatch[ii][1]
                          );
       svVec.addElement(sv);
    }
    //******************************************************

    helpButt.requestFocus();
    
    if (!registered) this.ef.setText("UNREGISTERED test version!");
    // When unregistered: a stored name without "*" only gets an optional greeting, and only on the
    // os.name checked here. A blank name, or one containing "*", opens a dialog that requires a
    // name.
    if (!registered)
    {
        if ( 0 > user.indexOf("*") && !user.trim().equals("") )
        {
            if (property.equals("OS/2")) 
            {
                String[] pro = new String[2];
                pro[0] = "Hello " + user;
                pro[1] = "For OS/2 users registration is FREE!";
                askForUser(pro, false);
            }
        }
        else
        {
                String[] pro = new String[2];
                pro[0] = "Hello";
                pro[1] = "Please enter Your name";
                askForUser(pro, true);
        }
    }    
    
    // Each worker gets its settings before its Thread starts. qt receives the registered flag, the
    // history length, the watch list, the start and delay times and the server list.
    qt = new QueryThread(this,7);
    qt.registered = this.registered;
    qt.setMAXI(this.maxRemember);
    qt.setWatchList(netWatch);
    qt.setStartTime(this.startTime);
    qt.setWaitTime (this.delayTime);
    qt.setServer(servers);
    new Thread(qt).start();
    
    //******************************************************
    at = new AnalyzeThread(this,4);
    at.setWatchList(netWatch);
    this.analyzed = false;
    new Thread(at).start();
    
    //******************************************************
    ut = new UpdateThread(this,1);
    new Thread(ut).start();
    
    //******************************************************
    ct = new CleanupThread(this,1);
    new Thread(ct).start();
    
    //******************************************************
    // add a PopUp - menue
    pup = new NDTPopUp(this);
    pup.setVisible(false);
    pup.setFont(textFont);
    String[] pmi = new String[2];
    pmi[0] = "View another stock"; pmi[1] = "Help";
    pup.setMenuItem(pmi);
    pup.addActionListener(this);
  }
  
 private void askForBrowser(String br, String par)
 {
    bd = new BrowserDialog(this, br, par.trim());
 }
 
 /**
  * Stores the chosen command and argument and saves them to the Browser file, which makes the next
  * init skip the fallback chain.
  */
 protected void setBrowser(String br, String par)
 {
   this.Bpath = br; this.bParameter = par; 
   String[] stS = new String[2];
   stS[0] = br; stS[1] = par;
   new FileTracker("Browser").saveStringArray(stS, true);
 }
  
 private void askForFD(String mod)
 {
    fpd = new FileUpdateDialog(this, mod);
 }
 
 /**
  * Receives the user's answer from FileUpdateDialog, with mod naming which file pair to handle. On
  * yes, lines from the bundled .prb are merged into the user's .prp and the .prb is deleted. On
  * no, the .prp is rewritten with its own content, which gives it a newer modification time than
  * the .prb so the startup check stops asking.
  */
 protected void setFD(boolean wei, String mod)
 {
    int ii = -1, jj = -1;
    if (wei)
    {
        // Line-set merge: a bundled line is appended only when no existing line equals it after
        // trimming. For example, an existing "abc " blocks a bundled "abc". Existing lines are
        // never changed or removed.
        if (mod.indexOf("ignore key"   ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"il.prp");
               FileTracker ftlsu = new FileTracker(Dpath,"il.prb");
               String[] str0 = null;
               String[] str1 = null;
               str0 = ftls.readStringArray();
               str1 = ftlsu.readStringArray();
               for (ii = 0; ii < str1.length; ii++)
               {
                       boolean lookUp = true;
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               if (str0[jj].trim().equals(str1[ii].trim()))
                               {
                                       lookUp = false;
                               }
                       }
                       
                       if (lookUp)
                       {
                               ftls.saveString(    System.getProperty("line.separator")
                                                +  str1[ii].trim() , true);
                       }
               }
               // Deleting the .prb ends the startup comparison for this file until a new
               // extraction brings it back.
               new File(Dpath + sep + "il.prb").delete();
               
       }

        if (mod.indexOf("ignore table"   ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"it.prp");
               FileTracker ftlsu = new FileTracker(Dpath,"it.prb");
               String[] str0 = null;
               String[] str1 = null;
               str0 = ftls.readStringArray();
               str1 = ftlsu.readStringArray();
               for (ii = 0; ii < str1.length; ii++)
               {
                       boolean lookUp = true;
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               if (str0[jj].trim().equals(str1[ii].trim()))
                               {
                                       lookUp = false;
                               }
                       }
                       
                       if (lookUp)
                       {
                               ftls.saveString(    System.getProperty("line.separator")
                                                +  str1[ii].trim() , true);
                       }
               }
               new File(Dpath + sep + "it.prb").delete();
               
     }

        // Keyed merge, where the key is the text before the first tab. For example, existing
        // "X\t1" with bundled "X\t2" and "Y\t3" becomes "X\t2" in place, with "Y\t3" appended at
        // the end.
        if (mod.indexOf("table pos"      ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"tp.prp");
               FileTracker ftlsu = new FileTracker(Dpath,"tp.prb");
               String[] str0 = null;
               String[] str1 = null;
               str0 = ftls.readStringArray();
               str1 = ftlsu.readStringArray();
               for (ii = 0; ii < str1.length; ii++)
               {
                       // Every existing line whose key matches this bundled line is replaced by it
                       // in full, so the bundled value wins.
                       int je1 = str1[ii].indexOf("\t");
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               int je0 = str0[jj].indexOf("\t");
                               if ( str0[jj].substring(0, je0).trim().equals(str1[ii].substring(0, je1).trim()) )
                               {
                                       str0[jj] = str1[ii];
                               }
                       }
               }
               // The replaced lines are saved before the append pass, so the appended bundled
               // lines follow them in the file.
               ftls.saveStringArray(str0);
               for (ii = 0; ii < str1.length; ii++)
               {
                       boolean lookUp = true;
                       int je1 = str1[ii].indexOf("\t");
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               int je0 = str0[jj].indexOf("\t");
                               if ( str0[jj].substring(0, je0).trim().equals(str1[ii].substring(0, je1).trim()) )
                               {
                                       lookUp = false;
                               }
                       }
                       
                       if (lookUp)
                       {
                               ftls.saveString(    System.getProperty("line.separator")
                                                +  str1[ii].trim() , true);
                       }
               }
               new File(Dpath + sep + "tp.prb").delete();
     }

        if (mod.indexOf("keyword mean"  ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"kw.prp");
               FileTracker ftlsu = new FileTracker(Dpath,"kw.prb");
               String[] str0 = null;
               String[] str1 = null;
               str0 = ftls.readStringArray();
               str1 = ftlsu.readStringArray();
               for (ii = 0; ii < str1.length; ii++)
               {
                       boolean lookUp = true;
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               if (str0[jj].trim().equals(str1[ii].trim()))
                               {
                                       lookUp = false;
                               }
                       }
                       
                       if (lookUp)
                       {
                               ftls.saveString(    System.getProperty("line.separator")
                                                +  str1[ii].trim() , true);
                       }
               }
               new File(Dpath + sep + "kw.prb").delete();
        }

        // Server settings use the same keyed merge as table positions.
        if (mod.indexOf("server settings") >=0  )
        {
               FileTracker  ftls = new FileTracker(Dpath,"ss.prp");
               FileTracker ftlsu = new FileTracker(Dpath,"ss.prb");
               String[] str0 = null;
               String[] str1 = null;
               str0 = ftls.readStringArray();
               str1 = ftlsu.readStringArray();
               for (ii = 0; ii < str1.length; ii++)
               {
                       int je1 = str1[ii].indexOf("\t");
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               int je0 = str0[jj].indexOf("\t");
                               if ( str0[jj].substring(0, je0).trim().equals(str1[ii].substring(0, je1).trim()) )
                               {
                                       str0[jj] = str1[ii];
                               }
                       }
               }
               ftls.saveStringArray(str0);
               for (ii = 0; ii < str1.length; ii++)
               {
                       boolean lookUp = true;
                       int je1 = str1[ii].indexOf("\t");
                       for (jj = 0; jj < str0.length; jj++)
                       {
                               int je0 = str0[jj].indexOf("\t");
                               if ( str0[jj].substring(0, je0).trim().equals(str1[ii].substring(0, je1).trim()) )
                               {
                                       lookUp = false;
                               }
                       }
                       
                       if (lookUp)
                       {
                               ftls.saveString(    System.getProperty("line.separator")
                                                +  str1[ii].trim() , true);
                       }
               }
               new File(Dpath + sep + "ss.prb").delete();
        }
    }
    else
    {
        // Rewriting each file with its own content leaves the data unchanged and only refreshes
        // its modification time.
        if (mod.indexOf("ignore key"   ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"il.prp");
                 ftls.saveString(ftls.readString());
        }

        if (mod.indexOf("ignore table"   ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"it.prp");
                 ftls.saveString(ftls.readString());
        }

        if (mod.indexOf("table pos"      ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"tp.prp");
                 ftls.saveString(ftls.readString());
        }

        if (mod.indexOf("keyword mean"  ) >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"kw.prp");
                 ftls.saveString(ftls.readString());
        }

        if (mod.indexOf("server settings") >= 0)
        {
               FileTracker  ftls = new FileTracker(Dpath,"ss.prp");
                 ftls.saveString(ftls.readString());
        }
    }
    fpd = null;
 }
 
 protected void askForUser(String[] txt, 
                           boolean  req)       // 'req' means that the user MUST be entered
 {
   new StartDialog  (this, txt, req); // bring up a dialog to ask for the user
 }
 
 /**
  * Saves the new name in the us.prp layout with placeholders and "unregistered", so any earlier
  * coupon is dropped. registered itself is not changed here.
  */
 protected void userNameEntered(String name)
 {
   this.user = name;
   String[] us = new String[4];
   us[0] = name; us[1] = "*";   us[2] = "*";   us[3] = "unregistered";
   fitr.saveStringArray(us);
 }
 
 /**
  * Only arrays with more than two entries open UpdateDialog, which gets every entry except the
  * first. For example, four entries pass entries 1 to 3.
  */
 protected void tellAboutUpdate(String[] upT)
 {
    if (upT.length > 2)
    {
        String[] upTd = new String[upT.length -1];
        for (int i = 0; i < upTd.length - 0; i++)
        {
          upTd[i] = upT[i+1];
        }
        
        upd = new UpdateDialog(this, upTd);
    }
 }
 
 /**
  * On confirmation, the update thread's month value is saved to the lastQueryMonth file.
  */
 protected void mentionedUpdate(boolean writeDate)
 {
   if (writeDate)
   {
     String[] strA = new String[1];
     strA[0] = "" + ut.month + "";
     new FileTracker("lastQueryMonth").saveStringArray(strA);
   }
 }
 
 /**
  * Same drop-the-first-entry rule as tellAboutUpdate, here for IdenticDialog.
  */
 protected void tellAboutIdentical(String[] idT)
 {
    if (idT.length > 2)
    {
        String[] idTd = new String[idT.length -1];
        for (int i = 0; i < idTd.length - 0; i++)
        {
          idTd[i] = idT[i+1];
        }
        
        idd = new IdenticDialog(this, idTd);
    }
 }
 
 /**
  * Passes the merge decision to the cleanup thread and releases it by clearing waiting, then
  * closes and drops the dialog.
  */
 protected void mentionedIdentical(boolean mer)
 {
   if (mer) ct.merge =  true;
   else     ct.merge = false;
   ct.waiting = false;
   
   if (idd != null) { idd.setVisible(false); idd.dispose(); }
   if (idd != null) { idd = null; }
   System.gc();
 }

 /**
  * Same release path as mentionedIdentical, but sets the cleanup thread's stopIt flag instead of
  * merge.
  */
 protected void abortIdentical(boolean abt)
 {
   if (abt) ct.stopIt =  true;
   else     ct.stopIt = false;
   ct.waiting = false;
   
   if (idd != null) { idd.setVisible(false); idd.dispose(); }
   if (idd != null) { idd = null; }
   System.gc();
 }
 
 protected void closePopUp()
 {
   if (pup != null) pup.setVisible(false);
 }
 
 /**
  * Centers the popup on (xx, yy), then clamps it to the screen. For example, a 200 by 100 popup at
  * (1000, 740) on a 1024 by 768 screen ends up at (824, 668).
  */
 protected void openPopUp(int xx, int yy)
 {
   if (pup != null)
   {
           int px = xx - pup.getSize().width /2; 
           int py = yy - pup.getSize().height/2;
           if (px  < 0) px = 0; if (py < 0) py = 0;
           if (sw - pup.getSize().width  < px) px = sw - pup.getSize().width;
           if (sh - pup.getSize().height < py) py = sh - pup.getSize().height;
           pup.setLocation(            px
                                      ,  py);
           
           pup.setVisible(true);
   }
 }

 /**
  * Reads wl.prp, sorts it, drops duplicates and blank lines, caps the list at MAX_LIST when
  * unregistered, saves the cleaned list back and parses it into netWatch with five columns.
  * Without the file, netWatch gets one placeholder row and nothing is written.
  */
 public void getWatchList()
 {
    File wp = new File(Dpath + "wl.prp");
    fitrw = new FileTracker(Dpath, "wl.prp");
    String[] wl = new String[5];
    
    if (wp.exists()) 
    {
      wl = fitrw.readStringArray();
      // sort
      String swap  = ""; 
      // The nested loop swaps whenever the inner line compares greater than the outer one, which
      // leaves the array in ascending String.compareTo order.
      for (int o=0; o<wl.length; o++)
      for (int p=0; p<wl.length; p++)
      {  if (wl[p].compareTo(wl[o]) > 0) 
         { swap = wl[o]; wl[o] = wl[p]; wl[p] = swap; }
      }
      // extract double
      String[] wlTemp = new String[wl.length];
      swap  = ""; int count = 0;
      for (int p=0; p< wl.length; p++) wlTemp[p] = "";
      // A line is kept only if no kept line equals it ignoring case. wlTemp starts filled with
      // empty strings, so blank lines always match and are dropped. After sorting, "ABC" comes
      // before "abc", so "ABC" is kept and "abc" is dropped.
      for (int p=0; p<wl.length; p++)
      {
        boolean nextOne =  true;
        for (int o=0; o<wl.length; o++)
        {  
           if (wl[p].equalsIgnoreCase(wlTemp[o])  )
           { nextOne = false;
             break;
           }
        }
        
        if (nextOne)
        {
          if (wl[p].length() > 0)
          {
             wlTemp[count] = wl[p];
             count++;
          }
        }
      }
      
      // extract final array
      String[] wlFinal = new String[count];
      for (int p=0; p< wlFinal.length; p++) wlFinal[p] = wlTemp[p];
      
      // restrict to MAX_LIST for unregistered user
      if (!this.registered)
      {
              // Unregistered users keep only the first MAX_LIST lines in sorted order. The trimmed
              // list is saved too, so the extra lines disappear from wl.prp.
              if (wlFinal.length > MAX_LIST)
              {
                      wlTemp = wlFinal; 
                      wlFinal = new String[MAX_LIST];
                      for (int i = 0; i < wlFinal.length; i++)
                      {
                              wlFinal[i] = wlTemp[i];
                      }
              }
      }
      fitrw.saveStringArray(wlFinal);
      netWatch = new String[wlFinal.length][5];
      // getAllEntries gives null for no lines; a list of blank lines then keeps no row.
      if (wlFinal.length > 0) netWatch = getAllEntries(wlFinal, 5);
    }
    else 
    {
      netWatch = new String[1][5]; // not more! can be increased if needed
      netWatch[0][0] = "unknown"; netWatch[0][1] = "####"; netWatch[0][2] = "1"; 
      netWatch[0][3] = "UnKn"; netWatch[0][4] = "unknown"; 
    }
 }

 /**
  * Sleeps in 70-second steps while a query or analysis is running, then reloads the watch list,
  * rebuilds svVec and passes the new rows to the query and analysis threads. When called from
  * closeWin, analyzed is set back to false right after this returns.
  */
 public void watchListChanged()
 {
    while (this.queryActive || this.analyzing) 
            // Because block is requested before starting a window this works.
            // Can not happen that the window is started while 'queryActive' 
            //    became 'true'
    {
            this.waitAWhile(70000); // wait until the query & analyze is finished
    }    
    getWatchList();
    svVec.removeAllElements();
    for (int ii=0; ii< netWatch.length; ii++)
    {
       sv = new StockValue(  netWatch[ii][0] 
                              + " | " + netWatch[ii][1]
                          );
       svVec.addElement(sv);
    }
    qt.setWatchList(netWatch);
    at.setWatchList(netWatch);
    this.analyzed = true;
 }
 
 private String[][] getAllEntries(String[] st)
 {
            if (st == null || st.length == 0) return (null);
            return (getAllEntries(st, 4));
 }
 
 /**
  * Splits each line at tabs into columns, keeping at most size non-empty tokens per line; missing
  * columns stay null. For example, "A\tB" with size 5 gives A, B, null, null, null.
  */
 private String[][] getAllEntries(String[] st, int size)
 {
            if (st == null || st.length == 0) return (null);
            String[][] ret = new String[st.length][size];
            
            for (int i = 0; i < st.length; i++)
            {
                    if (st[i] == null && 0 < i) st[i] = st[i-1];
                    if (st[i] == null                         ) st[i] = ""; 
                    // Cutting at indexOf removes everything from the first such character, not
                    // just the trailing one. For example, "a\rb\r" becomes "a".
                    if (st[i].endsWith("\r")) st[i]=st[i].substring(0, st[i].indexOf("\r"));
                    if (st[i].endsWith("\n")) st[i]=st[i].substring(0, st[i].indexOf("\n"));
                    if (st[i].endsWith("\r")) st[i]=st[i].substring(0, st[i].indexOf("\r"));
                    // An empty line, or a null that precedes it, repeats the row above, so gaps in
                    // a file duplicate the previous entry. Only an empty first line leaves an
                    // all-null row.
                    if (st[i].equals("") && 0 < i) st[i] = st[i-1];
                    if (!st[i].equals(""))
                    {
                            if (st[i].equals("\t")) st[i] = " \t ";
                                    token=new StringTokenizer(st[i],"\t");
                            int k= 0; 
                            while (token.hasMoreTokens()) 
                            {
                                    ret[i][k] = token.nextToken(); 
                                    if (k < size && ret[i][k] != "") k++;
                            }
                    }
            }
            return (ret);
 }
 
 /**
  * Writes one "x<tab>y" line per chart window in sgwVec order, then one line for the main frame.
  * Iconified windows keep their remembered posWin value. init reads the extra last line to restore
  * the frame's location.
  */
 protected boolean saveWinPos()
 {
    String[] win = new String[sgwVec.size() + 1];
    for (int ii = 0; ii < sgwVec.size(); ii++)
    {
            if (((StockGraphWin)sgwVec.elementAt(ii)).isIco())
            {
               win[ii] = "" +  posWin[ii][0] + tab + posWin[ii][1] + "";
            }
            else
            {
               Point ldp = ((StockGraphWin)sgwVec.elementAt(ii)).getLocationOnScreen();
               win[ii] = "" +  (ldp).x + tab + (ldp).y + ""; 
            }
    }    
    Point ldp = this.getLocationOnScreen();
    win[sgwVec.size()] = "" + (ldp).x + tab + (ldp).y + "";
    //-------
    boolean rL = true;
    fitrp.saveStringArray(win);
    return ( rL );
 }
  
 /**
  * Rewrites hl.prp, whose lines are "title<tab>value". Lines whose start matches this window's
  * title in either direction are dropped, as are lines containing "\t0.0". A positive val appends
  * a new line, for example "<title>\t12.5". An empty result keeps the placeholder line. analyzed
  * is cleared.
  */
 protected void changeHoldValue(StockGraphWin gw, float val)
 {
    int    ii = -1;
    Vector sv   = new Vector();
    
    ii = sgwVec.indexOf(gw);
    String cutA = ((StockGraphWin)sgwVec.elementAt(ii)).getTitle();
    
    String[] rd = fitrh.readStringArray();
    
    for (int i=0; i<rd.length; i++)
    {
            if (!rd[i].startsWith(cutA) && !cutA.startsWith(rd[i]))
            {
                    if (rd[i].indexOf("\t0.0") < 0)
                    {
                            sv.addElement(rd[i]);
                    }
            }
    }
    
    // keep only the values which do not refer to the just changed entry
    if (val > 0.0F) sv.addElement(cutA + tab + val + "");
    
    sv.trimToSize();
    int LLI = sv.size(); if (LLI == 0) LLI = 1;
    String[] rdn = new String[LLI];
    if (sv.size() == 0) 
    {
            rdn[0] = "dummy"+tab+"0.0";
    }
    else
    {
            for (int i=0; i< rdn.length; i++)
            {
                    rdn[i] = (String)sv.elementAt(i);
            }
    }
    
    fitrh.saveStringArray(rdn);
    this.analyzed = false; // changes require new analysis
 }
 
 /**
  * Loads Stocks.jpg from the working directory into the static icon and blocks until the
  * MediaTracker reports it finished. An interrupted wait or any load error leaves icon null, which
  * main checks before setting the frame icon.
  */
 public void loadBackgroundImage()
 {
    MediaTracker tracker = new MediaTracker(this);
    
    try      {icon = Toolkit.getDefaultToolkit().getImage(ud + sep + "Stocks" + ".jpg");}
    catch         (ClassCastException ee)
    {  
       System.err.println("There is no picture!");
       throw ee;
    }
    
    tracker.addImage(icon, 0);
    
    try      {tracker.waitForID(0);}
    catch         (Exception e)
     {
       icon = null;
       System.err.println("Error while loading image - message " + e);
     }
     
    if ( tracker.isErrorAny() ) 
    {
  	    icon = null;
	  }
 }
 
 /**
  * Draws the heading text into the off-screen image, each line centered between the insets at x =
  * il + (fdx - 2*il - width)/2. For example, fdx 460, il 4 and a 200-pixel string give x 130. yy
  * moves down by a gap plus a title height per line, and the eCS and unregistered headings push
  * later lines further down.
  */
 public void mainInfo()
 { 
    
    int xx = 0; int yy = 0;

    //--- maker
    yy = it + 3*gap + dh + title2Height; 
    Font titler1   = new Font("Serif"     , Font.BOLD + Font.ITALIC, title2Height);
    draw.setFont(titler1);
    draw.setColor(new Color(200,200,255));
    FontMetrics fmTitle1   = this.getFontMetrics(titler1);
    String sT = "";
    
    if (user.length() > 1)
    {
      sT = "acme soft works";
    }
    else
    {
      sT = "acme soft works";
    }
    
    int txtL = 21;
        txtL = fmTitle1.stringWidth(sT);
    xx = il              + (fdx-2*il-txtL)/2;
    draw.drawString("acme soft works", xx, yy);
    
    //--- title
    Font title1       = new Font("Serif"     , Font.BOLD + Font.ITALIC, titleHeight);
    draw.setFont(title1);
    FontMetrics fmTitle2 = getFontMetrics(title1);
    
    sT = "WatchStocks"; 
    txtL = fmTitle2.stringWidth(sT);
    xx = il              + (fdx-2*il-txtL)/2;

    yy += gap + title2Height;
    draw.drawString("WatchStocks", xx, yy);    
    
    yy += gap + 0;

    
    int xx1 = 0;
    int xx2 = 0; int xw2 = 0;
    
    // eCS special edition
    if (eCS) 
    {

    yy += gap + title2Height;
    Font title3      = new Font("Serif"     , Font.BOLD + Font.ITALIC, titleHeight);
    draw.setFont(title3);
    FontMetrics fmTitle3 = getFontMetrics(title3);

    sT = "eCS"; 
    txtL = fmTitle3.stringWidth(sT);
    xx = il              + (fdx-2*il-txtL)/2;
    xx2 = xx; xw2 = txtL;

    draw.drawString("eCS", xx ,  yy);

    // here the second title
    Font titler2       = new Font("Serif"     , Font.BOLD + Font.ITALIC, title2Height);
    draw.setFont(titler2);
    FontMetrics fmTitle4 = getFontMetrics(titler2);
    sT = "special"; 
    txtL = fmTitle4.stringWidth(sT);
    // The two flanking words sit one gap to the left and right of the centered word, using the
    // position and width saved from it in xx2 and xw2.
    xx1 = xx2 - txtL - gap;
    draw.drawString("special", xx1 ,  yy);

    sT = "edition"; 
    txtL = fmTitle4.stringWidth(sT);
    xx1 = xx2 + xw2 + gap;
    draw.drawString("edition", xx1 ,  yy);
    
    yy += gap + 20;
    }
    
    if (!registered) 
    { 
            Font title3    = new Font("Serif"     , Font.BOLD + Font.ITALIC, titleHeight);
            draw.setFont(title3);
            FontMetrics fmTitle3 = getFontMetrics(title3);
            String str3        = "UNREGISTERED";
            xx                 = il + (fdx-2*il-fmTitle3.stringWidth(str3))/2;
            yy               += gap + title2Height; 
            draw.drawString(str3, xx, yy);
            yy               += gap + 20; 
    }
    
    int infoSize     = textHeight-2;
    draw.setColor(new Color(000,000,000));
    Font infoFont    = new Font("SansSerif",Font.BOLD,infoSize);
    draw.setFont(infoFont);
    
    yy               += gap + 2*20; 
  }
  
  /**
   * FileDialog is modal, so setVisible returns only after the user closes it. filename and fileDir
   * are then taken from the choice, and fileDir seeds the directory of the next dialog.
   */
  public void importFile(String title)
  {
    fd = new FileDialog(this, title);
    fd.setFilenameFilter
    (
      new FilenameFilter()
      { public boolean accept(File dir, String name)
        { return (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg"));
          // toLowerCase() is needed under DOS
        }
      }
    );
    
    fd.setFile("*.jpg");
    if (fileDir != null && fileDir != "") fd.setDirectory(fileDir);
    fd.setVisible(true);
    filename = fd.getDirectory() + fd.getFile();
    fileDir  = fd.getDirectory();
    if (fd.getFile() != null)
    { 
    }
  }
  
  /**
   * Same pattern as importFile, but for .ndb files, always starting in Path; fileDir is not
   * updated here.
   */
  public void importDataBase(String title)
  {
    fd = new FileDialog(this, title);
    fd.setFilenameFilter
    (
      new FilenameFilter()
      { public boolean accept(File dir, String name)
        { return (name.toLowerCase().endsWith(".ndb"));
          // toLowerCase() is needed under DOS
        }
      }
    );
    
    fd.setFile("*.ndb");
    fd.setDirectory(Path);
    fd.setVisible(true);
    filename = fd.getDirectory() + fd.getFile();
    if (fd.getFile() != null)
    { 
    }
  }
  
  /**
   * Builds only pages whose field is still null and whose name matches wish, adds the page inside
   * the frame and records the previous mode in oldMode. In "Start" mode, any wish other than About
   * first opens the PassWatch password page and sets mode "Pass". Every later block skips "Pass",
   * so nothing else opens until okEntered runs.
   */
  public void switchPage()  // opens a dialog to select the appropriate page
  {
     // ask for value if starting
     if (actionMode.equals("Start") && pd == null && !wish.equals("About"))
     {   
         pd = new PassWatch(this);
         pd.setBounds( il + 4*gap,
                       2*gap+1*dh + it,
                       fdx-8*gap-2*il,  
                       fdy-5*gap-3*dh - it
                     );
         add(pd);
         
         pd.construct();
         pd.addKeyListener(this);
         pd.addFocusListener(this);
         oldMode = actionMode;
         actionMode = "Pass";
     }
     
     // About
     if (wish.equals("About") && about == null)
     {
         about = new About(this);
         // Every page below shares these bounds, between the status text height and the bottom
         // buttons. For example, fdy 345, it 30, gap 15, fieldHeight 19 and dh 23 give a page
         // height of 183.
         about.setBounds( gap,
                          it + 2*gap+fieldHeight,
                          fdx-2*gap,  
                          fdy-it-6*gap-fieldHeight-dh
                        );
         add(about);
         
         about.construct();
         about.addKeyListener(this);
         about.addFocusListener(this);
         oldMode = actionMode;
         actionMode = "About";
         ef.setText(" ");
     }
     
     // show the watch list
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("WatchL") 
          && 
          wlWin == null )
     {// stop all queries and analyses now
      // wlChanging stays true until closeWin removes this page and the list has been reloaded.
      this.wlChanging = true;
      
      wlWin = new WatchListWin(this);
      wlWin.setBounds( gap,
                       it + 2*gap+fieldHeight,
                       fdx-2*gap,  
                       fdy-it-6*gap-fieldHeight-dh
                     );
      add(wlWin);
      wlWin.construct();
      wlWin.addKeyListener(this);
      wlWin.addFocusListener(this);
      wlWin.registered = this.registered;
      oldMode = actionMode;
      actionMode = "WatchL";
     }
 
           // view a stock
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("View") 
          && 
          vsWin == null )
     {
      vsWin = new ViewStockWin(this);
      vsWin.setBounds( gap,
                       it + 2*gap+fieldHeight,
                       fdx-2*gap,  
                       fdy-it-6*gap-fieldHeight-dh
                     );
      add(vsWin);
      vsWin.construct();
      vsWin.addKeyListener(this);
      vsWin.addFocusListener(this);
      vsWin.registered = this.registered;
      oldMode = actionMode;
      actionMode = "View";
     }
 
     // show the ignore list
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("IgnoreL") 
          && 
          ilWin == null )
     {  
        ilWin = new IgnoreListWin(this);
        ilWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(ilWin);
        ilWin.construct();
        ilWin.addKeyListener(this);
        ilWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "IgnoreL";
     }
 
     // show the ignored tables
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("IgnoreT") 
          && 
          itWin == null )
     {  
        itWin = new IgnoreTableWin(this);
        itWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(itWin);
        itWin.construct();
        itWin.addKeyListener(this);
        itWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "IgnoreT";
     }
     
     // show the keyword list
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("KWL") 
          && 
          klWin == null )
     {  
        klWin = new KeywordListWin(this);
        klWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(klWin);
        klWin.construct();
        klWin.addKeyListener(this);
        klWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "KWL";
     }
 
     // show the table positions
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("TPL") 
          && 
          tpWin == null )
     {  
        tpWin = new TablePosWin(this);
        tpWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(tpWin);
        tpWin.construct();
        tpWin.addKeyListener(this);
        tpWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "TPL";
     }
     
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("DontK") 
          && 
          dkWin == null )
     {  
        // wondering marks the DontKnow page as open, so dontKnow does not open it a second time.
        this.wondering = true;
        dkWin = new DontKnowWin(this);
        dkWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(dkWin);
        dkWin.construct();
        dkWin.addKeyListener(this);
        dkWin.addFocusListener(this);
        dkWin.registered = this.registered;
        oldMode = actionMode;
        actionMode = "DontK";
     }
 
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("ServerSett") 
          && 
          ssWin == null )
     {  
        ssWin = new ServerSettWin(this);
        ssWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(ssWin);
        ssWin.construct();
        ssWin.addKeyListener(this);
        ssWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "ServerSett";
     }
 
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("ServerTime") 
          && 
          stWin == null )
     {  
        stWin = new ServerTimeWin(this);
        stWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(stWin);
        stWin.construct();
        stWin.addKeyListener(this);
        stWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "ServerTime";
     }
 
     if ( !actionMode.equals("Pass") 
          &&
          wish.equals("UserSett") 
          && 
          usWin == null )
     {  
        usWin = new UserSettWin(this);
        usWin.setBounds( gap,
                         it + 2*gap+fieldHeight,
                         fdx-2*gap,  
                         fdy-it-6*gap-fieldHeight-dh
                       );
        add(usWin);
        usWin.construct();
        usWin.addKeyListener(this);
        usWin.addFocusListener(this);
        oldMode = actionMode;
        actionMode = "UserSett";
     }
  }
 
 /**
  * Handles the result of the password page. True moves to the page that was wished for. False sets
  * "NEVER", shrinks the frame step by step and exits the program.
  */
 public void okEntered(boolean ok)
  {
   if (ok)
   {
       actionMode = wish;
   }
   else
   {
       actionMode = "NEVER";
   }
   closeWin(); 
   if (!actionMode.equals("NEVER")) switchPage();
   else
   {
           int step = 4;
           System.out.println("YOU'LL NEVER GET ACCESS!");
           for (int i = 0; i < fdy/2; i++)
           {
                 // Runs fdy/2 steps with a 4 ms sleep each, for example 172 steps for fdy 345.
                 // Each step moves the left edge in by 4/3 pixel and the top edge down by one
                 // pixel, and shrinks width and height by twice those amounts.
                 setBounds( (int) (i * 4.0F / 3.0F) ,
                            fy + i, 
                            fdx - (int) (i * 4.0F / 3.0F) * 2 ,
                            fdy - i * 2);   // Start
                 try
                 {
                         Thread.sleep(step);  // Wait!!
                 }
                 catch (InterruptedException ie) {}
           }
           System.exit(0);
   }
 }
 
 public void subWinClose()
 {
   closeWin();
 }
 
 
 /**
  * Removes every page that is open, in a fixed order, and clears its field so switchPage can
  * rebuild it. Repainting afterwards restores the off-screen picture where the page was.
  */
 public void closeWin()
 {
       if (pd != null) 
       {
           this.remove(pd);
           pd       = null;
       }
       if (about!= null) 
       {
           this.remove(about);
           about       = null;
       }
       if (wlWin  != null) 
       {
           this.remove(wlWin);
           wlWin       = null;
           // Reloading here can block this call while a query or analysis runs, because
           // watchListChanged waits for both to finish.
           watchListChanged();
           wlChanging = false;
           this.analyzed = false; // changes require new analysis
       }
       if (vsWin  != null) 
       {
           this.remove(vsWin);
           vsWin       = null;
       }
       if (ilWin  != null) 
       {
           this.remove(ilWin);
           ilWin       = null;
       }
       if (itWin  != null) 
       {
           this.remove(itWin);
           itWin       = null;
       }
       if (tpWin  != null) 
       {
           this.remove(tpWin);
           tpWin       = null;
       }
       if (klWin  != null) 
       {
           this.remove(klWin);
           klWin       = null;
       }
       if (dkWin  != null) 
       {
           this.remove(dkWin);
           dkWin       = null;
           this.wondering = false;
           ef.setText("Don't forget to check the WatchList!");
        }
       if (ssWin  != null) 
       {
           this.remove(ssWin);
           ssWin       = null;
       }
       if (stWin  != null) 
       {
           this.remove(stWin);
           stWin       = null;
       }
       if (usWin  != null) 
       {
           this.remove(usWin);
           usWin       = null;
       }
      this        .repaint();
 }
  
  /**
   * Opens the DontKnow page once and beeps on every call. Later calls made while wondering is set
   * only beep.
   */
  protected void dontKnow()
  {
    // The password state is kept, so an open password page still has to be answered first.
    if (!actionMode.equals("Pass")) actionMode   = "Start";
    
    // open the DontKnow page only if it is not open yet
    if (!wondering)
    {
        wish              = "DontK";
        this.closeWin();
        this.switchPage();
    }
  wondering = true;
    
  Toolkit.getDefaultToolkit().beep();
  }
  
  /**
   * First maps the event source to a wish; IntraDay and Help are handled on their own and return
   * early. Then it opens or switches pages. Through the pages' mButt buttons, Settings cycles
   * ServerSett, ServerTime, UserSett and back to ServerSett, while Special cycles IgnoreL,
   * IgnoreT, KWL, TPL and back to IgnoreL.
   */
  public void actionPerformed(ActionEvent e)
  {
     if (pn != null) 
     {  
        // The typed name is stored as a plain string through saveString, replacing the four-field
        // us.prp content.
        user = tf.getText(); fitr.saveString(user); this.remove(pn); pn = null;
     }
     
     if (e.getSource().equals(intraButt))
     {
       intraDay = intraButt.getState();
       this.analyzed = false; // changes require new analysis
       if ( intraDay ) ef.setText("OK. The intra-day-analysis is now on.");
       else            ef.setText("The intra-day-analysis is now OFF.");  
       return;
     }
     
     // An About page opened from the start or password state is closed by the next action of any
     // kind, and the mode returns to "Start".
     if (this.actionMode.equals("About") 
         && (this.oldMode.equals("Start") || this.oldMode.equals("Pass"))
        )
     {
       this.actionMode = "Start";
       this.oldMode    = ""     ;
       this.closeWin();
     }
     
     if (e.getSource().equals(pup))
     {
       this.pup.setVisible(false);
       if (e.getActionCommand().startsWith("View")) 
         if (vsWin == null) this.wish = "View";
       if (e.getActionCommand().equals("Help")) 
       {
           try
           {
              // exitValue throws while the browser is still running, which leaves hp set and
              // suppresses a second launch. Once the process has ended with code 0 or higher, hp
              // is cleared and a new process starts.
              if (hp != null) if ( hp.exitValue() == 0 || hp.exitValue() >= 1) hp = null;
           }
           catch (java.lang.IllegalThreadStateException exc) {}
           if (hp == null)
           try {
               hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
           } catch (IOException exc) 
           { 
             // When the stored command cannot be started, BrowserDialog asks for another one. The
             // same applies to the Help button below.
             askForBrowser(Bpath, bParameter);
           } 
       return;
       }
     }
     
     if (e.getSource().equals(helpButt))
     {
       try
       {
          if (hp != null) if ( hp.exitValue() == 0 || hp.exitValue() >= 1) hp = null;
       }
       catch (java.lang.IllegalThreadStateException exc) {}
       if (hp == null)
       try {
           hp = Runtime.getRuntime().exec(new String[] {Bpath, bParameter});
       } catch (IOException exc) 
       { 
         askForBrowser(Bpath, bParameter);
       } 
     return;
     }
     
     if (e.getSource().equals(aboutButt))
     {
       this.wish = "About";
     }
     
     if (e.getSource().equals(settButt))
     {
       this.wish = "ServerSett";
     }

     if (ssWin != null)
     if (e.getSource().equals(ssWin.mButt))
     {
       this.wish = "ServerTime";
     }

     if (stWin != null)
     if (e.getSource().equals(stWin.mButt))
     {
       this.wish = "UserSett";
     }

     if (usWin != null)
     if (e.getSource().equals(usWin.mButt))
     {
       this.wish = "ServerSett";
     }
     
     // A second WatchList click while the page is open closes it, which reloads the list, and
     // leaves the mode at "nowhere".
     if (e.getSource().equals(watchButt))
     {
        if (wlWin != null) 
        {
                this.closeWin();
                this.actionMode = "nowhere";
                this.ef.setText(" ");   
                return;
        }
     this.wish = "WatchL";
     }
     
     if (e.getSource().equals(connButt))
     {
       this.wish = "IgnoreL";
     }
     
     if (ilWin != null)
     if (e.getSource().equals(ilWin.mButt))
     {
       this.wish = "IgnoreT";
     }
     
     if (itWin != null)
     if (e.getSource().equals(itWin.mButt))
     {
       this.wish = "KWL";
     }
     
     if (klWin != null)
     if (e.getSource().equals(klWin.mButt))
     {
       this.wish = "TPL";
     }
     
     if (tpWin != null)
     if (e.getSource().equals(tpWin.mButt))
     {
       this.wish = "IgnoreL";
     }
     
     // In "Start" mode, any wish other than About goes through switchPage, which opens the
     // password page first. The watch list is refused while a query or analysis runs;
     // watchListChanged relies on this when it waits on the same flags.
     if (actionMode.equals("Start") && !wish.equals("About")) 
     {
       // check if change of the WatchList is now allowed
       if ( (this.queryActive || this.analyzing) && this.wish.equals("WatchL")) 
       {
               this.ef.setText("...the WatchList is blocked! Wait...");
       }
       else
       {
               this.switchPage();
       }
     }
  
     // Once past the password, a wish that differs from the current page closes the open page and
     // builds the wished one, with the same watch-list block as above.
     if (!actionMode.equals("Pass") && !actionMode.equals("NEVER") 
          && !wish.equals(actionMode)
        )
     { 
       // check if change of the WatchList is now allowed
       if ( (this.queryActive || this.analyzing) && this.wish.equals("WatchL")) 
       {
               this.ef.setText("...the WatchList is blocked! Wait...");
       }
       else
       {
               this.closeWin();
               this.switchPage();
       }
     }
     
     // About can replace any page, even while the password page is up, because this test ignores
     // actionMode.
     if (wish.equals("About") && !wish.equals(actionMode)) 
     {
               this.closeWin();
               this.switchPage();
     }
        
  }
  
  public void focusGained(FocusEvent e) 
  {
  }
  
  public void focusLost(FocusEvent e) 
  { 
  }
  
  /**
   * Receives keys from the buttons, pages and chart windows it is registered on. Enter on the
   * password page closes it, and Escape closes any page and returns to "Start". Alt alone with W
   * acts like the Special button, F1 like Help, and F11 only resets the mode.
   */
  public void keyPressed(KeyEvent e) 
  {
   switch ((e.getID()))
   {
    case KeyEvent.KEY_PRESSED: 
       if (e.getKeyCode() == KeyEvent.VK_ENTER  && actionMode.equals("Pass"))
       {
         this.closeWin();
       }
       if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
       {
         this.closeWin();
         actionMode = "Start";
         ef.setText("");
       }
       if (e.getModifiers() == KeyEvent.ALT_MASK  && e.getKeyCode() == KeyEvent.VK_W)
       {
         actionPerformed(new ActionEvent(connButt, ActionEvent.ACTION_PERFORMED, connButt.getLabel()));
       }
       if (e.getKeyCode() == KeyEvent.VK_F1)
       {
        actionPerformed(new ActionEvent(helpButt, ActionEvent.ACTION_PERFORMED, helpButt.getLabel()));
       }
       if (e.getKeyCode() == KeyEvent.VK_F11)
       {
        actionMode = "Start";
       }
       
       break;
    } 
  }
  
  public void keyReleased(KeyEvent e) {}
  public void keyTyped   (KeyEvent e) {} 
  
  
  /**
   * Used by watchListChanged; an interrupt ends the sleep early and is only printed.
   */
  private void waitAWhile(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException e) 
    {System.err.println("Error in Stocks (Wait): " + e);}
  }
  
	/**
	 * Copies the jar entry res from Stocks.jar in the working directory to the file out,
	 * overwriting it. It reads in chunks of up to 8384 bytes for as long as available() reports
	 * more than zero. Both streams are closed in finally.
	 */
	private void extractJars(String res, String out) 
	{
		FileOutputStream fos = null;
		InputStream fis = null;
		byte[] ba = null;
                String urlS = null;
		try 
		{
                      urlS = "jar:" + new File(ud, sn).toURI() + "!/" + res; 
		      URL url = new URL(urlS);
          fis = url.openStream();
          File sFo = new File(out);
          if (fis != null)
          {
                  fos = new FileOutputStream(sFo);
                  if (fos != null)
                  {
                          ba = new byte[8384];
                          while (fis.available() > 0)
                          {
                                  fos.write(ba, 0, fis.read(ba));
                          }
                  }
                  ba = null;
          }
    }
		catch (Throwable ee)
		{
                // missing resources are skipped silently
		} 
		finally 
		{
    	  try 
    	  {
    	          if (fos != null) fos.close();
      	        if (fis != null) fis.close();
    	  } 
    	  catch (Exception efinal) 
    	  {
      	        System.out.println("Error " + efinal);
    	  } 
  	}
            
	}

 /**
  * Overriding update skips AWT's background clear: the off-screen image is copied first, then
  * super.paint draws the child components on top. If no image exists yet, this call only creates
  * it and draws nothing.
  */
 public void update(Graphics g)
 {  
    if (shadow != null)
    {
        synchronized(shadow)
        {
          g.drawImage(shadow, 0, 0, fdx, fdy, this);
        }
        super.paint(g);  // NEEDED when border to be painted (fill3DRect)!
        return;
    }
    shadow = createImage(fdx, fdy);
    draw   = shadow.getGraphics();
 }
 
  /**
   * The image is copied only when draw exists and the image reports a width of at least 10.
   * Otherwise a new image and Graphics are created and nothing is drawn on this call.
   */
  public void paint(Graphics g)
  {
    if (draw != null &&  (shadow.getWidth(this) >= 10) 
      )
    {
        synchronized(shadow)
        {
          g.drawImage(shadow, 0, 0, fdx, fdy, getBackground(), this);
        }
        super.paint(g);  // NEEDED when border to be painted (fill3DRect)!
    }
    else 
    { 
      shadow = createImage(fdx, fdy); 
      draw   = shadow.getGraphics();
    }
    
  }
}
