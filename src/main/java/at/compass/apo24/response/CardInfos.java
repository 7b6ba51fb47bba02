/*
 * One card with its pharmacies, as GetCardInfosResponse carries it; Gson fills both fields by
 * name, so a field the body lacks stays null.
 */
package at.compass.apo24.response;

import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.Pharmacy;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfos implements Serializable {
    private Card card;
    private ArrayList<Pharmacy> pharmacies;

    public Card getCard() {
        return card;
    }

    public ArrayList<Pharmacy> getPharmacies() {
        return pharmacies;
    }
}
