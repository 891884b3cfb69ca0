/*
 * Points stocks.updateUrl at a local server, with lastQueryMonth holding a different month so that
 * an update check is due. A reply with a different version shows its text lines in UpdateDialog,
 * and after OK the current month is stored. A reply that names the program's own version, run
 * directly through UpdateThread, stores the month and shows no dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;

/** The monthly update check against a reply served on 127.0.0.1 (stocks.updateUrl). */
public class UpdateTest {

    @Test
    public void anotherVersionIsShownAndTheOwnVersionOnlyRecordsTheMonth() throws Exception {
        String month = "" + Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH counts 0 to 11, so % 12 wraps month 11 to 0 and this is never the current
        // month.
        String other = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12;
        String[] page = {"v 2099-01-01\nFirst line\nSecond line\nEND\n"};
        // The property is set before start so that the update check reads the served address.
        System.setProperty("stocks.updateUrl", ProgramRun.serve(page) + "0");
        ProgramRun run = new ProgramRun().settled();
        run.write("lastQueryMonth", other);
        // UpdateThread looks for the file in the working directory, which is user.dir in a real start
        File here = new File("lastQueryMonth").getAbsoluteFile();
        java.nio.file.Files.write(here.toPath(), other.getBytes());
        run.start();

        UpdateDialog ud = ProgramRun.dialog(UpdateDialog.class);
        assertTrue(ProgramRun.labels(ud).toString(), ProgramRun.labels(ud).containsAll(List.of("First line", "Second line")));
        ProgramRun.press(ProgramRun.button(ud, "OK"));
        assertEquals("[" + month + "]", run.lines("lastQueryMonth").toString());

        run.write("lastQueryMonth", other);
        // The reply now begins with the program's own version.
        page[0] = Stocks.version + "\nFirst line\nSecond line\nEND\n";
        new UpdateThread(run.stocks, 1).run();
        assertEquals("[" + month + "]", run.lines("lastQueryMonth").toString());
        assertFalse(ProgramRun.showing(UpdateDialog.class, new ArrayList<>()));
        // Removes the copy written into the test's working directory.
        here.delete();
    }
}
