/*
 * Shows the pharmacies passed in the fragment arguments as markers on a Google map. onCreateView
 * reads the list and calls loadMap, which removes any map fragment already registered under
 * MAP_FRAGMENT_TAG, adds a fresh SupportMapFragment into maps_container and asks for a callback
 * once the map is ready. That callback places one marker per pharmacy, gives the first a light pin
 * and centres the camera on it, and gives the rest dark pins.
 */
package at.compass.apo24.gui.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.List;

public class MapsTab extends Fragment {

    /**
     * The same tag is used to add the map and to find an existing one, so loadMap keeps at most
     * one map under it.
     */
    public static final String MAP_FRAGMENT_TAG = "map";

    private View rootView;

    private List<Pharmacy> pharmacies;

    private SupportMapFragment mapFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.card_tab_maps, container, false);
        // The arguments must hold this list; the marker callback reads the field later, when the
        // map is ready.
        pharmacies = (ArrayList<Pharmacy>) getArguments().getSerializable(Constants.INTENT_EXTRA_PHARMACIES);
        loadMap();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadMap() {
        // Removing before adding keeps a second map from stacking up when the view is created
        // again; both transactions commit in the order they are submitted.
        removeMapIfAdded();
        addMap();
        setMarkersAsync();
    }

    private void setMarkersAsync() {
        // The callback can run after onCreateView has returned; an empty list adds no markers and
        // leaves the camera unchanged.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                int counter = 0;
                for (Pharmacy pharmacy : pharmacies) {
                    LatLng latLng = new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude());
                    // Zoom 12 is set on every pass with the same result; only the first pharmacy
                    // moves the camera's centre.
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                    if (counter == 0) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                    // The camera check above reads counter before this increment, so both see 0 on
                    // the first pass: first pharmacy gets the light pin and counter becomes 1,
                    // every later one gets the dark pin.
                    googleMap.addMarker(new MarkerOptions()
                            .icon(counter++ == 0 ? BitmapDescriptorFactory.fromResource(R.drawable.pin_map_light) : BitmapDescriptorFactory.fromResource(R.drawable.pin_map_dark))
                            .position(latLng)
                            .title(pharmacy.getName())
                            .snippet(pharmacy.getFullAddress()));
                }
            }
        });
    }


    private void addMap() {
        mapFragment = new SupportMapFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.maps_container, mapFragment, MAP_FRAGMENT_TAG)
                .commit();
    }

    private void removeMapIfAdded() {
        SupportMapFragment map = getMapFragment();
        if (map != null) {
            getFragmentManager().beginTransaction().remove(map).commit();
        }
    }

    private SupportMapFragment getMapFragment() {
        // Looked up by tag; the cast holds because only a SupportMapFragment is added under this
        // tag here.
        Fragment map = getFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (map != null) {
            return (SupportMapFragment) map;
        }
        return null;
    }
}
