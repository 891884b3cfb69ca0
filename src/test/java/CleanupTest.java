import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        now.add(Calendar.DAY_OF_YEAR, -38);
        old = now.get(Calendar.YEAR) + "\t" + now.get(Calendar.DAY_OF_YEAR) + "\t1.0\t2.0\t3.0";
    }

    /** Writes the watch list, each stock with a .wk file of two lines and, where asked, a .dy file. */
    static void stocks(String... nameAndDay) {
        StringBuilder wl = new StringBuilder();
        for (int i = 0; i < nameAndDay.length; i += 2) {
            String name = nameAndDay[i], base = name.replace(' ', '_');
            wl.append(name).append("\t####\t1\t").append(name).append("\t").append(base).append("\n");
            run.write("Data/" + base + ".wk", (name.equals("Old") ? old + "\n" + old : recent + "\n" + recent) + "\n");
            new File(run.dir, "Data/" + base + ".dy").delete();
            if (nameAndDay[i + 1].equals("dy")) run.write("Data/" + base + ".dy", recent + "\n");
        }
        run.write("Data/wl.prp", wl.toString());
    }

    /** Runs the search as the cleanup thread does, answering its question, if any, with answer. */
    static void search(String answer) throws Exception {
        run.stocks.ct.stopIt = false;
        Method look = CleanupThread.class.getDeclaredMethod("lookForDouble");
        look.setAccessible(true);
        Thread t = new Thread(() -> {
            try {
                look.invoke(run.stocks.ct);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        if (answer != null) {
            IdenticDialog idd = ProgramRun.dialog(IdenticDialog.class);
            assertTrue(ProgramRun.labels(idd).contains("Beta and Betamax"));
            ProgramRun.press(ProgramRun.button(idd, answer));
        }
        t.join(60000);
        assertFalse(t.isAlive());
        assertFalse(ProgramRun.showing(IdenticDialog.class, new ArrayList<>()));
    }

    @Test
    public void namesWithSpacesAreMergedWithoutAQuestion() throws Exception {
        stocks("Nord Bank", "-", "Nord Bank AG", "dy", "Zulu", "-");
        search(null);
        assertEquals("[Nord Bank AG\t####\t1\tNord Bank AG\tNord_Bank_AG, Zulu\t####\t1\tZulu\tZulu]",
                run.lines("Data/wl.prp").toString());
        assertEquals(4, run.lines("Data/Nord_Bank_AG.wk").size());
        assertFalse(new File(run.dir, "Data/Nord_Bank.wk").exists());
    }

    @Test
    public void yesMergesTheTwoStocks() throws Exception {
        stocks("Beta", "-", "Betamax", "dy", "Zulu", "-");
        search("Yes");
        assertEquals("[Betamax\t####\t1\tBetamax\tBetamax, Zulu\t####\t1\tZulu\tZulu]", run.lines("Data/wl.prp").toString());
        assertEquals(4, run.lines("Data/Betamax.wk").size());
    }

    @Test
    public void noRenamesTheShorterName() throws Exception {
        stocks("Beta", "-", "Betamax", "dy", "Zulu", "-");
        search("No");
        assertEquals("[Beta ag\t####\t1\tBeta\tBeta, Betamax\t####\t1\tBetamax\tBetamax, Zulu\t####\t1\tZulu\tZulu]",
                run.lines("Data/wl.prp").toString());
    }

    @Test
    public void tellMeLaterLeavesEverythingAsItWas() throws Exception {
        stocks("Beta", "-", "Betamax", "dy", "Zulu", "-");
        String before = run.lines("Data/wl.prp").toString();
        search("Oh, tell me later!");
        assertEquals(before, run.lines("Data/wl.prp").toString());
        assertEquals(2, run.lines("Data/Beta.wk").size());
        assertEquals(2, run.lines("Data/Betamax.wk").size());
    }

    @Test
    public void anOutdatedStockIsDroppedWithItsWeekFile() throws Exception {
        stocks("Acme", "dy", "Old", "-", "Zulu", "-");
        search(null);
        assertEquals("[Acme\t####\t1\tAcme\tAcme, Zulu\t####\t1\tZulu\tZulu]", run.lines("Data/wl.prp").toString());
        assertFalse(new File(run.dir, "Data/Old.wk").exists());
    }
}
