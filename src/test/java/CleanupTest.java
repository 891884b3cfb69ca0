/*
 * Tests the duplicate-stock search by calling the cleanup thread's private lookForDouble method on
 * the running program. stocks rebuilds wl.prp together with each stock's .wk and .dy files. search
 * runs the method on a separate thread and answers each IdenticDialog in the given order. The
 * dates are set once, relative to today: recent is two days back and old is forty days back. The
 * asserts then compare the rewritten wl.prp and check which data files are left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;

/** The search for duplicate stocks (CleanupThread.lookForDouble) of a running program. */
public class CleanupTest {

    static ProgramRun run;
    static String recent, old;

    @BeforeClass
    public static void start() throws Exception {
        run = new ProgramRun().settled();
        run.start();
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, -2);
        recent = now.get(Calendar.YEAR) + "\t" + now.get(Calendar.DAY_OF_YEAR) + "\t1.0\t2.0\t3.0";
        // The second add starts from the already shifted date, so old ends up 40 days back.
        // Calendar.add also moves the year when the day falls before January 1.
        now.add(Calendar.DAY_OF_YEAR, -38);
        old = now.get(Calendar.YEAR) + "\t" + now.get(Calendar.DAY_OF_YEAR) + "\t1.0\t2.0\t3.0";
    }

    /** Writes the watch list, each stock with a .wk file of two lines and, where asked, a .dy file. */
    static void stocks(String... nameAndDay) {
        StringBuilder wl = new StringBuilder();
        for (int i = 0; i < nameAndDay.length; i += 2) {
            // The file base replaces spaces with underscores, so "Ost Bank AG" becomes
            // "Ost_Bank_AG".
            String name = nameAndDay[i], base = name.replace(' ', '_');
            // Lines have the same shape that WatchListWin writes for an empty ID and an empty
            // second name.
            wl.append(name).append("\t####\t1\t").append(name).append("\t").append(base).append("\n");
            // Every .wk file gets two lines, dated old for "Old" and recent for every other stock.
            // Merged files are therefore recognised by their four lines.
            run.write("Data/" + base + ".wk", (name.equals("Old") ? old + "\n" + old : recent + "\n" + recent) + "\n");
            // Removes any .dy file left over from an earlier test, since all tests share one data
            // folder.
            new File(run.dir, "Data/" + base + ".dy").delete();
            // The marker "dy" adds a one-line day file; any other marker, such as "-", leaves the
            // stock with none.
            if (nameAndDay[i + 1].equals("dy")) run.write("Data/" + base + ".dy", recent + "\n");
        }
        run.write("Data/wl.prp", wl.toString());
    }

    /**
     * Runs the search as the cleanup thread does, answering each question (its stock names) with
     * the answer that follows it.
     */
    static void search(String... questionAndAnswer) throws Exception {
        // Clears stopIt so lookForDouble runs to the end, whatever the thread was set to before.
        run.stocks.ct.stopIt = false;
        Method look = CleanupThread.class.getDeclaredMethod("lookForDouble");
        look.setAccessible(true);
        // The search runs on its own thread because it waits for dialog answers, which this thread
        // gives.
        Thread t = new Thread(() -> {
            try {
                look.invoke(run.stocks.ct);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        for (int i = 0; i < questionAndAnswer.length; i += 2) {
            IdenticDialog idd = ProgramRun.dialog(IdenticDialog.class);
            // The question is found by the pair of names shown in the dialog, for example "Beta
            // and Betamax".
            assertTrue(ProgramRun.labels(idd).contains(questionAndAnswer[i]));
            Button later = ProgramRun.button(idd, "Oh, tell me later!");
            // Checks that the "Oh, tell me later!" button lies fully inside the dialog's bounds.
            ProgramRun.onScreen(() -> assertTrue(new Rectangle(idd.getLocationOnScreen(), idd.getSize())
                    .contains(new Rectangle(later.getLocationOnScreen(), later.getSize()))));
            ProgramRun.press(ProgramRun.button(idd, questionAndAnswer[i + 1]));
        }
        t.join(60000);
        // Every question must have had an answer: the thread has finished and no IdenticDialog is
        // still showing.
        assertFalse(t.isAlive());
        assertFalse(ProgramRun.showing(IdenticDialog.class, new ArrayList<>()));
    }

    @Test
    public void aNameThatBeginsTwoOthersIsMergedOnceWithoutAQuestion() throws Exception {
        stocks("Ost Bank", "-", "Ost Bank AG", "dy", "Ost Bank Vz", "dy", "Xray", "dy");
        search();
        // "Ost Bank" starts both other names. It is merged into the first one, Ost Bank AG, whose
        // .wk file grows from 2 to 4 lines, while Ost Bank Vz keeps 2.
        assertEquals("[Ost Bank AG\t####\t1\tOst Bank AG\tOst_Bank_AG, Ost Bank Vz\t####\t1\tOst Bank Vz\tOst_Bank_Vz, "
                + "Xray\t####\t1\tXray\tXray]", run.lines("Data/wl.prp").toString());
        assertEquals(4, run.lines("Data/Ost_Bank_AG.wk").size());
        assertEquals(2, run.lines("Data/Ost_Bank_Vz.wk").size());
        assertFalse(new File(run.dir, "Data/Ost_Bank.wk").exists());
    }

    @Test
    public void aNoKeepsTheMergesBeforeIt() throws Exception {
        stocks("Alpha Fonds", "-", "Alpha Fonds AG", "dy", "Beta", "-", "Betamax", "dy", "Gamma", "-", "Gammaray", "-",
                "Zulu", "-");
        search("Beta and Betamax", "Yes", "Gamma and Gammaray", "No");
        // Alpha Fonds is merged without a question and Beta merges into Betamax after "Yes". After
        // "No", Gamma stays but gets "ag" added to its first field only.
        assertEquals("[Alpha Fonds AG\t####\t1\tAlpha Fonds AG\tAlpha_Fonds_AG, Betamax\t####\t1\tBetamax\tBetamax, "
                + "Gamma ag\t####\t1\tGamma\tGamma, Gammaray\t####\t1\tGammaray\tGammaray, Zulu\t####\t1\tZulu\tZulu]",
                run.lines("Data/wl.prp").toString());
        assertEquals(4, run.lines("Data/Alpha_Fonds_AG.wk").size());
        assertEquals(4, run.lines("Data/Betamax.wk").size());
        assertFalse(new File(run.dir, "Data/Beta.wk").exists());
    }

    @Test
    public void noRenamesTheShorterName() throws Exception {
        stocks("Beta", "-", "Betamax", "dy", "Zulu", "-");
        search("Beta and Betamax", "No");
        assertEquals("[Beta ag\t####\t1\tBeta\tBeta, Betamax\t####\t1\tBetamax\tBetamax, Zulu\t####\t1\tZulu\tZulu]",
                run.lines("Data/wl.prp").toString());
    }

    @Test
    public void tellMeLaterLeavesEverythingAsItWas() throws Exception {
        stocks("Beta", "-", "Betamax", "dy", "Zulu", "-");
        String before = run.lines("Data/wl.prp").toString();
        search("Beta and Betamax", "Oh, tell me later!");
        assertEquals(before, run.lines("Data/wl.prp").toString());
        assertEquals(2, run.lines("Data/Beta.wk").size());
        assertEquals(2, run.lines("Data/Betamax.wk").size());
    }

    @Test
    public void anOutdatedStockIsDroppedWithItsWeekFile() throws Exception {
        stocks("Acme", "dy", "Old", "-", "Zulu", "-");
        search();
        assertEquals("[Acme\t####\t1\tAcme\tAcme, Zulu\t####\t1\tZulu\tZulu]", run.lines("Data/wl.prp").toString());
        assertFalse(new File(run.dir, "Data/Old.wk").exists());
    }

    @Test
    public void theNewerDayFileIsKeptWhenTwoNamesAreMerged() throws Exception {
        stocks("Beta", "dy", "Betamax", "dy", "Zulu", "-");
        // Betamax has no .wk file here, and its name is the one dropped in this merge.
        new File(run.dir, "Data/Betamax.wk").delete();
        // Both .dy files have two lines, so the line count alone cannot tell which was kept. The
        // check that Betamax.dy is gone decides it.
        run.write("Data/Beta.dy", "2026\t100\t9\t0\t10\n2026\t101\t10\t0\t11\n"); // ends a day later
        run.write("Data/Betamax.dy", "2026\t100\t12\t0\t20\n2026\t100\t13\t0\t21\n");
        search("Beta and Betamax", "Yes");
        assertEquals("[Beta\t####\t1\tBeta\tBeta, Zulu\t####\t1\tZulu\tZulu]", run.lines("Data/wl.prp").toString());
        assertEquals(2, run.lines("Data/Beta.dy").size());
        assertFalse(new File(run.dir, "Data/Betamax.dy").exists());
    }

    @Test
    public void aShortWatchListLineOrAMissingHoldListDoesNotStopTheSearch() throws Exception {
        // A fresh CleanupThread has no hold list loaded, and hl.prp is removed as well.
        run.stocks.ct = new CleanupThread(run.stocks, 1); // as a start makes it: no hold list read yet
        new File(run.dir, "Data/hl.prp").delete();
        stocks("Acme", "dy", "Old", "-", "Zulu", "-");
        // A two-field line, which the search keeps and pads with "dummy" fields.
        run.write("Data/wl.prp", String.join("\n", run.lines("Data/wl.prp")) + "\nShort\tID9");
        search();
        assertEquals("[Acme\t####\t1\tAcme\tAcme, Zulu\t####\t1\tZulu\tZulu, Short\tID9\tdummy\tdummy\tdummy]",
                run.lines("Data/wl.prp").toString());
        assertFalse(new File(run.dir, "Data/Old.wk").exists());
        // Restores the placeholder hold list, since all tests share the folder.
        run.write("Data/hl.prp", "dummy\t0.0");
    }
}
