package at.compass.apo24;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.compass.apo24.gui.CardActivity;
import at.compass.apo24.gui.StateActivity;
import at.compass.apo24.gui.StatesActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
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
    private final List<ActivityController<?>> started = new ArrayList<>();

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

    /**
     * Starts an activity as its host does: the one on top goes to the background, as on a phone,
     * and all are closed after the test, with their receivers.
     */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        if (!started.isEmpty()) {
            started.get(started.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps the view and starts the activity that the tap, once its request is answered, opens. */
    protected <T extends Activity> T tapToOpen(Activity from, View view, Class<T> activityClass) throws Exception {
        view.performClick();
        Intent[] opened = new Intent[1];
        await(() -> {
            // Other starts, such as a permission request, are passed over.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(activityClass.getName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        return start(activityClass, opened[0]);
    }

    /** Opens a card from the start, as a user does: a state, then one of its cards. */
    protected CardActivity openCard(int stateRow, int cardRow) throws Exception {
        StatesActivity states = start(StatesActivity.class, null);
        StateActivity state = tapToOpen(states, row(states, R.id.statesLayout, stateRow), StateActivity.class);
        return tapToOpen(state, row(state, R.id.cards_container, cardRow), CardActivity.class);
    }

    protected static View row(Activity activity, int container, int index) {
        return ((ViewGroup) activity.findViewById(container)).getChildAt(index);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Rotates the screen: the activity is made anew from its saved state. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not started here");
    }

    @After
    public void closeActivities() {
        if (!started.isEmpty()) {
            started.get(started.size() - 1).pause().stop();
        }
        for (ActivityController<?> controller : started) {
            controller.destroy();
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

    /** The location service that the app's GpsHandler asks. */
    protected static ShadowLocationManager gps() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    protected static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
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
