/*
 * Starts the program from a copy of Stocks.jar in a fresh run folder that has no Data folder. The
 * test answers the browser dialog with a shell script and answers the name dialog first with a
 * blank and then with "abc", before attaching to the running program. It then checks the main
 * frame and the stored browser command. It checks that the help button hands the help page path to
 * the script, checks the files written under Data and Docs, and counts six showing graph windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The first start in an empty folder holding Stocks.jar, through its browser and name dialogs. */
public class StartTest {

    @Test
    public void firstStartShowsTheMainFrameAndSixGraphWindows() throws Exception {
        ProgramRun run = new ProgramRun();
        // The jar path comes from the stocks.jar system property, so the build must set it; with
        // it unset getProperty returns null and new File throws a NullPointerException.
        Files.copy(new File(System.getProperty("stocks.jar")).toPath(), new File(run.dir, "Stocks.jar").toPath());
        // File.delete removes only an empty directory and returns false, without throwing, when
        // Data is absent.
        new File(run.dir, "Data").delete();
        // main runs on its own thread so that the test can keep answering the dialogs that appear
        // during startup.
        new Thread(() -> Stocks.main(new String[0])).start();

        // the browser: a script that notes what it is asked to show
        File browser = new File(run.dir, "browser.sh"), shown = new File(run.dir, "shown.txt");
        // The script writes each argument on its own line into shown.txt, so the later wait can
        // compare the file with the one help page path.
        run.write("browser.sh", "#!/bin/sh\nprintf '%s\\n' \"$@\" > '" + shown + "'\n"); // an argument a line
        browser.setExecutable(true);
        BrowserDialog bd = ProgramRun.dialog(BrowserDialog.class);
        ProgramRun.type(bd.tf1, browser.getPath());
        ProgramRun.press(ProgramRun.button(bd, "OK"));
        StartDialog sd = ProgramRun.dialog(StartDialog.class);
        TextField name = (TextField) ProgramRun.get(sd, "tf");
        ProgramRun.type(name, " ");
        ProgramRun.press(ProgramRun.button(sd, "OK"));
        // A name made only of a space is refused, and the dialog stays open for a second try.
        assertTrue(sd.isShowing());
        ProgramRun.type(name, "abc");
        ProgramRun.press(ProgramRun.button(sd, "OK"));
        run.attach();

        assertTrue(run.stocks.ef.isShowing());
        String help = run.dir + File.separator + "Docs" + File.separator + "WatchStocks.html";
        // Browser holds two lines, the script path and then the help page path.
        assertEquals("[" + browser + ", " + help + "]", run.lines("Browser").toString());
        ProgramRun.click(run.stocks.helpButt);
        ProgramRun.waitFor("the browser", () -> run.lines("shown.txt").equals(java.util.List.of(help)));
        assertEquals("abc", run.lines("Data/us.prp").get(0));
        assertTrue(new File(run.dir, "Docs/WatchStocks.html").exists());
        // unpacked, then taken over as the live lists by the query thread
        assertEquals("[Name\tName\t*, Preis\tValue\t*, &nbsp;\tIgnore\t*]", run.lines("Data/kw.prp").toString());
        assertEquals("[Sort]", run.lines("Data/il.prp").toString());
        assertEquals("[none\t-1\t-1\t-1\t-1\t*]", run.lines("Data/tp.prb").toString());
        // Frame.getFrames also returns hidden frames, so only StockGraphWin frames that are
        // showing are counted.
        int graphs = 0;
        for (Frame f : Frame.getFrames())
            if (f instanceof StockGraphWin && f.isShowing()) graphs++;
        assertEquals(6, graphs);
    }
}
