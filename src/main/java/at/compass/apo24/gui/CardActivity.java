/*
 * Shows one card for a state as a pharmacy list tab and a map tab, built from the State and
 * CardInfos in the starting intent. After rendering, it shows a help dialog, then a caution dialog
 * when the card has one, and then starts looking up the location. Each location broadcast rebuilds
 * both tabs, so the list tab receives the latest position. The GPS lookup is stopped when the
 * activity is destroyed.
 */
package at.compass.apo24.gui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.gui.card.MapsTab;
import at.compass.apo24.gui.card.PharmaciesTab;
import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.GpsHandler;
import at.compass.apo24.helper.Pharmacy;
import at.compass.apo24.helper.State;
import at.compass.apo24.response.CardInfos;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Needed for the raw ArrayList cast when the pharmacies are restored.
 */
@SuppressWarnings("unchecked")
public class CardActivity extends BaseActivity {

    private static final String TAG = CardActivity.class.getSimpleName();
    private static final String SI_STATE = "state";
    private static final String SI_CARD = "card";
    private static final String SI_PHARMACIES = "pharmacies";
    private GpsHandler gpsHandler;
    private PagerAdapter pagerAdapter;
    private State state;
    private Card card;
    private ArrayList<Pharmacy> pharmacies;
    private Location location;

    /**
     * The handler is created with the activity before onCreate, so it already exists for
     * showHelp's GPS check and for the permission callbacks.
     */
    public CardActivity() {
        gpsHandler = new GpsHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        Intent intent = getIntent();
        state = (State) intent.getSerializableExtra(Constants.INTENT_EXTRA_STATE);
        // The intent must carry CardInfos; without it the next line throws.
        CardInfos cardInfos = (CardInfos) intent.getSerializableExtra(Constants.INTENT_EXTRA_CARD_INFOS);
        card = cardInfos.getCard();
        pharmacies = cardInfos.getPharmacies();
        // Tabs are built here with no location yet; the location search starts last, and its
        // result rebuilds them.
        renderCardInfos();
        setupTabs();
        showHelp();
        showCautionIfNecessary();
        gpsHandler.tryToFindLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SI_STATE, state);
        outState.putSerializable(SI_CARD, card);
        outState.putSerializable(SI_PHARMACIES, pharmacies);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has already rendered from the intent, so these restored values only
        // affect later work such as tab rebuilds.
        state = (State) savedInstanceState.getSerializable(SI_STATE);
        card = (Card) savedInstanceState.getSerializable(SI_CARD);
        pharmacies = (ArrayList) savedInstanceState.getSerializable(SI_PHARMACIES);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void showHelp() {
        // Inflated without a parent because the dialog supplies the container.
        ScrollView contentView = (ScrollView) getLayoutInflater().inflate(R.layout.card_help_dialog, null);
        LinearLayout container = contentView.findViewById(R.id.container);
        // The GPS hint row is shown only when GPS is switched off.
        if (!gpsHandler.gpsIsEnabled()) {
            container.findViewById(R.id.gps).setVisibility(View.VISIBLE);
        }
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.card_help_dialog_title))
                .setView(contentView)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void showCautionIfNecessary() {
        String text = card.getCautionText();
        // Only null skips the dialog; an empty caution text still shows an empty one.
        if (text == null) {
            return;
        }
        ScrollView contentView = (ScrollView) getLayoutInflater().inflate(R.layout.card_caution_dialog, null);
        TextView textView = contentView.findViewById(R.id.text);
        textView.setText(text);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.card_caution_dialog_title))
                .setView(contentView)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void renderCardInfos() {
        ((ImageView) findViewById(R.id.state_image)).setImageResource(state.getImageDrawableId());
        ((TextView) findViewById(R.id.state_name)).setText(state.getName());
        TextView cardName = findViewById(R.id.card_name);
        cardName.setText(card.getName());
        cardName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates arrive only while the activity is resumed; updates sent during a pause
        // are missed rather than queued.
        registerBroadcast(broadcastLocationChanged, Constants.BROADCAST_LOCATION_CHANGED);
    }

    @Override
    public void onPause() {
        unregisterBroadcast(broadcastLocationChanged);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the location search started in onCreate or after the permission grant.
        gpsHandler.stopFindingLocation();
        super.onDestroy();
    }

    private BroadcastReceiver broadcastLocationChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null location leaves the tabs unchanged but still overwrites the stored field with
            // null.
            location = (Location) intent.getExtras().get(Constants.BROADCAST_LOCATION_CHANGED_RESPONSE);
            if (location == null) {
                return;
            }
            setupTabs();
        }
    };

    /**
     * Builds a new adapter on each call, replacing the pager's fragments; the pharmacies tab comes
     * first and the map second.
     */
    private void setupTabs() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(makePharmaciesTab(), getResources().getString(R.string.card_tab_pharmacies));
        pagerAdapter.addFragment(makeMapsTab(), getResources().getString(R.string.card_tab_map));
        ViewPager pager = findViewById(R.id.tabs);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs_header);
        tabLayout.setupWithViewPager(pager);
    }

    private PharmaciesTab makePharmaciesTab() {
        PharmaciesTab pharmaciesTab = new PharmaciesTab();
        Bundle arguments = new Bundle();
        arguments.putSerializable(Constants.INTENT_EXTRA_PHARMACIES, pharmacies);
        // Null until the first location broadcast arrives.
        arguments.putParcelable(Constants.INTENT_EXTRA_LOCATION, location);
        pharmaciesTab.setArguments(arguments);
        return pharmaciesTab;
    }

    private MapsTab makeMapsTab() {
        MapsTab mapsTab = new MapsTab();
        Bundle arguments = new Bundle();
        // The map tab gets only the pharmacies, never the location.
        arguments.putSerializable(Constants.INTENT_EXTRA_PHARMACIES, pharmacies);
        mapsTab.setArguments(arguments);
        return mapsTab;
    }

    @Override
    protected void gpsPermissionGranted() {
        // A granted location permission restarts the location lookup.
        gpsHandler.tryToFindLocation();
    }

    @Override
    protected void gpsPermissionNotGranted() {
        // On denial only the progress bar is stopped; the tabs stay without a location.
        loading(false);
    }

}
