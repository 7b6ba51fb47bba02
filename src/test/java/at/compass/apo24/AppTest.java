package at.compass.apo24;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the REST API stand-in (stubs/api/server.py) once for all tests, unless one already
 * listens on localhost:8090, and waits for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;

    @BeforeClass
    public static void startApiStandIn() throws Exception {
        if (server != null || listening()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/api/server.py")
                .directory(new File(System.getProperty("user.dir")))
                .inheritIO()
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", 8090)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds, while the tasks run in the background. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** What the Piwik stand-in received. */
    protected static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Piwik")) {
            hits.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return hits;
    }
}
