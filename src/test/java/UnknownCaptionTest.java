import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import org.junit.Test;

/** A caption word that kw.prp doesn't know opens the DontKnow page, which stores its meaning. */
public class UnknownCaptionTest {

    @Test
    public void storesTheUnknownWordAndItsMeaning() throws Exception {
        String[] page = {ProgramRun.table("Name", "Preis", "Acme", "12,50").replace(
                "<td>Preis</td>", "<td>Preis</td><td>Umsatz</td>")};
        ProgramRun run = new ProgramRun().settled();
        run.write("Data/ss.prp", ProgramRun.serve(page) + "0\t*\t1");
        run.start();

        assertTrue(run.lines("Data/kw.prp").contains("Umsatz\t?\t*"));
        ProgramRun.waitFor("the password page", () -> run.stocks.pd != null);
        ProgramRun.click(run.stocks.pd.okButt);
        DontKnowWin dk = (DontKnowWin) ProgramRun.get(run.stocks, "dkWin");
        Checkbox value = (Checkbox) ProgramRun.get(dk, "cb2");
        assertEquals("stock-value", value.getLabel());
        ProgramRun.onScreen(() -> value.setState(true));
        ProgramRun.click((NDTRoundButton) ProgramRun.get(dk, "aButt"));
        assertTrue(run.lines("Data/kw.prp").toString(), run.lines("Data/kw.prp").contains("Umsatz\tValue\t*"));
    }
}
