package org.beldelin.irisos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.image.ImgBil;
import org.beldelin.irisos.ui.AnalyseFrame;
import org.beldelin.irisos.ui.DlgTransform;
import org.beldelin.irisos.ui.MainFrame;

/** Test helper: drives the windows as a user does, from the test thread. */
public final class Ui {

    public interface Pix { int at(int x, int y, int b); }

    /** Writes DIR/NAME.hdr and DIR/NAME.bil through ImgBil; returns the .bil path. */
    public static String bil(File dir, String name, int w, int h, int c, Pix f) throws Exception {
        byte[] b = new byte[w * h * c];
        for (int y = 0; y < h; y++)
            for (int k = 0; k < c; k++)
                for (int x = 0; x < w; x++)
                    b[y * w * c + k * w + x] = (byte) f.at(x, y, k);
        new ImgBil(b, w, h, c).saveImage(new File(dir, name).getPath(), name);
        return new File(dir, name + ".bil").getPath();
    }

    /** A 256 x 256 grey source with some structure. */
    public static String source(File dir, String name) throws Exception {
        return bil(dir, name, 256, 256, 1, (x, y, b) ->
                (int) (128 + 50 * Math.sin(x / 5.0) + 40 * Math.cos(y / 9.0) + ((x / 32 + y / 32) % 2) * 30) & 255);
    }

    /** An analysis launched with the preset 1-5-25-125 and saved, in its AnalyseFrame. */
    public static AnalyseFrame analyse(File dir, String name) throws Exception {
        AnalyseFile a = new AnalyseFile(name, dir.getPath(), source(dir, name + "src"), "essai");
        new DlgTransform(null, a, new int[] {1, 5, 25, 125}).transform();
        a.save();
        return get(() -> new AnalyseFrame(a, new MainFrame()));
    }

    /** Disposes every window, so that the next test finds only its own. */
    public static void disposeAll() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T get(Callable<T> c) throws Exception {
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { res.set(c.call()); } catch (Exception e) { err.set(e); }
        });
        if (err.get() != null) throw err.get();
        return res.get();
    }

    /** Runs r on the event thread without waiting, as a click does; the flag says when it ended. */
    public static AtomicBoolean later(Runnable r) {
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> { try { r.run(); } finally { done.set(true); } });
        return done;
    }

    public static AtomicBoolean click(AbstractButton b) {
        return later(b::doClick);
    }

    public static AtomicBoolean click(Container c, String text) {
        return click(button(c, text));
    }

    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timeout");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static void await(AtomicBoolean done) {
        until(done::get);
    }

    /** Waits for a showing window of that type and returns the newest. */
    public static <T extends Window> T window(Class<T> type) {
        AtomicReference<T> res = new AtomicReference<>();
        until(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) res.set(type.cast(w));
            return res.get() != null;
        });
        return res.get();
    }

    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> res = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) res.add(type.cast(k));
            if (k instanceof Container) res.addAll(all((Container) k, type));
        }
        return res;
    }

    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    /** Fills the showing dialog's text fields in order, then presses the button. */
    public static AtomicBoolean fill(Class<? extends Window> type, String button, String... texts) throws Exception {
        Window d = window(type);
        List<javax.swing.JTextField> t = all(d, javax.swing.JTextField.class);
        edt(() -> { for (int i = 0; i < texts.length; i++) t.get(i).setText(texts[i]); });
        return click(d, button);
    }

    /** The menu item at that path of the frame's menu bar. */
    public static JMenuItem menu(JFrame f, String menu, String item) {
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
            JMenu m = f.getJMenuBar().getMenu(i);
            if (m.getText().equals(menu))
                for (Component k : m.getMenuComponents())
                    if (k instanceof JMenuItem && item.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
        }
        throw new AssertionError("no menu " + menu + " > " + item);
    }

    /** Answers the file chooser that is showing with that file. */
    public static void choose(File f) throws Exception {
        AtomicReference<JFileChooser> fc = new AtomicReference<>();
        until(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !all(w, JFileChooser.class).isEmpty()) fc.set(all(w, JFileChooser.class).get(0));
            return fc.get() != null;
        });
        edt(() -> { fc.get().setSelectedFile(f); fc.get().approveSelection(); });
    }

    /** Waits for a MsgBox, checks its text holds part, and closes it with OK. */
    public static void msgBox(String part) {
        org.beldelin.irisos.ui.MsgBox m = window(org.beldelin.irisos.ui.MsgBox.class);
        String text = all(m, javax.swing.JLabel.class).get(0).getText();
        if (!text.contains(part)) throw new AssertionError("message: " + text);
        await(click(m, "OK"));
        until(() -> !m.isShowing());
    }
}
