/*
 * Drives CardActivity against the API that AppTest starts, opening cards from the state list as a
 * user would. One test checks the header, the two tabs, the dialogs shown on entry, the text the
 * map container shows and that the screen survives a rotation. The other checks the optional rows
 * of the pharmacy list, the distances filled in once a GPS fix arrives and the tap that opens a
 * pharmacy.
 */
package at.compass.apo24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.compass.apo24.gui.CardActivity;
import at.compass.apo24.gui.PharmacyActivity;
import at.compass.apo24.helper.Pharmacy;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CardActivityTest extends AppTest {

    @Test
    public void cardShowsHeaderTabsDialogsAndMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The provider is off, so the first dialog shown has its gps view visible, as checked
        // below.
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // State row 0 is Wien and card row 1 its second card, as the header asserts show.
        CardActivity card = openCard(0, 1);
        View root = card.getWindow().getDecorView();
        assertEquals("Wien", text(root, R.id.state_name));
        assertEquals("Wien 3. und 10. Bezirk", text(root, R.id.card_name));
        TabLayout tabs = card.findViewById(R.id.tabs_header);
        assertEquals("Apotheken", tabs.getTabAt(0).getText());
        assertEquals("Karte", tabs.getTabAt(1).getText());

        // Dialogs come in the order shown: the location one first, then one whose text begins with
        // a pharmacy's name.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(View.VISIBLE, dialogs.get(0).findViewById(R.id.gps).getVisibility());
        assertTrue(text(dialogs.get(1).getWindow().getDecorView(), R.id.text).startsWith("Die Apotheke am Rennweg"));

        ViewGroup map = card.findViewById(R.id.maps_container);
        // The map view is a TextView listing the camera, then one line per pharmacy with name,
        // address, coordinates and pin; the first has the light pin, the second the dark one.
        assertEquals("camera 48.199,16.385 zoom 12.0"
                        + "\nApotheke am Rennweg | Rennweg 12, 1030 Wien | 48.199,16.385 | pin_map_light"
                        + "\nFavoritner Apotheke | Favoritenstraße 80, 1100 Wien | 48.182,16.377 | pin_map_dark",
                ((TextView) map.getChildAt(0)).getText().toString());

        // Rotation rebuilds the activity from its saved state, so card name and list must come
        // back with no new tap.
        card = recreate(card);
        root = card.getWindow().getDecorView();
        assertEquals("Wien 3. und 10. Bezirk", text(root, R.id.card_name));
        assertEquals("Favoritner Apotheke", text(row(card, R.id.pharmacies_container, 1), R.id.name));
        // Only the new card still waits for a fix.
        assertEquals(1, gps().getLocationUpdateListeners().size());
    }

    @Test
    public void pharmacyListShowsOptionalRowsAndDistanceOnceLocated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted and GPS on, only one dialog is shown and its gps view is
        // gone.
        CardActivity card = openCard(0, 0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.gps).getVisibility());

        View first = row(card, R.id.pharmacies_container, 0);
        View second = row(card, R.id.pharmacies_container, 1);
        View third = row(card, R.id.pharmacies_container, 2);
        // The first two rows differ: the first name is green with no row background, the second
        // has another colour and a background.
        assertEquals(card.getColor(R.color.middleGreen), ((TextView) first.findViewById(R.id.name)).getCurrentTextColor());
        assertTrue(card.getColor(R.color.middleGreen) != ((TextView) second.findViewById(R.id.name)).getCurrentTextColor());
        assertNull(first.getBackground());
        assertNotNull(second.getBackground());
        assertEquals("Dienst: 08:00 - 08:00", text(first, R.id.time));
        assertEquals("Nachtdienst", text(first, R.id.shiftNote));
        assertEquals("Eingang Churhausgasse", text(first, R.id.extra));
        assertEquals("Stephansplatz 4, 1010 Wien", text(first, R.id.address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.phone).getVisibility());
        // Rows hide the views of fields their pharmacy lacks: the second has no time, the third no
        // phone.
        assertEquals(View.GONE, second.findViewById(R.id.time).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.phone).getVisibility());
        // No distance is shown before a fix.
        assertEquals(View.GONE, first.findViewById(R.id.distance).getVisibility());

        // The server sent no distance, so it is computed from the fix.
        Location praterstern = location(48.2183, 16.3925);
        gps().simulateLocation(praterstern);
        // Idling the main looper lets the update and the redraw it causes run before the asserts.
        shadowOf(card.getMainLooper()).idle();
        assertEquals(String.format("%.2f km", 0f), text(row(card, R.id.pharmacies_container, 1), R.id.distance));
        // Location.distanceTo gives metres, so the expected value is divided by 1000 to match the
        // km text; String.format uses the same default locale for the decimal sign.
        assertEquals(String.format("%.2f km", praterstern.distanceTo(location(48.2085, 16.3721)) / 1000),
                text(row(card, R.id.pharmacies_container, 0), R.id.distance));

        // A tap on a row starts PharmacyActivity with that pharmacy as a serializable extra.
        row(card, R.id.pharmacies_container, 0).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(PharmacyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Apotheke am Stephansplatz", ((Pharmacy) intent.getSerializableExtra(Constants.INTENT_EXTRA_PHARMACY)).getName());
    }
}
