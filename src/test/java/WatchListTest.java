/*
 * Runs one program instance for every test in the class. It starts with Zeta on the watch list and
 * a served page that has no quotes yet, then waits for its first query to end. The tests run in
 * name order and share its files. The first adds two stocks, removes Zeta and Beta, and checks
 * wl.prp, the stock list and the next day file. The second checks that an empty name, a case-only
 * duplicate and a name beyond MAX_LIST are refused. The third shows that blank lines leave no
 * stock watched.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The watch list page, opened and closed with the WatchList button of the running program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WatchListTest {

    /**
     * The page the server hands out; the first test replaces its entry with a quote table.
     */
    static final String[] page = {"<html><body>no quotes yet</body></html>"};
    static ProgramRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new ProgramRun().settled();
        run.write("Data/wl.prp", "Zeta\t####\t1\tZeta\tZeta");
        run.write("Data/ss.prp", ProgramRun.serve(page) + "0\t*\t1");
        run.start();
        // Waits until the server has been hit and no query is active, so that the tests don't
        // overlap the first query.
        ProgramRun.waitFor("the first query", () -> ProgramRun.hits.get() > 0 && !run.stocks.queryActive);
    }

    @Test
    public void addsAndRemovesStocksAndTheNextQueryRecordsThem() throws Exception {
        run.open(run.stocks.watchButt);
        WatchListWin wl = run.stocks.wlWin;
        assertTrue(run.stocks.wlChanging);
        add(wl, "Acme Inc.", "", "");
        add(wl, "Beta", "DE0001", "Beta AG");
        assertEquals("[Zeta | ####, Acme Inc. | ####, Beta | DE0001]", items(wl));
        ProgramRun.onScreen(() -> wl.cs1.select(0));
        ProgramRun.click(wl.rButt);
        ProgramRun.onScreen(() -> wl.cs1.select(1));
        // After Zeta at index 0 is removed, the list is Acme Inc. then Beta, so index 1 now
        // removes Beta.
        ProgramRun.click(wl.rButt);
        // Pressing WatchList again closes the page and stores the list.
        ProgramRun.click(run.stocks.watchButt);

        assertNull(run.stocks.wlWin);
        assertTrue(!run.stocks.wlChanging);
        // The last field turns the blank and the dot into underscores, so Acme Inc. becomes
        // Acme_Inc_, and that is also the day file's name.
        assertEquals("[Acme Inc.\t####\t1\tAcme Inc.\tAcme_Inc_]", run.lines("Data/wl.prp").toString());
        assertEquals(1, run.stocks.svVec.size());
        assertEquals("Acme Inc. | ####", ((StockValue) run.stocks.svVec.elementAt(0)).name);

        page[0] = ProgramRun.table("Name", "Preis", "Acme Inc.", "12,50");
        QueryThread.class.getMethod("queryStocks").invoke(ProgramRun.get(run.stocks, "qt"));
        // 12,50 is read with a decimal comma and stored as 12.5.
        List<String> day = run.lines("Data/Acme_Inc_.dy");
        assertEquals(1, day.size());
        assertTrue(day.get(0), day.get(0).endsWith("\t12.5"));
    }

    @Test
    public void refusesAnEmptyADuplicateAndAnUnregisteredTwentyFifthName() throws Exception {
        run.open(run.stocks.watchButt);
        WatchListWin wl = run.stocks.wlWin;
        // Whatever the first test left, the refused entries must not change the list.
        String before = items(wl);

        add(wl, " ", "X1", "");
        assertEquals("Please enter the name of the stock!", run.status());
        // ACME INC. differs from the stored Acme Inc. only in case and is still refused as
        // existing.
        add(wl, "ACME INC.", "", "");
        assertEquals("This stock has not been added (already existing).", run.status());
        assertEquals(before, items(wl));
        ProgramRun.key(wl, java.awt.event.KeyEvent.VK_ESCAPE);
        assertNull(run.stocks.wlWin);

        StringBuilder full = new StringBuilder();
        // Fills wl.prp with exactly MAX_LIST stocks, so the next name goes over the limit for an
        // unregistered program.
        for (int i = 0; i < Stocks.MAX_LIST; i++) full.append("S" + i + "\t####\t1\tS" + i + "\tS" + i + "\n");
        run.write("Data/wl.prp", full.toString());
        run.open(run.stocks.watchButt);
        add(run.stocks.wlWin, "One more", "", "");
        assertEquals("UNREGISTERED program: Cannot add One more", run.status());
        // The refused name isn't written, so the file still has MAX_LIST lines.
        assertEquals(Stocks.MAX_LIST, run.lines("Data/wl.prp").size());
        ProgramRun.click(run.stocks.watchButt);
    }

    @Test
    public void whenOnlyBlankLinesAreLeftNoStockIsWatched() {
        // Two blank lines and no stock.
        run.write("Data/wl.prp", "\n\n");
        run.open(run.stocks.watchButt);
        ProgramRun.click(run.stocks.watchButt);
        assertNull(run.stocks.wlWin);
        assertEquals(0, run.stocks.svVec.size());
    }

    /**
     * Types the name, id and second name into the three fields, then presses add.
     */
    static void add(WatchListWin wl, String name, String id, String second) {
        ProgramRun.type(wl.tf1, name);
        ProgramRun.type(wl.tf2, id);
        ProgramRun.type(wl.tf3, second);
        ProgramRun.click(wl.aButt);
    }

    /**
     * Gathers the page's list items into a list, so the whole content can be compared as one
     * string.
     */
    static String items(WatchListWin wl) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < wl.cs1.getItemCount(); i++) all.add(wl.cs1.getItem(i));
        return all.toString();
    }
}
