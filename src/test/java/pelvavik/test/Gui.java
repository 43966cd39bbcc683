/*
 * Test helper: runs code on the Swing event thread, finds components by type and text, waits for
 * windows (modal dialogs are opened from invokeLater and answered from the test thread), and
 * sends mouse clicks through a component's own event processing.
 */
package pelvavik.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class Gui {
    private Gui() {
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /**
     * Builds the window on the event thread, shows it and waits up to five seconds for it to become
     * active, as a click sent before that may not reach it.
     */
    public static <T extends Window> T shown(Callable<T> c) throws Exception {
        T window = edt(() -> {
            T w = c.call();
            w.setVisible(true);
            return w;
        });
        for (int i = 0; i < 100 && !edt(window::isActive); i++) Thread.sleep(50);
        return window;
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Lets pending events, such as a dialog opening, be processed. */
    public static void flush() throws Exception {
        run(() -> { });
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = new ArrayList<T>();
        collect(root, type, p, found);
        return found;
    }

    private static <T extends Component> void collect(Container root, Class<T> type, Predicate<T> p, List<T> found) {
        if (type.isInstance(root) && p.test(type.cast(root))) found.add(type.cast(root));
        Component[] children = root instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (c instanceof Container) collect((Container) c, type, p, found);
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = all(root, type, p);
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " found");
        return found.get(0);
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    /** A showing component of the given type in any window, or null. */
    public static <T extends Component> T showing(Class<T> type, Predicate<T> p) throws Exception {
        return edt(() -> {
            for (Window w : Window.getWindows()) {
                List<T> found = all(w, type, c -> c.isShowing() && p.test(c));
                if (!found.isEmpty()) return found.get(0);
            }
            return null;
        });
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Waits up to five seconds for a showing window of the given type, other than the excluded one. */
    public static <T extends Window> T window(Class<T> type, Predicate<T> p) throws Exception {
        for (int i = 0; i < 100; i++) {
            T w = edt(() -> {
                for (Window win : Window.getWindows()) {
                    if (type.isInstance(win) && win.isShowing() && p.test(type.cast(win))) return type.cast(win);
                }
                return null;
            });
            if (w != null) return w;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, w -> true);
    }

    /** The showing option pane (a message or a question); answering it closes its dialog. */
    public static JOptionPane optionPane() throws Exception {
        JDialog d = window(JDialog.class, w -> !all(w, JOptionPane.class, o -> true).isEmpty());
        return find(d, JOptionPane.class);
    }

    public static void waitHidden(Window w) throws Exception {
        for (int i = 0; i < 100 && edt(w::isShowing); i++) Thread.sleep(50);
        if (edt(w::isShowing)) throw new AssertionError("window still shown");
    }

    public static void click(Component c, int count) {
        click(c, 2, 2, count);
    }

    public static void click(Component c, int x, int y, int count) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                    x, y, count, false, MouseEvent.BUTTON1));
        }
    }
}
