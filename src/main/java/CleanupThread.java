import java.awt.Toolkit;
import java.io.File;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * This thread searches for double entries in the Watch List and tries to identify the same
 * stock under different names and merges them. It also finds outdated entries in the watch
 * list and removes them together with their weekly data file.
*/
public class  CleanupThread extends Thread {
	Stocks stocks;
	private boolean testrun=false;
	private java.util.Calendar rightNow ;

	private StringTokenizer token;

	protected int year = 0;
	protected int month = 0;
	protected int day = 0;
	protected int hour = 0;
	protected int min = 0;
	protected int startMinute = 0;
	private String lastQueryMonth ="";
	private String currentMonth ="";
	private String [] infoStringArray=null;
	protected boolean stopIt = false;
	protected volatile boolean waiting=true;
	protected boolean registered=false;
	private int delay = 2;
	private String Dpath ="";
	private String[][] wList;
	private String[][] hList;

	private boolean gotIt=false;
	private static final int ID_LENGTH = 16;

	protected boolean merge=false;

	private File ffs=null;
	private FileTracker fft=null;
	private FileTracker ffh=null;
	String nl="\n";
	String dot=".";
	String sep="/";

	public  CleanupThread(Stocks stocks, long prio) {
		this.stocks=stocks;
		// Dpath and registered are read once here, so later changes in stocks are not seen by this
		// thread.
		Dpath=stocks.Dpath;
		nl = System.getProperty("line.separator");
		sep = System.getProperty("file.separator");
		// The priority is cast to int. Thread.setPriority rejects values outside MIN_PRIORITY to
		// MAX_PRIORITY with IllegalArgumentException.
		super.setPriority((int)prio);
		registered=stocks.registered;
	}

	/**
	 * This method takes the text line of the watch list, extracts the stock name, the symbol and
	 * other informations from it and puts it into an array which is returned.
     * @param st The line as read from the watch list.
     * @return stringArray[] The returned, extracted stock information as an array.
	*/
	private String[] getArrayFromString(String st){
		// The field count is the number of tabs plus one, e.g. "a\tb\tc" gives 3. When two tabs
		// are adjacent the tokenizer returns fewer tokens than counted, and the last slots stay
		// null.
		int cnt=1;
		for (int ii=0;ii<st.length();ii++){
			if(0<=st.indexOf("\t", ii)){ //detect separator between the fields
				cnt++;
				// Jumps to the tab just found; the loop increment then moves past it, so each tab
				// is counted once.
				ii=st.indexOf("\t", ii);
			}
		}
		String[] stringArray=new String[cnt];
		token=new StringTokenizer(st,"\t");
		int ii=0;
		while ( token.hasMoreTokens() && ii<cnt) {
			stringArray[ii++]=token.nextToken();
		}
		return stringArray;
	}

	/**
	 * The looking for double and searching in the watch list is done here, by simple analysing
	 * and comparing textual content of the watch list. If double entries are found, the user is
	 * asked via the user interface to confirm if the same stock indeed is described. If the user
	 * confirms, one of the entries is deleted after data transfer into the other entry. Otherwise
	 * one of the names is extended by " ag".
	*/
	private void lookForDouble (){
		stocks.ef.setText("Looking for double names...");
		String [] src=null;
		String [] wkk=null;
		String [] www=null;
		String [] ww=null;
		String [] kws=null;
		String [] hoo=null;
		String[][] wl=null;
		boolean cngd=false;
		// While this flag is set, other parts of the program see the watch list as being changed.
		// It is cleared on every return below.
		stocks.wlChanging=true;
		// Dpath is joined directly to the file name, so it must already end with a file separator.
		ffs=new File(Dpath+"wl" + dot+"prp");
		if(ffs.exists()){
			String [] infoStringArray=new String[1];
			infoStringArray[0]="empty";
			fft=new FileTracker(Dpath,"wl" + dot+"prp");
			kws=fft.readStringArray();	
if(testrun){
System.out.println("F-Tracker: "+Dpath+ "wl...");
System.out.println("kws 0: "+ kws[0]+" ");
                                        }
			//Making the array and check for its content
			wList=new String [kws.length][5];
			for (int ii=0;ii<kws.length;ii++){
				// Each row keeps five fields; those that a line lacks, all five of a null or empty
				// line, stay empty.
				if(null!=kws[ii])if(!kws[ii].equals("")){
					String[] row=getArrayFromString(kws[ii]);
					System.arraycopy(row,0,wList[ii],0,Math.min(5,row.length));
				}
				for(int mm=0;mm<5;mm++)if(wList[ii][mm]==null)wList[ii][mm]="";
			}
			// newList is the resulting watch list, wl the state before the last change
			String[][] newList=wList.clone();
			wl=wList.clone();
			String nm1="";
			String nm2="";
			String id1="";
			String id2="";
			int ioc1=-1;
			int ioc2=-1;
			int ixx=-1;
			int atid1=-1;
			int atid2=-1;
			gotIt=true;
			if (wList!=null&&gotIt) {
					ffh=new FileTracker(Dpath,"hl" + dot+"prp");
					hList=new String [0][2]; // an empty hold list unless one is read below
					hoo=ffh.readStringArray();
					if (hoo!=null){
						if(hoo.length<1)hoo=null;
						// A single line shorter than 3 characters is treated as having no hold
						// list.
						if(hoo.length==1){
							if(hoo[0].length()<3){
								hoo=null;
							}
						}
						if (hoo!=null){
							hList=new String [hoo.length][2];
							for (int ii=0;ii<hoo.length;ii++){
								int tab=hoo[ii].indexOf("\t");
								// A hold line is split at its first tab into name and value. Lines
								// without a tab become the placeholder "dummy" / "0.0".
								if(0<=tab){
									hList[ii][0]=hoo[ii].substring(0,tab);
									hList[ii][1]=hoo[ii].substring(tab+1,hoo[ii].length());
									hoo[ii]=hoo[ii].substring(0,hoo[ii].indexOf("\t"));
									if(ID_LENGTH<hoo[ii].length()) {
										hoo[ii]=hoo[ii].substring(0,ID_LENGTH);
									}
									hoo[ii].replace('_',' ').replace('-',' ').trim();
								} else {
									hoo[ii]="";
									hList[ii][0]="dummy";
									hList[ii][1]="0.0";
								}
							}
						}
					}
				// Lists with two or fewer entries are not scanned at all.
				if (wList.length>2){
					for (int ii=0; ii<wList.length-1;ii++) {
						if(stopIt)break;
						if(!listed(newList,wList[ii][0]))continue;
						// Names are normalised before comparing: underscores and hyphens become
						// spaces, then the result is trimmed and cut to 16 characters. Example:
						// "Alpha_Beta-Gamma Delta" becomes "Alpha Beta Gamma".
						nm1=wList[ii][0].replace('_',' ').replace('-',' ').trim();
						id1=wList[ii][3].replace('_',' ').trim();
						ioc1=nm1.length();
						atid1=id1.length();
						if(ID_LENGTH<ioc1) {
							nm1=nm1.substring(0,ID_LENGTH);
							nm1=nm1.replace('_',' ').trim();
							ioc1=nm1.length();
						}
						if(ID_LENGTH<atid1) {
							id1=id1.substring(0,ID_LENGTH);
							id1=id1.replace('_',' ').trim();
							atid1=id1.length();
						}
						// Field 4 of a row is the base name of the daily (.dy) and weekly (.wk)
						// data files.
						File ffd1=new File(Dpath +wList[ii][4]+".dy");
						File ffw1=new File(Dpath +wList[ii][4]+".wk");
						if(ffd1.exists()){
							FileTracker fft1=new FileTracker(Dpath,wList[ii][4]+".dy");
							src=fft1.readStringArray();
						}
						else {src=null;}
						if(ffw1.exists()){
							FileTracker fft1=new FileTracker(Dpath,wList[ii][4]+".wk");
							wkk=fft1.readStringArray();
						} else { wkk=null;}

						// An entry counts as outdated only when it has no daily file, has a weekly
						// file, and that weekly file's last date is too old.
						if((src==null)&&(wkk!=null)&&toOld(wkk)){
							if(testrun)System.out.println("Found to old: "+wList[ii][4]);
							// remove the outdated entry
							wl=newList.clone();
							ixx=-1;
							newList=new String[wl.length-1][5];
							for(int zz=0;zz<newList.length;zz++){
								ixx++;
								// Rows are removed by matching the name in field 0. The copy skips
								// one row per match, and the new array is one shorter, so exactly
								// one row is expected to carry that name.
								if(wl[ixx][0].equals(wList[ii][0]))ixx++;
								for(int mm=0;mm<5;mm++){
									newList[zz][mm]=wl[ixx][mm];
								}
							}
							if(ffw1.exists()){
								ffw1.delete();
							}
							cngd=true;
						} else { 

							for(int jj=ii+1; jj<wList.length; jj++){
								gotIt=false;
								if(!listed(newList,wList[ii][0])||!listed(newList,wList[jj][0]))continue;
								nm2=wList[jj][0].replace('_',' ').replace('-',' ').trim();
								id2=wList[jj][3].replace('_',' ').trim();
								ioc2=nm2.length();
								atid2=id2.length();
								if(ID_LENGTH<ioc2) {
									nm2=nm2.substring(0,ID_LENGTH);
									nm2=nm2.replace('_',' ').trim();
									ioc2=nm2.length();
								}
								if(ID_LENGTH<atid2) {
									id2=id2.substring(0,ID_LENGTH);
									id2=id2.replace('_',' ').trim();
									atid2=id2.length();
								}
								// Two names match when the shorter normalised name equals the
								// start of the longer one, ignoring case, e.g. "Alpha" and "Alpha
								// Beta". Empty names never match.
								if(ioc1<ioc2){
									if (0<ioc1){
										if(nm1.equalsIgnoreCase(nm2.substring(0,ioc1))){
											gotIt=true;
										}
									}
								}
								if(ioc2<ioc1){
									if (0<ioc2){
										if(nm2.equalsIgnoreCase(nm1.substring(0,ioc2))){
											gotIt=true;
										}
									}
								}
								if(ioc1==ioc2){
									if (0<ioc1){
										if(nm1.equalsIgnoreCase(nm2)){
											gotIt=true;
										}
									}
								}

								if(testrun)if(gotIt) {
									System.out.println("\nIdentical names found:");
									System.out.println(wList[ii][0]+" "+wList[jj][0]);
								}
								if(gotIt){
									// Names are merged without asking when both normalised names
									// contain a space, or when they are equal ignoring case. Any
									// other prefix match is put to the user.
									if( (0<=nm1.indexOf(" ")) && (0<=nm2.indexOf(" ")) 
												&& (nm1.indexOf(" ")<nm1.length()) && (nm2.indexOf(" ")<nm2.length()) ){
											merge=true;
											if (testrun)System.out.println("Auto detected: "+wList[ii][0]);
										} else if (nm1.equalsIgnoreCase(nm2)) {
											merge=true;
											if (testrun)System.out.println("Auto detected: "+wList[ii][0]);
										} else {
											infoStringArray=new String[7];
											infoStringArray[0]=" ";
											infoStringArray[1]="Attention!";
											infoStringArray[2]="The stock names";
											infoStringArray[3]=wList[ii][0]+" and "+wList[jj][0];
											infoStringArray[4]="seem to be identical.";
											infoStringArray[5]=" ";
											infoStringArray[6]="Is this true?";
											// waiting must be set before the dialog opens, because
											// the user's answer, delivered through stocks, clears
											// it and sets merge. This thread polls the flag once a
											// second and blocks the whole search until then.
											waiting=true;
											stocks.toFront(); //wenn nicht überdeckt
											Toolkit.getDefaultToolkit().beep();

											stocks.tellAboutIdentical(infoStringArray);

											// the answer of the user resets waiting
											while(waiting){
if(testrun)System.out.println("Waiting for idd==null");
												this.waitAWhile(1000);
											}
											// "Oh, tell me later!" stops the search here
											if(stopIt)break;
										}
										if(merge){
											merge=false;
											cngd=true;
											this.waitAWhile(1000);
											// wl is a snapshot of the list as it stands before
											// this merge. Every rebuild below reads from wl and
											// writes a fresh newList, so several rebuilds in one
											// merge each start from this snapshot.
											wl=newList.clone();
											File ffd2=new File(Dpath +wList[jj][4]+".dy");
											File ffw2=new File(Dpath +wList[jj][4]+".wk");
											if(ffd2.exists()){
												FileTracker fft2=new FileTracker(Dpath,wList[jj][4]+".dy");
												www=fft2.readStringArray();
											}
											else {www=null;}
											if(ffw2.exists()){
												FileTracker fft2=new FileTracker(Dpath,wList[jj][4]+".wk");
												ww=fft2.readStringArray();
											} else { ww=null;}

											if((wkk!=null)&&(ww!=null)){
												String [] wws=new String[wkk.length+ww.length];
												// When both entries still have daily data nothing is
												// merged. Instead the shorter name gets " ag" and is
												// renamed in the hold list as well.
												if((src!=null)&&(www!=null)){
													// rename the shorter name by appending " ag"
													if(nm1.length()<nm2.length()){
															ixx=-1;
															newList=new String[wl.length-0][5];
															for(int zz=0;zz<newList.length;zz++){
																ixx++;
																for(int mm=0;mm<5;mm++){
																	if(wl[ixx][0].equals(wList[ii][0])&&(mm==0)){
																		newList[zz][mm]=wl[ixx][mm]+" ag";
																		changeHold(wl[ixx][mm],newList[zz][mm]);
																	} else {newList[zz][mm]=wl[ixx][mm];}
																}
															}
													}
													else{
															ixx=-1;
															newList=new String[wl.length-0][5];
															for(int zz=0;zz<newList.length;zz++){
																ixx++;
																for(int mm=0;mm<5;mm++){
																	if(wl[ixx][0].equals(wList[jj][0])&&(mm==0)){
																		newList[zz][mm]=wl[ixx][mm]+" ag";
																		changeHold(wl[ixx][mm],newList[zz][mm]);
																	} else {newList[zz][mm]=wl[ixx][mm];}
																}
															}
													}
												}
												if((src==null)&&(www!=null)){
													// The first entry's weekly lines come first, then
													// the second's. Example: 3 + 2 lines give 5, with
													// indices 0 to 2 from wkk and 3 to 4 from ww. The
													// result is stored under the second entry.
													for(int tt=0; tt<wkk.length; tt++){
														wws[tt]=wkk[tt];
														if(wws[tt]==null)wws[tt]="";
													}
													for(int tt=wkk.length; tt<wkk.length+ww.length; tt++){
														wws[tt]=ww[tt-wkk.length];
														if(wws[tt]==null)wws[tt]="";
													}
													// A line separator is added to the last line before
													// saving.
													wws[wws.length-1]=wws[wws.length-1]+nl;
													new FileTracker(Dpath,wList[jj][4]+".wk").saveStringArray(wws,false);
													if(ffw1.exists()){ffw1.delete();}
													// remove the first entry
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
												if((src!=null)&&(www==null)){
													// Here the order is reversed: the second entry's
													// lines come first, and the result is stored under
													// the first entry.
													for(int tt=0; tt<ww.length; tt++){
														wws[tt]=ww[tt];
														if(wws[tt]==null)wws[tt]="";
													}
													for(int tt=ww.length; tt<wkk.length+ww.length; tt++){
														wws[tt]=wkk[tt-ww.length];
														if(wws[tt]==null)wws[tt]="";
													}
													wws[wws.length-1]=wws[wws.length-1]+nl;
													new FileTracker(Dpath,wList[ii][4]+".wk").saveStringArray(wws,false);
													if(ffw2.exists()){ffw2.delete();}
													if(ffd2.exists()){ffd2.delete();}
													// remove the second entry
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
												// Neither entry has daily data, so both weekly files
												// are deleted and both rows are dropped.
												if((src==null)&&(www==null)){
													if(ffw1.exists()){ffw1.delete();}
													if(ffw2.exists()){ffw2.delete();}
													// remove both entries
													ixx=-1;
													newList=new String[wl.length-2][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
											}
											else if((wkk!=null)&&(ww==null)){
												String [] wws=new String[wkk.length];
												for(int tt=0; tt<wkk.length; tt++){
													wws[tt]=wkk[tt];
													if(wws[tt]==null)wws[tt]="";
												}
												if((src==null)&&(www==null)){
													if(toOld(wkk)){
														ixx=-1;
														newList=new String[wl.length-2][5];
														for(int zz=0;zz<newList.length;zz++){
															ixx++;
															if(wl[ixx][0].equals(wList[ii][0]))ixx++;
															if(wl[ixx][0].equals(wList[jj][0]))ixx++;
															for(int mm=0;mm<5;mm++){
																newList[zz][mm]=wl[ixx][mm];
															}
														}
													} else {
														ixx=-1;
														newList=new String[wl.length-1][5];
														for(int zz=0;zz<newList.length;zz++){
															ixx++;
															if(wl[ixx][0].equals(wList[ii][0]))ixx++;
															for(int mm=0;mm<5;mm++){
																newList[zz][mm]=wl[ixx][mm];
															}
														}
													}
												}
												if((src!=null)&&(www!=null)){
													// Exactly one daily file is kept, that of the newer
													// data. Nulling the other makes the next matching
													// branch drop the older entry and its daily file.
													if(isNewerDay(src,www)){
														if(testrun)System.out.println("isNewer");
														www=null;
													} else {
														if(testrun)System.out.println("is-NOT-Newer");
														src=null;
													}
												}
												if((src!=null)&&(www==null)){
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
													if(ffd2.exists()){ffd2.delete();}
												}
												if((src==null)&&(www!=null)){
													wws[wws.length-1]=wws[wws.length-1]+nl;
													new FileTracker(Dpath,wList[jj][4]+".wk").saveStringArray(wws,false);
													if(ffw1.exists()){ffw1.delete();}
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
													if(ffd1.exists()){ffd1.delete();}
												}
											}
											else if((wkk==null)&&(ww!=null)){
												String [] wws=new String[ww.length];
												for(int tt=0; tt<ww.length; tt++){
													wws[tt]=ww[tt];
													if(wws[tt]==null)wws[tt]="";
												}
												if((src==null)&&(www==null)){
													if(toOld(ww)){
														ixx=-1;
														newList=new String[wl.length-2][5];
														for(int zz=0;zz<newList.length;zz++){
															ixx++;
															if(wl[ixx][0].equals(wList[ii][0]))ixx++;
															if(wl[ixx][0].equals(wList[jj][0]))ixx++;
															for(int mm=0;mm<5;mm++){
																newList[zz][mm]=wl[ixx][mm];
															}
														}
													} else {
														ixx=-1;
														newList=new String[wl.length-1][5];
														for(int zz=0;zz<newList.length;zz++){
															ixx++;
			try { if(wl[ixx][0].equals(wList[jj][0]))ixx++; }
			catch(ArrayIndexOutOfBoundsException e){
				System.err.println(
				"error CleanupThread 582   \nkk="+ixx +" ii="+jj+"");
			}
															for(int mm=0;mm<5;mm++){
																newList[zz][mm]=wl[ixx][mm];
															}
														}
													}
												}
												if((src!=null)&&(www!=null)){
													if(isNewerDay(src,www)){
														if(testrun)System.out.println("isNewer");
														www=null;
													} else {
														if(testrun)System.out.println("is-NOT-Newer");
														src=null;
													}
												}
												if((www!=null)&&(src==null)){
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
													if(ffd1.exists()){ffd1.delete();}
												}
												if((src!=null)&&(www==null)){
													wws[wws.length-1]=wws[wws.length-1]+nl;
													new FileTracker(Dpath,wList[ii][4]+".wk").saveStringArray(wws,false);
													if(ffw2.exists()){ffw2.delete();}
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
													if(ffd2.exists()){ffd2.delete();}
												}
											}
											else if((wkk==null)&&(ww==null)){
												if((src==null)&&(www!=null)){
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
												if((src!=null)&&(www==null)){
													ixx=-1;
													newList=new String[wl.length-1][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
												if((src==null)&&(www==null)){
													ixx=-1;
													newList=new String[wl.length-2][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														if(wl[ixx][0].equals(wList[ii][0]))ixx++;
														if(wl[ixx][0].equals(wList[jj][0]))ixx++;
														for(int mm=0;mm<5;mm++){
															newList[zz][mm]=wl[ixx][mm];
														}
													}
												}
											}
											if((src!=null)&&(www!=null)){
												// rename the shorter name by appending " ag"
												if(nm1.length()<nm2.length()){
													ixx=-1;
													newList=new String[wl.length-0][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														for(int mm=0;mm<5;mm++){
															if(wl[ixx][0].equals(wList[ii][0])&&(mm==0)){
																// Names of 16 or more characters are cut to 13
																// before " ag" is appended, so the result is at most
																// 16 characters (13 + 3) and stays within ID_LENGTH.
																if(wl[ixx][mm].length()>=ID_LENGTH){
																	wl[ixx][mm]=wl[ixx][mm].substring(0,13);
																}
																newList[zz][mm]=wl[ixx][mm]+" ag";
															} else {newList[zz][mm]=wl[ixx][mm];}
														}
													}
												}
												else{
													ixx=-1;
													newList=new String[wl.length-0][5];
													for(int zz=0;zz<newList.length;zz++){
														ixx++;
														for(int mm=0;mm<5;mm++){
															if(wl[ixx][0].equals(wList[jj][0])&&(mm==0)){
																if(wl[ixx][mm].length()>=ID_LENGTH){
																	wl[ixx][mm]=wl[ixx][mm].substring(0,13);
																}
																newList[zz][mm]=wl[ixx][mm]+" ag";
															} else {newList[zz][mm]=wl[ixx][mm];}
														}
													}
												}
											}
										} else {
											// The user denied the match. Both rows are kept, and
											// the list is still marked changed because of the
											// rename.
											cngd=true;
											if(testrun)System.out.println("User said: Not identical");
											wl=newList.clone();
											// keep both, rename the shorter name by appending " ag"
											if(nm1.length()<nm2.length()){
												ixx=-1;
												newList=new String[wl.length-0][5];
												for(int zz=0;zz<newList.length;zz++){
													ixx++;
													for(int mm=0;mm<5;mm++){
														if(wl[ixx][0].equals(wList[ii][0])&&(mm==0)){
															String held=wl[ixx][mm]; // the name the hold list knows
															if(wl[ixx][mm].length()>=ID_LENGTH){
																wl[ixx][mm]=wl[ixx][mm].substring(0,13);
															}
															newList[zz][mm]=wl[ixx][mm]+" ag";
															changeHold(held,newList[zz][mm]);
														} else {newList[zz][mm]=wl[ixx][mm];}
													}
												}
											}
											else{
												ixx=-1;
												newList=new String[wl.length-0][5];
												for(int zz=0;zz<newList.length;zz++){
													ixx++;
													for(int mm=0;mm<5;mm++){
														if(wl[ixx][0].equals(wList[jj][0])&&(mm==0)){
															String held=wl[ixx][mm]; // the name the hold list knows
															if(wl[ixx][mm].length()>=ID_LENGTH){
																wl[ixx][mm]=wl[ixx][mm].substring(0,13);
															}
															newList[zz][mm]=wl[ixx][mm]+" ag";
															changeHold(held,newList[zz][mm]);
														} else {newList[zz][mm]=wl[ixx][mm];}
													}
												}
											}
										}
								}
							}
						}
					}
				}
	if(testrun)System.out.println("Behind the search");
				if(cngd){
	if(testrun)System.out.println("Global cngd is true");
					// Empty or missing fields are written as "dummy" so every saved line keeps
					// five tab-separated fields. getArrayFromString uses StringTokenizer, which
					// skips empty tokens, so an empty field would shift the later columns to the
					// left on the next read.
					String[] mm=new String[newList.length];
					for(int ii=0;ii<newList.length;ii++){
						if(newList[ii][0]==null||newList[ii][0].equals(""))newList[ii][0]="dummy";
						if(newList[ii][1]==null||newList[ii][1].equals(""))newList[ii][1]="dummy";
						if(newList[ii][2]==null||newList[ii][2].equals(""))newList[ii][2]="dummy";
						if(newList[ii][3]==null||newList[ii][3].equals(""))newList[ii][3]="dummy";
						if(newList[ii][4]==null||newList[ii][4].equals(""))newList[ii][4]="dummy";
						mm[ii]=newList[ii][0]+"\t"+newList[ii][1]+"\t"+newList[ii][2]+"\t"+newList[ii][3]+"\t"+newList[ii][4];
						

						hoo=new String[hList.length];
						for(int mmm=0;mmm<hoo.length; mmm++){
							hoo[mmm]=hList[mmm][0]+"\t"+hList[mmm][1];
							if(testrun)System.out.println("holding: "+hoo[mmm]);
						}
					}
					// wlChanging is released while other activities finish, then taken again just
					// before writing. The state is polled every 70 seconds.
					stocks.wlChanging=false;
					while (stocks.wondering||stocks.wlChanging||stocks.analyzing){
						if(testrun)System.out.println("CleanupThread waiting for saving...");
						this.waitAWhile(70000);
					}
					if(testrun)System.out.println("Saving WatchList");
					stocks.wlChanging=true;
				    fft.saveStringArray(mm,false);
					ffh.saveStringArray(hoo,false);
				}
			}
		}
		else{
			// Without a watch list file there is nothing to check; only the flag and the status
			// text are reset.
			stocks.wlChanging=false;
			stocks.ef.setText(" ");
			return;
		}
		stocks.wlChanging=false;
		stocks.ef.setText("Double name searching done.");
		return;
	}

	/**
	 * An entry that the search has already removed (or renamed) is not compared again, since
	 * the rebuilds below find its row by this name.
     * @return True when a row of the list carries this name in field 0.
	*/
	private boolean listed(String[][] list, String name){
		for (int ii=0;ii<list.length;ii++){
			if(name.equals(list[ii][0]))return true;
		}
		return false;
	}

	/**
	 * Checks the date in the last line of the given data.
     * @param lines The lines of a data file.
     * @return True when older than 31 days (90 days when registered) or without date.
	*/
	private boolean toOld(String[] lines){
		if(lines==null) return true;
		// A file with zero or one line never counts as outdated. A missing file, or a last line
		// with two or fewer fields, always does.
		if(lines.length<=1) return false;
		String[] line=getArrayFromString(lines[lines.length-1]);
		if(line==null) return true;
		if(line.length<=2) return true;
		String y1=line[0];
		String y2=line[1];
		if(testrun)System.out.println("To old? "+y1+" "+y2);
		// Field 0 of the last line is read as the year and field 1 as the day of year. A
		// non-numeric value throws NumberFormatException.
		int jj=Integer.parseInt(y1);
		int ii=Integer.parseInt(y2);
		java.util.Calendar da=java.util.Calendar.getInstance();
		int ia=da.get(java.util.Calendar.YEAR);
		int yd=da.get(java.util.Calendar.DAY_OF_YEAR);
		// Day of year from an earlier year is moved 366 days back for each year. Example: entry
		// day 350 of last year, today day 20: 350 - 366 = -16, 20 - (-16) = 36, which is older
		// than 31 days.
		if(jj<ia){
			ii-=366*(ia-jj);
		}
		if(registered){
			if(90<(yd-ii)) return true;
		} else {
			if(31<(yd-ii)) return true;
		}
		return false;
	}
	
	/**
	 * Compares the day and time stamps of two daily data files.
     * @param lines1 The contents of the first file.
     * @param lines2 The contents of the second file.
     * @return True when the first data is regarded as newer.
	*/
	private boolean isNewerDay(String[] lines1, String[] lines2){
		// With no first data the answer is false; with no second data it is true.
		if(lines1==null) return false;
		if(lines2==null) return true;
		if(testrun)System.out.println("Looking for younger days: "+lines1[0]+" * "+lines2[0]);
		String [] line1=getArrayFromString(lines1[0]);
		String [] line2=getArrayFromString(lines2[0]);
		int n1; int n2; int m1; int m2; int d1; int d2;
		int i1; int i2; int ii; int jj; int kk; int ll;
		String [] nn1; String [] nn2;
		if(lines1.length>1){
			nn1=getArrayFromString(lines1[lines1.length-1]);
		} else {nn1=getArrayFromString(lines1[0]);}
		if(lines2.length>1){
			nn2=getArrayFromString(lines2[lines2.length-1]);
		} else {nn2=getArrayFromString(lines2[0]);}
		// Fields 1, 2 and 3 of a first and a last line are read as day, hour and minute. Times
		// are compared in minutes, e.g. 9:30 gives 60*9+30 = 570.
		i1=Integer.parseInt(line1[1]); n1=Integer.parseInt(line1[2]); m1=Integer.parseInt(line1[3]);
		i2=Integer.parseInt(nn1[1]); n2=Integer.parseInt(nn1[2]); m2=Integer.parseInt(nn1[3]);
		d1=Integer.parseInt(line2[1]); ii=Integer.parseInt(line2[2]); jj=Integer.parseInt(line2[3]);
		d2=Integer.parseInt(nn2[1]); kk=Integer.parseInt(nn2[2]); ll=Integer.parseInt(nn2[3]);
		// A later day in either pair makes the first data newer. An earlier day makes it older.
		// Only equal days fall through to the time comparison.
		if((i1<=d1)&&(i2<=d2)){
			if((i1>=d1)&&(i2>=d2)){
				// same days, compare the times in minutes
				if(((60*n1)+m1)>((60*kk)+ll)){
					return true;
				} else if(((60*n2)+m2)<((60*ii)+jj)){
					return false;
				} else if(((60*n1)+m1)>((60*ii)+jj)){
					return true;
				} else if(((60*n1)+m1)<((60*ii)+jj)){
					return false;
				} else {return false;}
			} else {
				return false;
			}
		} else {return true;}
	}
	
	/**
     * This method is deleting a stock name and related data from the onHold list.
     * @param name Name of stock which is to be removed from the onHold list.
	*/
	private void deleteHold(String name){
		if (null==name) return;
		int mm=-1;
		for (int ii=0;ii<hList.length;ii++){ // search for equality
			if(name.equalsIgnoreCase(hList[ii][0])){ //equality detected
				mm=ii;
				break;
			}

		}
		if (mm<0) return;
		String[][] tmp=null;
		// The hold list never becomes empty. Removing its last entry leaves the placeholder
		// "dummy" / "0.0".
		if(hList.length>1){
			tmp=new String[hList.length-1][2];
		} else {
			tmp=new String[1][2];
			tmp[0][0]="dummy";
			tmp[0][1]="0.0";
		}
		int jj=-1;
		for (int ii=0;ii<tmp.length;ii++){ // removing doublet entry
			jj++;
			// Skips the index of the removed entry while copying.
			if(jj==mm) jj++;
				tmp[ii][0]=hList[jj][0];
				tmp[ii][1]=hList[jj][1];
		}
		hList=new String[tmp.length][2];
		for (int ii=0;ii<tmp.length;ii++){
			hList[ii][0]=tmp[ii][0];
			hList[ii][1]=tmp[ii][1];
		}
	}

	/**
     * This method is changing the stock name in the onHold list in case the name
	 * had been extended by an addition " ag".
     * @param oldName Current name of the stock in the onHold list.
     * @param newName New name of the stock.
	*/
	private void changeHold(String oldName, String newName){
		if (null==oldName) return;
		if (null==newName) return;
		int mm=-1;
		for (int ii=0;ii<hList.length;ii++){ // search for equality
			// Only the first entry that matches, ignoring case, is renamed.
			if(oldName.equalsIgnoreCase(hList[ii][0])){ //equality detected
				mm=ii;
				break;
			}
		}
		if (mm<0) return;
		hList[mm][0]=newName;
	}

	@Override
	public void start(){ 
		super.start();
	}
			
	/**
     * The running task of the thread. Waits, then waits until the program is idle
     * and searches once for double names.
	*/
	@Override
	public void run(){
		if (testrun) System.out.println("CleanupThread running");
// The first check is delayed by 20 minutes (1,200,000 ms), or 1 minute in a test run.
if (testrun) { // 1 minute for test purposes
	waitAWhile(60000);
} else { // 20 minutes
	waitAWhile(1200000);
}
		// Waits in 100-second steps until no other activity is using the watch list.
		while (stocks.wondering||stocks.wlChanging||stocks.analyzing){
if(testrun)System.out.println("CleanupThread waiting...");
			this.waitAWhile(100000);
		}
		// The search runs once per run() call. The watch list is released even when it fails.
		try { lookForDouble(); } finally { stocks.wlChanging=false; }
		if(testrun)System.out.println("CleanupThread ended");
	}

	/** 
     * Puts the thread in idle mode.
     * @param millisec The time in milliseconds to sleep.
	*/
	private void waitAWhile(long millisec){
		try{
			// An interruption is only logged. The wait ends early and the caller goes on as if the
			// time had passed.
			sleep(millisec);
		} catch(InterruptedException exc){ 
				System.out.println("Error in CleanupThread (Wait): "+exc);
		}
	}
}
