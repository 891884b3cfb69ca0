/*
 * Starts the program once for the class against local HTTP servers and lets each test read the
 * files its first query and analysis leave behind. start writes the server list, table positions,
 * watched names and a day file from yesterday before the launch, so they are in place when main
 * reads them. The tests only read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first query of a start: three servers, the first sending its page in two pieces, the
 * third with a suffix in ss.prp and its table positions in tp.prp (without the optional minimum
 * column count), and a day file left from an earlier day.
 */
public class DownloadTest {

    static ProgramRun run;
    static String today;
    static final String MUNICH = "M\u00fcnchener R\u00fcck";

    /** Serves a page in UTF-8, sent in two pieces cut inside the first "\u00fc", on 127.0.0.1. */
    static String serveSplit(String page) throws IOException {
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        // cut is the position of the first "ü" plus one. Each character before it is one byte, so
        // the first piece ends after the first of the two UTF-8 bytes of "ü".
        int cut = page.indexOf('\u00fc') + 1; // only ASCII before it: one byte a character
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body, 0, cut);
            x.getResponseBody().flush();
            // The pause makes it likely that the two pieces reach the program in separate reads.
            ProgramRun.pause(300);
            x.getResponseBody().write(body, cut, body.length - cut);
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @BeforeClass
    public static void start() throws Exception {
        Calendar now = Calendar.getInstance();
        today = now.get(Calendar.YEAR) + "\t" + now.get(Calendar.DAY_OF_YEAR) + "\t";
        String[] page = {
            ProgramRun.table("Name", "Preis", "Acme", "12,50", "Beta", "7,25", "Gamma Corp", "3,00", "Delta", "n/a"),
            ProgramRun.table("ab", "cd", "Epsilon", "5,50")};
        String url = ProgramRun.serve(page);
        run = new ProgramRun().settled();
        // Three active servers, each with 1 as its last field: the split page, page "/0", and page
        // "/1" with "?p=1" in its second field. serve picks the page by path alone, so the query
        // changes nothing it sends.
        run.write("Data/ss.prp", serveSplit(ProgramRun.table("Name", "Preis", MUNICH, "80,00")) + "\t*\t1\n"
                + url + "0\t*\t1\n" + url + "1\t?p=1\t1");
        StringBuilder tp = new StringBuilder(); // five other servers, then one without the optional sixth field
        for (int i = 2; i < 7; i++) tp.append(url).append(i).append("\t0\t1\t0\t1\t*\n");
        // The "/1" page's caption row is "ab" and "cd", not "Name" and "Preis", so only this last
        // line lets Epsilon be found.
        run.write("Data/tp.prp", tp + url + "1\t0\t1\t0\t1");
        StringBuilder wl = new StringBuilder();
        // Gamma Corp and the name on the split page are left off. Delta is listed, though its
        // price is "n/a".
        for (String s : new String[] {"Acme", "Beta", "Delta", "Epsilon"})
            wl.append(s).append("\t####\t1\t").append(s).append("\t").append(s).append("\n");
        run.write("Data/wl.prp", wl.toString());
        int year = now.get(Calendar.YEAR), day = now.get(Calendar.DAY_OF_YEAR) - 1;
        if (day < 1) year--;
        // Yesterday's hourly prices in Beta.dy are 10, 12 and 11. The week test expects them moved
        // out into Beta.wk.
        run.write("Data/Beta.dy", year + "\t" + day + "\t9\t0\t10\n" + year + "\t" + day + "\t10\t0\t12\n"
                + year + "\t" + day + "\t11\t0\t11\n");
        run.start();
    }

    @Test
    public void recordsTheWatchedStocksAndAddsTheNewName() {
        assertEquals(1, run.lines("Data/Acme.dy").size());
        assertTrue(run.lines("Data/Acme.dy").get(0).matches(today + "\\d+\t\\d+\t12.5"));
        // matches covers the whole line, so "7,25" must be stored in three characters, such as
        // 7.2. The first line must also already be today's.
        assertTrue(run.lines("Data/Beta.dy").get(0).matches(today + "\\d+\t\\d+\t7.2"));
        assertFalse(new File(run.dir, "Data/Delta.dy").exists());
        List<String> wl = run.lines("Data/wl.prp");
        // The unlisted name is appended last, with "_" for the space in its final field.
        assertEquals("Gamma Corp\t####\t1\tGamma Corp\tGamma_Corp", wl.get(wl.size() - 1));
        assertTrue(run.statusLog.toString(), run.statusLog.contains("WatchList changed: Take a look!"));
    }

    @Test
    public void aCharacterSentInTwoPiecesIsStoredWhole() throws IOException {
        List<String> wl = Files.readAllLines(new File(run.dir, "Data/wl.prp").toPath(), Charset.forName("Cp850"));
        assertTrue(wl.toString(), wl.contains(MUNICH + "\t####\t1\t" + MUNICH + "\t" + MUNICH.replace(' ', '_')));
    }

    @Test
    public void appliesTheTablePositionsOfAServerWithASuffix() {
        assertEquals(1, run.lines("Data/Epsilon.dy").size());
        assertTrue(run.lines("Data/Epsilon.dy").get(0).endsWith("\t5.5"));
    }

    @Test
    public void foldsTheDayFileOfAnEarlierDayIntoTheWeekFile() {
        assertEquals("[" + today + "10.0\t11.0\t12.0]", run.lines("Data/Beta.wk").toString());
    }
}
