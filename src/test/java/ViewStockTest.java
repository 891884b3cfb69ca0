/*
 * Watches three stocks with settings that give a single graph window. The test opens the chart
 * popup with a click, picks its entry, and chooses in ViewStockWin a stock that is not shown. The
 * wish is stored in hl.prp with -1.0, and the window switches to it at the next analysis. After
 * wButt, the -1.0 becomes a positive number.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import org.junit.Test;

/** "View another stock" from the chart's popup pins a stock into the one graph window. */
public class ViewStockTest {

    @Test
    public void theViewedStockAppearsInTheGraphWindowAsAWish() throws Exception {
        ProgramRun run = new ProgramRun().settled();
        run.watch("Alpha", "Beta", "Gamma");
        run.write("Data/st.prp", "hh:05\n15min\n1\n4\n0\n1");
        run.start();
        StockGraphWin gw = (StockGraphWin) run.stocks.sgwVec.elementAt(0);
        assertEquals(1, run.stocks.sgwVec.size());
        String shown = gw.getTitle();
        // Picks the stock that isn't shown: index 1 (Beta) if the title starts with Alpha, else
        // index 0 (Alpha).
        String other = ((StockValue) run.stocks.svVec.elementAt(shown.startsWith("Alpha") ? 1 : 0)).name;

        StockChart chart = (StockChart) ProgramRun.get(gw, "sct");
        ProgramRun.onScreen(() -> chart.dispatchEvent(
                new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1)));
        NDTPopUp pup = (NDTPopUp) ProgramRun.get(run.stocks, "pup");
        ProgramRun.waitFor("the popup", () -> (Integer) ProgramRun.get(pup, "hn") > 1); // painted
        // The mouse is moved to 5,2, near the popup's top, before the click selects an entry.
        ProgramRun.onScreen(() -> pup.dispatchEvent(
                new MouseEvent(pup, MouseEvent.MOUSE_MOVED, 0, 0, 5, 2, 0, false)));
        ProgramRun.click(pup);
        // The password page is answered only if it appeared.
        if (run.stocks.pd != null) ProgramRun.click(run.stocks.pd.okButt);
        ViewStockWin vs = (ViewStockWin) ProgramRun.get(run.stocks, "vsWin");
        ProgramRun.onScreen(() -> vs.cs1.select(other));
        ProgramRun.click(vs.vButt);

        assertEquals(null, ProgramRun.get(run.stocks, "vsWin"));
        assertEquals("[" + other + "\t-1.0]", run.lines("Data/hl.prp").toString());
        // Waits up to 60000 ms for the title to switch, because it changes only at the next
        // analysis.
        ProgramRun.waitFor("the next analysis", () -> gw.getTitle().equals(other), 60000);
        assertNotEquals(shown, other);
        assertEquals("", gw.tf1.getText());
        assertEquals(run.stocks.backColor.darker(), gw.tf1.getBackground());

        ProgramRun.click((NDTRoundButton) ProgramRun.get(gw, "wButt"));
        String held = run.lines("Data/hl.prp").toString();
        // Names take the form "Name | id", so the | is escaped for the regex; the stored value
        // must start with a digit from 1 to 9.
        assertTrue(held, held.matches("\\[" + other.replace("|", "\\|") + "\t[1-9][0-9.]*\\]"));
    }
}
