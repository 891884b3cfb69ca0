/*
 * Starts one program for the class from a settled folder and drives its pages through the start
 * page buttons, ending each test with an Escape on the help button. The program and its folder are
 * shared, so a test that changes a file either rewrites it first or compares with what it found.
 * page reads a private field of the frame by name, which is null while that page is closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The pages inside the main frame, opened and used through the buttons of a running program. */
public class PagesTest {

    static ProgramRun run;
    static String server;

    @BeforeClass
    public static void start() throws Exception {
        run = new ProgramRun().settled();
        run.start();
        // This is the line settled wrote: an inactive server on port 9.
        server = run.lines("Data/ss.prp").get(0);
    }

    @After
    public void escape() {
        ProgramRun.key(run.stocks.helpButt, KeyEvent.VK_ESCAPE);
    }

    static Object page(String name) {
        return ProgramRun.get(run.stocks, name);
    }

    @Test
    public void thePasswordPageComesFirstAndOkOpensThePage() {
        // Settings first opens the password page, with no server page yet. Its ok drops the
        // password page and opens the server page.
        ProgramRun.click(run.stocks.settButt);
        assertNotNull(run.stocks.pd);
        assertNull(run.stocks.ssWin);
        assertEquals("Simply click 'ok'", run.status());
        ProgramRun.click(run.stocks.pd.okButt);
        assertNull(run.stocks.pd);
        assertNotNull(run.stocks.ssWin);
    }

    @Test
    public void aboutShowsTheVersionAndClosesOnEscapeOrTheNextAction() {
        // Escape drops the about window, and so does opening settings while it shows.
        ProgramRun.click(run.stocks.aboutButt);
        assertTrue(run.stocks.about.isShowing());
        assertTrue(Stocks.version.startsWith("v "));
        ProgramRun.key(run.stocks.about, KeyEvent.VK_ESCAPE);
        assertNull(run.stocks.about);
        ProgramRun.click(run.stocks.aboutButt);
        ProgramRun.click(run.stocks.settButt);
        assertNull(run.stocks.about);
    }

    @Test
    public void serverSettingsAddSetInactiveRemoveAndRefuseAListedServer() {
        run.open(run.stocks.settButt);
        ServerSettWin ss = run.stocks.ssWin;
        for (String s : new String[] {"127.0.0.1:9/a", "http://127.0.0.1:9/b"}) {
            ProgramRun.type(ss.tf1, s);
            ProgramRun.type(ss.tf2, "id");
            ProgramRun.click(ss.aButt);
            assertEquals("This server has been added.", run.status());
        }
        ProgramRun.choose(ss.cs1, "http://127.0.0.1:9/a");
        // Switching a off and removing b leaves the settled line and a, with its id and 0.
        ProgramRun.choose(ss.cb, "off");
        ProgramRun.choose(ss.cs1, "http://127.0.0.1:9/b");
        ProgramRun.click(ss.rButt);
        List<String> lines = List.of(server, "http://127.0.0.1:9/a\tid\t0");
        assertEquals(lines, run.lines("Data/ss.prp"));

        ProgramRun.type(ss.tf1, "127.0.0.1:9/a");
        ProgramRun.click(ss.aButt);
        assertEquals("This server has not been added (already existing).", run.status());
        assertEquals(lines, run.lines("Data/ss.prp"));
    }

    @Test
    public void timingSavesTheSixLinesThatTheStartReads() {
        run.open(run.stocks.settButt);
        ProgramRun.click(run.stocks.ssWin.mButt);
        ServerTimeWin st = (ServerTimeWin) page("stWin");
        ProgramRun.choose(st.cs1, "hh:20");
        ProgramRun.choose(st.cs2, "30min");
        ProgramRun.choose(st.cs3, "2");
        ProgramRun.click(st.aButt);
        List<String> lines = run.lines("Data/st.prp");
        assertEquals(6, lines.size());
        // as Stocks.init reads them
        assertEquals(20, Integer.parseInt(lines.get(0).substring(3, 5)));
        assertEquals(30, Integer.parseInt(lines.get(1).substring(0, lines.get(1).length() - 3)));
        assertEquals(2, Integer.parseInt(lines.get(2)));
    }

    @Test
    public void moreLeadsRoundBothCyclesAndEscapeCloses() {
        // The settings pages lead from server to timing to user and back to server. After the user
        // page's More, the user page is closed.
        run.open(run.stocks.settButt);
        ProgramRun.click(run.stocks.ssWin.mButt);
        ProgramRun.click(((ServerTimeWin) page("stWin")).mButt);
        ProgramRun.click(((UserSettWin) page("usWin")).mButt);
        assertNotNull(run.stocks.ssWin);
        assertNull(page("usWin"));

        // Connection opens the other cycle, ignore list, ignore table, keywords and table
        // positions, then back to the ignore list. It also closes the server page left open above.
        run.open(run.stocks.connButt);
        ProgramRun.click(((IgnoreListWin) page("ilWin")).mButt);
        ProgramRun.click(((IgnoreTableWin) page("itWin")).mButt);
        ProgramRun.click(((KeywordListWin) page("klWin")).mButt);
        ProgramRun.click(((TablePosWin) page("tpWin")).mButt);
        assertNotNull(page("ilWin"));
        assertNull(page("tpWin"));
        assertNull(run.stocks.ssWin);

        ProgramRun.key((IgnoreListWin) page("ilWin"), KeyEvent.VK_ESCAPE);
        assertNull(page("ilWin"));
        assertEquals("Start", run.stocks.actionMode);
    }

    @Test
    public void ignoreListsAddRefuseAndRemoveAWord() {
        run.open(run.stocks.connButt);
        IgnoreListWin il = (IgnoreListWin) page("ilWin");
        // Both ignore pages get the same add, refuse and remove check.
        addRefuseRemove(il.tf1, il.cs1, il.aButt, il.rButt, "Data/il.prp");
        ProgramRun.click(il.mButt);
        IgnoreTableWin it = (IgnoreTableWin) page("itWin");
        addRefuseRemove(it.tf1, it.cs1, it.aButt, it.rButt, "Data/it.prp");
    }

    @Test
    public void withoutTheTableIgnoreFileItsDefaultsCanBeRemoved() {
        // With it.prp deleted, the page shows its defaults. Removing "Sortieren" saves what is
        // left of them, here "Sort" alone.
        new File(run.dir, "Data/it.prp").delete();
        run.open(run.stocks.connButt);
        ProgramRun.click(((IgnoreListWin) page("ilWin")).mButt);
        IgnoreTableWin it = (IgnoreTableWin) page("itWin");
        ProgramRun.choose(it.cs1, "Sortieren");
        ProgramRun.click(it.rButt);
        assertEquals(List.of("Sort"), run.lines("Data/it.prp"));
    }

    static void addRefuseRemove(TextField tf, Choice cs, NDTRoundButton add, NDTRoundButton remove, String file) {
        // before is the file as found. One add grows it by one, and a second add of the same word
        // is refused. Removing the word restores before exactly, order included.
        List<String> before = run.lines(file);
        ProgramRun.type(tf, "Kurstabelle");
        ProgramRun.click(add);
        assertTrue(run.lines(file).contains("Kurstabelle"));
        ProgramRun.click(add);
        assertEquals("This Keyword has not been added (already existing).", run.status());
        assertEquals(before.size() + 1, run.lines(file).size());
        ProgramRun.choose(cs, "Kurstabelle");
        ProgramRun.click(remove);
        assertEquals(before, run.lines(file));
        for (String blank : new String[] {"", "   "}) {
            ProgramRun.type(tf, blank);
            ProgramRun.click(add);
            assertEquals("Please enter the Keyword to ignore!", run.status());
        }
        assertEquals(before, run.lines(file));
    }

    @Test
    public void keywordMeaningIsSaved() {
        run.open(run.stocks.connButt);
        ProgramRun.click(((IgnoreListWin) page("ilWin")).mButt);
        ProgramRun.click(((IgnoreTableWin) page("itWin")).mButt);
        KeywordListWin kl = (KeywordListWin) page("klWin");
        // Picking "&nbsp;" with the check box on saves it with the meaning "Name".
        ProgramRun.choose(kl.cs1, "&nbsp;");
        ProgramRun.choose(kl.cb1, "on");
        ProgramRun.click(kl.aButt);
        assertTrue(run.lines("Data/kw.prp").contains("&nbsp;\tName\t*"));

        // a kw.prp without lines: the page offers the default row, as without the file
        escape();
        // lines() skips empty lines, so this file reads as empty. Add then saves the default row
        // alone.
        run.write("Data/kw.prp", "\n");
        run.open(run.stocks.connButt);
        ProgramRun.click(((IgnoreListWin) page("ilWin")).mButt);
        ProgramRun.click(((IgnoreTableWin) page("itWin")).mButt);
        KeywordListWin empty = (KeywordListWin) page("klWin");
        ProgramRun.click(empty.aButt);
        assertEquals(List.of("Name\tName\t*"), run.lines("Data/kw.prp"));
    }

    @Test
    public void tablePositionsAreSavedOnceChangedAndRemoved() {
        // The server URL is the settled line up to its first tab.
        String url = server.substring(0, server.indexOf('\t'));
        String other = url + "?p=2\t1\t2\t0\t1\t*"; // a server whose name begins with url
        // tp.prp holds only the other server, so any line for url must come from this page.
        run.write("Data/tp.prp", other);
        run.open(run.stocks.connButt);
        for (String p : new String[] {"ilWin", "itWin", "klWin"})
            ProgramRun.click((NDTRoundButton) ProgramRun.get(page(p), "mButt"));
        TablePosWin tp = (TablePosWin) page("tpWin");
        ProgramRun.choose(tp.cs1, url);
        ProgramRun.choose(tp.csrc, "2");
        ProgramRun.choose(tp.csrd, "3");
        ProgramRun.choose(tp.cscn, "0");
        ProgramRun.choose(tp.cscp, "1");
        ProgramRun.click(tp.aButt);
        assertTrue(run.lines("Data/tp.prp").contains(url + "\t2\t3\t0\t1\t*"));
        // A second add after changing a choice replaces url's line rather than adding one, so one
        // line remains, now with 4.
        ProgramRun.choose(tp.csrc, "4");
        ProgramRun.click(tp.aButt);
        assertEquals(List.of(url + "\t4\t3\t0\t1\t*"), lines(url));

        // Remove deletes url's line. Choosing "none" and adding then writes none back, and the
        // other server's line stays.
        ProgramRun.click(tp.rButt);
        assertEquals(List.of(), lines(url));
        ProgramRun.choose(tp.cs1, "none");
        ProgramRun.click(tp.aButt);
        assertEquals(List.of(), lines(url));
        assertTrue(run.lines("Data/tp.prp").contains(other));
    }

    static List<String> lines(String server) {
        // The trailing tab keeps lines of servers whose name only begins with the URL, such as
        // url?p=2, out of the result.
        return run.lines("Data/tp.prp").stream().filter(l -> l.startsWith(server + "\t")).toList();
    }
}
