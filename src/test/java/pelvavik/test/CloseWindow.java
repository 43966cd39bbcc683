/*
 * Test helper run in its own JVM: starts the program whose main class is args[0], waits for its
 * frame, and asks the frame to close as the window's close button does. Exits with 3 when the
 * program does not end the JVM by itself within ten seconds.
 */
package pelvavik.test;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

public class CloseWindow {
    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        final Frame frame = Gui.window(Frame.class);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        Thread.sleep(10000);
        System.exit(3);
    }
}
