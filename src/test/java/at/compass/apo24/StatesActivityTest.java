/*
 * Checks StatesActivity's list of states and the paths from it to a card: a tap on a state row,
 * two quick taps, a request the API refuses, and the search for the nearest card by GPS with its
 * dialog, permission and fix cases. The requests run in the background, so each test waits with
 * await or idles the main looper before asserting; hits reads the screen and event hits logged
 * along the way. The last test checks the fonts of the two icon views.
 */
package at.compass.apo24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.compass.apo24.gui.CardActivity;
import at.compass.apo24.gui.StateActivity;
import at.compass.apo24.gui.StatesActivity;
import at.compass.apo24.gui.widgets.Apo24IconView;
import at.compass.apo24.gui.widgets.AuskunftIconView;
import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.State;
import at.compass.apo24.response.CardInfos;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StatesActivityTest extends AppTest {

    @Test
    public void startShowsTheNineStates() {
        // Nine rows, Wien first and Kärnten last, each with the image of its state.
        StatesActivity activity = start(StatesActivity.class, null);
        LinearLayout states = activity.findViewById(R.id.statesLayout);
        assertEquals(9, states.getChildCount());
        assertEquals("Wien", text(states.getChildAt(0), R.id.name));
        assertEquals("Kärnten", text(states.getChildAt(8), R.id.name));
        ImageView image = states.getChildAt(8).findViewById(R.id.image);
        // getCreatedFromResId tells which drawable resource the image was made from.
        assertEquals(R.drawable.state_ktn, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(hits().contains("screen /android/bundeslaender"));
    }

    @Test
    public void tapOnAStateOpensItsStripedCards() throws Exception {
        StatesActivity activity = start(StatesActivity.class, null);
        // tapToOpen waits until the cards request is answered and the state screen is started.
        StateActivity state = tapToOpen(activity, row(activity, R.id.statesLayout, 0), StateActivity.class);

        assertEquals("Wien", ((TextView) state.findViewById(R.id.state_name)).getText().toString());
        LinearLayout cards = state.findViewById(R.id.cards_container);
        assertEquals(2, cards.getChildCount());
        assertEquals("Wien 1., 2. und 20. Bezirk", text(cards.getChildAt(0), R.id.name));
        // The first card row has no background and the second has one.
        assertNull(cards.getChildAt(0).getBackground());
        assertNotNull(cards.getChildAt(1).getBackground());
        assertTrue(hits().contains("screen /android/bundesland/wien"));

        // The card rows must survive a rotation.
        state = recreate(state);
        cards = state.findViewById(R.id.cards_container);
        assertEquals("Wien 3. und 10. Bezirk", text(cards.getChildAt(1), R.id.name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void secondTapBeforeTheAnswerOpensOnlyTheSecondState() throws Exception {
        StatesActivity activity = start(StatesActivity.class, null);
        row(activity, R.id.statesLayout, 0).performClick();
        // The second tap comes before the first answer, so both requests are pending at once.
        row(activity, R.id.statesLayout, 7).performClick();
        List<Intent> opened = new ArrayList<>();
        // Drains each started intent until one carries a first card of state stmk, which tells
        // which request it answers.
        await(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                opened.add(next);
            }
            return opened.stream().anyMatch(i -> ((List<Card>) i.getSerializableExtra(Constants.INTENT_EXTRA_CARDS)).get(0).getState().equals("stmk"));
        });
        // By then exactly one screen was started, the one for the second tap; none came for row 0
        // before it.
        assertEquals(1, opened.size());
        assertEquals("Steiermark", ((State) opened.get(0).getSerializableExtra(Constants.INTENT_EXTRA_STATE)).getName());
    }

    @Test
    public void refusedRequestShowsToastAndOpensNothing() throws Exception {
        StatesActivity activity = start(StatesActivity.class, null);
        // A clock three hours back makes a key that the API refuses.
        DateTimeUtils.setCurrentMillisOffset(-3 * 3600 * 1000L);
        try {
            row(activity, R.id.statesLayout, 0).performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // The finally puts the clock back even when await fails, so later tests get the real
            // time.
            DateTimeUtils.setCurrentMillisSystem();
        }
        assertEquals(activity.getString(R.string.api_request_failed), ShadowToast.getTextOfLatestToast());
        // Idles once more so that any start the refused answer queued would be seen before
        // asserting none.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gpsOffShowsDialogAndClosingStopsTheAttempt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StatesActivity activity = start(StatesActivity.class, null);
        // GPS is turned off after start and before the tap, so the search meets a disabled
        // provider.
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.find_next_card).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.gps_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The progress bar stops spinning once the dialog is shown.
        assertFalse(((ProgressBar) activity.findViewById(R.id.progress_bar)).isIndeterminate());
        // After the activity is recreated no location listener is left, so the search no longer
        // waits for a fix.
        recreate(activity);
        assertTrue(gps().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void missingPermissionIsRequestedAndOnlyADenialClearsLoading() {
        StatesActivity activity = start(StatesActivity.class, null);
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        // No permission is granted here, so the tap asks for it with request code 1 and keeps
        // loading.
        activity.findViewById(R.id.find_next_card).performClick();

        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(progress.isIndeterminate());
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A result for another code, 2, leaves loading on even though it is a denial; an empty
        // result array for code 1 then counts as a denial and stops it.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(progress.isIndeterminate());
        activity.onRequestPermissionsResult(1, permissions, new int[0]);
        assertFalse(progress.isIndeterminate());
    }

    @Test
    public void gpsFixOpensTheNearestCardWithItsState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StatesActivity activity = start(StatesActivity.class, null);
        activity.findViewById(R.id.find_next_card).performClick();
        // The tap logs its event before any fix has come.
        assertTrue(hits().contains("event android / Apotheke per GPS finden"));

        // A fix at 47.07, 15.44 leads to the card Graz Innere Stadt of Steiermark, checked below.
        gps().simulateLocation(location(47.07, 15.44));
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Steiermark", ((State) intent.getSerializableExtra(Constants.INTENT_EXTRA_STATE)).getName());
        // The intent carries the state and the card with its pharmacies, so CardActivity starts
        // from it without a further request.
        CardInfos infos = (CardInfos) intent.getSerializableExtra(Constants.INTENT_EXTRA_CARD_INFOS);
        assertEquals("Graz Innere Stadt", infos.getCard().getName());

        // The card shows the server's distances from the fix, not ones computed from a later one.
        CardActivity card = start(CardActivity.class, intent);
        assertEquals("Steiermark", text(card.getWindow().getDecorView(), R.id.state_name));
        gps().simulateLocation(location(48.2, 16.37));
        // Both activities share the main looper, so idling it delivers the later fix to the card.
        shadowOf(activity.getMainLooper()).idle();
        // The expected text uses the same %.2f format, so 0.157 shows as 0.16 km, not a distance
        // from the later fix.
        assertEquals(String.format("%.2f km", 0.157f), text(row(card, R.id.pharmacies_container, 0), R.id.distance));
    }

    @Test
    public void iconViewsDrawWithTheirFonts() {
        Context context = RuntimeEnvironment.getApplication();
        // The icon views are built in code with null attributes and must still load their fonts.
        Typeface apo24 = new Apo24IconView(context, null).getTypeface();
        Typeface auskunft = new AuskunftIconView(context, null).getTypeface();
        // The shadow typeface records the font file it was created from.
        assertEquals("apo24.ttf", shadowOf(apo24).getFontDescription().getFamilyName());
        assertEquals("auskunft.ttf", shadowOf(auskunft).getFontDescription().getFamilyName());
    }
}
