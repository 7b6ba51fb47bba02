/*
 * Fetches the cards of one state in the background and broadcasts them under BROADCAST_GET_CARDS,
 * with the state as an extra.
 */
package at.compass.apo24.task;

import android.content.Intent;

import at.compass.apo24.Constants;
import at.compass.apo24.datasource.RestApi;
import at.compass.apo24.gui.BaseActivity;
import at.compass.apo24.helper.State;
import at.compass.apo24.response.GetCardsResponse;

public class GetCards extends ApiTask<GetCardsResponse> {

    private State state;

    public GetCards(BaseActivity activity, State state) {
        super(activity, GetCardsResponse.class, Constants.BROADCAST_GET_CARDS, Constants.BROADCAST_GET_CARDS_RESPONSE);
        this.state = state;
    }

    @Override
    protected String request(RestApi api) {
        return api.getCards(state);
    }

    /**
     * The state goes with the response, which is already in the intent, so the receiver can pair
     * the answer with the state it asked for.
     */
    @Override
    protected void putExtras(Intent intent) {
        intent.putExtra(Constants.INTENT_EXTRA_STATE, state);
    }
}
