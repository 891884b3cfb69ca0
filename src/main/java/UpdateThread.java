/*
 * Runs in the background to check whether a newer program version has been published and asks the
 * Stocks frame to announce it. The constructor loads the month of the last query from the
 * lastQueryMonth file, or creates that file with the current month. run waits until the frame's
 * busy flags clear and queries only when the recorded month differs from the current one.
 * queryUpdate reads the remote text up to an END marker, and getArrayFromString splits it into
 * lines whose first is the version. Progress and errors go to the frame's status field.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Calendar;
import java.util.StringTokenizer;

public class UpdateThread extends Thread {

    Stocks stocks;

    private boolean testrun = false;
    private Calendar rightNow;
    private StringTokenizer token;
    protected int year = 0;
    protected int month = 0;
    protected int day = 0;
    protected int hour = 0;
    protected int min = 0;
    protected int startMinute = 0;
    private String lastQueryMonth = "";
    private String currentMonth = "";
    private String[] infoStringArray = null;
    private int delay = 2;
    private String Dpath = "";
    private File queryFile = null;
    private FileTracker tracker = null;

    String nl = "\n";
    String ud = ".";
    String sep = "/";

    public InputStream dataStream;
    public URL url;

    /**
     * priority is cast to int for setPriority, so it must lie within
     * Thread.MIN_PRIORITY..MAX_PRIORITY or setPriority throws.
     */
    public UpdateThread (Stocks stocks, long priority) {
        this.stocks = stocks;
        this.Dpath = stocks.Dpath;
        nl = System.getProperty("line.separator");
        getTime();
        // Calendar.MONTH is zero-based, so January is stored as "0"; the same form is written to
        // the file and compared with it.
        currentMonth = ""+month+"";
        queryFile = new File ("lastQueryMonth");
        if (queryFile.exists()) {
            tracker = new FileTracker ("lastQueryMonth");
            lastQueryMonth = tracker.readStringArray() [0];
        } else {
            String[] month1 = new String[1];
            month1[0] = ""+month+"";
            tracker = new FileTracker ("lastQueryMonth");
            tracker.saveStringArray(month1, true);
            // A freshly created file already holds the current month, so the first run finds no
            // month change and skips the query.
            lastQueryMonth = month1[0];
        }
        setPriority((int)priority);
    } // End constructor

    public void getTime() {
        rightNow = Calendar.getInstance();
        year = rightNow.get (Calendar.YEAR);
        month = rightNow.get (Calendar.MONTH);
        day = rightNow.get (Calendar.DAY_OF_YEAR);
        hour = rightNow.get (Calendar.HOUR_OF_DAY);
        min = rightNow.get (Calendar.MINUTE);
    }

    /**
     * Size is one more than the count of newlines: "2.1\r\nNew\r\nEND" has two, giving three
     * slots. StringTokenizer skips empty lines, so blank lines leave trailing null slots, which
     * the cleanup loop passes over.
     */
    private String[] getArrayFromString (String infoString) {
        // Determine array size
        int size = 1;
        for (int i=0; i<infoString.length(); i++) {
            if (0 <= infoString.indexOf("\n", i)) {
                size++;
                i = infoString.indexOf("\n", i);
            }
        }
        String[] infoStringArray = new String[size];
        // Tokenize
        token = new StringTokenizer (infoString, "\n");
        for (int i=0; token.hasMoreTokens() && i<size; i++)
            infoStringArray[i] = token.nextToken();
        // Get rid of \r and blank out the END line
        for (int i=0; i<infoStringArray.length; i++) {
            if (infoStringArray[i] == null)
                continue;
            if (0 <= infoStringArray[i].indexOf("\r"))
                infoStringArray[i] = infoStringArray [i].substring (0, infoStringArray[i].indexOf("\r"));
            // Any line containing END, the terminator queryUpdate reads up to, becomes an empty
            // string.
            if (0 <= infoStringArray[i].indexOf("END"))
                infoStringArray[i] = "";
        }
        return infoStringArray;
        }

    public void queryUpdate() {
        int currentChar = 0;
        int workArraySize = 1;
        byte workArray[] = new byte[workArraySize];
        String indata="";
        String temp = "";

        String newStatusString = "Looking for a newer program version... ";
        // Status texts longer than 64 characters are cut, with an ellipsis added here.
        if (newStatusString.length() > 64)
            newStatusString = newStatusString.substring (0,64)+"...";
        stocks.ef.setText (newStatusString);

        // Reading stops once more than 4 minutes have passed since cutOff, counted across the hour:
        // a start at minute 58 (cutOff -2) stops after minute 2.
        int cutOff = 0;
        if (min > 56)
            cutOff = min - 60;
        else cutOff = min;
        // The update address can be overridden with the stocks.updateUrl system property.
        try {
            if (testrun)
                url = new URL ("http://testhost.example/date.WS");
            else
                url = new URL (System.getProperty ("stocks.updateUrl", "http://updates.example/Stocks/date.WS"));
        } // End try
        catch (MalformedURLException e) {
            String newStatusString1 = "Error with URL " + url;
            if (newStatusString1.length() > 64)
                newStatusString1 = newStatusString1.substring (0,64)+"...";
            stocks.ef.setText (newStatusString1);
            waitAWhile (10000L);
            System.err.println ("Error: url="+url);
            return;
        } // End catch
        setPriority (4);
        try {
            dataStream = url.openConnection().getInputStream();
            while (0 > indata.indexOf("END")) {
                currentChar = -1;
                // available() may return 0; asking for one byte then blocks in read until data or
                // end of stream arrives.
                workArraySize = dataStream.available();
                if (workArraySize == 0)
                    workArraySize = 1;
                if (workArraySize > 0) {
                    workArray = new byte[workArraySize];
                    currentChar = dataStream.read(workArray);
                    if (currentChar < 0)
                        break; // the server closed without END
                    temp = new String(workArray);
                    indata = indata + temp;
                }
                getTime();
                // Adding 120 keeps the difference non-negative before the modulo: cutOff 30 and
                // min 35 give 125 % 60 = 5, which stops reading.
                if ((min - cutOff + 120) % 60 > 4)
                    break;
            }
            dataStream.close();
        } catch (UnknownServiceException e) {
            newStatusString = "Cannot connect to "+url;
            if (newStatusString.length() > 64)
                newStatusString = newStatusString.substring (0,64);
            stocks.ef.setText (newStatusString);
            waitAWhile (10000L);
            return;
        } catch (IOException e) {
            newStatusString = "Cannot connect to "+url;
            if (newStatusString.length() > 64)
                newStatusString = newStatusString.substring (0,64);
            stocks.ef.setText (newStatusString);
            waitAWhile (10000L);
            return;
            };
        // An empty or one-character reply clears the status field and leaves infoStringArray
        // unchanged.
        if (indata.length() <= 1) {
            stocks.ef.setText (" ");
            return;
        }
        infoStringArray = getArrayFromString (indata);
        newStatusString = "Got some program-version information.";
        if (newStatusString.length() > 64)
            newStatusString = newStatusString.substring (0,64)+"...";
        stocks.ef.setText (newStatusString);
    }

    public void start() {
        super.start();
    }

    public void run() {
        getTime();
        waitAWhile (60000L);
        // Polls each minute until the frame's wondering, wlChanging and analyzing flags are all
        // false.
        while (stocks.wondering || stocks.wlChanging || stocks.analyzing)
            waitAWhile (60000L); // Wait for peons to do their work
        if (!lastQueryMonth.equals(currentMonth)) {
            queryUpdate();
            // At least two lines are needed; the first is compared, trimmed, with Stocks.version.
            if (infoStringArray!=null && 1<infoStringArray.length)
                if (!Stocks.version.trim().equals (infoStringArray[0].trim()))
                    stocks.tellAboutUpdate (infoStringArray);
                else {
                    // The month is saved only when the versions match, so a differing version is
                    // queried again when the thread next runs.
                    String[] month1 = new String[1];
                    month1[0] = ""+month+"";
                    tracker = new FileTracker ("lastQueryMonth");
                    tracker.saveStringArray(month1);
                } // Make record of this month's query
        } // Wait until a month has elapsed
    } // End run

    private void waitAWhile(long cooloff) {
        try {
            Thread.sleep (cooloff);
        } catch (InterruptedException e) {
            // An interrupt is only printed, so the sleep ends early and the caller carries on.
            System.out.println ("Error in UpdateThread (Wait): "+e);
        }
    }

} // end class UpdateThread
