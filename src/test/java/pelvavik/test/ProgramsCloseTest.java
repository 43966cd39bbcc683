/*
 * Runs each listed program in a separate JVM through CloseWindow, which starts it, closes its
 * frame and waits; every child must end with status 0, so a program that ignores the close fails
 * with CloseWindow's exit code 3.
 */
package pelvavik.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Each of the five programs starts through its main and ends the JVM when its window is closed. */
public class ProgramsCloseTest {

    @Test
    public void closingEachProgramsWindowExits() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] mains = {"app.demo.DemoFrame", "app.table.demo.TableFilterFrame", "A.TreeBoxDemo",
                "demo.EnableToggleFrame", "A.CurrencyTestFrame"};
        for (String main : mains) {
            Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    CloseWindow.class.getName(), main).redirectErrorStream(true)
                    .redirectOutput(new File("target", main + ".log")).start();
            // A child still running after thirty seconds is killed before its status is read.
            if (!p.waitFor(30, TimeUnit.SECONDS)) p.destroyForcibly();
            assertEquals(main + " exit code", 0, p.exitValue());
        }
    }
}
