/*
 * Serves a table whose captions Kurs and Volumen are missing from kw.prp. Startup adds those words
 * to kw.prp with a question mark instead of writing Acme.dy. After the password page, the DontKnow
 * page is answered: Kurs as a stock value and Volumen with its preset choice, and this stores
 * Value and Ignore for them. A direct queryStocks call then stores 12,50 as 12.5 in Acme.dy.
 * Finally, with kw.prp deleted, the page that dontKnow opens writes a new kw.prp that holds only
 * the Name line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.io.File;
import java.util.List;
import org.junit.Test;

/**
 * Caption words that kw.prp doesn't know open the DontKnow page, which stores their meanings;
 * the next query reads the table with them.
 */
public class UnknownCaptionTest {

    @Test
    public void storesTheMeaningsOfUnknownWordsForTheNextQuery() throws Exception {
        String[] page = {"<html><body><table><tr><td>Name</td><td>Kurs</td><td>Volumen</td></tr>"
                + "<tr><td>Acme</td><td>12,50</td><td>1000</td></tr></table></body></html>"};
        ProgramRun run = new ProgramRun().settled();
        // ss.prp points the query at the served page, and wl.prp watches a single stock, Acme.
        run.write("Data/ss.prp", ProgramRun.serve(page) + "0\t*\t1");
        run.write("Data/wl.prp", "Acme\t####\t1\tAcme\tAcme");
        run.start();

        assertTrue(run.lines("Data/kw.prp").containsAll(List.of("Kurs\t?\t*", "Volumen\t?\t*")));
        assertFalse(new File(run.dir, "Data/Acme.dy").exists());
        ProgramRun.waitFor("the password page", () -> run.stocks.pd != null);
        ProgramRun.click(run.stocks.pd.okButt);
        DontKnowWin dk = (DontKnowWin) ProgramRun.get(run.stocks, "dkWin");
        Checkbox value = (Checkbox) ProgramRun.get(dk, "cb2");
        assertEquals("stock-value", value.getLabel());
        ProgramRun.onScreen(() -> value.setState(true));
        // Each aButt click stores the meaning checked for the current unknown word and moves on to
        // the next word.
        ProgramRun.click((NDTRoundButton) ProgramRun.get(dk, "aButt")); // Kurs
        ProgramRun.click((NDTRoundButton) ProgramRun.get(dk, "aButt")); // Volumen: "meaningless" is preset
        // The known lines keep their order, and the answered words replace their question-mark
        // lines at the end.
        assertEquals(List.of("Name\tName\t*", "Preis\tValue\t*", "&nbsp;\tIgnore\t*", "Kurs\tValue\t*", "Volumen\tIgnore\t*"),
                run.lines("Data/kw.prp"));

        Object qt = ProgramRun.get(run.stocks, "qt");
        // getMethod finds only public methods, so queryStocks must stay public; calling it
        // directly means the test doesn't wait for a scheduled query.
        QueryThread.class.getMethod("queryStocks").invoke(qt);
        List<String> day = run.lines("Data/Acme.dy");
        assertEquals(1, day.size());
        assertTrue(day.get(0), day.get(0).endsWith("\t12.5"));
        assertFalse((Boolean) ProgramRun.get(qt, "dontKnow")); // no word for the DontKnow page
        assertEquals("Name\tName\t*", run.lines("Data/kw.prp").get(0));

        // without kw.prp the page starts a new one, and OK stores the meaning in it
        new File(run.dir, "Data/kw.prp").delete();
        // dontKnow opens the password page again, and this time there is no kw.prp.
        run.stocks.dontKnow();
        ProgramRun.waitFor("the password page", () -> run.stocks.pd != null);
        ProgramRun.click(run.stocks.pd.okButt);
        DontKnowWin fresh = (DontKnowWin) ProgramRun.get(run.stocks, "dkWin");
        Checkbox name = (Checkbox) ProgramRun.get(fresh, "cb1");
        ProgramRun.onScreen(() -> name.setState(true));
        ProgramRun.click((NDTRoundButton) ProgramRun.get(fresh, "aButt"));
        assertEquals(List.of("Name\tName\t*"), run.lines("Data/kw.prp"));
    }
}
