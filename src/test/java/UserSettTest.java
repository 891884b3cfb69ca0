/*
 * Reaches the user settings page from the settings page through the server time page. It checks
 * that a blank name is refused and that name, password and code are saved to us.prp. Going back
 * returns to the settings page. After Escape, the settings button asks for the password, refuses
 * pw2 and PW1, and accepts pw1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import org.junit.Test;

/** The user settings page, reached through the settings cycle, and the password it stores. */
public class UserSettTest {

    @Test
    public void savesTheUserAndThePasswordPageAsksForIt() throws Exception {
        ProgramRun run = new ProgramRun().settled();
        run.start();
        run.open(run.stocks.settButt);
        ProgramRun.click(run.stocks.ssWin.mButt);
        ProgramRun.click(((ServerTimeWin) ProgramRun.get(run.stocks, "stWin")).mButt);
        UserSettWin us = (UserSettWin) ProgramRun.get(run.stocks, "usWin");
        assertEquals("abc", field(us, "nField").getText());

        ProgramRun.type(field(us, "nField"), " ");
        ProgramRun.click(us.aButt);
        assertEquals("Please enter Your name!", run.status());
        // After the refusal us.prp is unchanged: four lines of name, password, a third field and
        // code, with * where nothing is set.
        assertEquals("[abc, *, *, unregistered]", run.lines("Data/us.prp").toString());

        ProgramRun.type(field(us, "nField"), "xy");
        ProgramRun.type(field(us, "pField"), "pw1");
        ProgramRun.type(field(us, "cField"), "123");
        ProgramRun.click(us.aButt);
        assertEquals("[xy, pw1, *, 123]", run.lines("Data/us.prp").toString());
        // The third line stays *, since only name, password and code were typed.
        assertEquals("Saved. The changes count from the next start.", run.status());

        ProgramRun.click(us.mButt);
        assertNull(ProgramRun.get(run.stocks, "usWin"));
        assertNotNull(run.stocks.ssWin);

        ProgramRun.key(run.stocks.ssWin, KeyEvent.VK_ESCAPE);
        ProgramRun.click(run.stocks.settButt);
        PassWatch pd = run.stocks.pd;
        assertEquals("To get access You must enter Your pass-word now!", run.status());
        // PW1 differs from pw1 only in case, so the password check is case-sensitive.
        for (String wrong : new String[] {"pw2", "PW1"}) {
            ProgramRun.type(pd.tf, wrong);
            ProgramRun.click(pd.okButt);
            assertEquals("You typed a wrong pass-word!", run.status());
            assertNull(run.stocks.ssWin);
        }
        ProgramRun.type(pd.tf, "pw1");
        ProgramRun.click(pd.okButt);
        // The right password clears pd and opens the settings page.
        assertNull(run.stocks.pd);
        assertNotNull(run.stocks.ssWin);
    }

    /**
     * Fetches one of the page's text fields by its field name.
     */
    static TextField field(UserSettWin us, String name) {
        return (TextField) ProgramRun.get(us, name);
    }
}
