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
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Settings panel for the list of watched servers, kept one per line in ss.prp under the parent's
 * data path.
 */
public class ServerSettWin extends Container implements ActionListener, KeyListener, FlyOverListener, ItemListener{

	//attributes:
	//foreground: gui elements
	//background: image gif
	//draw/background must be inserted from outside !!!

	//help-layout-positions:
	int	w	=	0,h	=	0;
	int dh	=	0, db	=	0;
	int	gap	=	10;		//gap between two
	int textHeight	=	10;
	int titleSize	=	12;
	int fieldHeight	=	16;
	int ix	=	0, iy	=	0;
	int dix	=	0, diy	=	0;

	//fonts, images:
	Font	f,ft,fb;		//font
	Image	img, background,background2;		//buffer Image
	Graphics gr;			//buffer graphics

	//Colors:
	private Color	fontColor;			//color for all fonts,uses value from Stocks
	private Color	backColor;			//backColor-> color of background

	//Listener - Obj
	KeyListener		keyListener;			//listens to keyboard-Input
	FocusListener 	focusListener;			//listen to gaining and loosing focus

	//Date and Times:
	private	TextField yField;	// field for current Year
	private	TextField mField;	// field for current month
	private	TextField dField;	// field for current day

	private	NDTTextField nf;
	private	NDTTextField ef;
	protected	NDTRoundButton mButt;
	protected	NDTRoundButton aButt;
	protected	NDTRoundButton rButt;

	private String[]	currData	=	null; 	// all data from DB
	private int		[]	currPos;			// all currs entries postions inData

	private String	[]	retData;			// data array for brd storing

	//file-layout:
	private String		sep;
	private String      Dpath		=	"";				//general Path for data e.g:.\Data\
	private String		Ipath		=	"";				//general Path for Images e.g:.\Bilder\

	//user
	public	String		user		=	"unbekannt";		//the current user...

	//current Entry:
	private	String		bSaveStr	=	"";		//may be: 'heute','gestern',date
	private	String		bSaveNme	=	"";		//may be: file-Name of Entry
	private	String		bNameStr	=	"";
	private	String		bStringStr	=	"";
	private	int		year		=	0;
	private	int		month		=	0;
	private	int		day			=	0;			//shall be current month/day
	private	int		hour		=	0;
	private	int		minute		=	0;
	private int		numEntries	=	0;
	protected String	impFile		=	"";
	private int DBFIELDS		=	7;					//standard #fields of a DB-entry
	private File		fff;
	private	FileTracker	fitr;
	private StringTokenizer token;
   	String [] wla;
	String [] wlb;
	String [][] watchIt	;
	//watchIt[n][0]=server
	//watchIt[n][1]=login-ID
	//watchIt[n][2]="1" if active, else "0"
	Vector	vWatch	;
	private boolean noList = true;
	Checkbox	cb;
	Choice	cs1;
	Choice	cs2;
	TextField	tf1;
	TextField	tf2;

	public	Stocks		parent 		=	null;	//listener Frame Object

	public ServerSettWin(Frame parent){
		this.setBackground(new Color(0,0,0));
		this.setVisible(true);

		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.parent = (Stocks)parent;

	}

//**************************************************public Methods***************************************************

	//this function does all tasks needed to construct the settings window
	public void	construct(){

		sep	=	System.getProperty("file.separator");
 		String x = System.getProperty("user.dir");
		Dpath	=	x +sep+"Data"+sep;
		// Only the parent's data path is used; the user.dir path above is replaced.
		Dpath=parent.Dpath;

		// The layout below needs the final size and a displayable container: the buffer image and
		// all positions come from w and h, and createImage returns null while the container is not
		// displayable.
		this.setLayout(null);			//we need absolut placement

		//initialize and draw background-image
		w = this.getSize().width;  		//on screen
    		h = this.getSize().height; 		//full area

		//draw graphic stuff
		gap	=	2*Stocks.sgap; 		//we use additional borders from stocks
		int fbx2	=	gap;
		// Columns by share of width, e.g. w=500 and gap=10 give fgx1=210, fgx2=350, fgx3=490;
		// choices and fields span gap to fgx2 and buttons end at fgx3.
		int fgx1	=	(int)(0.4F*w)+ gap;
		int fgx2	=	(int)(0.7F*w);
		int fgx3	=	w- gap;


		titleSize	=	Stocks.titleHeight;
		textHeight	=	Stocks.textHeight;
		fieldHeight	=	Stocks.fieldHeight;
		dh	=	Stocks.dh;
		db	=	Stocks.dw;

		f = parent.textFont;				// textFont, not real scaleball !
		ft = new Font("SansSerif",Font.PLAIN,textHeight);
		fb = parent.buttonFont;

		fontColor	=	parent.fontColor;		// Set up Parent-Colors
		backColor	=	parent.backColor;		// -->Set up Colors for background(later)

		img = this.createImage(w,h);
		gr = img.getGraphics();
		gr.setColor(this.backColor);
		gr.fill3DRect(0,0,w,h,false);	//3D rect surrounding menu
		gr.fill3DRect(1,1,w-2,h-2,false);//3D rect surrounding menu
		gr.fillRect(2,2,w-4,h-4);

		//here we write the titles
		int iy	=	gap+textHeight;
		gr.setColor(fontColor);
		gr.setFont(f);
		gr.drawString("Server",fbx2,iy);

		 cb	=	new Checkbox("active",true);				//background: parent.backColor
			cb.setFont(ft);						//of ScaleBall...
			cb.setBackground(backColor);			//of ScaleBall...
			cb.setForeground(fontColor);
			cb.setVisible(false);					//we have to call on 'false' first before we can
			this.add(cb);
			cb.setBounds(fgx1,iy-textHeight,fgx2-fgx1,fieldHeight);
			cb.setVisible(true);
			cb.addItemListener(this);
			cb.addKeyListener(this);

		//choices:
		iy	+=	gap;
		iy	+=	0*textHeight;					//moves dows!
		cs1	=	new Choice();					//constructs Choice
		cs1.setFont(ft);						//of ScaleBall...
		cs1.setBackground(backColor);			//of ScaleBall...
		cs1.setForeground(fontColor);
		cs1.setVisible(false);					//we have to call on 'false' first before we can
		this.add(cs1);
		cs1.setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
		cs1.setVisible(true);
		cs1.addItemListener(this);
		cs1.addKeyListener(this);

		//add Button
		int ix=fgx3-db;
		aButt = new NDTRoundButton("add");
		aButt.setBounds(ix,iy,db,dh);
		aButt.setFont(fb);
		aButt.setFontColor(fontColor);
		aButt.setBackground(backColor);
		this.add(aButt);
		aButt.addActionListener(this);

		iy	+=	gap;
		iy	+=	fieldHeight;
		tf1	=	new TextField(4);
		tf1.setFont(f);
		tf1.setBackground(backColor);
		tf1.setForeground(fontColor);
		this.add(tf1);
		tf1.setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
		tf1.addKeyListener(this);

		//remove Button
		ix=fgx3-db;
		rButt = new NDTRoundButton("remove");
		rButt.setBounds(ix,iy,db,dh);
		rButt.setFont(fb);
		rButt.setFontColor(fontColor);
		rButt.setBackground(backColor);
		this.add(rButt);
		rButt.addActionListener(this);

		//second Label
		iy	+=	fieldHeight;
		iy	+=	2*gap;
		gr.drawString("Login-ID",fbx2,iy);

		//choices server usr pwd:
		iy	+=	0*fieldHeight;
		iy	+=	gap;
		cs2	=	new Choice();					//constructs Choice
		cs2.setFont(ft);						//of ScaleBall...
		cs2.setBackground(backColor);			//of ScaleBall...
		cs2.setForeground(fontColor);
		cs2.setVisible(false);					//we have to call on 'false' first before we can
		this.add(cs2);
		cs2.setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
		cs2.setVisible(true);
		cs2.addItemListener(this);
		cs2.addKeyListener(this);

		iy	+=	gap;
		iy	+=	fieldHeight;
		tf2	=	new TextField(4);
		tf2.setFont(f);
		tf2.setBackground(backColor);
		tf2.setForeground(fontColor);
		this.add(tf2);
		tf2.setBounds(fbx2,iy,fgx2-fbx2,fieldHeight);
		tf2.addKeyListener(this);

		//more button
		ix=fgx3-db;
		mButt = new NDTRoundButton("More >>>");
		mButt.setBounds(ix,iy,db,dh);
		mButt.setFont(fb);
		mButt.setFontColor(fontColor);
		mButt.setBackground(backColor);
		this.add(mButt);
		mButt.addActionListener(this);

		vWatch	=	new Vector();
		fitr	=	new FileTracker(this.Dpath,"ss.prp");
		fff	=	new File(this.Dpath+"ss.prp");
		if(fff.exists()){
			wla	=	fitr.readStringArray();
			for(int jk=0;jk<wla.length ;jk++)
				vWatch.addElement(wla[jk]);
			if(wla.length>0){
				watchIt	=	new String[wla.length][3];
				watchIt	=	getAllEntries(wla);
				// A first server of "*" leaves both choices empty.
				if(!watchIt[0][0].equals("*")){				//if its not done or '*'
					for (int jk=0;jk<wla.length ;jk++ ){	//that was for first time...
						cs1.add(watchIt[jk][0]);
						cs2.add(watchIt[jk][1]);
					}
					if(watchIt[wla.length-1][2].equals("0"))
						cb.setState(false);
					cs1.select(0);
					cs2.select(0);
					// This overrides the check above; the box ends up showing the flag of the
					// first entry, which is the one selected.
					if(watchIt[0][2].equals("0"))
						cb.setState(false);
					else
						cb.setState(true);
				}
			}
			parent.ef.setText("Enter the stock server, Your ID, etc....");
			noList	=	false;
		}
		else{
			noList	=	true;

			parent.ef.setText("You must enter at least one server!");
		}
		cs1.requestFocus();
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	//the next Methods are for the stuff------------------------------

	//loadingBackgroundImages
	public void	loadbBackgroundImage(){
		MediaTracker mt = new MediaTracker(this);

		try {
			background = Toolkit.getDefaultToolkit().getImage(Ipath+"Star.gif");
		} catch (ClassCastException e) {
			System.err.println("There is no background picture...");
			throw e;
		}

		mt.addImage(background, 0); // ID=0
				//In more complex cases there may be more than one image
				//and identification might be an issue
				try {
					// Blocks until the image has loaded or failed; errors are only logged.
					mt.waitForID(0);
				} catch (Exception e) {
					System.err.println("Error while loading image - message "+e);
      				}
	}

	//option select informs the user on any options previously set up by the user
	public void	infoText(String name){
		bNameStr	=	name;
		bStringStr	=	name;
		// Known keywords are replaced by a German message; any other name is shown as given, while
		// bNameStr and bStringStr keep the raw keyword.
		if(name.equals("heute"))name	=	"Die Notiz wird für heute gespeichert";
		if(name.equals("gestern"))name	=	"Die Notiz wird für gestern gespeichert";
		if(name.equals("date"))name	=	"Die Notiz wird für ein beliebiges Datum erstellt";
		if(name.equals("save"))name	=	"Die Notiz wird für das eingegebene Datum gespeichert";
		if(name.equals("delete"))name	=	"Der Text wird vollständig gelöscht!!!";
		if(name.equals("import"))name	=	"Ein Bild wird importiert";
		if(name.equals("current"))name	=	"Dieses Bild wird importiert";
		if(name.equals("nextDay"))name	=	"Es wird der nächst folgende Eintrag gesucht";
		if(name.equals("lastDay"))name	=	"Es wird der nächst vorhergehende Eintrag gesucht";
		parent.ef.setText(name);
	}

	//---- the next methods have the stuff to store informatione---

	//this method gets the current date
	public void	getDate(){
		// Month is zero-based, January is 0.
		Calendar today = Calendar.getInstance();
		year	=	today.get(Calendar.YEAR);
		month	=	today.get(Calendar.MONTH);
		day		=	today.get(Calendar.DAY_OF_MONTH);
		hour	=	today.get(Calendar.HOUR_OF_DAY);
		minute	=	today.get(Calendar.MINUTE);
	}

	//this method gets the current date with the DAY_OF_MONTH rolled back by one
	public void	subtractDay(){
		Calendar today = Calendar.getInstance();
		// add goes back across the month and year, e.g. March 1 gives February 28.
		today.add(Calendar.DAY_OF_MONTH, -1);
		year	=	today.get(Calendar.YEAR);
		month	=	today.get(Calendar.MONTH);
		day		=	today.get(Calendar.DAY_OF_MONTH);
		hour	=	today.get(Calendar.HOUR_OF_DAY);
		minute	=	today.get(Calendar.MINUTE);
	}

	//this method checks whether a date is valid or invalid and returns
	//true or false respectively. valid in this context means a valid date. not
	//within the future or even on any other contexts
	public boolean	checkDate(int y,int m, int d, int h, int mi){
		Calendar myday = Calendar.getInstance();
		// Month is zero-based and the calendar is lenient, so out-of-range values roll over, e.g.
		// m=1 (February) with d=30 becomes a day in March.
		myday.set(y,m,d,h,mi);
  		boolean lenient = myday.isLenient();

		//the next routine try's to adapt offsets, CH - changes 'day fors instance...
		year	=	myday.get(Calendar.YEAR);
		month	=	myday.get(Calendar.MONTH);
		day		=	myday.get(Calendar.DAY_OF_MONTH);
		hour	=	myday.get(Calendar.HOUR_OF_DAY);
		minute	=	myday.get(Calendar.MINUTE);

		//here , if lenient will not be false, something CHanged from y,m,d to year,month,day
 		if(lenient){
 			if(!(	(year==y)&&
 					(month==m)&&
 					(day==d)))
 				lenient	=	false;
 		}

		return lenient;
	}

	//-----------------private methods for reading all-----------------------------

	private String	[][] getAllEntries(String []inDaten){
		// Splits each stored line "server<TAB>ID<TAB>flag" into a row of three; a line with fewer
		// fields leaves the rest null, and a line with more than three fields overflows the row.
		String		[][]tDaten	=	new String	[inDaten.length][3];
		for(int i=0	;i<inDaten.length;i++){
			token	=	new StringTokenizer(inDaten[i],"\t");
			int ft	=	0;
			while(token.hasMoreTokens()){
				tDaten [i][ft]=	token.nextToken();
				ft++;

			}
		}
		return tDaten;
	}

//give edit tools
	public boolean	checkButton(){
		return true;
	}

	// import methods for reading all images
	public void	importIt(String impFile){
		parent.ef.setText("Die Bilddatei "+impFile+" wird geladen...");
		this.impFile	=	impFile;

	}

	public	void	saveIt(){
}


	//handle button's events
	public void actionPerformed(ActionEvent e){
		Object src = e.getSource();
		if(src == mButt){
			// The event is passed on unchanged, so its source is still mButt.
			parent.actionPerformed(e);
		}
		if(src == aButt){
			String stmp="";
			if(tf2.getText().length()<=0){
				Toolkit.getDefaultToolkit().beep();
				parent.ef.setText("Please enter Your ID or *");
				// The ID is set to "*" before the check below, so a click with a server but no ID
				// adds the entry at once with ID "*".
				tf2.setText("*");
				tf2.requestFocus();
			}
			if(tf1.getText().length()<=0){
				Toolkit.getDefaultToolkit().beep();
				parent.ef.setText("Please enter the server IP-address!");
				tf1.requestFocus();
			}
			if(tf1.getText().length()>0 &&(tf2.getText().length()>0)){
				if(!tf1.getText().trim().startsWith("http://"))
					tf1.setText("http://"+tf1.getText().trim());
				boolean listed	=	false;
				for(int jk=0;jk<cs1.getItemCount();jk++)
					listed	=	listed || cs1.getItem(jk).equals(tf1.getText().trim());
				if(!listed){
					cs1.add(tf1.getText().trim());
					cs2.add(tf2.getText().trim());
					stmp=tf1.getText().trim();
					stmp+='\t';
					stmp+=tf2.getText().trim();

					// Same layout that getAllEntries splits: server, ID and "1" for active or "0"
					// otherwise, tab-separated.
					if(cb.getState())	stmp	+=	"\t1";
					else				stmp	+=	"\t0";
					vWatch.addElement(stmp);
					wla	=	new String[vWatch.size()];
					for(int jk=0;jk<vWatch.size(); jk++ ){
						wla[jk]	=	(String)vWatch.elementAt(jk);
					}
					// The whole list is written each time, not just the new line.
					fitr.saveStringArray(wla,true);
					if(wla.length>0){
						watchIt	=	new String[wla.length][3];
						watchIt	=	getAllEntries(wla);
					}
					parent.ef.setText("This server has been added.");
					if(vWatch.size()>0)
						noList	=	false;
					else
						noList	=	true;
				}
				else{
					Toolkit.getDefaultToolkit().beep();
					parent.ef.setText("This server has not been added (already existing).");
				}
				cs1.select(tf1.getText().trim());
				tf1.requestFocus();
			}
		}

		if(src == rButt){
			// noList stays true until a list file was found or an entry was added, so remove does
			// nothing before that.
			if(!noList){
				String as=cs1.getSelectedItem();
				String asa=cs2.getSelectedItem();
				// The stored line is dropped by the selected index of cs1, while each choice drops
				// its first item with the matching text.
				vWatch.removeElementAt(cs1.getSelectedIndex());
				vWatch.trimToSize();
				cs1.remove(as);
				cs2.remove(asa);
				wla	=	new String[vWatch.size()];
				for(int jk=0;jk<vWatch.size(); jk++ )
					wla[jk]	=	(String)vWatch.elementAt(jk);
				if(fff.exists())
					fff.delete();
				fitr	=	new FileTracker(this.Dpath,"ss.prp");
				fitr.saveStringArray(wla);

				if(wla.length>0){
						watchIt	=	new String[wla.length][3];
						watchIt	=	getAllEntries(wla);
				}
				if(vWatch.size()>0)
					noList	=	false;
				else
					noList	=	true;
				parent.ef.setText(as+", ID: "+asa+" has been removed.");
			}
		}
	}

	//need:
	public void addFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.add(focusListener, l);
		// processFocusEvent only receives focus events once they are enabled here.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}
	//need:
	public void removeFocusListener(FocusListener l) {
		focusListener = AWTEventMulticaster.remove(focusListener, l);
	}
	//need:
	public void processFocusEvent(FocusEvent e) {
		switch (e.getID()) {
			case FocusEvent.FOCUS_GAINED:
			if (focusListener != null) {
					// Focus events are re-sent with this container as source.
					focusListener.focusGained(	new FocusEvent(this,
					FocusEvent.FOCUS_GAINED));
			}
			break;
			case FocusEvent.FOCUS_LOST:
			if (focusListener != null) {
				focusListener.focusLost(	new FocusEvent(this,
					FocusEvent.FOCUS_LOST));
			}
		}
		super.processFocusEvent(e);
	}

	//need:
	public void addKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.add(keyListener, l);
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	//need:
	public void removeKeyListener(KeyListener l) {
		keyListener = AWTEventMulticaster.remove(keyListener, l);
	}

	//need:this is the high-level keylistener
	public void processKeyEvent(KeyEvent ke) {
		switch (ke.getID()) {
			case KeyEvent.KEY_PRESSED:
			// Only Escape, F1 and F5 to F12 reach the registered listeners, re-sent with this
			// container as source so they see the settings window rather than a child field.
			if(	(ke.getKeyCode() == KeyEvent.VK_ESCAPE) ||
				(ke.getKeyCode() == KeyEvent.VK_F1)	||
				(ke.getKeyCode() == KeyEvent.VK_F5)	||
				(ke.getKeyCode() == KeyEvent.VK_F6)	||
				(ke.getKeyCode() == KeyEvent.VK_F7)	||
				(ke.getKeyCode() == KeyEvent.VK_F8)	||
				(ke.getKeyCode() == KeyEvent.VK_F9)	||
				(ke.getKeyCode() == KeyEvent.VK_F10)||
				(ke.getKeyCode() == KeyEvent.VK_F11)||
				(ke.getKeyCode() == KeyEvent.VK_F12)    ){
				if(keyListener != null) {
				keyListener.keyPressed(	new KeyEvent(this, KeyEvent.KEY_PRESSED, ke.getWhen(),
							ke.getModifiers(), ke.getKeyCode()) );
				}
			}
			if(ke.getKeyCode() == KeyEvent.VK_ENTER){

			}
			if(ke.getModifiers()== InputEvent.ALT_MASK && ke.getKeyCode() == KeyEvent.VK_S){

			}
			break;
		}
		super.processKeyEvent(ke);//	Basisklasse -	Chefsache !!
	}

	/**
	 * Lets the container take focus so its own key events arrive.
	 */
	public boolean isFocusTraversable() {
		return true;
	}

//public methods-----------------------------------------------------------

	//close function
	public boolean	closeIt(){
		boolean	bExitIt	=	true;

		//normal close
		return bExitIt;
	}

	//keeps server choice, login choice and active-checkbox in sync and stores changes
	public void 	itemStateChanged(ItemEvent e)	{
		Object y = e.getSource();
		if(y==cs1){
			// Keeps both choices on the same row and copies it into the text fields and the active
			// box.
			cs2.select(cs1.getSelectedIndex());
			tf1.setText(cs1.getSelectedItem());
			tf2.setText(cs2.getSelectedItem());
			if(watchIt[cs1.getSelectedIndex()][2].equals("1"))	cb.setState(true);
 			else																cb.setState(false);
		}
		if(y==cs2){
			cs1.select(cs2.getSelectedIndex());
			tf1.setText(cs1.getSelectedItem());
			tf2.setText(cs2.getSelectedItem());
			if(watchIt[cs2.getSelectedIndex()][2].equals("1"))		cb.setState(true);
 			else																cb.setState(false);
		}

		if(y==cb){
			// Used as index into vWatch and watchIt, so cs1, cs2, vWatch and watchIt must hold the
			// same servers in the same order, and a server must be selected.
			int btmp	=	cs1.getSelectedIndex();
			if(btmp<0)	return;	// no server chosen yet: the box only presets the next add
			wla	=	new String	[vWatch.size()];
			for(int jk=0;jk<vWatch.size(); jk++ )
				wla[jk]	=	(String)vWatch.elementAt(jk);
			// watchIt is rebuilt from vWatch so the flag change starts from the stored lines.
			if(wla.length>0){
					watchIt	=	new String[wla.length][3];
					watchIt	=	getAllEntries(wla);
			}

			if(cb.getState())	watchIt[btmp][2]="1";
			else							watchIt[btmp][2]="0";
			wla[btmp]	=	watchIt[btmp][0]+"\t"+watchIt[btmp][1]+"\t"+watchIt[btmp][2];
			vWatch.setElementAt(wla[btmp],btmp);
			fitr.saveStringArray(wla,true);

			parent.ef.setText("This server has been changed.");
		}
	}

	//need:
	public	void	keyTyped(KeyEvent ke) {
	}
	//need:
	public	void	keyPressed(KeyEvent ke) {
		// The child controls register this as their key listener, so their presses pass through
		// the same filter.
		processKeyEvent(ke);
	}
	//need:
	public	void	keyReleased(KeyEvent ke) {
	}

	/**
	 * Draws the buffer without clearing first, then paints the children over it; img must exist,
	 * so construct has to run before the first paint.
	 */
	public void update(Graphics g) {	//zeichnen ohne andere Komponenten zu tangieren
		synchronized(img) {
			g.drawImage(img,0,0,w,h,this.getBackground(),this);
		}
		super.paint(g);			//just pass it as well
	}

	public void paint(Graphics g) {		//allgemeines Zeichnen
		synchronized(img) {
			g.drawImage(img,0,0,w,h,this.getBackground(),this);
		}
		super.paint(g);			//just pass it as well
	}
}
