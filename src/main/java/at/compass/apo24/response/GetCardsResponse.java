/*
 * A state's cards as Gson parses them from the body; a missing field leaves success false and
 * cards null.
 */
package at.compass.apo24.response;

import at.compass.apo24.helper.Card;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCardsResponse implements Serializable {
    private boolean success;
    private ArrayList<Card> cards;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }
}
