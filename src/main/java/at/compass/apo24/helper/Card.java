package at.compass.apo24.helper;

import java.io.Serializable;

/**
 * An on-duty card of a state, as the REST API sends it. The state is the id used by
 * StatesProvider.
 */
public class Card implements Serializable {
    private int cardId;
    private String name;
    private String state;
    private String cautionText;

    public int getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCautionText() {
        return cautionText;
    }
}
