import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The first start in an empty folder holding Stocks.jar, through its browser and name dialogs. */
public class StartTest {

    @Test
    public void firstStartShowsTheMainFrameAndSixGraphWindows() throws Exception {
        ProgramRun run = new ProgramRun();
        Files.copy(new File(System.getProperty("stocks.jar")).toPath(), new File(run.dir, "Stocks.jar").toPath());
        new File(run.dir, "Data").delete();
        new Thread(() -> Stocks.main(new String[0])).start();

        BrowserDialog bd = ProgramRun.dialog(BrowserDialog.class);
        ProgramRun.type(bd.tf1, "true");
        ProgramRun.press(ProgramRun.button(bd, "OK"));
        StartDialog sd = ProgramRun.dialog(StartDialog.class);
        ProgramRun.type((java.awt.TextField) ProgramRun.get(sd, "tf"), "abc");
        ProgramRun.press(ProgramRun.button(sd, "OK"));
        run.attach();

        assertTrue(run.stocks.ef.isShowing());
        assertEquals("[true, " + run.dir + File.separator + "Docs" + File.separator + "WatchStocks.html]",
                run.lines("Browser").toString());
        assertEquals("abc", run.lines("Data/us.prp").get(0));
        assertTrue(new File(run.dir, "Docs/WatchStocks.html").exists());
        // unpacked, then taken over as the live lists by the query thread
        assertEquals("[Name\tName\t*, Preis\tValue\t*, &nbsp;\tIgnore\t*]", run.lines("Data/kw.prp").toString());
        assertEquals("[Sort]", run.lines("Data/il.prp").toString());
        assertEquals("[none\t-1\t-1\t-1\t-1\t*]", run.lines("Data/tp.prb").toString());
        int graphs = 0;
        for (Frame f : Frame.getFrames())
            if (f instanceof StockGraphWin && f.isShowing()) graphs++;
        assertEquals(6, graphs);
    }
}
