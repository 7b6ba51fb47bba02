/*
 * Lists every state from StatesProvider and offers two ways to reach a card. Tapping a state
 * records it in loadState and runs GetCards; broadcastGetCards then opens StateActivity with that
 * state and its cards. tryToFindNextCard turns on the loading indicator and asks GpsHandler for a
 * location; broadcastLocationChanged runs GetCardByCoordinates, and broadcastGetCardByCoordinates
 * opens CardActivity directly. All four receivers are registered in onResume and removed in
 * onPause, and the loading indicator is switched off on a location, on a disabled-GPS broadcast or
 * on refused permission.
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
import android.widget.TextView;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.helper.GpsHandler;
import at.compass.apo24.helper.State;
import at.compass.apo24.helper.StatesProvider;
import at.compass.apo24.response.GetCardByCoordinatesResponse;
import at.compass.apo24.response.GetCardsResponse;
import at.compass.apo24.task.GetCardByCoordinates;
import at.compass.apo24.task.GetCards;

public class StatesActivity extends BaseActivity {

    private static final String TAG = StatesActivity.class.getSimpleName();

    /**
     * Holds the state of the latest GetCards request so the response can be paired with it. It is
     * cleared after that request's GetCards broadcast.
     */
    private State loadState = null;

    /**
     * Created with this activity at field initialisation; its search is stopped only in onDestroy,
     * not in onPause.
     */
    private GpsHandler gpsHandler = new GpsHandler(this);

    private BroadcastReceiver broadcastGetCards = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            GetCardsResponse response = (GetCardsResponse) bundle.getSerializable(Constants.BROADCAST_GET_CARDS_RESPONSE);
            // A response to a request that a later tap has replaced is dropped.
            if (bundle.getSerializable(Constants.INTENT_EXTRA_STATE) != loadState) {
                // The check compares references, not equals. Example: tap A, then B, so loadState
                // is B; A's response carries A, A != B, and it returns here; B's response matches,
                // opens StateActivity and clears loadState.
                return;
            }

            if (response != null && response.isSuccess() && response.getCards() != null) {
                Intent i = new Intent(context, StateActivity.class);
                // Same object as the broadcast's state, since the reference check above passed.
                i.putExtra(Constants.INTENT_EXTRA_STATE, loadState);
                i.putExtra(Constants.INTENT_EXTRA_CARDS, response.getCards());
                startActivity(i);
            }

            // This is reset whether or not the latest response succeeded.
            loadState = null;
        }
    };

    /**
     * No state was tapped on this path, so the state for CardActivity is looked up by the state id
     * stored on the returned card.
     */
    private BroadcastReceiver broadcastGetCardByCoordinates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            GetCardByCoordinatesResponse response = (GetCardByCoordinatesResponse) bundle.getSerializable(Constants.BROADCAST_GET_CARD_BY_COORDINATES_RESPONSE);

            if (response != null && response.isSuccess() && response.getCardInfos() != null) {
                Intent i = new Intent(context, CardActivity.class);
                i.putExtra(Constants.INTENT_EXTRA_CARD_INFOS, response.getCardInfos());
                i.putExtra(Constants.INTENT_EXTRA_STATE, StatesProvider.getById(response.getCardInfos().getCard().getState()));
                startActivity(i);
            }
        }
    };

    /**
     * The loading indicator is switched off whether or not a location came with the broadcast; a
     * null location only ends it without sending a request.
     */
    private BroadcastReceiver broadcastLocationChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Location location = (Location) bundle.get(Constants.BROADCAST_LOCATION_CHANGED_RESPONSE);
            if (location != null) {
                loadCardByLocation(location);
            }
            loading(false);
        }
    };

    /**
     * Ends the lookup that tryToFindNextCard started by telling the user and stopping the loading
     * indicator.
     */
    private BroadcastReceiver broadcastGpsDisabled = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGpsDisabledDialog();
            loading(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_states);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; loadStates clears the container first, so the list is rebuilt
        // rather than duplicated.
        loadStates();
        registerBroadcast(broadcastGetCards, Constants.BROADCAST_GET_CARDS);
        registerBroadcast(broadcastGetCardByCoordinates, Constants.BROADCAST_GET_CARD_BY_COORDINATES);
        registerBroadcast(broadcastLocationChanged, Constants.BROADCAST_LOCATION_CHANGED);
        registerBroadcast(broadcastGpsDisabled, Constants.BROADCAST_GPS_DISABLED);
        getPiwikTracker().trackStatesView();
    }

    @Override
    public void onPause() {
        unregisterBroadcast(broadcastGetCards);
        unregisterBroadcast(broadcastGetCardByCoordinates);
        unregisterBroadcast(broadcastLocationChanged);
        unregisterBroadcast(broadcastGpsDisabled);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any location search still running when the activity is destroyed.
        gpsHandler.stopFindingLocation();
        super.onDestroy();
    }

    /**
     * The View parameter lets this serve as a click handler; the view itself is unused.
     */
    public void tryToFindNextCard(View view) {
        loading(true);
        gpsHandler.tryToFindLocation();
        getPiwikTracker().trackTryToFindNextCard();
    }

    private void loadCardByLocation(Location location) {
        // Only latitude and longitude of the fix are sent.
        new GetCardByCoordinates(this, location.getLatitude(), location.getLongitude()).execute();
    }

    private void showGpsDisabledDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.gps_disabled))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only closes the dialog; the loading indicator was already switched off
                        // by the receiver.
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void loadStates() {
        LinearLayout container = findViewById(R.id.statesLayout);
        container.removeAllViews();

        // One row per state, in the order StatesProvider returns them.
        for (final State state : StatesProvider.getStates()) {
            View v = getLayoutInflater().inflate(R.layout.state, null);
            TextView tv = v.findViewById(R.id.name);
            tv.setText(state.getName());
            ImageView image = v.findViewById(R.id.image);
            image.setImageResource(state.getImageDrawableId());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openState(state);
                }
            });
            container.addView(v);
        }
    }

    private void openState(State state) {
        // A second tap before the response arrives overwrites this, so only the latest state's
        // response opens.
        loadState = state;
        // Returns at once; broadcastGetCards pairs the response with loadState.
        new GetCards(this, state).execute();
    }

    @Override
    protected void gpsPermissionGranted() {
        // Retries the lookup once permission arrives; the loading indicator is still on from
        // tryToFindNextCard.
        gpsHandler.tryToFindLocation();
    }

    @Override
    protected void gpsPermissionNotGranted() {
        // Without permission no location will come, so the loading indicator is switched off here.
        loading(false);
    }
}
