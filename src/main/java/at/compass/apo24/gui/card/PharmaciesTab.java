/*
 * Renders the pharmacies from the fragment arguments as tappable rows with alternating backgrounds
 * and the first name in green. Each row shows name and address, plus time, shift note, extra and
 * phone only when they have a value. A distance appears only when a location argument was given;
 * it uses the pharmacy's own distance unless that is zero, in which case it is computed from the
 * location and the pharmacy's coordinates. Tapping a row opens PharmacyActivity for that pharmacy.
 */
package at.compass.apo24.gui.card;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.gui.PharmacyActivity;
import at.compass.apo24.helper.DistanceCalculator;
import at.compass.apo24.helper.Pharmacy;
import at.compass.apo24.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PharmaciesTab extends Fragment {

    private View rootView;

    private List<Pharmacy> pharmacies;

    private Location location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.card_tab_pharmacies, container, false);

        pharmacies = (ArrayList<Pharmacy>) getArguments().getSerializable(Constants.INTENT_EXTRA_PHARMACIES);
        // May be absent, leaving location null, and then no row shows a distance.
        location = getArguments().getParcelable(Constants.INTENT_EXTRA_LOCATION);

        renderPharmacies();

        return rootView;
    }

    private void renderPharmacies() {
        LinearLayout container = rootView.findViewById(R.id.pharmacies_container);
        container.removeAllViews();

        int counter = 0;
        for (final Pharmacy pharmacy : pharmacies) {

            ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.pharmacy, null);

            // Set background color depending on odd or even list entry
            if (counter++ % 2 != 0) {
                // counter was post-incremented: the first row tests 0 and keeps its background,
                // the second tests 1 and turns gray, and so on.
                v.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            TextView name = v.findViewById(R.id.name);
            TextView time = v.findViewById(R.id.time);
            TextView shiftNote = v.findViewById(R.id.shiftNote);
            TextView extra = v.findViewById(R.id.extra);
            TextView address = v.findViewById(R.id.address);
            TextView distance = v.findViewById(R.id.distance);
            TextView phone = v.findViewById(R.id.phone);

            name.setText(pharmacy.getName());

            // Optional fields are made visible and filled only when non-empty; otherwise they keep
            // the layout's own visibility.
            if (!StringUtils.isEmpty(pharmacy.getTime())) {
                time.setVisibility(View.VISIBLE);
                // The time is inserted into the pharmacy_time resource string.
                time.setText(String.format(getResources().getString(R.string.pharmacy_time), pharmacy.getTime()));
            }

            if (!StringUtils.isEmpty(pharmacy.getShiftNote())) {
                shiftNote.setVisibility(View.VISIBLE);
                shiftNote.setText(pharmacy.getShiftNote());
            }

            if (!StringUtils.isEmpty(pharmacy.getExtra())) {
                extra.setVisibility(View.VISIBLE);
                extra.setText(pharmacy.getExtra());
            }

            // counter has already been incremented, so 1 means the first row; only that pharmacy's
            // name is green.
            if (counter == 1) {
                name.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.middleGreen));
            }

            if (location != null) {
                // If distance exists use that distance otherwise calculate the distance
                float distanceFloat = pharmacy.getDistance();
                // Zero counts as no distance given. Example: a pharmacy with distance 0 gets the
                // distance computed in kilometres between the given location and its latitude and
                // longitude.
                if (distanceFloat == 0) {
                    distanceFloat = DistanceCalculator.calculateInKilometers(location, makePharmaciesLocation(pharmacy));
                }
                // Two decimals, for example 1.5 becomes "1.50 km"; String.format uses the default
                // locale, so the separator may be a comma, as in "1,50 km".
                distance.setText(String.format("%.2f km", distanceFloat));
                distance.setVisibility(View.VISIBLE);
            }

            address.setText(pharmacy.getFullAddress());

            // A null or empty phone number leaves the phone view as laid out.
            if (pharmacy.getPhone() != null && pharmacy.getPhone().length() > 0) {
                phone.setText(pharmacy.getPhone());
                phone.setVisibility(View.VISIBLE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPharmacy(pharmacy);
                }
            });

            container.addView(v);
        }

    }

    private Location makePharmaciesLocation(Pharmacy p) {
        // The provider name only labels the Location; only its latitude and longitude are used for
        // the distance.
        Location loc = new Location("dummyprovider");
        loc.setLatitude(p.getLatitude());
        loc.setLongitude(p.getLongitude());
        return loc;
    }

    private void openPharmacy(Pharmacy pharmacy) {
        Intent i = new Intent(rootView.getContext(), PharmacyActivity.class);
        // The whole pharmacy object is handed to PharmacyActivity as an extra.
        i.putExtra(Constants.INTENT_EXTRA_PHARMACY, pharmacy);
        startActivity(i);
    }
}
