/*
 * Shows a panel where the user picks a name and assigns it four table positions, labelled Caption,
 * First entry, Name and Price, each 0 to 11 or "?", and stores them as tab-separated lines in
 * tp.prp. construct() must run once after the container is sized and displayable. It draws the
 * static labels into an offscreen image, adds the choice lists and buttons, and loads names from
 * tp.prp and from ss.prp. itemStateChanged keeps the in-memory rows tpaa in step with the lists,
 * save turns tpaa into lines and writes them, and remove filters the file. paint and update copy
 * the image and then draw the children.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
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

/**
 * Acts as listener for its own buttons (actions) and choice lists (item and key events), and keeps
 * its own focus and key listener chains in the two fields below.
 */
public class TablePosWin extends Container implements ActionListener, KeyListener, FlyOverListener, ItemListener {

	/**
	 * Multicaster chains built by addKeyListener and addFocusListener; they stay null until the
	 * first listener is added, which is why the process methods check for null.
	 */
	KeyListener keyListener;
	FocusListener focusListener;
	
	/**
	 * cs1 lists names; cscn and cscp pick the positions drawn above Name and Price, csrc and csrd
	 * the ones labelled Caption and First entry.
	 */
	Choice cs1, cscn, cscp;
	Choice csrc, csrd;
	CheckboxGroup cbg;
	
	private Color fontColor, backColor;
	
	int w = 0;
	int h = 0;
	int dh = 0;
	int db = 0;
	int gap = 10;
	int textHeight = 10;	//schriftgröße
	int titleSize = 12;	//überschrift-schriftgröße
	int fieldHeight = 16;	//auswahlliste bzw. feld
	int ix = 0;
	int iy = 0;
	int dix = 0;
	int diy = 0;
	Font f, ft, fb;
	/**
	 * Offscreen image and its graphics: construct draws the labels and frames into it once, and
	 * paint copies it on every repaint.
	 */
	Image img,
	background,
	background2;
	Graphics gr;
	
	/**
	 * Buttons for More, save and remove; actionPerformed tells them apart by event source.
	 */
	protected NDTRoundButton mButt, aButt, rButt;
	
	/**
	 * Replaced in the constructor by the platform line separator; it ends the placeholder line
	 * written to a new tp.prp.
	 */
	private String cr = "\n";
	
	private String sep;
	private String Dpath = "";
	private String Ipath = "";
	private String bNameStr ="";
	private String bStringStr ="";
	private File fff;
	/**
	 * fitr reads and writes tp.prp, fitrs reads ss.prp.
	 */
	private FileTracker fitr, fitrs;
	private StringTokenizer token;
	private String[] serverName;
	/**
	 * tpa holds one tab-separated line per tp.prp entry and tpaa the same lines split into six
	 * cells: name, Caption, First entry, Name, Price and "*". tpa[i] is expected to be the joined
	 * form of tpaa[i]; save rebuilds tpa from tpaa and remove rebuilds tpaa from tpa.
	 */
	String[] wla, wlb, tpa;
	/**
	 * wla and wlaa hold the ss.prp lines and their first three cells; only the first cell, the
	 * name, is used.
	 */
	private String[][] wlaa, tpaa;
	Vector vWatch;
	
	/**
	 * Ends up true only when neither tp.prp nor ss.prp existed when construct ran.
	 */
	private boolean noList = true;
								
  public Stocks parent = null;

  /**
   * Only stores settings; the layout waits for construct(), because it needs the final size. df
   * must be a Stocks, or the cast throws ClassCastException.
   */
  public TablePosWin(Frame df) {
    
	   setBackground(new Color(0, 0, 0));
	   setVisible(true);
	   enableEvents(AWTEvent.KEY_EVENT_MASK);
	   
	   cr = System.getProperty("line.separator"); //plattformabhängiges Trennzeichen
	   parent = (Stocks)df;
  }

  /**
   * Call once after the container has its size and is displayable: before that createImage returns
   * null and getGraphics would throw. Data directory, fonts, colours and the status field all come
   * from parent.
   */
  public void construct() {
	  
	  	sep = System.getProperty("file.separator");
		Dpath = parent.Dpath;

		
  		setLayout(null);
  		w = this.getSize().width;	//window-breite
  		h = this.getSize().height;	//window.höhe
  		
  		gap = 2 * Stocks.sgap;
  		int x1 = gap;
  		// Column anchors as fractions of the width. With w 500 and gap 10: x2 = 210, x3 = 350, x5
  		// = 490, x6 = 70, so the Name list spans 180 to 250 and the Price list 270 to 340, above
  		// the frames drawn later at the same x.
  		int x2 = (int)(0.4f * w) + gap;
  		int x3 = (int)(0.7f * w);
		int x5 = w - gap;
		int x6 = (x3 - x2) / 2;
		int y = 0;
		int yy = 2 * gap;
		titleSize = Stocks.titleHeight;	//Überschriften
		textHeight = Stocks.textHeight;	//standartschriftgröße
		fieldHeight = Stocks.fieldHeight;
		int yDelta = gap;
		
		dh = Stocks.dh;	//button-höhe
  		db = Stocks.dw;	//button-breite
  		
  		f = parent.textFont;
  		ft = new Font("SansSerif", Font.PLAIN, textHeight);
  		fb = parent.buttonFont;
  		fontColor = parent.fontColor;
  		backColor = parent.backColor;
  		
  		//offscreenlayer
  		img = this.createImage(w, h);
  		gr = img.getGraphics();
  		gr.setColor(backColor);
  		
  		// Two sunken 3D borders, then the inner fill, leave a two-pixel frame.
  		gr.fill3DRect(0, 0, w, h, false);	//rand
  		gr.fill3DRect(1, 1, w - 2, h - 2, false);	//rand?
	  	gr.fillRect(2, 2, w - 4, h - 4);
  		
  		//header
		y = gap + textHeight;
		gr.setColor(fontColor);
		gr.setFont(f);
		gr.drawString("The important rows and columns from", x1, y);

		//position 1
		x1 = gap;
		y = y + gap + (0 * textHeight);
		
		cs1 = new Choice();
  		cs1.setFont(ft);
  		cs1.setBackground(backColor);
  		cs1.setForeground(fontColor);
  		cs1.setVisible(false);
  		this.add(cs1);
  		cs1.setBounds(x1, y, x3 - x1, fieldHeight);
  		cs1.setVisible(true);
  		cs1.addItemListener(this);
  		cs1.addKeyListener(this);
 
  		x1 = x5 - db;
  		aButt = new NDTRoundButton("save");
		aButt.setBounds(x1, y, db, dh);
		aButt.setFont(fb);	
		aButt.setFontColor(fontColor);
		aButt.setBackground(backColor);
		this.add(aButt);
		// Starts disabled, so the save branch in actionPerformed runs only once the button is
		// enabled.
		aButt.setEnabled(false);
		aButt.addActionListener(this);

		//position 2
		x1 = gap;

		// With gap 10, textHeight 12 and fieldHeight 16: header baseline 22, cs1 at 32, this text
		// at 68, the Name and Price lists at 84, the Caption list at 110 and the First entry list
		// at 136.
		y = y + fieldHeight + (2 * gap);
		gr.setColor(fontColor);
		gr.setFont(f);
		gr.drawString("are at these table positions", x1, y);
		  		
		//position 3
		x1 = gap;

  		y = y + fieldHeight + gap;
		y = y - gap;

		cscn = new Choice();
  		cscn.setFont(ft);
  		cscn.setBackground(backColor);
  		cscn.setForeground(fontColor);
  		cscn.setVisible(false);
		// Index 0, "?", means no position; the other items are the values written to the file, and
		// a stored -1 is shown as index 0.
		cscn.add("?");
		cscn.add("0");
		cscn.add("1");
		cscn.add("2");
		cscn.add("3");
		cscn.add("4");
		cscn.add("5");
		cscn.add("6");
		cscn.add("7");
		cscn.add("8");
		cscn.add("9");
		cscn.add("10");
		cscn.add("11");
		this.add(cscn);
  		cscn.setBounds(x2 - 3 * gap, y, x6, fieldHeight);
  		cscn.setVisible(true);
  		cscn.addItemListener(this);
  		cscn.addKeyListener(this);
 
		cscp = new Choice();
  		cscp.setFont(ft);
  		cscp.setBackground(backColor);
  		cscp.setForeground(fontColor);
  		cscp.setVisible(false);
		cscp.add("?");
		cscp.add("0");
		cscp.add("1");
		cscp.add("2");
		cscp.add("3");
		cscp.add("4");
		cscp.add("5");
		cscp.add("6");
		cscp.add("7");
		cscp.add("8");
		cscp.add("9");
		cscp.add("10");
		cscp.add("11");
		this.add(cscp);
  		cscp.setBounds(x2 + x6 - gap, y, x6, fieldHeight);
  		cscp.setVisible(true);
  		cscp.addItemListener(this);
  		cscp.addKeyListener(this);
 
 		//position 4
  		x1 = gap;

  		y = y + fieldHeight + gap;
		csrc = new Choice();
  		csrc.setFont(ft);
  		csrc.setBackground(backColor);
  		csrc.setForeground(fontColor);
  		csrc.setVisible(false);
		csrc.add("?");
		csrc.add("0");
		csrc.add("1");
		csrc.add("2");
		csrc.add("3");
		csrc.add("4");
		csrc.add("5");
		csrc.add("6");
		csrc.add("7");
		csrc.add("8");
		csrc.add("9");
		csrc.add("10");
		csrc.add("11");
		this.add(csrc);
  		csrc.setBounds(x1, y, x6, fieldHeight);
  		csrc.setVisible(true);
  		csrc.addItemListener(this);
  		csrc.addKeyListener(this);
  		
  		gr.setColor(backColor.brighter().darker());
  		// Frame and label right of the Caption list, from x1 + x6 to x3.
  		gr.fill3DRect(x1 + x6, y, x3 - x1 - x6, fieldHeight, false);
  		gr.setColor(fontColor);
  		gr.drawString("Caption", x1 + x6 + gap, y + textHeight);
  		
  		//position 5
  		x1 = gap;

  		y = y + fieldHeight + gap;
		csrd = new Choice();
  		csrd.setFont(ft);
  		csrd.setBackground(backColor);
  		csrd.setForeground(fontColor);
  		csrd.setVisible(false);
		csrd.add("?");
		csrd.add("0");
		csrd.add("1");
		csrd.add("2");
		csrd.add("3");
		csrd.add("4");
		csrd.add("5");
		csrd.add("6");
		csrd.add("7");
		csrd.add("8");
		csrd.add("9");
		csrd.add("10");
		csrd.add("11");
		this.add(csrd);
  		csrd.setBounds(x1, y, (x3 - x2) / 2, fieldHeight);
  		csrd.setVisible(true);
  		csrd.addItemListener(this);
  		csrd.addKeyListener(this);
  		
  		gr.setColor(backColor);
  		gr.fill3DRect(x1 + x6, y, x3 - x1 - x6, fieldHeight, false);
  		gr.setColor(fontColor.brighter());
  		gr.drawString("First entry", x1 + x6 + gap, y + textHeight + (0 * fieldHeight));
  		
  		// die komplette tabelle Name-Price
  		y = 4 * gap + textHeight + (3 * fieldHeight);
  		gr.setColor(fontColor.darker());
  		gr.draw3DRect(x2 - 3 * gap, y, x6, h - gap - y, false);
  		gr.setColor(fontColor);
  		gr.drawString("Name", x2 - 2 * gap, y + 2 * fieldHeight);
  		gr.setColor(fontColor.darker());
  		gr.draw3DRect(x2 + x6 - gap, y, x6, h - gap - y, false);
  		gr.setColor(fontColor);
  		gr.drawString("Price", x2 + x6 - 0 * gap, y + 2 * fieldHeight);
  		
  		//position 6 button
  		x1 = x5 - db;
  		// Derived from the frame top: 100 - 48 - 20 + 10 + 16 = 58 with the sample values, one
  		// field and one gap below save.
  		y = y - 3 * fieldHeight;
  		y = y - gap - gap;
  		y = y + yDelta + fieldHeight;
  		rButt = new NDTRoundButton("remove");
		rButt.setBounds(x1, y, db, dh);
		rButt.setFont(fb);	
		rButt.setFontColor(fontColor);
		rButt.setBackground(backColor);
		this.add(rButt);
		rButt.addActionListener(this);

  		//position 7 button
  		x1 = x5 - db;
  		// With the sample values: 58 + 16 + 20 + 10 + 16 + 10 = 130.
  		y = y + fieldHeight + yy + (0 * fieldHeight) + gap + fieldHeight + gap;
  		mButt = new NDTRoundButton("More >>>");
		mButt.setBounds(x1, y, db, dh);
		mButt.setFont(fb);	
		mButt.setFontColor(fontColor);
		mButt.setBackground(backColor);
		this.add(mButt);
		mButt.addActionListener(this);

		// Dpath is joined to the file name with no separator, so it must already end with one.
		fitr = new FileTracker(Dpath, "tp.prp");
  		fff = new File(Dpath+"tp.prp");	//filezugriff, ob datei existiert
  		// A missing tp.prp is restored from tp.prb when that file exists.
  		if (!fff.exists()) {
  			File prb = new File(Dpath+"tp.prb");
  			if(prb.exists()) {
  			  prb.renameTo(fff);
  			} 
  			
  			fff = new File(Dpath+"tp.prp");
  		}
  		// Each line is split into six cells and its first cell added to cs1; a line with fewer tab
  		// fields leaves its trailing cells null.
  		if (fff.exists()) {
  			tpa = fitr.readStringArray();
  			tpaa = new String[1][1];
  			tpaa = getAllEntries(tpa, 6);
  			
  			for(int t = 0; t < tpa.length; t++) {
  				cs1.add(tpaa[t][0]);
  			} 
  			noList = false;
  		}
  		
  		else {
  			// With no file, a placeholder row with every position -1 is written and kept in tpaa;
  			// tpa stays unset and "none" is not added to cs1.
  			noList = true;
  			String s = "none"+"\t"+"-1"+"\t"+"-1"+"\t"+"-1"+"\t"+"-1"+"\t"+"*"+cr;
  			fitr.saveString(s);
  			tpaa = new String[1][6];
  			tpaa[0][0] = "none";
  			tpaa[0][1] = "-1";
  			tpaa[0][2] = "-1";
  			tpaa[0][3] = "-1";
  			tpaa[0][4] = "-1";
  			tpaa[0][5] = "*";
  		
  		}
  		
  		//server lesen
  		fitrs = new FileTracker(Dpath, "ss.prp");
  		fff = new File(Dpath+"ss.prp");
  		if (fff.exists()) {	// Abfrage auf Datei
  			
  			
  			wla = fitrs.readStringArray();
  
  			serverName = new String[wla.length];
  			wlaa = new String[1][1];
  			wlaa = getAllEntries(wla, 3);
  		
  			for(int k = 0; k < wla.length; k++) {
  				serverName[k] = wlaa[k][0];
      			int dub = 0;
    			// A name that already has a row in tpaa is skipped so it is not listed twice.
    			for(int t = 0; t < tpaa.length; t++) {
    				if (tpaa[t][0].equals(serverName[k])) {
    					dub = 1;
    				}
    			} 
    			if (dub == 0) {
    				cs1.add(serverName[k]);
    			}
  			}
  			
  			noList = false;
  			
  			for(int t = 0; t < cs1.getItemCount(); t++) {}
  	
  		}
  		
  		// The status hint is shown and cs1 gets the focus, so typing starts in the name list.
  		parent.ef.setText("Enter the table positions only if needed!");
  		
  		cs1.requestFocus();
  		
  		enableEvents(AWTEvent.KEY_EVENT_MASK);
  	
  }
  
  /**
   * Stores bName in both fields, then shows the message for one of the exact, case-sensitive keys
   * below; any other value is shown as given.
   */
  public void infoText(String bName) {
  	
  	bNameStr = bName;
  	bStringStr = bName;
  	
  	if (bName.equals("heute")) {
  		bName = "Die Notiz wird für heute gespeichert";
  	}
 	if (bName.equals("gestern")) {
 		bName = "Die Notiz wird für gestern gespeichert";
 	}
 	if (bName.equals("date")) {
 		bName = "Die Notiz wird für ein beliebiges Datum erstellt";
  	}
 	if (bName.equals("save")) {
 		bName = "Die Notiz wird für das eingegebene Datum gespeichert";
  	}
 	if (bName.equals("delete")) {
  		bName = "Der Text wird vollständig gelöscht!!!";
  	}
 	if (bName.equals("import")) {
  		bName = "Ein Bild wird importiert";
   	}
 	if (bName.equals("current")) {
  		bName = "Dieses Bild wird importiert";
 	}
 	if (bName.equals("nextDay")) {
  		bName = "Es wird der nächst folgende Eintrag gesucht";
   	}
 	if (bName.equals("lastDay")) {
  		bName = "Es wird der nächst vorhergehende Eintrag gesucht";
   	}
  	
  	parent.ef.setText(bName);
  	
  }
  
  /**
   * Splits each line on tabs into at most w cells, dropping extra fields and leaving missing ones
   * null. StringTokenizer merges adjacent tabs, so an empty field shifts later values left: with w
   * 6, "A\t\t2" gives A, 2 and four nulls.
   */
  private String[][] getAllEntries(String[] aa, int w) {
  	
  	String[][] bb = new String[aa.length][w];
  	
  	for(int a = 0; a < aa.length; a++) {
  		token = new StringTokenizer(aa[a], "\t");
  		int bbb = 0;
  		while(token.hasMoreTokens() && bbb < w) {
  			bb[a][bbb] = token.nextToken();
			bbb++;
  		}
  		
  	}
  	
  	return bb;
  	
  }		
  
  public boolean checkbButton() {
    
	return true;
  }	
  
  public void saveIt() {
  	
  }	

  /**
   * More is passed on to parent, save writes tpaa to tp.prp, and remove deletes the selected
   * name's lines from the file.
   */
  public void actionPerformed(ActionEvent e) {

    Object obj = e.getSource();
	int cstindex = -1;
	
    if (obj == mButt) {
    	parent.actionPerformed(e);
    }	
    if (obj == aButt) {
    	
    	
    	// The loop keeps the last row whose name equals the selection; -1 means the name has no
    	// row yet.
    	for(int t = 0; t < tpaa.length; t++) {
			if (tpaa[t][0].equals(cs1.getSelectedItem())) {
			  	cstindex = t;
			}
		} 
    	
    	// A name that already has a row in tpaa is rewritten in place; any other name is appended
    	// as a new row.
    	if (0 <= cstindex) {
    		// Edits already sit in tpaa through itemStateChanged, so every row is joined again:
    		// name, then cells 1 to 5 separated by tabs, with "?" written as -1. This relies on
    		// tpa and tpaa having the same length.
    		for(int l = 0; l < tpa.length; l++) {
	  			tpa[l] = (tpaa[l][0]);
				for(int m = 1; m < 6; m++) {
					if (tpaa[l][m].equals("?")) {
						tpa[l] = tpa[l] + "\t" + "-1";			
					}
					else {
						tpa[l] = tpa[l] + "\t" + tpaa[l][m];
					}
				}
			}
    		
    	}
    	else {
	    	// The array grows by one row, and the old rows are copied over first.
	    	String[][] tpaaz = tpaa;
  			tpaa = new String[tpaa.length + 1][6];
			for(int l = 0; l < tpaaz.length; l++) {
				for(int m = 0; m < 6; m++) {
					tpaa[l][m] = tpaaz[l][m];
				}
			} 
			// The new row takes the list selections directly, in file order Caption, First entry,
			// Name, Price, then "*". Example: XYZ with Caption 2, First entry 3, Name ? and Price
			// 5 is written as XYZ\t2\t3\t-1\t5\t*.
			tpaa[tpaa.length-1][0] = cs1.getSelectedItem();
			tpaa[tpaa.length-1][1] = csrc.getSelectedItem();
			tpaa[tpaa.length-1][2] = csrd.getSelectedItem();
			tpaa[tpaa.length-1][3] = cscn.getSelectedItem();
			tpaa[tpaa.length-1][4] = cscp.getSelectedItem();
			tpaa[tpaa.length-1][5] = "*";
			
			tpa = new String[tpaa.length];
			
	    	for(int l = 0; l < tpa.length; l++) {
				tpa[l] = tpaa[l][0];
				for(int m = 1; m < 6; m++) {
					if (tpaa[l][m].equals("?")) {
						tpa[l] = tpa[l] + "\t" + "-1";
					}
					else {
					tpa[l] = tpa[l] + "\t" + tpaa[l][m];
					}
				}
			}
    	}
    	
    	fitr.saveStringArray(tpa);

    	parent.ef.setText("Your changes have been saved.");
    }	
    if (obj == rButt) {
    	
    	String selected = cs1.getSelectedItem();
    	
		String[] neu = new String[1];
		neu[0] = "";
    	String[] tpa2 = fitr.readStringArray();
    	
    	int ow = 0;
    	String[] kept = new String[tpa2.length];
    	for(int y = 0; y < tpa2.length; y++) {
    		// The name is matched up to its tab, so removing "AB" keeps a line for "ABC". The
    		// list is read fresh from the file, not from tpaa.
    		if (!tpa2[y].startsWith(selected + "\t")) {
    			kept[ow] = tpa2[y];
    			ow++;
    		}	
        }
    	// only the lines that were kept are written back
    	String[] tpa3 = new String[ow];
    	System.arraycopy(kept, 0, tpa3, 0, ow);
		fitr.saveStringArray(tpa3);
		// the rows follow the file, so the next save doesn't write the removed line back
		tpa = tpa3;
		tpaa = getAllEntries(tpa, 6);
    	
		parent.ef.setText("Removed: " +cs1.getSelectedItem());

    	// Only the list entry goes; a name that came from ss.prp is listed again on the next
    	// construct.
    	cs1.remove(cs1.getSelectedItem());
    	
    }	

  }
  
  /**
   * Adds the specified focus listener.
   * @param l the focus listener.
   */

  public void addFocusListener(FocusListener l) {
    // Stored in this class's own chain; focus events are enabled so processFocusEvent is called.
    focusListener = AWTEventMulticaster.add(focusListener, l);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
  }

  /**
   * Removes the specified focus listener.
   * @param l the focus listener.
   */

  public void removeFocusListener(FocusListener l) {
    focusListener = AWTEventMulticaster.remove(focusListener, l);
  }

  /**
   * Forwards focus gained and focus lost events to the registered focus listeners.
   * @param e the focus event.
   */

  public void processFocusEvent(FocusEvent e) {
    
    // Forwarded events are new ones with this container as source and only the event ID carried
    // over.
    switch(e.getID())
    {
        case FocusEvent.FOCUS_GAINED:
	    
            if (focusListener != null) {
                focusListener.focusGained(new FocusEvent(this
                                                , FocusEvent.FOCUS_GAINED
                                            ));
            }
        break;
        case FocusEvent.FOCUS_LOST:
	    
            if (focusListener != null) {
                focusListener.focusLost(new FocusEvent(this
                                                , FocusEvent.FOCUS_LOST
                                            ));
            }
        break;
        default:
    }

    super.processFocusEvent(e);
  }

  
  
  /**
   * Adds the specified key listener to receive key events from this window.
   * @param l the key listener.
   * @see java.awt.event.KeyEvent
   * @see java.awt.event.KeyListener
   * @see #removeKeyListener
   */

  public void addKeyListener(KeyListener l) {
    keyListener = AWTEventMulticaster.add(keyListener, l);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  /**
   * Removes the specified key listener so that it no longer receives key events from this window.
   * @param l the key listener.
   * @see java.awt.event.KeyEvent
   * @see java.awt.event.KeyListener
   * @see #addKeyListener
   */

  public void removeKeyListener(KeyListener l) {
    keyListener = AWTEventMulticaster.remove(keyListener, l);
  }

  /**
   * Forwards presses of Escape and the function keys F1 and F5 to F12
   * to the registered key listeners.
   * @param e the key event.
   */

  public void processKeyEvent(KeyEvent e) {

    switch(e.getID())
    {
        case KeyEvent.KEY_PRESSED:

            // With no braces, the null check below is the body of this condition, so only Escape,
            // F1 and F5 to F12 reach the listeners; F2 to F4 and every other key do not.
            if (e.getKeyCode()==KeyEvent.VK_ESCAPE
                || e.getKeyCode()==KeyEvent.VK_F1
                || e.getKeyCode()==KeyEvent.VK_F5
                || e.getKeyCode()==KeyEvent.VK_F6
                || e.getKeyCode()==KeyEvent.VK_F7
                || e.getKeyCode()==KeyEvent.VK_F8
                || e.getKeyCode()==KeyEvent.VK_F9
                || e.getKeyCode()==KeyEvent.VK_F10
                || e.getKeyCode()==KeyEvent.VK_F11
                || e.getKeyCode()==KeyEvent.VK_F12
               )
            if (keyListener != null) {
                // A new event with this container as source; the key char is not copied.
                keyListener.keyPressed(new KeyEvent(this
                                                , KeyEvent.KEY_PRESSED
                                                , e.getWhen()
                                                , e.getModifiers()
                                                , e.getKeyCode()
                                            ));
            }

	    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    }

	    if ((e.getModifiers() == KeyEvent.ALT_MASK) && ((e.getKeyCode() == KeyEvent.VK_S))) {	//alt s
	    }
            break;

        default:
    }

    super.processKeyEvent(e);
  }

  /**
   * @return true, this window can receive the focus.
   */
  public boolean isFocusTraversable() {
	  return true;
  }

  
  
  /**
   * @return true;
   */
  public boolean closeIt() {
	  
	    return true;
  }
  
  /**
   * Invoked when the item's state changes. 
   */
  public void itemStateChanged(ItemEvent e) {
	Object obj = e.getSource();
	int cstindex = -1;
    
	// Picking a name loads its row into the four position lists, a stored -1 shown as "?"; a name
	// with no row resets all four to "?". The early return skips the save reminder.
	if (obj == cs1) {
    	
    	for(int t = 0; t < tpaa.length; t++) {
			if (tpaa[t][0].equals(cs1.getSelectedItem())) {
			  	cstindex = t;
			}
		} 
		
		if (0 <= cstindex) {
		
			if (!tpaa[cstindex][1].equals("-1")) {csrc.select(tpaa[cstindex][1]);}
			else {csrc.select(0);}
			if (!tpaa[cstindex][2].equals("-1")) {csrd.select(tpaa[cstindex][2]);}
			else {csrd.select(0);}
			if (!tpaa[cstindex][3].equals("-1")) {cscn.select(tpaa[cstindex][3]);}
			else {cscn.select(0);}
			if (!tpaa[cstindex][4].equals("-1")) {cscp.select(tpaa[cstindex][4]);}
			else {cscp.select(0);}
			
		}
		
		else {
			csrc.select(0);
			csrd.select(0);
			cscn.select(0);
			cscp.select(0);
		}
	
		return;

	}
	else {
		// Any change in a position list shows the save reminder before its cell is updated.
		parent.ef.setText("Don't forget to save Your changes!");
	}	
	
	// Each position list writes into the matching cell of the selected name's row, storing "?" as
	// -1. When the name has no row yet, the change lives only in the list, and save picks it up
	// when it appends the row.
	if (obj == csrc) {
		for(int a = 0; a < tpaa.length; a++) {
			if (tpaa[a][0].equals(cs1.getSelectedItem())) {
				cstindex = a;
			}
		} 
		if (cstindex != -1) {
			tpaa[cstindex][1] = csrc.getSelectedItem();
			if (csrc.getSelectedItem().equals("?")) {tpaa[cstindex][1] = "-1";}
		}
		return;

	}	
	if (obj == csrd) {
		for(int a = 0; a < tpaa.length; a++) {
			if (tpaa[a][0].equals(cs1.getSelectedItem())) {
			  	cstindex = a;
			}
		} 
		if (cstindex != -1) {
			tpaa[cstindex][2] = csrd.getSelectedItem();
			if (csrd.getSelectedItem().equals("?")) {tpaa[cstindex][2] = "-1";}
		}
		return;

	}	
	if (obj == cscn) {
		for(int a = 0; a < tpaa.length; a++) {
			if (tpaa[a][0].equals(cs1.getSelectedItem())) {
			  	cstindex = a;
			}
		} 
		if (cstindex != -1) {
			tpaa[cstindex][3] = cscn.getSelectedItem();
			if (cscn.getSelectedItem().equals("?")) {tpaa[cstindex][3] = "-1";}
		}
		return;

	}	
	if (obj == cscp) {
		for(int a = 0; a < tpaa.length; a++) {
			if (tpaa[a][0].equals(cs1.getSelectedItem())) {
			  	cstindex = a;
			}
		} 
		if (cstindex != -1) {
			tpaa[cstindex][4] = cscp.getSelectedItem();
			if (cscp.getSelectedItem().equals("?")) {tpaa[cstindex][4] = "-1";}
		}
		return;

	}	
				
  }

  /**
   * Invoked when a key has been typed. 
   */
  public void keyTyped(KeyEvent e) {
  	
   }
    

  /**
   * Invoked when a key has been pressed. 
   */
  public void keyPressed(KeyEvent e) {
	  // Key presses in the choice lists, which registered this as their key listener, pass through
	  // the same key filter as the container's own.
	  processKeyEvent(e);
   }

  /**
   * Invoked when a key has been released. 
   */
  public void keyReleased(KeyEvent e) {

   }
  
    /**
     * Draws the offscreen image, then the child components.
     * @param g the graphics context.
     */
     public void update(Graphics g) {

            //  draw offscreen image
              synchronized(this.img) {
		// img is also the lock, so a paint before construct throws NullPointerException.
		g.drawImage(this.img, 0, 0, w, h, this.getBackground(), this);
              }
    // The buttons and lists are drawn over the image; there is no background clear first, so
    // nothing flickers between the two.
    super.paint(g);
    }

    /**
     * Draws the offscreen image, then the child components.
     * @param g the graphics context.
     */
    public void paint(Graphics g){

            //  draw offscreen image
              synchronized(this.img) {
		// Same as update. w and h stay as sampled in construct, so after a resize the image keeps
		// its first size.
		g.drawImage(this.img, 0, 0, w, h, this.getBackground(), this);
              }
    super.paint(g);
    }
  
}
