/*
 * Starts one program run for the whole class and checks the analysis results, the graph windows,
 * the pop-up menu and the saved window positions. The setup watches four stocks, leaves Echo with
 * a two-line .dy file and no .wk file, and writes six window positions plus one more line to
 * wp.prp before the program starts. All tests share this run. Tests that change hl.prp or a .dy
 * file go through analyseAgain and write the file back afterwards, so later tests see the starting
 * data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The analysis and the graph windows of a running program with four watched stocks, the last
 * (Echo) on its first day: a .dy file of two lines and no .wk file.
 */
public class AnalysisTest {

    static ProgramRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new ProgramRun().settled();
        run.watch("Alpha", "Beta", "Gamma", "Echo");
        // Echo must have no weekly file for the intra-day test further down.
        new File(run.dir, "Data/Echo.wk").delete();
        // Keeps only the first two lines, so Echo has a single short day of data.
        run.write("Data/Echo.dy", String.join("\n", run.lines("Data/Echo.dy").subList(0, 2)));
        StringBuilder wp = new StringBuilder();
        // Window i stands at (10+40i, 20+30i), for example i=0 gives "10\t20" and i=5 gives
        // "210\t170".
        for (int i = 0; i < 6; i++) wp.append(10 + 40 * i).append("\t").append(20 + 30 * i).append("\n");
        // The line after the six windows is where the main frame is expected, at (300, 200).
        run.write("Data/wp.prp", wp.append("300\t200").toString());
        run.start();
    }

    /**
     * Returns the first graph window with exactly this title, or null if none has it.
     */
    static StockGraphWin window(String title) {
        for (Object w : run.stocks.sgwVec)
            if (((StockGraphWin) w).getTitle().equals(title)) return (StockGraphWin) w;
        return null;
    }

    @Test
    public void theGraphWindowsShowTheWatchedStocks() {
        List<String> titles = new ArrayList<>();
        for (Object w : run.stocks.sgwVec) titles.add(((StockGraphWin) w).getTitle());
        // containsAll allows other windows, such as Echo's, to appear alongside the three listed.
        assertTrue(titles.toString(), titles.containsAll(List.of("Alpha | ID0", "Beta | ID1", "Gamma | ID2")));
        assertTrue(run.statusLog.toString(),
                run.statusLog.stream().anyMatch(s -> s.startsWith("The stocks have been analyzed at ")));
    }

    @Test
    public void holdStoresTheValueAndASecondHoldRemovesIt() {
        StockGraphWin w = window("Alpha | ID0");
        NDTRoundButton hold = (NDTRoundButton) ProgramRun.get(w, "wButt");
        ProgramRun.type(w.tf1, "11");
        ProgramRun.click(hold);
        // The first hold writes the typed value as the only line, in the same "title\tvalue" form
        // that ViewStockWin writes.
        assertEquals("[Alpha | ID0\t11.0]", run.lines("Data/hl.prp").toString());
        ProgramRun.click(hold);
        // After the second hold, only the "dummy\t0.0" placeholder line is left.
        assertEquals("[dummy\t0.0]", run.lines("Data/hl.prp").toString());
    }

    static StockValue value(String name) {
        for (Object v : run.stocks.svVec)
            if (((StockValue) v).name.startsWith(name + " |")) return (StockValue) v;
        return null;
    }

    /** Makes the change that asks for a new analysis, once the thread is quiet, and waits for it. */
    static void analyseAgain(Runnable change) {
        // Waits for the thread to be idle first, so the change cannot arrive during an analysis
        // that is already running.
        ProgramRun.waitFor("a quiet analysis thread", () -> run.stocks.analyzed && !run.stocks.analyzing, 60000);
        // Only status lines added after this point count. Otherwise an earlier "analyzed" message
        // would end the wait at once.
        int seen = run.statusLog.size();
        change.run();
        ProgramRun.waitFor("the next analysis", () -> run.statusLog.subList(seen, run.statusLog.size()).stream()
                .anyMatch(s -> s.startsWith("The stocks have been analyzed at ")), 60000);
    }

    @Test
    public void intraDayOffShowsNoOtherStocksDataForAStockWithoutAWeekFile() {
        // Before the change, Echo's cs holds a single zero pair.
        assertEquals("[[0.0, 0.0]]", Arrays.deepToString(value("Echo").cs));
        analyseAgain(() -> {
            ProgramRun.click(run.stocks.intraButt);
            assertEquals("The intra-day-analysis is now OFF.", run.status());
        });
        assertEquals(0f, value("Echo").currV, 0f); // it has no weekly value of its own
        // Turns intra-day analysis back on, so later tests run with the setting they started with.
        ProgramRun.click(run.stocks.intraButt);
        assertEquals("OK. The intra-day-analysis is now on.", run.status());
    }

    @Test
    public void aViewedStockKeepsItsChartRangeAndFigure() {
        StockValue alpha = value("Alpha");
        float floor = alpha.minV, pph = alpha.pph;
        assertEquals(8f, floor, 0f);
        analyseAgain(() -> {
            // A negative value marks Alpha as a wish, which does not change the range or pph
            // already computed for it.
            run.write("Data/hl.prp", "Alpha | ID0\t-1.0"); // as "View another stock" stores it
            run.stocks.analyzed = false;
        });
        assertEquals(floor, value("Alpha").minV, 0f);
        assertEquals(pph, value("Alpha").pph, 0f);
        // Puts the placeholder back, so the wish does not carry over into other tests.
        analyseAgain(() -> {
            run.write("Data/hl.prp", "dummy\t0.0");
            run.stocks.analyzed = false;
        });
    }

    @Test
    public void thePopUpShowsBothItemsInFullAndFiresOnlyActiveRows() {
        StockGraphWin w = (StockGraphWin) run.stocks.sgwVec.elementAt(0);
        StockChart chart = (StockChart) ProgramRun.get(w, "scw");
        // A click at (5, 5) on the first window's chart opens the main frame's pop-up.
        ProgramRun.onScreen(() -> chart.dispatchEvent(
                new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        NDTPopUp pup = (NDTPopUp) ProgramRun.get(run.stocks, "pup");
        ProgramRun.waitFor("the popup", pup::isShowing);
        FontMetrics fm = pup.getFontMetrics(run.stocks.textFont);
        for (String item : new String[] {"View another stock", "Help"})
            assertTrue(item, fm.stringWidth(item) < pup.getWidth());
        String[] items = (String[]) ProgramRun.get(pup, "mItem");
        assertEquals(List.of("View another stock", "Help"), List.of(items));
        List<String> fired = new ArrayList<>();
        ActionListener seen = e -> fired.add(e.getActionCommand());
        ProgramRun.onScreen(() -> {
            // Turns the first row off and leaves Help active. The listener is removed and the
            // items are reset afterwards, so the pop-up is left as it was found.
            pup.setMenuItem(items, new boolean[] {false, true});
            pup.addActionListener(seen);
            // y=0 lies in the inactive first row. The bottom pixel row still belongs to Help, so
            // only Help may fire.
            for (int y : new int[] {0, pup.getHeight() - 1}) // an inactive row, then the bottom edge
                for (int id : new int[] {MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_RELEASED})
                    pup.dispatchEvent(new MouseEvent(pup, id, 0, 0, 5, y, 1, false, MouseEvent.BUTTON1));
            pup.removeActionListener(seen);
            pup.setMenuItem(items);
        });
        assertEquals(List.of("Help"), fired);
        run.stocks.closePopUp();
    }

    @Test
    public void aDayOfOnePointHasNoBandsInTheTodayChart() {
        List<String> day = run.lines("Data/Gamma.dy");
        analyseAgain(() -> {
            // A day with one point gives the band value bm 0, and the today chart's currV becomes
            // that point's value, 30.5.
            run.write("Data/Gamma.dy", day.get(0));
            run.stocks.analyzed = false;
        });
        StockChart today = (StockChart) ProgramRun.get(window("Gamma | ID2"), "sct");
        assertEquals(0f, (Float) ProgramRun.get(today, "bm"), 0f);
        assertEquals(30.5f, (Float) ProgramRun.get(today, "currV"), 0f);
        // Writes the whole day back. The charts show it again only after the next analysis.
        run.write("Data/Gamma.dy", String.join("\n", day));
    }

    @Test
    public void theWindowsStandWhereTheyWereSavedAndAreSavedAgain() {
        for (int i = 0; i < 6; i++) {
            Point p = ((StockGraphWin) run.stocks.sgwVec.elementAt(i)).getLocationOnScreen();
            assertEquals(new Point(10 + 40 * i, 20 + 30 * i), p);
        }
        assertEquals(new Point(300, 200), run.stocks.getLocationOnScreen());
        List<String> before = run.lines("Data/wp.prp");
        // Saving must succeed and write exactly the positions that were read at start-up.
        assertTrue(run.stocks.saveWinPos());
        assertEquals(before, run.lines("Data/wp.prp"));
    }

    @Test
    public void f1InAGraphWindowOpensTheHelp() {
        ProgramRun.key((StockGraphWin) run.stocks.sgwVec.elementAt(0), KeyEvent.VK_F1);
        // F1 counts as handled once the static help reference Stocks.hp is set.
        assertNotNull(Stocks.hp);
    }
}
