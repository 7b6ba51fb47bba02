/*
 * Shows one state's image and name above a list of its cards, and opens a card's details once they
 * have been fetched. onCreate reads the state and card list from the launching intent and renders
 * the rows. Tapping a row starts a GetCardInfos request without waiting for it.
 * broadcastGetCardInfos is registered in onResume and removed in onPause, and it starts
 * CardActivity with the state and the returned card infos. The state and cards are also written to
 * and read back from the saved instance state.
 */
package at.compass.apo24.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.State;
import at.compass.apo24.response.GetCardInfosResponse;
import at.compass.apo24.task.GetCardInfos;

import java.util.ArrayList;

public class StateActivity extends BaseActivity {

    /**
     * Bundle keys under which onSaveInstanceState stores the state and the card list, and
     * onRestoreInstanceState reads them back.
     */
    private static final String SI_STATE = "state";
    private static final String SI_CARDS = "cards";

    private static final String TAG = StateActivity.class.getSimpleName();

    private State state;

    private ArrayList<Card> cards;

    /**
     * Acts only on a response that is present, successful and carries card infos; anything else is
     * ignored with no message. It does not check which card was tapped, so any such broadcast
     * received while resumed opens CardActivity with the current state.
     */
    private BroadcastReceiver broadcastGetCardInfos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            GetCardInfosResponse response = (GetCardInfosResponse) bundle.getSerializable(Constants.BROADCAST_GET_CARD_INFOS_RESPONSE);

            if (response != null && response.isSuccess() && response.getCardInfos() != null) {
                Intent i = new Intent(context, CardActivity.class);
                i.putExtra(Constants.INTENT_EXTRA_STATE, state);
                i.putExtra(Constants.INTENT_EXTRA_CARD_INFOS, response.getCardInfos());
                startActivity(i);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);

        // Both extras come from the launching intent, for example the one StatesActivity builds;
        // state is dereferenced just below, so a missing state extra fails here.
        state = (State) getIntent().getSerializableExtra(Constants.INTENT_EXTRA_STATE);
        cards = (ArrayList) getIntent().getSerializableExtra(Constants.INTENT_EXTRA_CARDS);

        ImageView image = findViewById(R.id.state_image);
        image.setImageResource(state.getImageDrawableId());

        TextView name = findViewById(R.id.state_name);
        name.setText(state.getName());

        renderCards();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(SI_STATE, state);
        savedInstanceState.putSerializable(SI_CARDS, cards);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so these values replace the ones onCreate read from the
        // intent.
        state = (State) savedInstanceState.getSerializable(SI_STATE);
        cards = (ArrayList<Card>) savedInstanceState.getSerializable(SI_CARDS);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterBroadcast in onPause, so this screen reacts to card infos only
        // between resume and pause.
        registerBroadcast(broadcastGetCardInfos, Constants.BROADCAST_GET_CARD_INFOS);
        getPiwikTracker().trackStateView(state);
    }

    @Override
    public void onPause() {
        unregisterBroadcast(broadcastGetCardInfos);
        super.onPause();
    }

    private void renderCards() {
        LinearLayout container = findViewById(R.id.cards_container);
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        container.removeAllViews();

        int counter = 0;

        // Requires a non-null list; an empty list leaves the container empty.
        for (final Card card : cards) {
            View v = getLayoutInflater().inflate(R.layout.card, null);

            // Set background color depending on odd or even list entry
            if (counter++ % 2 != 0) {
                // counter is post-incremented, so the first row tests 0 and keeps its default
                // background, the second tests 1 and turns gray, the third tests 2 and stays
                // default.
                v.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            TextView name = v.findViewById(R.id.name);
            name.setText(card.getName());

            // card is final in the loop, so each row's listener opens its own card.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCard(card);
                }
            });

            container.addView(v);
        }
    }

    private void openCard(Card card) {
        // Fires the request and returns at once; what happens next is up to broadcastGetCardInfos.
        new GetCardInfos(this, card).execute();
    }

    /**
     * This screen does no location lookup, so both GPS permission callbacks are no-ops.
     */
    @Override
    protected void gpsPermissionGranted() {
        // nothing
    }

    @Override
    protected void gpsPermissionNotGranted() {
        // nothing
    }
}
