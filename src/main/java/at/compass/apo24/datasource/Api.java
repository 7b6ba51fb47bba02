/*
 * Declares the three server queries the data layer offers, each returning the raw response text.
 */
package at.compass.apo24.datasource;

import at.compass.apo24.helper.Card;
import at.compass.apo24.helper.State;

interface Api {

    String getCards(State state);
    String getCardInfos(Card card);
    String getCardByCoordinates(double latitude, double longitude);

}
