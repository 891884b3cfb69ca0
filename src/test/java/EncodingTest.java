import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Test;

/** Names with non-ASCII letters survive the rewrite of wl.prp that every start makes. */
public class EncodingTest {

    @Test
    public void aWatchListNameIsUnchangedAfterTwoStarts() throws Exception {
        Charset cp850 = Charset.forName("Cp850");
        String line = "M\u00fcnchener R\u00fcck\t####\t1\tM\u00fcnchener R\u00fcck\tM\u00fcnchener_R\u00fcck";
        ProgramRun run = new ProgramRun().settled();
        File wl = new File(run.dir, "Data/wl.prp");
        Files.write(wl.toPath(), line.getBytes(cp850));
        run.start();
        run.stocks.getWatchList(); // what the next start does to wl.prp
        assertEquals(line, new String(Files.readAllBytes(wl.toPath()), cp850));
    }
}
