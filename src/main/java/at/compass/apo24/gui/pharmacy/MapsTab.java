/*
 * Shows one pharmacy's location in a tab. onCreateView inflates the layout, reads the Pharmacy
 * from the fragment arguments and calls loadMap. loadMap first removes any map fragment already
 * registered under MAP_FRAGMENT_TAG. It then either adds a new SupportMapFragment into
 * maps_container and, once the map is ready, centres a pin on the pharmacy, or adds a text line
 * saying no map is available. The rootView, pharmacy and mapFragment fields carry state between
 * these steps, so rootView and pharmacy must be set before loadMap runs.
 */
package at.compass.apo24.gui.pharmacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.helper.Pharmacy;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsTab extends Fragment {
    /**
     * Tag under which the map fragment is added and later looked up, which is how loadMap finds
     * and removes an earlier map before adding a new one.
     */
    public static final String MAP_FRAGMENT_TAG = "map";
    private View rootView;
    private Pharmacy pharmacy;
    private SupportMapFragment mapFragment;

    public MapsTab() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pharmacy_tab_maps, container, false);
        // The arguments must hold a Pharmacy under this key: null arguments fail here, and a
        // missing entry leaves pharmacy null, which fails in loadMap when the coordinates are
        // read.
        pharmacy = (Pharmacy) getArguments().getSerializable(Constants.INTENT_EXTRA_PHARMACY);
        loadMap();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadMap() {
        removeMapIfAdded();

        // A zero in either coordinate counts as having no location, so latitude 48.2 with
        // longitude 0 shows the no-map text instead of a map.
        if (pharmacy.getLongitude() != 0 && pharmacy.getLatitude() != 0) {
            addMap();
            // Must follow addMap, because it uses the mapFragment field that addMap assigns.
            setMarkersAsync();
        } else {
            addNoMapInfo();
        }
    }

    private void addNoMapInfo() {
        LinearLayout mapsContainer = rootView.findViewById(R.id.maps_container);

        TextView infoText = new TextView(mapsContainer.getContext());
        infoText.setText(getResources().getString(R.string.no_map));

        mapsContainer.addView(infoText);
    }

    private void setMarkersAsync() {
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng coords = new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude());
                // zoomTo keeps the current target and newLatLng keeps the current zoom, so
                // together the two moves leave zoom 12 centred on the pharmacy.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(12.0f));
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(coords));

                googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map_light))
                        .position(coords)
                        .title(pharmacy.getName())
                        .snippet(pharmacy.getFullAddress())
                );
            }
        });
    }

    private void addMap() {
        mapFragment = new SupportMapFragment();
        getFragmentManager()
            .beginTransaction()
            .add(R.id.maps_container, mapFragment, MAP_FRAGMENT_TAG)
            .commit();
    }

    private void removeMapIfAdded() {
        SupportMapFragment mapView = getMapFragment();
        if (mapView != null) {
            getFragmentManager()
                .beginTransaction()
                .remove(mapView)
                .commit();
        }
    }

    private SupportMapFragment getMapFragment() {
        // Returns null when no fragment carries the tag; a fragment with that tag that is not a
        // SupportMapFragment would throw ClassCastException at the cast.
        Fragment mapView = getFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mapView != null) {
            return (SupportMapFragment)mapView;
        }
        return null;
    }
}
