/*
 * Gives two lists, il and kw, shipped copies newer than the user's. It runs main on a thread of
 * its own because the merge dialogs are modal, answers Yes to the first and No to the second, then
 * waits for the main frame and checks both files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

/** A start that finds shipped lists (.prb) newer than the user's (.prp) asks to merge them. */
public class MergeTest {

    @Test
    public void yesMergesTheShippedLinesAndNoKeepsTheUsersList() throws Exception {
        ProgramRun run = new ProgramRun().settled();
        run.write("Data/il.prp", "Sort\nAktien");
        run.write("Data/il.prb", "Sort\nNeu");
        run.write("Data/kw.prp", "Name\tName\t*\nPreis\tValue\t*");
        run.write("Data/kw.prb", "Name\tName\t*\nKurs\tValue\t*");
        long now = System.currentTimeMillis();
        for (String f : new String[] {"il", "kw"}) {
            // The .prb is one hour old and the .prp two, so each shipped list is newer.
            new File(run.dir, "Data/" + f + ".prb").setLastModified(now - 3600000);
            new File(run.dir, "Data/" + f + ".prp").setLastModified(now - 7200000);
        }
        new Thread(() -> Stocks.main(new String[0])).start();

        answer("Yes");
        answer("No");
        run.attach();
        // Yes keeps the user's lines, appends the shipped line not yet there, and deletes il.prb.
        assertEquals("[Sort, Aktien, Neu]", run.lines("Data/il.prp").toString());
        assertFalse(new File(run.dir, "Data/il.prb").exists());
        assertEquals("[Name\tName\t*, Preis\tValue\t*]", run.lines("Data/kw.prp").toString());
        File kwPrp = new File(run.dir, "Data/kw.prp"), kwPrb = new File(run.dir, "Data/kw.prb");
        // no question at the next start
        assertTrue(kwPrp.lastModified() >= kwPrb.lastModified() + 1000);
    }

    static void answer(String button) {
        FileUpdateDialog d = ProgramRun.dialog(FileUpdateDialog.class);
        ProgramRun.press(ProgramRun.button(d, button));
        // Waiting until the answered dialog closes means the next dialog() call finds only the
        // next one.
        ProgramRun.waitFor("the dialog to close", () -> !d.isShowing());
    }
}
