import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

// the thread that downloads the stock prices and stores them in the
// day files... runs continuously to update prices
//

public class QueryThread extends Thread {
	Stocks stocks;               // the main object

	// time stamp for file name sorting
	Calendar rightNow;
	StringTokenizer token;
	private int year = 0;    // current (last query time)
	private int day = 0;
	private int hour = 0;
	private int min = 0;
	private int startMinute = 0; // default start at full hour
	private int delay = 60;  // 1 hour interval by default
	private String Dpath = "";
	private String netWatch[][],server[][];
	private String serverName = ""; // field 0 of the server being queried, the key in tp.prp
	private FileTracker ftrD[],ftrW[],ftrIg,ftrIgt,ftrtp; 
	private String ig[] = null;
	// dbFields is the number of fields per stock name in kw.prp
	private int DBFIELDS = 3; // name, Value/Name, Ignore character
	private String currData[],retData[];
	private int currPos[];
	private int numEntries = 0;
	private boolean dontKnow = false;
	private boolean saveStock = false;
	
	private FileTracker ftrwl = null;
	private FileTracker ftrtmp = null;
	private FileTracker ftrkw = null;
	private String wlt[] = null,wl[][],kw[][] = null;
	private boolean nameDBfound = false;
	int elem = 0;
	boolean running;
	String nl = "";  // system-dependent linebreak

	// initialize with this many entries in the weekly arrays
	private int MAXI = 14;
	/**
	 * Cell text is cut to this many characters in removeAllTags.
	 */
	private final int ID_LENGTH = 16;

	// default max number of different stocks on the watchlist
	// --- for unregistered users only
	private Vector dayValVec[];
	/**
	 * Only unregistered users are held to this many new watch list entries (see setWatchList).
	 */
	private final int MAX_LIST = 24;
	private int listLength = 0;
	private boolean wlChanged = false;

	public InputStream dataStream;
	public URL url;
	private Vector tableString; // strings between <table> tags

	// this will be set at registration (outside of the class)
	protected boolean registered = false;

	// initial settings of the column positions and settings:
	// names column number, value column number, minimum rows per table
	private int nCol = -1,vCol = -1,tblMinR = 2;
	private boolean secondRow=false;
	private boolean dontKnowOpen = false;
	private int rStart = -1; // start row for query values
	private boolean problemTable = true; // no name or value settings yet
	private int tprc = -1,tprd = -1,tpcn = -1,tpcp = -1;

	// caption keywords, extended by the "Name" and "Value" entries of kw.prp
	private String captionString = "Name Price";

	// ignore lists, read from il.prp (ignoreString) and it.prp (ignoreTString)
	// (see constructor)
	private String ignoreString = "_", ignoreTString = "", tmpCap = "";

	// minimum number of columns per table
	private int tblMinC = 2;

	// initialize
	public QueryThread(Stocks appl,long pr) {
		// pr goes to setPriority at the end, so it must lie within Thread.MIN_PRIORITY to
		// Thread.MAX_PRIORITY (1 to 10), or IllegalArgumentException is thrown.
		running = true;
		stocks = appl;
		Dpath = appl.Dpath;
		netWatch = new String[1][1];
		netWatch[0][0] = "";
		ftrD = new FileTracker[1]; // file trackers for day...
		ftrW = new FileTracker[1]; // ... and week values
		nl = System.getProperty("line.separator");

		File kwFile = new File(Dpath + "kw.prp");    
		// no kw.prp file?
		if(!kwFile.exists()) {
			// A kw.prb file is renamed to kw.prp when kw.prp is absent; only when neither exists
			// is a default with three entries written.
			File kwb = new File(Dpath + "kw.prb");
			if(kwb.exists()) {
				kwb.renameTo(kwFile);
			}
			// still no kw.prp file?  then create a new default kw.prp
			else {
				String ss3[] = new String[3];
				ss3[0] = "Name\tName\t*";
				ss3[1] = "Preis\tValue\t*";
				ss3[2] = "&nbsp;\tIgnore\t*";
				ftrkw = new FileTracker(Dpath,"kw.prp");
				ftrkw.saveStringArray(ss3);
			}
		}

		String tmpStr[] = null;
        
		// keyword file for current region for sorting columns
		ftrkw = new FileTracker(Dpath,"kw.prp");
		kw = new String[1][1];
		kw[0][0] = "";
		tmpStr= new String[1];
		tmpStr[0] = "";
		readKeywords();
		String ss3[];

		// data initialization for name/value search (single stocks)
		currData = new String[DBFIELDS];
		retData = new String[DBFIELDS];
		currPos = new int[1];
		for(int i=0;i<DBFIELDS;i++) {
			currData[i] = "";
			retData[i] = "";
		}

   
		// watch list file
		File fTemp = new File(Dpath+"wl.prp");
		ftrwl = new FileTracker(Dpath,"wl.prp");

		// filter (ignore list) file
		fTemp = new File(Dpath+"il.prp");
		if(!fTemp.exists()) {
			File fbTemp = new File(Dpath+"il.prb");
			if(fbTemp.exists()) {
				fbTemp.renameTo(fTemp);
			}
		}
		ftrIg = new FileTracker(Dpath,"il.prp");
		// if no il.prp file... create it with default option "Sort"
		if(!fTemp.exists()) {
			ig = new String[1];
			ig[0] = "Sort";
			ftrIg.saveStringArray(ig);
		}
		tmpStr= new String[1];
		tmpStr[0] = "";
		ss3 = ftrIg.readStringArray();
		// add the ignore list to the ignoreString buffer
		for(int i=0;i<ss3.length;i++) {
			// Entries are joined with spaces, so later indexOf tests match any substring, even
			// across entry boundaries.
			ignoreString += " " + ss3[i];
		}

		// ignore table (removing) list file:
		File ftTemp = new File(Dpath+"it.prp");
		if(!ftTemp.exists()) {
			File ftbTemp = new File(Dpath+"it.prb");
			if(ftbTemp.exists()) {
				ftbTemp.renameTo(ftTemp);
			}
		}
		ftrIgt = new FileTracker(Dpath,"it.prp");
		// if no it.prp file... create it with default option "Sort"
		if(!ftTemp.exists()) {
			ss3 = new String[1];
			ss3[0] = "Sort";
			ftrIgt.saveStringArray(ss3);
		}
		tmpStr= new String[1];
		tmpStr[0] = "";
		ss3 = ftrIgt.readStringArray();
		// add the ignoretable list to the ignoreTString buffer
		for(int i=0;i<ss3.length;i++) {
			ignoreTString += " " + ss3[i];
		}
		
		
		// set queryThread priority (highest value = quickest thread)
		setPriority((int)pr);
	}

	/**
	 * Reads kw.prp into kw and captionString, at the start and again before every query, so that
	 * the answers of the DontKnow and keyword pages count from the next query on.
	 */
	private void readKeywords() {
		String ss3[] = ftrkw.readStringArray();
		kw = getAllEntries(ss3,3);
		captionString = "Name Price";

		// Only kw.prp words marked "Name" or "Value" join captionString; these decide which row
		// counts as a caption.
		for(int i=0;i<ss3.length;i++) {		
			if(kw[i][1].equals("Name") ||
			   kw[i][1].equals("Value"))
				captionString += " " + kw[i][0];
		}
	}

	public void setStartTime(int sm) {
		startMinute = sm;// set start time
	}
	public void setWaitTime(int wg) {
		delay = wg;      // set Wait time
	}
	public void setMAXI(int i) {
		MAXI = i;        // the number of weekly values stored
	}
	/**
	 * Each entry: [0] and [3] are names matched against table cells, [4] the base name of its .dy
	 * and .wk files. Old day files are folded into week files and week files are trimmed to MAXI
	 * lines.
	 */
	public void setWatchList(String a[][]) 
	{

		float aVal = 0,hVal = 0,wVal = 0,cVal = 0;
		netWatch = a;
		elem = a.length;
		
		// listLength counts toward MAX_LIST only for unregistered users; registered users start at
		// 0 and are never counted, so the cap in loadFile never stops them.
		if(!registered)
			listLength = elem;
		else 
			listLength = 0;

		ftrD = new FileTracker[elem];
		ftrW = new FileTracker[elem];

		getTime();  // get the date/time
		
		for(int i=0;i<elem;i++) {
			// file trackers for day files
			ftrD[i] = new FileTracker(Dpath,a[i][4] + ".dy");
			ftrW[i] = new FileTracker(Dpath,a[i][4] + ".wk");

			String tmpStr1[];
			tmpStr1 = ftrD[i].readStringArray();
			
			if(tmpStr1 != null) {
				try {
					String[][] tmpStr2 = getAllEntries(tmpStr1);
					int y = Integer.parseInt(tmpStr2[0][0]);
					// A day file whose first line is from an earlier day or year is folded into
					// one week-file line and then deleted, so a day file only holds quotes of the
					// current day. Column 4 of a day line is the price.
					int d = Integer.parseInt(tmpStr2[0][1]);
				
					// day file on file not for today?
					if(d < day || y < year) {
						// create a week file entry
						aVal = 0; hVal = Float.MAX_VALUE; wVal = 0;
						// hVal ends as the lowest price, aVal as the highest and wVal as the mean.
						// Example: prices 10, 12, 11 give hVal 10, aVal 12, wVal 11. The week line
						// is stamped with today's year and day and lists low, mean and high in
						// that order.
						for(int j=0;j<tmpStr1.length;j++) {
							cVal = Float.valueOf(tmpStr2[j][4]
												).floatValue();
							// calculate high and low and average
							if(cVal < hVal) hVal = cVal;
							if(aVal < cVal) aVal = cVal;
							wVal += cVal;

						}
						wVal = wVal/(tmpStr2.length);

						ftrW[i].saveString("" +
										   year +'\t'+ 
										   day +'\t'+ 
										   hVal +'\t'+ 
										   wVal +'\t'+
										   aVal +nl,true);

						// delete day file
						File dayFile = new File(Dpath+ a[i][4] + ".dy");
						dayFile.delete();
						ftrD[i] = new FileTracker(Dpath,a[i][4] + ".dy");
					}
				} catch(NumberFormatException e) {}
			}
		}
		
		for(int i=0;i<elem;i++) {
			// just check if we have too many lines
			ftrW[i] = new FileTracker(Dpath,a[i][4] + ".wk");
			String tmpStr1[];
			tmpStr1 = ftrW[i].readStringArray();
			if(tmpStr1 != null) {
				try {
					String[][] tmpStr2 = getAllEntries(tmpStr1);
					int y = Integer.parseInt(tmpStr2[0][0]);
					int d = Integer.parseInt(tmpStr2[0][1]);
					aVal = 0; hVal = Float.MAX_VALUE;
					for(int j=0;j<tmpStr1.length;j++) {
						cVal = Float.valueOf(tmpStr2[j][4]
											).floatValue();
						// calculate high and low
						if(cVal < hVal) hVal = cVal;
						if(aVal < cVal) aVal = cVal;

					}

					// if we have too many entries for week file, correct this
					if(MAXI < tmpStr1.length) {
						// Keeps only the newest MAXI lines. Example: 20 lines and MAXI 14 copy
						// source rows 6 to 19 into slots 0 to 13.
						String newTmp[] = new String[MAXI];
						for(int j=0;j<MAXI;j++) {
							newTmp[j] = tmpStr2[j+tmpStr1.length-MAXI][0] + 
								'\t' + 
								tmpStr2[j+tmpStr1.length-MAXI][1] + 
								'\t' +	
								tmpStr2[j+tmpStr1.length-MAXI][2] + 
								'\t' +	
								tmpStr2[j+tmpStr1.length-MAXI][3] + 
								'\t' +	
								tmpStr2[j+tmpStr1.length-MAXI][4] + nl;
						}		  
						ftrW[i].saveStringArray(newTmp);
					}
				} catch(NumberFormatException e) {}

			}
		}
	}
	

	public void setServer(String ww[][]) {
		server = ww;
	}
	public void setTime(String tt1,String tt2) {
	}

	public void getTime() {
		rightNow = Calendar.getInstance();
		year = rightNow.get(Calendar.YEAR);
		day = rightNow.get(Calendar.DAY_OF_YEAR);
		hour = rightNow.get(Calendar.HOUR_OF_DAY);
		min = rightNow.get(Calendar.MINUTE);
	}

	private String[][] getAllEntries(String[] sr) {
		return getAllEntries(sr,5);
	}
	private String[][] getAllEntries(String[] sr,int numcol) {
		// return a 2-dimensional string array:
		// each line is splitted by tabulator,
		// 5 columns for year, day, hour, minute, value
		// 3 columns for name, column setting, ignore list
  
		if(sr == null) {
			return null;
		}
		String tt1[][] = new String[sr.length][numcol];
		for(int i=0;i<sr.length;i++) {
			// A null or empty line takes a copy of the line before it, so every row keeps its
			// fields; only an empty first line stays empty.
			if(sr[i] == null && 0<i)
				sr[i] = sr[i-1];
			if(sr[i] == null)
				sr[i] = "";
			
			// Trailing "\r", "\n" and a second "\r" are stripped in this order, so "\r\n" and
			// "\n\r" endings both go. Each cut is at the first such character, so text after an
			// earlier "\r" is lost as well.
			if(sr[i].endsWith("\r")) { 
				sr[i] = sr[i].substring(0,sr[i].indexOf("\r"));
			}
			if(sr[i].endsWith("\n")) { 
				sr[i] = sr[i].substring(0,sr[i].indexOf("\n"));
			}
			if(sr[i].endsWith("\r")) { 
				sr[i] = sr[i].substring(0,sr[i].indexOf("\r"));
			}
			// make sure we don't have an empty sr[i] after cleaning
			if(sr[i].equals("") && 0<i)
				sr[i] = sr[i-1];

			if(!sr[i].equals("")) {
				// A line holding only a tab becomes " \t ", so the tokenizer yields two fields
				// instead of none.
				if(sr[i].equals("\t"))
					sr[i] = " \t ";
	  
				// get first numcol segments
				token = new StringTokenizer(sr[i],"\t");
				int j = 0;
				while(token.hasMoreTokens()) {
					tt1[i][j] = token.nextToken();
					if(numcol<=++j) break;
				}
			}
		}
		for(int ii=0;ii<tt1.length;ii++) {
			for(int jj=0;jj<tt1[0].length;jj++) {
				// Every missing or blank field becomes a single space, so callers never see null
				// or "" here. The method returns null only for null input.
				if(tt1[ii][jj] == null)
					tt1[ii][jj] = " ";
				tt1[ii][jj] = tt1[ii][jj].trim();
				if(tt1[ii][jj].endsWith("\r")) {
					tt1[ii][jj] = 
						tt1[ii][jj].substring(0,tt1[ii][jj].indexOf("\r"));
				}
				if(tt1[ii][jj].endsWith("\n")) {
					tt1[ii][jj] = 
						tt1[ii][jj].substring(0,tt1[ii][jj].indexOf("\n"));
				}
				if(tt1[ii][jj].endsWith("\r")) {
					tt1[ii][jj] = 
						tt1[ii][jj].substring(0,tt1[ii][jj].indexOf("\r"));
				}
				tt1[ii][jj] = tt1[ii][jj].trim();
				if(tt1[ii][jj].equals(""))
					tt1[ii][jj] = " ";
			}
		}
		return tt1;
	}

	private String[][] getTAllEntries(String[] textString,int dbFields) {
		// return a 2-dimensional string array:
		// each line is splitted by tabulator
		String tt1[][] = new String[textString.length][dbFields];

		for(int i=0;i<textString.length;i++) {

			// get first elements in array ("dbfields") of segments
			token = new StringTokenizer(textString[i],"\t");
			int j = 0;
			while(token.hasMoreTokens()) {
				tt1[i][j] = token.nextToken();
				if(dbFields<=++j) break;
			}
		}
		return tt1;
	}

	public void queryStocks() {
		// the main task:
		// download the pages of all active servers
		String tmpstr = "";
		ig = ftrIg.readStringArray();
		readKeywords();

		stocks.queryActive = true;
		wlChanged = false;

		// query the server given in the list "server"
		for(int i=0;i<server.length;i++) {
			// Server rows: [0] the URL, [1] an optional suffix used when longer than 2 characters,
			// [2] "1" when active.
			getTime();
			// check if we have server name and an active server ("1")
			if(server[i][0] != null && !server[i][0].equals("") &&
			   server[i][2].equals("1")) {
				// display what we're doing on screen
				tmpstr = "Querying the stocks from "+server[i][0];
				if(64 < tmpstr.length()) 
					tmpstr = tmpstr.substring(0,64);
				stocks.ef.setText(tmpstr);
				
				// check if we have additional section ([1]),
				// then use full string
				serverName = server[i][0];
				if(server[i][1].length()>2)
					loadFile(server[i][0]+server[i][1]);
				else
					loadFile(server[i][0]);
			}
		}
		// reset the flag, so we know the WatchList files have new content
		stocks.queryActive = false;
		stocks.analyzed = false;
	}

	public void loadFile(String serve) {
		// get the data from the web site (serve is actually a URL)
		dontKnow = false;
		tableString = new Vector();

		String tmpStr = "";
		String s = "";       // the downloaded string

		// stop downloading after about 4 minutes
		int stMin = min;
    
		try {
			url = new URL(serve);
		} catch (MalformedURLException e) {
			// something wrong with the URL (bad URL name)
			tmpStr = "Error with URL "+serve;
			if(64 < tmpStr.length()) {
				tmpStr = tmpStr.substring(0,64) + "...";
			}
			stocks.ef.setText(tmpStr);
			waitAWhile(10000);
			return;
		}

		// Priority is raised to 9 for the download and set back to normal once it succeeds.
		int res = 1;
		// we want a high priority since we must get the file
		// in tight predefined time intervals
		setPriority(9);

		//open the file (connection)
		try {
			// The loop below reads until "</body" appears in any case or read returns -1. An
			// available() of 0 is raised to 1, so read blocks for at least one character instead
			// of spinning. The page is decoded with the platform default charset through one
			// reader, so a character whose bytes arrive in two reads stays whole.
			dataStream = url.openConnection().getInputStream();
			InputStreamReader dataReader = new InputStreamReader(dataStream);
			//get data from server 
			while(s.toLowerCase().indexOf("</body")<0 && 0<=res) {
				int avail = dataStream.available();
				if(avail==0)
					avail = 1;
				if(avail>0) {
					char inChar[] = new char[avail];
					res = dataReader.read(inChar);
					if(0<res)
						s += new String(inChar,0,res);
				}
				getTime();
				// Minutes since the download began, wrapped across the hour: stMin 58 and min 1
				// give -57+60 = 3. stMin comes from the getTime call in queryStocks just before
				// loadFile. The download ends once more than 4 minutes have passed.
				int elapsed = min-stMin;
				if(elapsed<0)
					elapsed += 60;
				if(4<elapsed)
					break;
			}

			dataStream.close();
		} catch(UnknownServiceException e){
			// something wrong with the URL (could not connect)
			tmpStr = "Cannot connect to "+url;
			if(64 < tmpStr.length()) 
				tmpStr = tmpStr.substring(0,64);
			stocks.ef.setText(tmpStr);
			waitAWhile(10000);
			return;
		} catch(IOException e) {
			// something wrong with the URL (could not connect)
			tmpStr = "Cannot connect to "+url;
			if(64 < tmpStr.length()) 
				tmpStr = tmpStr.substring(0,64);
			stocks.ef.setText(tmpStr);
			waitAWhile(10000);
			return;
		}

		// 	load complete, set priority to default again
		setPriority(Thread.NORM_PRIORITY);

		// s should now contain the HTML source code
		if(s.length()<=1)
			return;

		// remove line breaks and \0 chars
		// to make string reading easier
		s = s.replace('\t',' ');
		// Tabs are replaced too, because cell text later goes into tab-separated files.
		s = s.replace('\r',' ');
		s = s.replace('\n',' ');
		s = s.replace((char)0,' ');
		// remove <tags> from string, so we have only the values plus
		// <table>, <tr>, <td> and <th>

		tmpStr = "Removing "+s.length()+
			" Byte of <tags> from "+serve;
		if(64 < tmpStr.length()) 
			tmpStr = tmpStr.substring(0,64);
		stocks.ef.setText(tmpStr);

		s = removeTags(s);

		// read table position settings from file (tp.prp)
		tprc = -1;tprd = -1;tpcn = -1;tpcp = -1;
		ftrtp = new FileTracker(Dpath,"tp.prp");
		String tmpStr3[][];
		String tmpStr1[];
		tmpStr1 = ftrtp.readStringArray();

		// tp.prp lines hold the server (ss.prp field 0), caption row, first data row, name column,
		// price column and an optional minimum column count. "-1" keeps automatic detection and "*"
		// keeps the current minimum. tblMinC is not reset per call, so a value read for one server
		// stays for later servers whose line does not set it.
		if(tmpStr1 != null) {
			tmpStr3 = getAllEntries(tmpStr1,6);
			for(int i=0;i<tmpStr1.length;i++) {
				if(tmpStr3[i][0].equals(serverName)) {
					if(!tmpStr3[i][1].equals("-1"))
						tprc = Integer.parseInt(tmpStr3[i][1]);
					if(!tmpStr3[i][2].equals("-1"))
						tprd = Integer.parseInt(tmpStr3[i][2]);
					if(!tmpStr3[i][3].equals("-1"))
						tpcn = Integer.parseInt(tmpStr3[i][3]);
					if(!tmpStr3[i][4].equals("-1"))
						tpcp = Integer.parseInt(tmpStr3[i][4]);
					if(!tmpStr3[i][5].equals(" "))
						// table ignore settings found (getAllEntries gives " " for a missing field)
						if(!tmpStr3[i][5].equals("*")) {
							// read setting
							tblMinC = Integer.parseInt(tmpStr3[i][5]);
						}
				}
			}
		}
		// end read table position settings from file
		tmpStr = "Sorting data from "+serve;
		if(64 < tmpStr.length()) 
			tmpStr = tmpStr.substring(0,64);
		stocks.ef.setText(tmpStr);

		// start split-table-process
		// s = cleaned-up source code; the first pass uses it as it is,
		// the next pass uses a copy with nested tables flattened
		String s2 = s;
		int d = 2,od = 3;
		problemTable = true;
		boolean firstPass = true;
		// At most two passes run. The first uses the page as it is. A second runs only when the
		// first found a nesting depth of exactly 2: the depth-2 tables are flattened, od becomes 2
		// and d the new depth, so the condition fails afterwards. With depth 3 or more d<od fails
		// after the first pass, and with depth 1 or no tables 1<d fails.
		while((firstPass || 1<d) && d<od) {
			d = getDeepness(s2);
	  
			tableString.removeAllElements();
			if(!firstPass) {
				if(d<=2) {
					// we have some structure, reset problemTable
					problemTable = false;
				}
				if(1<d) {
					tmpStr = "Cleaning tables from "+serve;
					if(64 < tmpStr.length())
						tmpStr = tmpStr.substring(0,64);
					stocks.ef.setText(tmpStr);

					s2 = lowerDeepness(s2,d);
					od = d;
					d = getDeepness(s2);
				}
				s = s2;
			}
			firstPass = false;

			// collect the innermost tables having more than one row
			int val = 1;
			while(0<=val) {
				// Each "</table" cuts off the text before it; the last "<table" in that text opens
				// the innermost table, so only innermost tables are collected. Skipping three
				// characters past the match lets the next search find the following closing tag.
				// Tables with fewer than two "<tr" are not kept.
				val = s.indexOf("</table");
				if(0<=val) {
					String tmpStr4 = s.substring(0,val);
					s = s.substring(val+3,s.length());
					int tblPos = tmpStr4.lastIndexOf("<table");
					if(0<=tblPos) {
						tmpStr4 = tmpStr4.substring(tblPos,tmpStr4.length());
						if(tmpStr4.indexOf("<tr")!=tmpStr4.lastIndexOf("<tr")) {
							if(tmpStr4.equals("") || tmpStr4==null)
								tmpStr4 = " ";
							tableString.addElement(tmpStr4);
						}
					}
				}
			}
			tableString.trimToSize();

			int tblCount = tableString.size();
			for(int ano = 0;ano<tblCount;ano++) {
				// count the rows of the current table
				int rows = 0;
				String tbl = (String)tableString.elementAt(ano);
				for(int strRPos = -1;0<=tbl.indexOf("<tr",strRPos+1);strRPos = tbl.indexOf("<tr",strRPos+1))
					rows++;
				if(rows<2)
					continue;

				// split the table into its rows
				String tmpStr6[] = new String[rows];
				int rowPos[] = new int[rows];
				for(int i=0;i<rows;i++) {
					tmpStr6[i] = "<tr>";
					rowPos[i] = -1;
				}
				int strRPos = -1;
				int lastRow = -1;
				while(0<=tbl.indexOf("<tr",strRPos+1)) {
					strRPos = tbl.indexOf("<tr",strRPos+1);
					// rowPos holds where each "<tr" starts; a row runs to the next "<tr" and the
					// last row to the end of the table text. The vector slot is then replaced by
					// the String[] of rows.
					if(++lastRow<rows)
						rowPos[lastRow] = strRPos;
				}
				if(0<=rowPos[0]) {
					for(int i=0;i<rows-1;i++) {
						if(rowPos[i]!=-1 && rowPos[i+1]!=-1)
							tmpStr6[i] = tbl.substring(rowPos[i],rowPos[i+1]);
						else
							tmpStr6[i] = "<tr>";
					}
					if(1<rows)
						tmpStr6[lastRow] = tbl.substring(rowPos[lastRow],tbl.length());
					tableString.setElementAt(tmpStr6,ano);
				}

				// count the columns of the first row
				int cols = 0;
				int rowCount = tmpStr6.length;
				rStart = 0;
				int cPos = 0;
				// Counts "<td" and "<th" in the first row, taking whichever comes first. The
				// search starts at index 1 because the row begins with "<tr". This count fixes the
				// column width for the whole table.
				while(0<=cPos) {
					int tdPos = tmpStr6[rStart].indexOf("<td",cPos+1);
					int thPos = tmpStr6[rStart].indexOf("<th",cPos+1);
					cPos = tdPos;
					if(thPos<cPos && 0<=thPos || cPos<0)
						cPos = thPos;
					if(0<=cPos)
						cols++;
				}
				if(cols<tblMinC || rowCount<tblMinR)
					continue;

				// split the rows into cells
				String cells[][] = new String[rowCount][cols];
				for(int r=rStart;r<rowCount;r++) {
					int rPos = 0;
					int col = 0;
					int cStart = 0;
					boolean firstCell = true;
					if(tmpStr6[r] != null) {
						while(0<=rPos) {
							if(tmpStr6[r].length()<=4)
								break;
							int tdPos = tmpStr6[r].indexOf("<td",rPos+1);
							int thPos = tmpStr6[r].indexOf("<th",rPos+1);
							rPos = tdPos;
							if(thPos<rPos && 0<=thPos || rPos<0)
								rPos = thPos;
							// The first cell tag found only trims the row so it begins at that
							// cell; after that each cell runs from its tag to the next one. Cells
							// beyond cols are dropped, and rows with fewer cells leave nulls that
							// removeAllTags turns into "".
							if(firstCell) {
								// cut the row at its first cell
								if(0<=rPos)
									tmpStr6[r] = tmpStr6[r].substring(rPos,tmpStr6[r].length());
								firstCell = false;
								rPos = 0;
								continue;
							}
							if(0<=col && col<cols) {
								if(0<=rPos) {
									cells[r][col] = tmpStr6[r].substring(cStart,rPos).trim();
									col++;
									cStart = rPos;
									continue;
								}
								cells[r][col] = tmpStr6[r].substring(cStart,tmpStr6[r].length()).trim();
								break;
							}
						}
					}
					else {
						for(int c=0;c<cols;c++)
							cells[r][c] = "<td>";
					}
				}
				String ss4[][] = removeAllTags(cells);
				currPos = new int[1];
				nCol = cols;
				vCol = cols;
				rStart = 0;
				tmpCap = "";

				// find the caption row
				if(tprc==-1) {
					// The caption row is the first row with a cell whose text occurs, ignoring
					// case, in captionString. A blank cell (" ") also matches, since captionString
					// contains spaces.
					captionSearch:
					for(int r=0;r<rowCount;r++) {
						for(int c=0;c<cols;c++) {
							tmpCap += " " + ss4[r][c];
							if(0<=captionString.toLowerCase().indexOf(ss4[r][c].toLowerCase())) {
								rStart = r;
								break captionSearch;
							}
						}
					}
				}
				else
					rStart = tprc;
				if(rStart<0)
					rStart = 0;
				// A caption row from tp.prp past the end of the table is pulled back to the last
				// row.
				while(rowCount<=rStart && 0<rStart)
					rStart--;

				// skip tables listed in the ignore table list
				boolean ignoreTable = false;
				for(int c=0;c<cols;c++) {
					// Only caption cells longer than 2 characters can mark a table as ignored; the
					// test is a substring search in ignoreTString.
					if(0<=ignoreTString.indexOf(ss4[rStart][c]) && 2<ss4[rStart][c].length()) {
						ignoreTable = true;
						break;
					}
				}
				if(ignoreTable)
					continue;

				// get the name and value columns from the caption row
				int capRow = rStart;
				int timeCols = 0;
				for(int c=0;c<cols;c++) {
					ss4[capRow][c] = ss4[capRow][c].trim();
					// Captions like "09_30" or "9_30" (":" was turned into "_" earlier) are time
					// columns; each one found shifts the detected price column one place to the
					// right.
					if(ss4[capRow][c].length()==5 && ss4[capRow][c].indexOf("_")==2 &&
					   isNumber(ss4[capRow][c].substring(0,1))) {
						ss4[capRow][c] = "time";
						timeCols++;
					}
					if(ss4[capRow][c].length()==4 && ss4[capRow][c].indexOf("_")==1 &&
					   isNumber(ss4[capRow][c].substring(0,1))) {
						ss4[capRow][c] = "time";
						timeCols++;
					}
					currData[0] = ss4[capRow][c];
					currPos[0] = 0;
					if(currData[0].trim().equals("") && currData[0].trim().equals("_")) {
						retData = new String[3];
						retData[0] = "?";
						retData[1] = "Ignore";
						retData[2] = "*";
						nameDBfound = true;
					}
					else {
						retData = nameDBsearch(currData[0]);
						// ignoreString joins "_" and the il.prp entries with spaces, so a
						// substring match anywhere marks the caption as ignored.
						if(0<=ignoreString.indexOf(currData[0])) {
							retData = new String[3];
							retData[0] = "?";
							retData[1] = "Ignore";
							retData[2] = "*";
							nameDBfound = true;
						}
					}
					if((!nameDBfound || retData[1].equals("?")) && 2<currData[0].length()) {
						currData[1] = "?";
						currData[2] = "*";
						if(!isNumber(currData[0]) && !currData[0].trim().equals("")) {
							nameDBsave(currData);
							dontKnow = true;
						}
					}
					// Name and price columns come only from kw.prp entries marked "Name" and
					// "Value", unless tp.prp gives them. Left at cols, they fail the nCol<cols and
					// vCol<cols checks below and the table is skipped.
					if(nameDBfound && tpcn==-1 && retData[1].equals("Name"))
						nCol = c;
					if(nameDBfound && tpcp==-1 && retData[1].equals("Value")) {
						vCol = c;
						vCol += timeCols;
					}
				}
				if(tpcn!=-1)
					nCol = tpcn;
				if(tpcp!=-1)
					vCol = tpcp;
				if(dontKnow)
					dontKnowOpen = true;

				// add new stock names to the watch list
				if(!dontKnow && 1<rows && nCol<cols && vCol<cols) {
					// tprd is reset only once per page, so the first data row set for the first
					// usable table is also used for all later tables of that page.
					if(tprd==-1)
						tprd = rStart+1;
					for(int row=tprd;row<rows;row++) {
						boolean newStock = true;
						for(int w=0;w<netWatch.length;w++) {
							for(int g=0;g<ig.length;g++) {
								// Names containing an il.prp entry are not added, but only when
								// the name is longer than 2 characters.
								if(0<=ss4[row][nCol].indexOf(ig[g]) &&
								   2<ss4[row][nCol].length()) {
									newStock = false;
									break;
								}
							}
							if(ss4[row][nCol].trim().equalsIgnoreCase(netWatch[w][0].trim()) ||
							   ss4[row][nCol].trim().equalsIgnoreCase(netWatch[w][3].trim()))
								newStock = false;
						}
						if(newStock && !ss4[row][nCol].equals("") && 2<ss4[row][nCol].length()) {
							if(listLength<MAX_LIST) {
								wlChanged = true;
								// A new watch list line holds name, "####", "1", name, and a file
								// base name with space, backslash, colon, comma, percent and dot
								// replaced by "_". Example: "Acme Inc." gives "Acme_Inc_".
								ftrwl.saveString(nl+ss4[row][nCol]+"\t####\t1\t"+ss4[row][nCol]+
												 "\t"+ss4[row][nCol].replace(' ','_').replace('\\','_')
												 .replace(':','_').replace(',','_').replace('%','_')
												 .replace('.','_'),true);
								if(!registered)
									listLength++;
							}
							else {
								stocks.ef.setText("UNREGISTERED program: Cannot add "+ss4[row][nCol]);
								waitAWhile(1000);
							}
						}
					}
				}

				// save the values of the watched stocks
				if(!dontKnow && 1<rows && nCol<cols && vCol<cols) {
					problemTable = false;
					int firstRow = tprd;
					rowLoop:
					for(int row=tprd;row<rows;row++) {
						saveStock = true;
						if(!ss4[row][nCol].equals("") && !ss4[row][nCol].equals("_")) {
							if(!ss4[row][vCol].equals("") && ss4[row][vCol].indexOf("_")<0) {
								if(!isNumber(ss4[row][vCol])) {
									// A non-numeric price in the first data row moves the price
									// column right, skipping the name column and wrapping to 1,
									// but only when that row index is above 3. firstRow advances
									// with each such row, so every bad row from the start can move
									// the column again.
									if(3<firstRow && firstRow==row) {
										Toolkit.getDefaultToolkit().beep();
										vCol++;
										if(vCol==nCol)
											vCol++;
										if(cols<=vCol)
											vCol = 1;
										tmpStr = "Trying to correct price-column ("+vCol+") from "+serve;
										if(64 < tmpStr.length())
											tmpStr = tmpStr.substring(0,64);
										stocks.ef.setText(tmpStr);
										System.out.println("'Price' problem in QueryThread -- server: "+serve+
														   " -- trying column="+vCol+" (info3 "+row+" "+
														   ss4[row][vCol]+" ** "+ss4[row][0]+")");
										waitAWhile(5000);
									}
									firstRow++;
									saveStock = false;
								}
								else {
									if(!ss4[row][vCol].startsWith("+") && !ss4[row][vCol].startsWith("-")) {
										for(int g=0;g<ig.length;g++) {
											if(ss4[row][nCol].equals(ig[g]))
												continue rowLoop;
										}
										if(isNumber(ss4[row][nCol])) {
											saveStock = false;
											continue;
										}
										if(!isNumber(ss4[row][vCol])) {
											saveStock = false;
											continue;
										}
										if(saveStock) {
											// The price goes to the first watch list entry whose
											// column 3 or column 0 matches the name, ignoring
											// case; column 4 is the file base name.
											for(int w=0;w<netWatch.length;w++) {
												if(ss4[row][nCol].equalsIgnoreCase(netWatch[w][3])) {
													saveValue(netWatch[w][4],ss4[row][vCol]);
													break;
												}
												if(ss4[row][nCol].equalsIgnoreCase(netWatch[w][0])) {
													saveValue(netWatch[w][4],ss4[row][vCol]);
													break;
												}
											}
										}
										continue;
									}
									// a signed value is a change, not a price
									Toolkit.getDefaultToolkit().beep();
									// The price column moves left, skipping the name column and
									// wrapping to cols-1.
									vCol--;
									if(vCol==nCol)
										vCol--;
									if(vCol<1)
										vCol = cols-1;
									tmpStr = "Trying to correct price-column ("+vCol+") from "+serve;
									if(64 < tmpStr.length())
										tmpStr = tmpStr.substring(0,64);
									stocks.ef.setText(tmpStr);
									System.out.println("'Price' problem in QueryThread -- server: "+serve+
													   " -- trying column="+vCol+" (info4 "+row+" "+
													   ss4[row][vCol]+" ** "+ss4[row][0]+")");
									waitAWhile(5000);
									saveStock = false;
								}
							}
							else {
								// An empty price cell or one holding "_" moves the price column
								// right, skipping the name column and wrapping to 1.
								Toolkit.getDefaultToolkit().beep();
								vCol++;
								if(vCol==nCol)
									vCol++;
								if(cols<=vCol)
									vCol = 1;
								tmpStr = "Trying to correct price-column ("+vCol+") from "+serve;
								if(64 < tmpStr.length())
									tmpStr = tmpStr.substring(0,64);
								stocks.ef.setText(tmpStr);
								System.out.println("'Price' problem in QueryThread -- server: "+serve+
												   " -- trying column="+vCol+" (info2 "+row+" "+
												   ss4[row][vCol]+" ** "+ss4[row][0]+")");
								waitAWhile(5000);
								saveStock = false;
							}
						}
						else {
							System.out.println("'Name' problem in QueryThread -- server: "+serve+
											   " -- wrong column="+nCol+" (info1 "+row+" "+
											   ss4[row][nCol]+" ** "+ss4[row][0]+")");
							saveStock = false;
						}
					}
				}
			}
		}
	}
	private void saveValue(String sName, String sValue) {
		// Values shorter than 3 characters are dropped.
		if(sValue.length()<3) return;
	
		float fTest = 0;
		// A lone comma is a decimal comma: "12,5" becomes "12.5". With both present, the first
		// comma is taken as a thousands separator: "1,234.56" becomes "1234.56". A second comma
		// stays, the parse below then fails and nothing is saved.
		if(0<=sValue.indexOf(",") && sValue.indexOf(".")<0)
			sValue = sValue.replace(',','.');
		if(0<=sValue.indexOf(",") && 0<=sValue.indexOf(".")) {
			// remove the thousands separator
			int commaPos = sValue.indexOf(",");
			String sVal1 = sValue.substring(0,commaPos),sVal3 = "";
			if(commaPos<sValue.length()) sVal3 = 
											 sValue.substring(commaPos+1,sValue.length());
			sValue = sVal1 +
				sVal3;
	    
		}
		// cut the value to one decimal place
		if(0<=sValue.indexOf(".")) {
			// Cuts after one decimal place without rounding: "1234.56" becomes "1234.5". Space and
			// the letters c, d, p, s and u become "0" first.
			int decPos = sValue.indexOf(".");
			if(sValue.length()+1>decPos) {
				sValue = sValue.toLowerCase();
				sValue = sValue.replace(' ','0');
				sValue = sValue.replace('c','0');
				sValue = sValue.replace('d','0');
				sValue = sValue.replace('p','0');
				sValue = sValue.replace('s','0');
				sValue = sValue.replace('u','0');
				sValue = sValue.substring(0,Math.min(decPos+2,sValue.length()));
			}
	  
		}

		try {
			fTest = Float.valueOf(sValue).floatValue();
		} catch(NumberFormatException e) {
			System.out.println("Error in QueryThread.saveValue " + e + 
							   "\nplease report!\n" +
							   sValue + 
							   "\n\nMaybe, the solution is " + 
							   "to correct the table position settings "+
							   "(see below)!");
			return;
		}
		getTime();
		ftrtmp = new FileTracker(Dpath,sName+".dy");
		// Day line: year, day of year, hour, minute and price, tab-separated, the format
		// setWatchList reads back.
		ftrtmp.saveString("" +
						  year +'\t'+
						  day +'\t'+ 
						  hour +'\t'+ 
						  min +'\t'+ 
						  sValue + nl,true);
	}
	private String[][] removeAllTags(String[][] cN) {
		// The array is changed in place and returned; a table with no rows gives null.
		if(cN.length==0)
			return null;
		int maxi = cN.length;
		int maxii = cN[0].length;
		for(int jj=0;jj<maxi;jj++) {
			for(int ii=0;ii<maxii;ii++) {
				if(cN[jj][ii] == null)
					cN[jj][ii] = ""; 
				cN[jj][ii] = removeTR(cN[jj][ii],true);
				// Cell text is cut to ID_LENGTH (16) characters and then cleaned; shorter text
				// stays as removeTR left it.
				if(ID_LENGTH<cN[jj][ii].length()) {
					cN[jj][ii] = cN[jj][ii].substring(0,ID_LENGTH);
					cN[jj][ii].trim();
					cN[jj][ii] = cleanString(cN[jj][ii]);
				}
	    
			}
		}

		return cN;
	}

	private String cleanString(String tmpString) {
		tmpString = tmpString.replace('\n',' ');
		tmpString = tmpString.replace('\r',' ');
		tmpString = tmpString.trim();
		while(tmpString.startsWith("_")) {
			if(!tmpString.equals(""))
				tmpString = tmpString.substring(1,tmpString.length());
		}
		while(tmpString.endsWith("_")) {
			if(!tmpString.equals(""))
				tmpString = 
					tmpString.substring(0,tmpString.length()-1);
		}
		while(tmpString.endsWith(" ")) {
			if(!tmpString.equals(""))
				tmpString = 
					tmpString.substring(0,tmpString.length()-1);
		}
		if(tmpString.equals("")) tmpString = " ";

		return tmpString;
	}


	private int[] searchPos(String search,String searchStr) {
		// returns the positions of searchStr in search
		int searchLen = searchStr.length();
		int strLen = search.length();
    
		if(strLen<searchLen) return null;
		String tmpS = "";  

		int outArray[] = new int[strLen / searchLen];
		int j = 0;

		for(int i=0;i<outArray.length;i++)
			outArray[i] = -1;

		for(int i=0;i<strLen-searchLen;i++) {
			tmpS = search.substring(i,i+searchLen);
			if(searchStr.length()==tmpS.length()) {
				if(tmpS.equalsIgnoreCase(searchStr)) {
					outArray[j]=i;
					j++;
				}
			}
		}
		int retArray[] = new int[j];
		for(int i=0;i<j;i++) {
			retArray[i] = outArray[i];
		}
    
		return retArray;
	}

	private boolean isNumber(String checkNum) {
		// try to convert the given string to a float value.
		// Return true/false wether the conversion was successful or not
		float fTest;
		// Only the first 4 characters are parsed after commas become dots: "12,345" is read as
		// "12.3" and passes, while "1.2M" fails. Empty input gives false. Float.valueOf also
		// accepts a trailing "f" or "d", so "12d" passes.
		if(0<checkNum.length()) {
			checkNum = checkNum.replace(',','.');
			if(3<checkNum.length()) {
				checkNum = checkNum.substring(0,4);
			}
		}
		else
			return false;

		try {
			fTest = Float.valueOf(checkNum).floatValue();
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}
	private String[] nameDBsearch(String compStr) {
		String retVal[] = new String[3];
		// nameDBfound is set as a side effect, and a miss returns null, so callers check the flag
		// before using the result. Matching is exact and case-sensitive against the trimmed text.
		nameDBfound = false;
		for(int i=0;i<kw.length;i++) {
			if(kw[i][0].equals(compStr.trim())) {
				retVal[0] = kw[i][0];
				retVal[1] = kw[i][1];
				retVal[2] = kw[i][2];
				nameDBfound = true;
				break;
			}
		}
		if(nameDBfound)
			return retVal;
		else
			return null;
	}
	/**
	 * Appends the keyword with "?" and "*" and rewrites kw.prp with all entries; a keyword already
	 * present with exactly this text is not saved again.
	 */
	private void nameDBsave(String[] dbStr) {
		boolean found = false;
		// check if not already in file
		for(int i=0;i<kw.length;i++) {
			if(kw[i][0].equals(dbStr[0].trim())) {
				found = true;
				break;
			}
		}
		if(found)return;

		// save only if not found

		String pattern[][] = kw.clone();
		kw = new String[pattern.length+1][3];
    
		for(int j=0;j<pattern.length;j++) {
			kw[j][0] = pattern[j][0]; kw[j][1] = pattern[j][1]; kw[j][2] = pattern[j][2]; 
		}
		kw[kw.length-1][0] = dbStr[0].trim();
		kw[kw.length-1][1] = "?";
		kw[kw.length-1][2] = "*";

		String tempStr[] = new String[kw.length];
		for(int j=0;j<kw.length;j++) {
			tempStr[j] = kw[j][0] + "\t" + kw[j][1] + "\t" + kw[j][2];
		}
		ftrkw.saveStringArray(tempStr);
	}

	// remove all tags except the table tags (<table>, <tr>, <td>, <th>)
	private String removeTags(String s1) {
		// s1 is the String to remove tags from.
		// s3 is the lower case copy of s1, s4 contains the new string

		int strPos = 0;
		String s3="", s4="";
		String charString = new Character('"').toString();
		String lPos = "rt start"; // last position (for error report)

		if(s1==null) return "_";
		if(s1.length()==0) return "_";
		if(Integer.MAX_VALUE<=s1.length()) {
			// try to prevent errors in case of really long strings
			System.out.println("To long String! Length = "+s1.length());
			return "_";
		}

		try {


			// remove all &nbsp; (non blank characters) this has been causing a lot of problems
			lPos = "rt nbsp\n";
			String s1r;
			// Each pass replaces the first "&nbsp;" with one space until none is left.
			if(0<=(strPos = s1.indexOf("&nbsp;"))) {
				do {
					Thread.yield();
					s1r = s1;
					strPos = s1.indexOf("&nbsp;");

					if(0<=strPos) {
						if(0<strPos) s1 = s1r.substring(0,strPos)+" ";
						else s1 = "";
			
						if(strPos<s1r.length()-6) {
							if(0<strPos) s1 = s1+s1r.substring(strPos+6,s1r.length());
						}
					}
				}while(0<=strPos) ;
			}

			// remove all <br> (one-space-characters) this has been causing a lot of problems
			lPos = "rt br\n";
			if(0<=(strPos = s1.toLowerCase().indexOf("<br>"))) {
				do {
					Thread.yield();
					s1r = s1;
					strPos = s1.toLowerCase().indexOf("<br>");

					if(0<=strPos) {
						if(0<strPos) s1 = s1r.substring(0,strPos)+" ";
						else s1 = "";
			
						if(strPos<s1r.length()-4) {
							if(0<strPos) s1 = s1+s1r.substring(strPos+4,s1r.length());
						}
					}
				}while(0<=strPos) ;
			}
		
			s3 = s1.toLowerCase();
			int indS = 0; // start
			int indE = 0; // start
			int indSNext = 0; // start
			int lastStrPos = 0;

			// Walks from tag to tag. Only table, row and cell tags survive, and only the text
			// right after an opening tag, up to the next "<", is kept.
			while(0<=indS && 0<=indE && 0<=indSNext) {
				// start is xx, end is yy, new start is succeding xx
				indS = s3.indexOf("<",lastStrPos);
				indE = s3.indexOf(">",indS);
				indSNext = s3.indexOf("<",indE);
				// This 25 ms sleep runs once per tag, so a page with 1000 tags takes at least 25
				// seconds here.
				try {
					sleep(25);
				} catch(InterruptedException e) {}

				lPos = "rt table\n";
				if(0<=indS && indS<=indE && indE<=indSNext) {
					if(s3.indexOf("<td",lastStrPos)==indS) {
						Thread.yield();
						// While another tag follows within one character, its end is taken
						// instead, so the kept text starts after a run of adjacent tags such as
						// "<td><b>"; a nested "<table" stops this.
						while(indSNext<indE+2 && s3.indexOf("<table",indE)!=indSNext) {
							indE = s3.indexOf(">",indSNext);
							indSNext = s3.indexOf("<",indE);
						}

						lPos = "rt colspan\n";
						int colSpanI = s3.indexOf("colspan",indS+1);
						int singleColspanI = s3.indexOf("colspan=1",indS+1);
						if(0<=colSpanI && colSpanI!=singleColspanI && colSpanI<indSNext) {
							// have colspan=xxx -- obviously crosses multiple columns
							// just add a "_" #cols times in a loop
							int csi = 1;
							// The width is the single digit after "colspan=", past an optional
							// quote. colspan="3" adds two "<td>_</td>" placeholder cells before
							// the real one, keeping later columns aligned. For widths over 3,
							// scanning resumes five characters after the start of the next
							// "</table".
							try {
								if(s3.substring(colSpanI+8,colSpanI+9).equals(charString)) 
									csi = Integer.parseInt(s3.substring(colSpanI+9,colSpanI+10).trim());
								else
									csi = Integer.parseInt(s3.substring(colSpanI+8,colSpanI+9).trim());
							}catch (NumberFormatException e) { System.out.println(e+"\nTDcsi: "+
																				  s3.substring(colSpanI+0,colSpanI+10)+"csi="+
																				  csi); int dc=0; dc = s4.length()-100; 
							if(dc<0) dc=0; System.out.println("\nsr:\n"+s4.substring(dc,s4.length())); }
							for(int ii=1;ii<csi;ii++) {
								s4+="<td>_</td>";

							}
							s4+="<td>"+s1.substring(indE+1,indSNext);
							if(3<csi)
								indSNext=
									s3.indexOf("</table",indE+1)+5;
						}
						else
							s4+="<td>"+s1.substring(indE+1,indSNext);
						lastStrPos = indSNext;
						continue;
					}
					if(s3.indexOf("</td",lastStrPos)==indS) {s4+="</td>";
					lastStrPos = indE+1;continue;}
	    
	    
	
					if(s3.indexOf("<th",lastStrPos)==indS) {
						Thread.yield();
						while(indSNext<indE+2 && s3.indexOf("<table",indE)!=indSNext) {
							indE = s3.indexOf(">",indSNext);
							indSNext = s3.indexOf("<",indE);
						}

						int colSpanI = s3.indexOf("colspan",indS+1);
						int singleColspanI = s3.indexOf("colspan=1",indS+1);
						if(0<=colSpanI && colSpanI!=singleColspanI && colSpanI<indSNext) {
							// have colspan=xxx -- obviously crosses multiple columns
							// just add a "_" #cols times in a loop
							int csi = 1;
							try {
								if(s3.substring(colSpanI+8,colSpanI+9).equals(charString)) 
									csi = Integer.parseInt(s3.substring(colSpanI+9,colSpanI+10).trim());
								else
									csi = Integer.parseInt(s3.substring(colSpanI+8,colSpanI+9).trim());
							}catch (NumberFormatException e) { System.out.println(e+"\ncsi: "+
																				  s3.substring(colSpanI+0,colSpanI+10)+"csi="+
																				  csi); int dc=0; dc = s4.length()-100; 
							if(dc<0) dc=0; System.out.println("\nsr:\n"+s4.substring(dc,s4.length())); }
							for(int ii=1;ii<csi;ii++) {
								s4+="<th>_</th>";

							}
							s4+="<th>"+s1.substring(indE+1,indSNext);
						}
						else
							s4+="<th>"+s1.substring(indE+1,indSNext);
						lastStrPos = indE+1;continue;
					}
					if(s3.indexOf("</th",lastStrPos)==indS) {s4+="</th>";lastStrPos = indE+1;

					continue;}
	    
					if(s3.indexOf("<tr",lastStrPos)==indS) {
						Thread.yield();
						s4+="<tr>"+s1.substring(indE+1,indSNext);
						lastStrPos = indE+1;continue;
					}
					if(s3.indexOf("</tr",lastStrPos)==indS) {s4+="</tr>";
					lastStrPos = indE+1;continue;}
	    
					if(s3.indexOf("<table",lastStrPos)==indS) {
						Thread.yield();
						s4+="<table>"+s1.substring(indE+1,indSNext);
						lastStrPos = indE+1;continue;
					}
					if(s3.indexOf("</table",lastStrPos)==indS) {
						Thread.yield();
						s4+="</table>";lastStrPos = indE+1;
						continue;
					}
				}
		
				if(0<=indS && indS<=indE && indSNext<0) {
					if(s3.indexOf("<td",lastStrPos)==indS) {s4+="<td>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("</td",lastStrPos)==indS) {s4+="</td>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("<th",lastStrPos)==indS) {s4+="<th>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("</th",lastStrPos)==indS) {s4+="</th>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("<tr",lastStrPos)==indS) {s4+="<tr>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("</tr",lastStrPos)==indS) {s4+="</tr>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("<table",lastStrPos)==indS) {s4+="<table>";
					lastStrPos = indS+1;continue;}
					if(s3.indexOf("</table",lastStrPos)==indS) {s4+="</table>";
					lastStrPos = indS+1;continue;}
				}
				if(0<=indS && 0<=indE && indS<=indE) lastStrPos = indE+1;
				if(0<=indS && 0<=indE && indE<=indS) lastStrPos = indS+1;
				if(indS<0) {lastStrPos = indS+1;indE = indS;}
	      
	      
			}
		} catch(IndexOutOfBoundsException e) {
			// Any index error writes the state to "Array.error" in the working directory and
			// returns "_", which later yields no tables.
			System.out.println("Error"+e);
			FileTracker errTracker = new FileTracker(".","Array.error");
			errTracker.saveString("Error in removeTags:\n"+e+"\n");
			errTracker.saveString("\n"+lPos,true);
			errTracker.saveString(s3+"\n",true);
			errTracker.saveString("\nreturning.\n",true);
			errTracker.saveString(s4+"\n",true);
			return "_";
		}
		// Backslash, "|" and ":" become "_" and "&" becomes "+", then leading and trailing "_" are
		// stripped; the result is never empty, "_" standing for no content.
		s4 = s4.replace('\\','_');
		s4 = s4.replace('|','_');
		s4 = s4.replace(':','_');
		s4 = s4.replace('&','+');
    
		while(s4.startsWith("_")) {
			if(!s4.equals(""))
				s4 = s4.substring(1,s4.length());
		}
		while(s4.endsWith("_")) {
			if(!s4.equals(""))
				s4 = s4.substring(0,s4.length()-1);
		}
		while(s4.endsWith(" ")) {
			if(!s4.equals(""))
				s4 = s4.substring(0,s4.length()-1);
		}
		if(s4.equals("")) s4 = "_";

		return s4;
	}

	/**
	 * Removes every "<tr" and "</tr" tag and, with rmTH, the opening and closing cell tags too,
	 * each up to its ">". A tag without ">" drops the rest of the string. Then "|", ":", "/", "?"
	 * and backslash become "_" and "&" becomes "+", so "1/2" reads "1_2". An empty result becomes
	 * " ".
	 */
	public String removeTR(String s1,boolean rmTH) {
		// remove the remaining row tags (and, if rmTH is set, the cell tags)

		int i=0,o=0;
		String s3 = "";
		String s4 = "";

		if(rmTH) {
			o = 0; 
			while(0<=o) {
				o = s1.toLowerCase().indexOf("<td");
				if(o<0) break;
				i = s1.toLowerCase().indexOf(">",o);
				if(0<=o) s3 = s1.substring(0,o);
				else s3 = "";
				if(0<i) s4 = s1.substring(i+1,s1.length());
				else s4 = "";  
				s1 = s3+s4;
			}
		}
		o = 0; 
		if(rmTH) {
			while(0<=o) {
				o = s1.toLowerCase().indexOf("<th");
				if(o<0) break;
				i = s1.toLowerCase().indexOf(">",o);
				if(0<=o) s3 = s1.substring(0,o);
				else s3 = "";
				if(0<i) s4 = s1.substring(i+1,s1.length());
				else s4 = "";  
				s1 = s3+s4;
			}
		}
    
		o = 0; 
		while(0<=o) {
			o = s1.toLowerCase().indexOf("<tr");
			if(o<0) break;
			i = s1.toLowerCase().indexOf(">",o);
			if(0<=o) s3 = s1.substring(0,o);
			else s3 = "";
			if(0<i) s4 = s1.substring(i+1,s1.length());
			else s4 = "";  
			s1 = s3+s4;
		}
    
		o = 0; 
		while(0<=o) {
			o = s1.toLowerCase().indexOf("</tr");
			if(o<0) break;
			i = s1.toLowerCase().indexOf(">",o);
			if(0<=o) s3 = s1.substring(0,o);
			else s3 = "";
			if(0<i) s4 = s1.substring(i+1,s1.length());
			else s4 = "";  
			s1 = s3+s4;
		}

		if(rmTH) {
			o = 0; 
			while(0<=o) {
				o = s1.toLowerCase().lastIndexOf("</td");
				if(o<0) break;
				i = s1.toLowerCase().indexOf(">",o);
				if(0<o) s3 = s1.substring(0,o);
				else s3 = "";
				if(0<i) s4 = s1.substring(i+1,s1.length());
				else s4 = "";  
				s1 = s3+s4;
			}
		}
		o = 0; 
		if(rmTH) {
			while(0<=o) {
				o = s1.toLowerCase().lastIndexOf("</th");
				if(o<0) break;
				i = s1.toLowerCase().indexOf(">",o);
				if(0<o) s3 = s1.substring(0,o);
				else s3 = "";
				if(0<i) s4 = s1.substring(i+1,s1.length());
				else s4 = "";  
				s1 = s3+s4;
			}
		}

		// allow this to go into file
		s1 = s1.replace('|','_');
		s1 = s1.replace(':','_');
		s1 = s1.replace('/','_');
		s1 = s1.replace('?','_');
		s1 = s1.replace('\\','_');
		s1 = s1.replace('&','+');
    
		while(s1.startsWith("_")) {
			if(!s1.equals(""))
				s1 = s1.substring(1,s1.length());
		}
		while(s1.endsWith("_")) {
			if(!s1.equals(""))
				s1 = s1.substring(0,s1.length()-1);
		}
		while(s1.endsWith(" ")) {
			if(!s1.equals(""))
				s1 = s1.substring(0,s1.length()-1);
		}
		if(s1.equals("")) s1 = " ";
    
		return s1;
	}
    
	/**
	 * Returns the deepest nesting of "<table" tags, or -1 when there is none. Example:
	 * "<table><table></table></table>" gives 2; two tables one after the other give 1.
	 */
	public int getDeepness(String tmpst) 
	{

		int j,k,n,eOrig;
		int maxIndex = -1;
	  
		tmpst = tmpst.toLowerCase();
		j=-1;
		eOrig=0;
		do {
				k=tmpst.indexOf("<table",j+1);// search for opening tag
				n=tmpst.indexOf("</table",j+1);// search for closing tag
				// if we have both, k<n -> depth grows, and k>n -> drops
				// (because of nested closing tags)

				
				if(0<=k && 0<=n && k<n) {
					eOrig++; maxIndex=Math.max(maxIndex,eOrig);
					j=k; 
				}
			
				if(0<=k && 0<=n && k>n) {
						eOrig--;
						j=n; 
				}
			
				if(0<=k && n<0) {
					eOrig++; maxIndex=Math.max(maxIndex,eOrig);
					j=k;
				}
				if(k<0 && 0<=n) {
						eOrig--;
						j=n; 
				}
			  
		}while(0<=k || 0<=n) ;
				return maxIndex;
	}

	// if the table depth reaches <d>, reduce the complexity of each table at
	// depth <d> by replacing "...<table>xy(..</table>..)z..." by "...xyz..."
	public String lowerDeepness(String r,int d) {
		if(r==null || r.trim()=="") { System.out.println("Empty string in lowerDeepness"); return " ";}
		String tblStr = r;
		String tmps = "";
		int n = 0,k = 0, tempP=0, lastK=0;
		boolean f = true; // loop until no table at depth d is left
		int e = 0;
		// Each round removes one table reaching depth d and sleeps 25 ms; it returns once none is
		// left. Example with d 2: "<table>a<table><tr><td>x</td></tr></table>b</table>" becomes
		// "<table>axb</table>".
		while(f) {
			lastK = -1;k=-1;e = r.length();tempP = 0;n = 0;
			try {
				sleep(25);
			} catch(InterruptedException err) {}
			do{
				Thread.yield();
				k=r.toLowerCase().indexOf("<table",lastK+1);// search for opening tag
				n=r.toLowerCase().indexOf("</table",lastK+1);// search for closing tag
				if(k<0)break;


				if(0<=k && 0<=n && k<n) {
					tempP++; lastK=k;
				}
				if(tempP==d) break;
				if(0<=k && 0<=n && n<k) {
					tempP--; lastK=n;
				}
				if(n<0)break;
			}while(0==0) ;// break conditions above
			if(tempP<d||k<0||n<0) {
				// done with lowering depth
				Thread.yield();
				return r;
			}
	 
			// should now have k=the index of last opening tag
			n=r.toLowerCase().indexOf("</table",k+0); // closing table tag
			// k+6 skips "<table", and the rest of the opening tag up to its ">" is dropped; n+7
			// skips "</table" and its ">" is found the same way.
			tblStr=r.substring(k+6,n);
			String temp4=tblStr.substring(tblStr.indexOf(">")+1,tblStr.length());
			temp4 = removeTR(temp4,true);
			// add tblStr to r before opening tag (without tags)
			// and remove tblStr from r, including the table tags
			tmps = r.substring(n+7,e);
			tmps = tmps.substring(tmps.indexOf(">")+1,tmps.length());
			r = r.substring(0,k) + temp4 + tmps;
			f = true;
		} 
		return r;
	}
	/**
	 * Sets running, then starts the thread.
	 */
	public void start() {
		running = true;
		super.start();
	}
  
	public void run() {
		int waitMin;
	
		while(running) {
			wlChanged = false;
			dontKnowOpen = false;
    
			if(stocks.comeUp) stocks.toFront();
			queryStocks();
    
			// open the dontKnow window if necessary
			// (we have unknown stocks not in the kw.prp database)
			if(dontKnowOpen) stocks.dontKnow();
    
			// post message if WatchList file was changed
			if(wlChanged) { 
				if(!dontKnowOpen) {
					// changed watch list, produce alarm
					stocks.ef.setText("WatchList changed: Take a look!"); 

					// move stocks to front?
					if(stocks.comeUp) stocks.toFront();

					// produce alarm
					Toolkit.getDefaultToolkit().beep();
				}
			}


			// wait until the next start minute
			getTime();
			waitMin = startMinute;
			// Steps from startMinute in delay-minute intervals to the first start minute after
			// now. Example: startMinute 5, delay 15, min 20 gives 5, 20, 35, so the wait is 15
			// minutes; with delay 60 it gives 65, a 45 minute wait. When min equals a start minute
			// the loop still moves on a whole interval, because the test is <=.
			while(waitMin<=min) {
				waitMin += delay;
			}

			waitAWhile((60000)*(waitMin-min));

			// stop while in analyse mode or user editing WatchList
			while(stocks.wondering || stocks.wlChanging) {

				// display message if editing WatchList
				if(stocks.wlChanging) {
					stocks.ef.setText("Cannot query the stocks, the WatchList is blocked!");

					// produce alarm
					Toolkit.getDefaultToolkit().beep();
					if(stocks.comeUp) stocks.toFront();
				}
				
				// now wait a minute...
				waitAWhile(60000);
			}
		}
	}
  
	/**
	 * run ends only after the current query and wait have finished.
	 */
	public void stopQuery() {
		running = false;

	}

	/**
	 * An interrupt ends the wait early and is only printed.
	 */
	private void waitAWhile(long millis) {
		try {
			Thread.sleep(millis);
    
		} catch(InterruptedException e) {
			System.out.println("Error in QueryThread (Wait): "+e);
		}
    
	}
 
}
