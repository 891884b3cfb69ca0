/*
 * Periodically analyses every stock on the watch list on a background thread and writes the
 * results into the StockValue objects and graph windows held by the shared Stocks object. run
 * polls every 30 seconds and calls analyzeStocks only while Stocks reports no query, no wondering,
 * no watch-list change and no finished analysis; analyzeStocks sets analyzed, so the loop then
 * skips analysis while that flag stays true. For each stock, analyzeStocks reads the hl.prp
 * holdings and the stock's .wk and .dy tab-separated files through getAllEntries. It then fixes
 * chart bounds, fits least-squares lines over week and intraday values, and derives pph and hph.
 * Finally it ranks the stocks and hands them to the windows in that order. Until setWatchList is
 * called, elem is 0 and no stock is analysed.
 */
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnalyzeThread extends Thread {

  private boolean testrun = false;  // diverse testrun-ausgaben

    /**
     * Shared with the UI: the data path, svVec, sgwVec, the status field ef and the queryActive,
     * analyzed, wondering, wlChanging, intraDay and comeUp flags are read or written here.
     */
    Stocks stocks;
    Calendar rightNow;
    StringTokenizer token;
    /**
     * Filled by getTime; hour and min appear in the status message after an analysis.
     */
    private int year = 0;
    private int day = 0;
    private int hour = 0;
    private int min = 0;
    private int startMinute = 0;
    private int delay = 60;

    //das selbe wie in Stocks, so muessen mehrere Aufrufe vermieden werden
    private String Dpath = "";

    /**
     * One row per watched stock: column 0 is matched against hl.prp names and column 4 names the
     * .dy and .wk files, so each row needs at least five columns; row m must belong to element m
     * of stocks.svVec.
     */
    private String[][] netWatch;
    /**
     * Per-stock trackers for the intraday (.dy) and week (.wk) files, recreated on each analysis.
     */
    private FileTracker[] ftrD;
    private FileTracker[] ftrW;
    /**
     * Tracker for hl.prp, the holdings list read at the start of each analysis.
     */
    private FileTracker ftrh;

    /**
     * Number of watched stocks; it stays 0 until setWatchList, so analyzeStocks does no per-stock
     * work before then.
     */
    int elem = 0;
    /**
     * Loop flag for run; stopAnalyze clears it and the loop ends after its current 30 second wait.
     */
    boolean running = true;
    String nl = "";
    protected StockValue sv;
    protected StockGraphWin sgw;

    private float fHour = 0;

    private float fDay = 0;

    /**
     * Current low, middle and upper value of one row; the L, M and U fields below hold the same
     * quantities for week columns 2, 3 and 4.
     */
    private float fValueL = 0;
    private float fValueM = 0;
    private float fValueU = 0;
    /**
     * Running sums for the least-squares fit, reset before each week and each day regression: sx
     * and sxq sum scaled time and its square, sy*, syq* and sqq* sum values, squared values and
     * time-value products, and sxx, sxy* and syy* are the centred sums derived from them.
     */
    private float sx = 0;
    private float syL = 0;
    private float syM = 0;
    private float syU = 0;
    private float sxx = 0;
    private float sxyL = 0;
    private float sxyM = 0;
    private float sxyU = 0;
    private float syyL = 0;
    private float syyM = 0;
    private float syyU = 0;
    private float sxq = 0;
    private float syqL = 0;
    private float syqM = 0;
    private float syqU = 0;
    private float sqqL = 0;
    private float sqqM = 0;
    private float sqqU = 0;
    /**
     * Means and population standard deviations of the fitted data.
     */
    private float muex = 0;
    private float mueyL = 0;
    private float mueyM = 0;
    private float mueyU = 0;
    private float sigmax = 0;
    private float sigmayL = 0;
    private float sigmayM = 0;
    private float sigmayU = 0;
    /**
     * Intercepts (am*) and slopes (bm*) of the fitted lines, in normalised value per scaled time
     * unit.
     */
    private float amL = 0;
    private float amM = 0;
    private float amU = 0;
    private float bmL = 0;
    private float bmM = 0;
    private float bmU = 0;

    /**
     * Sent with setCurrValue: the gain of the current value over the held price when the stock is
     * held, otherwise a trend figure taken from a slope.
     */
    private float pph;

    /**
     * Held price mapped into the 0..1 chart range, or 0 when the stock is not held.
     */
    private float hph;
    private float showV;
    private float yearDaySubstract = 0;
    /**
     * Weekly middle slope and intercept kept for the pph fallback after the day fit overwrites bmM
     * and amM; reset to 0 for each stock.
     */
    private float tmpbmM = -Float.MAX_VALUE;
    private float tmpamM = -Float.MAX_VALUE;
    /**
     * Middle value of the last week row and the stored week span minus one day, both 0 when the
     * stock has no week file.
     */
    private float lastStockValue = 0;
    private float lastStockDays = 0;

    /**
     * Parallel arrays from hl.prp holding the cleaned name and its value; a positive value is used
     * as a held price, and a negative one marks the name for the second ranking pass.
     */
    private float[] holdValue;
    private String[] holdName;
    //here the liste of "today" data corresponding to netWatch;
    private float[] holdToday;

    //here the best PPHs
    private float[] bestPPH;
    //here the indices of the best PPHs
    private int[] bestInd;

    /**
     * Count of positive hl.prp values, which is the number of leading ranking slots kept from the
     * held-stock sort.
     */
    private int sortIndex = 0;
    //plus oder minus index
    private int uwIndex = 0;

    private Vector[] dayValVec;

    private Vector sgwVec;
    private Vector theBest;

    /**
     * Stores the shared Stocks object and its data path and sets one-element placeholders; elem
     * stays 0 here.
     */
    public AnalyzeThread(Stocks stocks, long priority) {
        this.stocks = stocks;

        Dpath = stocks.Dpath;
        netWatch = new String[1][1];
        netWatch[0][0] = "";
        ftrD = new FileTracker[1];
        ftrW = new FileTracker[1];

        sgwVec = new Vector();

        nl = System.getProperty("line.separator");

    }

    /**
     * Replaces the watch list and sizes the per-stock tracker arrays and holdToday to it;
     * holdToday starts at zero for every stock.
     */
    public void setWatchList(String[][] nw) {

        netWatch = nw;
        elem = netWatch.length;
        ftrD = new FileTracker[elem];
        ftrW = new FileTracker[elem];
        holdToday = new float[elem];
        getTime();

    }

    /**
     * Runs one full analysis: hl.prp first, then bounds, week fit, day fit and values for each
     * stock, then three ranking passes and the window update, and finally the analyzed flag and a
     * status text stamped with the time read by getTime at the start.
     */
    public void analyzeStocks() {

        stocks.ef.setText("Analyzing the stocks...");

        // M scales the sigma offset of the low and upper week lines, and R mixes in their distance
        // from the middle line; with R at 0, only the M term acts.
        float M = 1;
        float R = 0;

        getTime();

        float[][] valueArr = new float[1][1];
        String[][] weekEle = new String[1][1];
        String[][] dayEle = new String[1][1];
        valueArr[0][0] = 0;

        float showValue = 0;
        String[] h = new String[1];

        sortIndex = 0;
        uwIndex = 0;
        // Each hl.prp line is a name, a tab and a float value; the name is cut at a '|' and
        // trimmed before matching.
        ftrh = new FileTracker(Dpath, "hl.prp");
        holdName = ftrh.readStringArray();
        // Without hl.prp, a single entry with value 0 is used, so every stock is treated as not
        // held.
        if (holdName != null) {
            holdValue = new float[holdName.length];
            for (int i = 0; i < holdName.length; i++) {
                holdValue[i] = Float.valueOf(holdName[i].substring(holdName[i].indexOf("\t") + 1, holdName[i].length())).floatValue();
                if (holdValue[i] > 0) {
                    sortIndex++;
                }
                if (holdValue[i] < 0) {
                    uwIndex++;
                }
                holdName[i] = holdName[i].substring(0, holdName[i].indexOf("\t"));
                if (holdName[i].indexOf("|") >= 0) {
                    holdName[i] = holdName[i].substring(0, holdName[i].indexOf("|") - 0);
                }
                holdName[i] = holdName[i].trim();
            }
        } else { //dummy
            holdName = new String[1];
            holdValue = new float[1];
            holdName[0] = "dummy";
            holdValue[0] = 0;
        }

        // tmpbmM, tmpamM, lastStockValue and lastStockDays are cleared so that a stock without a
        // week file inherits nothing from the previous stock.
        for (int m = 0; m < elem; m++) { //Beginn Aktie
            tmpbmM = 0;
            tmpamM = 0;
            lastStockValue = 0;
            lastStockDays = 0;

            ftrD[m] = new FileTracker(Dpath, netWatch[m][4] + ".dy");
            ftrW[m] = new FileTracker(Dpath, netWatch[m][4] + ".wk");

            if (testrun) {
                System.out.println("working on " + netWatch[m][4]);
            }

            // Takes the value of the first hl.prp name equal to column 0; each miss sets 0, so
            // without a match the stock ends up as not held.
            for (int i = 0; i < holdName.length; i++) {
                if (netWatch[m][0].trim().equals(holdName[i].trim())) {
                    holdToday[m] = holdValue[i];
                    break;
                }
                holdToday[m] = 0;
            }

            // maxValue starts at 0 and minValue at Float.MAX_VALUE, so the first row sets both.
            float maxValue = 0;
            float minValue = Float.MAX_VALUE;
            float minXStock = minValue;
            float maxXStock = maxValue;
            float helpMax = 0.0F;

            h = ftrW[m].readStringArray();
            if (h != null) {
                valueArr = new float[h.length][2];
                weekEle = getAllEntries(h, 5);

                //finde die Grenzwerte
                for (int n1 = 0; n1 < h.length; n1++) {
                    // Week files give the lows in column 2 and the highs in column 4; day files
                    // use column 4 for both. maxValue collects the largest value and minValue the
                    // smallest.
                    if (Float.valueOf(weekEle[n1][2]).floatValue() < minValue) {
                        minValue = Float.valueOf(weekEle[n1][2]).floatValue();
                    }
                    if (maxValue < Float.valueOf(weekEle[n1][4]).floatValue()) {
                        maxValue = Float.valueOf(weekEle[n1][4]).floatValue();
                    }
                }
            }

            String[] hDay = ftrD[m].readStringArray();
            if (hDay != null) {
                dayEle = getAllEntries(hDay, 5);
                for (int n1 = 0; n1 < hDay.length; n1++) {
                    if (Float.valueOf(dayEle[n1][4]).floatValue() < minValue) {
                        minValue = Float.valueOf(dayEle[n1][4]).floatValue();
                    }
                    if (maxValue < Float.valueOf(dayEle[n1][4]).floatValue()) {
                        maxValue = Float.valueOf(dayEle[n1][4]).floatValue();
                    }
                }
            }

            // A positive held price widens the bounds so that it stays on the chart.
            if (holdToday[m] < minValue && holdToday[m] > 0) {
                minValue = holdToday[m];
            }
            if (holdToday[m] > maxValue && holdToday[m] > 0) {
                maxValue = holdToday[m];
            }

            // With no values at all, minValue is still MAX_VALUE; setting it to 0 makes the lower
            // bound 0.
            if (minValue == Float.MAX_VALUE) {
                minValue = 0;
            }

            // A stock whose largest value is not positive is skipped, and its StockValue is left
            // unchanged in this run.
            if (maxValue <= 0) {
                continue;
            }

            float x1;
            float minC;
            if (minValue > 0) {
                minValue = minValue * 0.9F;
                x1 = (float) (Math.log(minValue) / Math.log(10));
            } else {
                x1 = 0;
            }
            float xe1 = (int) x1;
            // Lower chart bound: 90 % of the smallest value, cut down to its leading digit.
            // Example: smallest 45 gives 40.5, log10 is 1.6, so the decade is 10 and minP = 10 * 4
            // = 40. Any minValue below 1 gives minP 0, because the int decade is 1 with a leading
            // digit of 0, or is 0 itself.
            float minP = ((int) Math.pow(10.0, xe1) * ((int) (minValue / (int) Math.pow(10.0, xe1))));
            float C = 0;

            float maxC;
            float rangeC;
            // chart bounds rounded to the decade of the values
            if (minP / maxValue < 0.2F) {
                // When the lower bound is under a fifth of the maximum, the chart starts at 0 and
                // the top is the maximum rounded up at its leading digit: maxValue 45 gives decade
                // 10 and 10 * (4 + 1) = 50, so rangeC is 50.
                minP = 0;
                float absC;
                if (maxValue > 0) {
                    absC = (float) (Math.log(maxValue) / Math.log(10));
                } else {
                    absC = 0;
                }
                absC = (int) absC;
                maxC = ((int) Math.pow(10.0, absC) * ((int) (maxValue / Math.pow(10.0, absC)) + 1));
                minC = maxC;
                rangeC = (minC - minP);
            } else {
                // Otherwise the top is 110 % of the maximum, rounded up the same way: min 45 and
                // max 50 give minP 40 and C 55, so the top is 10 * (5 + 1) = 60 and rangeC is 20.
                // In both branches minC and maxC end up equal and hold the top bound.
                C = 1.1F * maxValue;
                float xe2;
                if (C > 0) {
                    xe2 = (float) (Math.log(C) / Math.log(10));
                } else {
                    xe2 = 0;
                }
                xe2 = (int) xe2;

                minC = ((int) Math.pow(10.0, xe2) * ((int) (C / Math.pow(10.0, xe2)) + 1));
                maxC = minC;
                rangeC = (int) (minC - minP);
            }

            // linear regression over the week values
            if (h != null) {
                // Week column 0 is read as the year and column 1 as the day number; the column 2,
                // 3 and 4 values feed the L, M and U sums.
                sx = 0;
                syL = 0;
                syM = 0;
                syU = 0;
                sxq = 0;
                syqL = 0;
                syqM = 0;
                syqU = 0;
                sqqL = 0;
                sqqM = 0;
                sqqU = 0;
                sxx = 0;
                sxyL = 0;
                sxyM = 0;
                sxyU = 0;
                syyL = 0;
                syyM = 0;
                syyU = 0;

                // minXStock and maxXStock become the first and last day on the shifted day scale.
                minXStock = Float.MAX_VALUE;
                maxXStock = -1;
                yearDaySubstract = 0;

                // days of a later year than the first entry are shifted by 365
                int firstYear = Integer.parseInt(weekEle[0][0]);
                if (Integer.parseInt(weekEle[h.length - 1][0]) != firstYear) {
                    yearDaySubstract = 365;
                }

                for (int i = 0; i < weekEle.length; i++) {
                    helpMax = Integer.parseInt(weekEle[i][1]);

                    // Example: day 360 followed by day 5 of the next year become 360 and 370, a
                    // gap of 10 days.
                    if (firstYear != Integer.parseInt(weekEle[i][0])) {
                        helpMax += 365F;
                    }

                    if (helpMax < minXStock || minXStock == -1) {
                        minXStock = helpMax;
                    }
                    if (helpMax > maxXStock || maxXStock == -1) {
                        maxXStock = helpMax;
                    }
                }
                for (int i = 0; i < weekEle.length; i++) {
                    helpMax = Integer.parseInt(weekEle[i][1]);
                    if (firstYear != Integer.parseInt(weekEle[i][0])) {
                        helpMax += 365F;
                    }

                    // Time counts from the earliest day, so the first stored day is 0.
                    helpMax -= minXStock;

                    fHour = helpMax;
                    fValueL = Float.valueOf(weekEle[i][2]).floatValue();
                    fValueM = Float.valueOf(weekEle[i][3]).floatValue();
                    fValueU = Float.valueOf(weekEle[i][4]).floatValue();

                    // lastStockDays is the span minus one, which is the same divisor that scales
                    // time in the sums below.
                    if (i == weekEle.length - 1) {
                        lastStockValue = fValueM;
                        lastStockDays = maxXStock - minXStock - 1;
                    }

                    //spread the range
                    fValueL = (fValueL - minP) / rangeC;
                    // Values map into 0..1 of the chart: with minP 40 and rangeC 20, a value of 45
                    // gives 0.25.
                    fValueM = (fValueM - minP) / rangeC;
                    fValueU = (fValueU - minP) / rangeC;

                    // The chart array takes the middle value before the clamp below is applied.
                    valueArr[i][0] = fHour;
                    valueArr[i][1] = fValueM;

                    if (fValueL <= 0) {
                        fValueL = 0.0001F;
                    }
                    if (fValueM <= 0) {
                        fValueM = 0.0001F;
                    }
                    if (fValueU <= 0) {
                        fValueU = 0.0001F;
                    }

                    //zeitraum nur von gespeicherter Zeit
                    sx = sx + (fHour) / (maxXStock - minXStock - 1);

                    // Time enters the sums divided by the span minus one, so the slopes come out
                    // per that many days: over days 0 to 11 the divisor is 10, and day 5 counts as
                    // 0.5.
                    syL = syL + fValueL;
                    syM = syM + fValueM;
                    syU = syU + fValueU;

                    sxq = sxq + fHour * fHour / ((maxXStock - minXStock - 1) * (maxXStock - minXStock - 1));

                    sqqL = sqqL + fHour * fValueL / (maxXStock - minXStock - 1);
                    sqqM = sqqM + fHour * fValueM / (maxXStock - minXStock - 1);
                    sqqU = sqqU + fHour * fValueU / (maxXStock - minXStock - 1);

                    syqL = syqL + fValueL * fValueL;
                    syqM = syqM + fValueM * fValueM;
                    syqU = syqU + fValueU * fValueU;
                }

                // Means over the h.length rows.
                muex = sx / h.length;
                mueyL = syL / h.length;
                mueyM = syM / h.length;
                mueyU = syU / h.length;

                // Centred sums, for example Sxx = Σx² − (Σx)²/n; if every row falls on the same
                // day, Sxx is 0 and the float division below gives a non-finite slope.
                sxx = sxq - sx * sx / h.length;
                sxyL = sqqL - sx * syL / h.length;
                sxyM = sqqM - sx * syM / h.length;
                sxyU = sqqU - sx * syU / h.length;
                syyL = syqL - syL * syL / h.length;
                syyM = syqM - syM * syM / h.length;
                syyU = syqU - syU * syU / h.length;

                // Population standard deviations, dividing by n.
                sigmax = (float) Math.sqrt(sxx / h.length);
                sigmayL = (float) Math.sqrt(syyL / h.length);
                sigmayM = (float) Math.sqrt(syyM / h.length);
                sigmayU = (float) Math.sqrt(syyU / h.length);

                // Least-squares slope b = Sxy / Sxx and intercept a = mean y − b · mean x,
                // computed for each series.
                bmL = sxyL / sxx;
                bmM = sxyM / sxx;
                bmU = sxyU / sxx;

                amL = mueyL - bmL * muex;
                amM = mueyM - bmM * muex;
                amU = mueyU - bmU * muex;

                // The low line is lowered and the upper line raised by M times the middle series'
                // standard deviation, which widens the band around the data.
                amL = amL + (-M * sigmayM + R * (amL - amM));
                amU = amU + (+M * sigmayM + R * (amU - amM));

                // Saved for the pph fallback, because the day fit below overwrites bmM and amM.
                tmpbmM = bmM;
                tmpamM = amM;

                // x1 becomes the leading digit of the range plus one: a range of 20 gives log10
                // 1.3, so 20 / 10 = 2 and x1 is 3; a range under 10 keeps its whole value, so 6
                // gives 7.
                x1 = maxC - minP;
                float exp;
                if (x1 > 0) {
                    exp = (float) (Math.log(rangeC) / Math.log(10));
                } else {
                    exp = 1;
                }
                xe1 = (int) exp;
                if (xe1 > 0) {
                    x1 = (int) (x1 / Math.pow(10.0, xe1));
                }
                x1 = x1 + 1;

                // Element m of svVec belongs to row m of netWatch.
                sv = (StockValue) stocks.svVec.elementAt(m);
                //hier sind dann noch weekValues fuer gestrige days / historische daten
                sv.setWeekValue(minXStock, maxXStock, amL, amM, amU, bmL, bmM, bmU, valueArr, x1);
                sv.setMinMax(minP, minC);

            } else {
                // Without a week file, the week line is sent as zeros with a one-point zero array.
                x1 = maxC - minP;
                float exp;
                if (x1 > 0) {
                    exp = (float) (Math.log(rangeC) / Math.log(10));
                } else {
                    exp = 1;
                }
                xe1 = (int) exp;
                if (xe1 > 0) {
                    x1 = (int) (x1 / Math.pow(10.0, xe1));
                }
                x1 = x1 + 1;

                sv = (StockValue) stocks.svVec.elementAt(m);
                valueArr = new float[1][2];
                //hier sind dann noch weekValues fuer gestrige days / historische daten
                sv.setWeekValue(0, 0, 0, 0, 0, 0, 0, 0, valueArr, x1);
                sv.setMinMax(minP, minC);
            }

            // linear regression over the intraday values
            if (hDay != null) {
                // Day columns 2 and 3 are read as hour and minute; only column 4 enters the fit,
                // and only the M sums are used.
                valueArr = new float[hDay.length][2];

                sx = 0;
                syL = 0;
                syM = 0;
                syU = 0;
                sxq = 0;
                syqL = 0;
                syqM = 0;
                syqU = 0;
                sqqL = 0;
                sqqM = 0;
                sqqU = 0;
                sxx = 0;
                sxyL = 0;
                sxyM = 0;
                sxyU = 0;
                syyL = 0;
                syyM = 0;
                syyU = 0;

                float minXDay = Float.MAX_VALUE;
                float maxXDay = -1;

                for (int i = 0; i < hDay.length; i++) {
                    // Time of day in hours, so 9:15 gives 9.25.
                    helpMax = Integer.parseInt(dayEle[i][2]) + Integer.parseInt(dayEle[i][3]) / 60F;
                    if (helpMax < minXDay || minXDay == -1) {
                        minXDay = helpMax;
                    }
                    if (helpMax > maxXDay || maxXDay == -1) {
                        maxXDay = helpMax;
                    }
                }

                // The span is widened to whole hours: 9.25 to 17.5 becomes 9 to 18, a 9 hour
                // divisor that is never below 1.
                minXDay = (int) minXDay;
                maxXDay = (int) (maxXDay + 1F);

                for (int i = 0; i < hDay.length; i++) {
                    helpMax = (Integer.parseInt(dayEle[i][2]) + Integer.parseInt(dayEle[i][3]) / 60F) - minXDay;
                    fValueM = Float.valueOf(dayEle[i][4]).floatValue();

                    // The raw value of the last row becomes the shown current value.
                    if (i == hDay.length - 1) {
                        showValue = fValueM;
                    }

                    //spread the range
                    fValueM = (fValueM - minP) / rangeC;

                    // Unlike in the week loop, the clamp here comes before the value is stored for
                    // the chart.
                    if (fValueM <= 0) {
                        fValueM = 0.0001F;
                    }

                    valueArr[i][0] = helpMax;
                    valueArr[i][1] = fValueM;

                    //zeitraum nur von gespeicherter Zeit
                    sx = sx + (helpMax) / (maxXDay - minXDay);

                    syM = syM + fValueM;

                    // Here time is divided by the full span rather than the span minus one, so the
                    // day slope is per span of hours.
                    sxq = sxq + helpMax * helpMax / ((maxXDay - minXDay - 0) * (maxXDay - minXDay - 0));

                    sqqM = sqqM + helpMax * fValueM / (maxXDay - minXDay - 0);

                    syqM = syqM + fValueM * fValueM;
                }

                // The same centred sums and fit as in the week block, for the middle series only.
                sxx = sxq - sx * sx / hDay.length;
                sxyM = sqqM - sx * syM / hDay.length;
                syyM = syqM - syM * syM / hDay.length;

                muex = sx / hDay.length;
                mueyM = syM / hDay.length;
                sigmax = (float) Math.sqrt(sxx / hDay.length);
                sigmayM = (float) Math.sqrt(syyM / hDay.length);
                bmM = sxyM / sxx;
                amM = mueyM - bmM * muex;

                // The same leading-digit figure as for the week line, here taken from log10 of the
                // range itself.
                x1 = maxC - minP;
                float exp;
                if (x1 > 0) {
                    exp = (float) (Math.log(x1) / Math.log(10));
                } else {
                    exp = 1;
                }
                xe1 = (int) exp;
                if (xe1 > 0) {
                    x1 = (int) (x1 / Math.pow(10.0, xe1));
                }
                x1 = x1 + 1;

                // When held, pph is the gain over the held price in tenths of a percent,
                // truncated, then divided by 10 to give a percent: held 40 and current 42.3 give
                // 57 and then 5.7.
                if (holdToday[m] > 0) {
                    hph = (holdToday[m] - minP) / rangeC;
                    pph = (int) (1000 * (showValue - holdToday[m]) / holdToday[m]);
                } else {
                    // When not held, the day slope times the price range gives the value change
                    // over the span, divided by the span hours and the top bound: slope 0.1, range
                    // 50, top 50 and 9 hours give 11, then 1.1.
                    hph = 0;
                    pph = (int) (1000 * bmM * (maxC - minP) / ((maxXDay - minXDay) * maxC));
                }
                pph = pph / 10;

                sv = (StockValue) stocks.svVec.elementAt(m);
                sv.setDayValue(minXDay, maxXDay, amM, bmM, valueArr, x1, mueyM, sigmayM);
                sv.setCurrValue(showValue, pph);
                sv.setHoldValue(holdToday[m], hph);

            }

            // Here hph and pph are recomputed and sent again, replacing those from the day block;
            // showValue switches to the last week value only when there are no day rows or at most
            // two of them.
            if (hDay == null || !stocks.intraDay) {

                if (hDay == null) { //no current
                    // Last week middle value truncated to three decimals, so 42.12345 gives
                    // 42.123.
                    showValue = (int) (1000 * lastStockValue) / 1000.0F;
                    x1 = maxC - minP;
                    float exp;
                    if (x1 > 0) {
                        exp = (float) (Math.log(x1) / Math.log(10));
                    } else {
                        exp = 1;
                    }
                    xe1 = (int) exp;
                    if (xe1 > 0) {
                        x1 = (int) (x1 / Math.pow(10.0, xe1));
                    }
                    x1 = x1 + 1;
                }

                // Two or fewer day rows count as no usable current value.
                if (hDay != null && hDay.length <= 2) {
                    showValue = (int) (1000 * lastStockValue) / 1000.0F;
                    x1 = maxC - minP;
                    float exp;
                    if (x1 > 0) {
                        exp = (float) (Math.log(x1) / Math.log(10));
                    } else {
                        exp = 1;
                    }
                    xe1 = (int) exp;
                    if (xe1 > 0) {
                        x1 = (int) (x1 / Math.pow(10.0, xe1));
                    }
                    x1 = x1 + 1;
                }

                if (holdToday[m] > 0) {
                    hph = (holdToday[m] - minP) / rangeC;
                    pph = (int) (1000 * (showValue - holdToday[m]) / holdToday[m]);
                    pph = pph / 10;
                } else {
                    hph = 0;
                    if (maxC > 0 && lastStockDays > 0) {
                        // With no holding, pph comes from the weekly slope relative to the weekly
                        // intercept over the stored days. tmpbmM, tmpamM and lastStockDays are
                        // reset to 0 for every stock, so a stock without a week file gets 0 from
                        // the else branch. Example: b 0.24, a 0.5, 10 days gives 480, then 200
                        // after / 2.4, and 0.2 after / 1000.
                        pph = (int) (10000 * tmpbmM / ((lastStockDays + 1) * tmpamM));
                    } else {
                        pph = 0;
                    }
                    pph = (int) (pph / 2.4F + 0);
                    pph = pph / 1000;
                }

                sv = (StockValue) stocks.svVec.elementAt(m);
                // A stock without a day file still gets a one-point day series spanning 0 to 1.
                if (hDay == null) {
                    valueArr = new float[1][2];
                    valueArr[0][0] = 0;
                    valueArr[0][1] = 0;
                    sv.setDayValue(0, 1, 0, 0, valueArr, x1, 0, 0);
                }
                sv.setCurrValue(showValue, pph);
                sv.setHoldValue(holdToday[m], hph);

                if (holdToday[m] > 0) {
                }
            }

        } //Ende Aktie

        //perform the sort for best and worst
        bestPPH = new float[elem];
        // bestPPH and bestInd form a ranking of stock indexes built by insertion; each insertion
        // shifts slots i..elem-2 one place right and drops the last slot.
        bestInd = new int[elem];
        for (int i = 0; i < elem; i++) {
            bestPPH[i] = Float.MAX_VALUE;
            bestInd[i] = -1;
        }

        // Pass one sorts stocks with positive internalHold by ascending pph, so the worst held
        // stock comes first, and the MAX_VALUE fillers make the first free slot match: pph 3 then
        // −1 gives [−1, 3]. A beep sounds for each negative pph inserted.
        for (int m = 0; m < elem; m++) {
            sv = (StockValue) stocks.svVec.elementAt(m);
            if (sv.internalHold > 0) {
                for (int i = 0; i < elem; i++) {
                    if (sv.pph <= bestPPH[i]) { //schiebe ab diesem index!
                        for (int j = elem - 2; j >= i; j--) {
                            bestPPH[j + 1] = bestPPH[j];
                            bestInd[j + 1] = bestInd[j];
                        }
                        bestPPH[i] = sv.pph;
                        bestInd[i] = m;
                        if (bestPPH[i] < 0) {
                            Toolkit.getDefaultToolkit().beep();
                        }
                        break;
                    }
                }
            }
        }

        //danach neue Ranking der non-gekauften
        for (int i = sortIndex; i < elem; i++) {
            // Only the first sortIndex slots keep the held order; the rest are refilled with
            // −MAX_VALUE so that the descending pass below always finds a slot.
            bestPPH[i] = -Float.MAX_VALUE;
            bestInd[i] = -1;
        }

        // Pass two: a stock with internalHold 0 whose name starts with a negative hl.prp name is
        // inserted at slot sortIndex, since the match does not depend on i; later stocks push
        // earlier ones right, so they appear in reverse watch-list order.
        for (int m = 0; m < elem; m++) {
            sv = (StockValue) stocks.svVec.elementAt(m);
            if (sv.internalHold == 0) {

                for (int i = sortIndex; i < elem; i++) {
                    boolean joa = false;
                    for (int hh = 0; hh < holdValue.length; hh++) {
                        if (holdValue[hh] < 0) {
                        }
                        if (sv.name.startsWith(holdName[hh]) && holdValue[hh] < 0) {
                            joa = true;
                        }
                    }
                    if (joa) {
                        for (int j = elem - 2; j >= i; j--) {
                            bestPPH[j + 1] = bestPPH[j];
                            bestInd[j + 1] = bestInd[j];
                        }
                        bestPPH[i] = sv.pph;
                        bestInd[i] = m;
                        break;
                    }
                }
            }
        }

        // Pass three places the remaining stocks with internalHold 0 from slot sortIndex + uwIndex
        // onwards in descending pph, so pph 2 then 5 gives [5, 2]; the labelled break skips a
        // stock already placed in the earlier slots.
        for (int m = 0; m < elem; m++) {
            sv = (StockValue) stocks.svVec.elementAt(m);
            if (sv.internalHold == 0) {
                destination:
                for (int i = sortIndex + uwIndex; i < elem; i++) {
                    for (int hh = 0; hh < sortIndex + uwIndex; hh++) {
                        if (m == bestInd[hh]) {
                            break destination;
                        }
                    }

                    if (sv.pph >= bestPPH[i]) {
                        for (int j = elem - 2; j >= i; j--) {
                            bestPPH[j + 1] = bestPPH[j];
                            bestInd[j + 1] = bestInd[j];
                        }
                        bestPPH[i] = sv.pph;
                        bestInd[i] = m;
                        break;
                    }
                }
            }
        }

        // Window i shows the stock in ranking slot i; going from the last window to the first
        // makes window 0 the last one raised when comeUp is set.
        for (int i = stocks.sgwVec.size() - 1; 0 <= i; i--) {

            sgw = (StockGraphWin) stocks.sgwVec.elementAt(i);

            if (i < stocks.svVec.size() && bestInd[i] >= 0) {

                sv = (StockValue) stocks.svVec.elementAt(bestInd[i]);
                sgw.newData(sv);
                if (stocks.comeUp) {
                    ((StockGraphWin) stocks.sgwVec.elementAt(i)).toFront();
                    ((StockGraphWin) stocks.sgwVec.elementAt(i)).requestFocus();
                }
            }
        }

        // While this stays true, run does not start another analysis.
        stocks.analyzed = true;

        // Pads one-digit minutes, so the time reads 9:05 rather than 9:5.
        if (min <= 9) {
            stocks.ef.setText("The stocks have been analyzed at " + hour + ":0" + min + ".");
        } else {
            stocks.ef.setText("The stocks have been analyzed at " + hour + ":" + min + ".");
        }
    }

    /**
     * Reads the clock into the year, day, hour and min fields; the local rightNow hides the field
     * of the same name, which stays unset.
     */
    public void getTime() {
        Calendar rightNow = Calendar.getInstance();
        year = rightNow.get(Calendar.YEAR) - 0;
        day = rightNow.get(Calendar.DAY_OF_YEAR);
        hour = rightNow.get(Calendar.HOUR_OF_DAY);
        min = rightNow.get(Calendar.MINUTE);
    }

    /**
     * Four-column form of the splitter below.
     */
    private String[][] getAllEntries(String[] All) {
        return getAllEntries(All, 4);
    }

    /**
     * Splits tab-separated lines into a table of entCount trimmed strings per line and writes the
     * cleaned lines back into All. A null or empty line repeats the previous line, and an empty
     * first line leaves its row as "0" cells. Missing cells become "0", so callers can parse every
     * cell as a number.
     */
    private String[][] getAllEntries(String[] All, int entCount) {

        if (All == null) {
            return null;
        }
        int j = 0;
        String[][] allValue = new String[All.length][entCount];

        for (int i = 0; i < All.length; i++) {

            if (All[i] == null && 0 < i) {
                All[i] = All[i - 1];
            }
            if (All[i] == null) {
                All[i] = "";
            }
            // Keeps only the text before the first line break, then drops one trailing tab.
            if (0 <= All[i].indexOf("\r")) {
                All[i] = All[i].substring(0, All[i].indexOf("\r"));
            }
            if (0 <= All[i].indexOf("\n")) {
                All[i] = All[i].substring(0, All[i].indexOf("\n"));
            }
            if (0 <= All[i].indexOf("\r")) {
                All[i] = All[i].substring(0, All[i].indexOf("\r"));
            }
            if (All[i].endsWith("\t")) {
                All[i] = All[i].substring(0, All[i].lastIndexOf("\t"));
            }
            if (All[i].equals("") && 0 < i) {
                All[i] = All[i - 1];
            }
            if (All[i].equals("")) {
                continue;
            }
            if (All[i].equals("\t")) {
                All[i] = " \t ";
            }

            // StringTokenizer skips empty fields between adjacent tabs, so a missing value shifts
            // later columns left; tokens past entCount are ignored.
            token = new StringTokenizer(All[i], "\t");
            j = 0;
            while (token.hasMoreTokens()) {
                allValue[i][j] = token.nextToken();
                if (entCount <= ++j) {
                    break;
                }
            }
        }

        // Every cell, including those of skipped rows, is trimmed, cut at line breaks, cleaned and
        // set to "0" when empty.
        for (int i = 0; i < allValue.length; i++) {
            for (int k = 0; k < allValue[0].length; k++) {
                if (allValue[i][k] == null) {
                    allValue[i][k] = "";
                }
                allValue[i][k] = allValue[i][k].trim();
                if (0 < allValue[i][k].indexOf("\r")) {
                    allValue[i][k] = allValue[i][k].substring(0, allValue[i][k].indexOf("\r"));
                }
                if (0 < allValue[i][k].indexOf("\n")) {
                    allValue[i][k] = allValue[i][k].substring(0, allValue[i][k].indexOf("\n"));
                }
                if (0 < allValue[i][k].indexOf("\r")) {
                    allValue[i][k] = allValue[i][k].substring(0, allValue[i][k].indexOf("\r"));
                }
                allValue[i][k] = cleanString(allValue[i][k]);
                if (allValue[i][k].equals("")) {
                    allValue[i][k] = "0";
                }
            }
        }
        return allValue;
    }

    /**
     * Cuts the string at the first U+001A character, turns line breaks into spaces, trims it, then
     * strips leading and trailing underscores and trims again, so "__12.5_" gives "12.5" and "_ 3"
     * gives "3".
     */
    private String cleanString(String as) {
        // cut off everything from the first EOF character
        while (as.indexOf("\u001a") >= 0) {
            as = as.substring(0, as.indexOf("\u001a"));
        }
        as = as.replace('\n', ' ');
        as = as.replace('\r', ' ');
        as = as.replace('\u001a', ' ');
        as = as.trim();
        while (as.startsWith("_")) {
            if (!as.equals("")) {
                as = as.substring(1, as.length());
            }
        }
        while (as.endsWith("_")) {
            if (!as.equals("")) {
                as = as.substring(0, as.length() - 1);
            }
        }
        return as.trim();
    }

    /**
     * running is set before super.start, so run sees true on its first check.
     */
    public void start() {
        running = true;
        super.start();
    }

    /**
     * Each cycle runs an analysis only when Stocks reports no query, no finished analysis, no
     * wondering and no watch-list change, then waits 30 seconds; while the watch list is being
     * changed and no analysis exists, it shows a hint instead.
     */
    public void run() {
        while (running) {
            if (!stocks.queryActive && !stocks.analyzed && !stocks.wondering && !stocks.wlChanging) {
                stocks.analyzing = true;
                analyzeStocks();
                stocks.analyzing = false;
            }
            waitAWhile(30 * 1000L);
            if (stocks.wlChanging && !stocks.analyzed) {
                stocks.ef.setText("Cannot analyze, please close the WatchList!");
            }
        }
    }

    /**
     * The loop notices this only after its current wait or running analysis, so up to 30 seconds
     * later.
     */
    public void stopAnalyze() {
        running = false;
    }

    /**
     * An interrupt ends the wait early and is only printed; the loop keeps going, so only
     * stopAnalyze ends it.
     */
    private void waitAWhile(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            System.out.println("Error in AnalyzeThread (Wait): " + e);
        }
    }

}
