/*
 * Parsed body of a card request; Gson fills the fields by name, and a field the body lacks stays
 * false or null.
 */
package at.compass.apo24.response;

import java.io.Serializable;

public class GetCardInfosResponse implements Serializable {
    private boolean success;
    private CardInfos cardInfos;

    public boolean isSuccess() {
        return success;
    }

    public CardInfos getCardInfos() {
        return cardInfos;
    }
}
