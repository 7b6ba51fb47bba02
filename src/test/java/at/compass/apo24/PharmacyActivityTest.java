/*
 * Opens pharmacies the way a user does, through a state, a card and a pharmacy row, and checks
 * PharmacyActivity's three tabs, its call and e-mail actions, the hits they log and the hiding of
 * views for absent data. Each open waits for its request's answer before the next tap. page
 * switches the pager to a tab and returns the pager itself, so later lookups search the views of
 * its pages.
 */
package at.compass.apo24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.compass.apo24.gui.CardActivity;
import at.compass.apo24.gui.PharmacyActivity;

import org.junit.Test;

public class PharmacyActivityTest extends AppTest {

    private PharmacyActivity openPharmacy(int stateRow, int cardRow, int pharmacyRow) throws Exception {
        CardActivity card = openCard(stateRow, cardRow);
        return tapToOpen(card, row(card, R.id.pharmacies_container, pharmacyRow), PharmacyActivity.class);
    }

    /** Shows the tab; the tabs' views are then found in the pager. */
    private static View page(PharmacyActivity pharmacy, int position) {
        ViewPager pager = pharmacy.findViewById(R.id.tabs);
        // Idling after setCurrentItem lets the pager finish the switch before the caller looks up
        // the tab's views.
        pager.setCurrentItem(position);
        shadowOf(pharmacy.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void pharmacyShowsMasterDataOpeningHoursMapCallAndEmail() throws Exception {
        PharmacyActivity pharmacy = openPharmacy(0, 0, 0);
        assertEquals("Apotheke am Stephansplatz", text(pharmacy.getWindow().getDecorView(), R.id.pharmacy_name));
        // The screen hit names the pharmacy by its id, 1001 here, the same id as in the event hits
        // below.
        assertTrue(hits().contains("screen /android/apotheke/1001"));

        View masterData = page(pharmacy, 0);
        assertEquals("Mag. pharm. Anna Huber", text(masterData, R.id.owner));
        assertEquals("Stephansplatz 4, 1010 Wien", text(masterData, R.id.address));
        assertEquals("www.stephansplatz-apotheke.at", text(masterData, R.id.url));

        // Three day rows in week order; a day's slots share one line, joined by a comma.
        ViewGroup days = page(pharmacy, 1).findViewById(R.id.opening_hours_container);
        assertEquals(3, days.getChildCount());
        assertEquals("Montag", text(days.getChildAt(0), R.id.day));
        assertEquals("08:00 - 12:30, 14:00 - 18:00", text(days.getChildAt(0), R.id.times));
        assertEquals("Mittwoch", text(days.getChildAt(1), R.id.day));
        assertEquals("Samstag", text(days.getChildAt(2), R.id.day));

        // The map tab shows only this pharmacy, with the camera on its coordinates.
        ViewGroup map = page(pharmacy, 2).findViewById(R.id.maps_container);
        assertEquals("camera 48.2085,16.3721 zoom 12.0"
                        + "\nApotheke am Stephansplatz | Stephansplatz 4, 1010 Wien | 48.2085,16.3721 | pin_map_light",
                ((TextView) map.getChildAt(0)).getText().toString());

        // The call opens the dialer, so no call is placed; the e-mail text below shows the phone
        // field unchanged as 01 5123456, while the dial URI has +43 in place of the leading 0.
        pharmacy.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(pharmacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+431 5123456", dial.getData().toString());
        assertTrue(hits().contains("event android / Anruf / Apotheke - 1001"));

        // The e-mail goes through a chooser that wraps an ACTION_SEND, with the name as subject
        // and Pharmacy.getEmailBody as text.
        pharmacy.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(pharmacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Apotheke am Stephansplatz", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Apotheke am Stephansplatz\nStephansplatz 4, 1010 Wien\nTel.: 01 5123456", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(hits().contains("event android / E-Mail Empfehlung / Apotheke - 1001"));

        // The name must survive a rotation.
        pharmacy = recreate(pharmacy);
        assertEquals("Apotheke am Stephansplatz", text(pharmacy.getWindow().getDecorView(), R.id.pharmacy_name));
    }

    @Test
    public void emptyFieldsShowDashAndHideTheirActions() throws Exception {
        // This pharmacy shows a dash for its fax; its call action stays while its e-mail action is
        // hidden.
        PharmacyActivity pharmacy = openPharmacy(0, 0, 1);
        assertEquals("-", text(page(pharmacy, 0), R.id.fax));
        assertEquals(View.VISIBLE, pharmacy.findViewById(R.id.call).getVisibility());
        assertEquals(View.GONE, pharmacy.findViewById(R.id.email).getVisibility());

        // Here the whole actions bar is hidden, and the opening hours tab holds one text line, the
        // no_opening_hours string, in place of day rows.
        pharmacy = openPharmacy(0, 0, 2);
        assertEquals(View.GONE, pharmacy.findViewById(R.id.actions).getVisibility());
        ViewGroup days = page(pharmacy, 1).findViewById(R.id.opening_hours_container);
        assertEquals(pharmacy.getString(R.string.no_opening_hours), ((TextView) days.getChildAt(0)).getText().toString());
    }

    @Test
    public void pharmacyWithoutCoordinatesShowsNoMap() throws Exception {
        // State row 7 is Steiermark; this pharmacy's map tab holds a single child, the no_map
        // text, in place of a map.
        PharmacyActivity pharmacy = openPharmacy(7, 0, 1);
        ViewGroup map = page(pharmacy, 2).findViewById(R.id.maps_container);
        assertEquals(1, map.getChildCount());
        assertEquals(pharmacy.getString(R.string.no_map), ((TextView) map.getChildAt(0)).getText().toString());
    }
}
