/*
 * Fetches the pharmacies of one card in the background and broadcasts the parsed
 * GetCardInfosResponse, null for an empty body, under BROADCAST_GET_CARD_INFOS.
 */
package at.compass.apo24.task;

import at.compass.apo24.Constants;
import at.compass.apo24.datasource.RestApi;
import at.compass.apo24.gui.BaseActivity;
import at.compass.apo24.helper.Card;
import at.compass.apo24.response.GetCardInfosResponse;

public class GetCardInfos extends ApiTask<GetCardInfosResponse> {

    private Card card;

    public GetCardInfos(BaseActivity activity, Card card) {
        super(activity, GetCardInfosResponse.class, Constants.BROADCAST_GET_CARD_INFOS, Constants.BROADCAST_GET_CARD_INFOS_RESPONSE);
        this.card = card;
    }

    /**
     * Unlike GetCards, no putExtras, so the broadcast carries only the response.
     */
    @Override
    protected String request(RestApi api) {
        return api.getCardInfos(card);
    }
}
