import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as Stocks.main starts it, in a fresh folder of its own (user.dir), and
 * drives it as a user does: button presses, keys and text typed into fields. The program's
 * threads run until the JVM ends, so each test class gets a JVM of its own (see pom.xml).
 */
class ProgramRun {
    final File dir;
    Stocks stocks;
    /** Every text the status line has shown, as a poller saw it. */
    final List<String> statusLog = new CopyOnWriteArrayList<>();

    ProgramRun() throws IOException {
        dir = Files.createTempDirectory("stocks run").toFile(); // a folder with a space, as users have
        new File(dir, "Data").mkdir();
        System.setProperty("user.dir", dir.getPath());
    }

    /** The files of a later start: a browser, a user name of three characters, no unpacking. */
    ProgramRun settled() {
        write("Browser", "true\nhelp");
        write(".ver", Stocks.version);
        write("Data/us.prp", "abc\n*\n*\nunregistered");
        write("Data/ss.prp", "http://127.0.0.1:9/quotes.html\t*\t0"); // inactive: no query
        return this;
    }

    void write(String name, String text) {
        try {
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    List<String> lines(String name) {
        try {
            List<String> all = new ArrayList<>();
            for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.ISO_8859_1))
                if (!l.isEmpty()) all.add(l);
            return all;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Puts the stocks on the watch list, each with prices: a .wk line for each of the last
     * days and a .dy line for each of the last hours of today.
     */
    void watch(String... names) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), day = now.get(Calendar.DAY_OF_YEAR);
        StringBuilder wl = new StringBuilder();
        for (int n = 0; n < names.length; n++) {
            wl.append(names[n]).append("\tID").append(n).append("\t1\t").append(names[n]).append("\t")
              .append(names[n]).append("\n");
            StringBuilder wk = new StringBuilder(), dy = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                float p = 10 * (n + 1) + i;
                wk.append(year).append("\t").append(day - 5 + i).append("\t").append(p - 1).append("\t")
                  .append(p).append("\t").append(p + 1).append("\n");
                dy.append(year).append("\t").append(day).append("\t").append(i).append("\t0\t")
                  .append(p + 0.5f).append("\n");
            }
            write("Data/" + names[n] + ".wk", wk.toString());
            write("Data/" + names[n] + ".dy", dy.toString());
        }
        write("Data/wl.prp", wl.toString());
    }

    /** Requests the served pages have had. */
    static final AtomicInteger hits = new AtomicInteger();

    /** Serves page[i], as it is at each request, at "/i" on 127.0.0.1; returns the URL of "/". */
    static String serve(String[] page) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits.incrementAndGet();
            String path = x.getRequestURI().getPath();
            byte[] body = page[path.length() > 1 ? Integer.parseInt(path.substring(1)) : 0]
                    .getBytes(StandardCharsets.ISO_8859_1);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A quote page with one table: a caption row, then one row a stock. */
    static String table(String... cells) {
        StringBuilder b = new StringBuilder("<html><body><table>");
        for (int i = 0; i < cells.length; i += 2)
            b.append("<tr><td>").append(cells[i]).append("</td><td>").append(cells[i + 1]).append("</td></tr>");
        return b.append("</table></body></html>").toString();
    }

    /** Runs main on a thread of its own, since the first start's dialogs are modal. */
    ProgramRun start() {
        new Thread(() -> Stocks.main(new String[0])).start();
        return attach();
    }

    /** Waits for the started program's main frame and its first query and analysis. */
    ProgramRun attach() {
        waitFor("the main frame", () -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof Stocks && f.isShowing() && get(f, "pup") != null) stocks = (Stocks) f; // init done
            return stocks != null;
        });
        Thread log = new Thread(() -> {
            for (String last = ""; ; pause(2))
                if (!stocks.ef.getText().equals(last)) statusLog.add(last = stocks.ef.getText());
        });
        log.setDaemon(true);
        log.start();
        // the first query and analysis run at once; their status texts come before the test's
        waitFor("the first analysis", () -> (stocks.analyzed || stocks.wondering) && !stocks.queryActive, 60000);
        return this;
    }

    static void waitFor(String what, BooleanSupplier done) {
        waitFor(what, done, 20000);
    }

    static void waitFor(String what, BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited in vain for " + what);
            pause(100);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void onScreen(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A mouse press and release on one of the program's round buttons. */
    static void click(Component b) {
        onScreen(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), 0, 2, 2, 1, false,
                        MouseEvent.BUTTON1));
        });
    }

    /** A press of an AWT button, as its peer reports it. */
    static void press(Button b) {
        onScreen(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }

    static void key(Component c, int code) {
        onScreen(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** A choice of the user in a list or a check box, with the event its peer sends. */
    static void choose(ItemSelectable c, String item) {
        onScreen(() -> {
            if (c instanceof Choice) ((Choice) c).select(item);
            else ((Checkbox) c).setState(item.equals("on"));
            ((Component) c).dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item,
                    item.equals("off") ? ItemEvent.DESELECTED : ItemEvent.SELECTED));
        });
    }

    static void type(TextField tf, String text) {
        onScreen(() -> tf.setText(text));
    }

    /** Presses a start page button and, when the password page comes first, its "ok". */
    void open(Component button) {
        click(button);
        if (stocks.pd != null) click(stocks.pd.okButt);
    }

    String status() {
        return stocks.ef.getText();
    }

    /** A field of the program that it keeps to itself. */
    static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The showing dialog with the given class, once it is there. */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor("a " + type.getName(), () -> showing(type, found), 90000);
        return found.get(0);
    }

    static <T extends Dialog> boolean showing(Class<T> type, List<T> found) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
        return !found.isEmpty();
    }

    /** The texts of the labels in a dialog. */
    static List<String> labels(Container c) {
        List<String> all = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof Label) all.add(((Label) k).getText());
            if (k instanceof Container) all.addAll(labels((Container) k));
        }
        return all;
    }

    /** The button with this label, found anywhere in a dialog. */
    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && ((Button) k).getLabel().trim().equals(label)) return (Button) k;
            Button inner = k instanceof Container ? button((Container) k, label) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
