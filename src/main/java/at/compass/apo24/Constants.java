/*
 * Holds the shared string keys the app passes around: font asset names, intent and
 * fragment-argument extras, and local broadcast action names.
 */
package at.compass.apo24;

public class Constants {

    // Fonts
    public static String FONT_APO24 = "apo24.ttf";
    public static String FONT_AUSKUNFT = "auskunft.ttf";

    // Activity intent extras
    public static String INTENT_EXTRA_STATE = "state";
    public static String INTENT_EXTRA_CARDS = "cards";
    public static String INTENT_EXTRA_CARD_INFOS = "cardInfos";
    /**
     * The activities also reuse this key for the fragment arguments they hand to their tabs.
     */
    public static String INTENT_EXTRA_PHARMACIES = "pharmacies";
    public static String INTENT_EXTRA_PHARMACY = "pharmacy";
    public static String INTENT_EXTRA_LOCATION = "location";

    // Broadcast Manager
    public static String BROADCAST_API_REQUEST_FAILED = "apiRequestFailed";
    /**
     * Actions come in pairs, a request name and a matching Response name.
     */
    public static String BROADCAST_GET_CARDS = "getCards";
    public static String BROADCAST_GET_CARDS_RESPONSE = "getCardsResponse";
    public static String BROADCAST_GET_CARD_INFOS = "getCardInfos";
    public static String BROADCAST_GET_CARD_INFOS_RESPONSE = "getCardInfosResponse";
    public static String BROADCAST_LOCATION_CHANGED = "locationChanged";
    /**
     * CardActivity reads the new Location from the locationChanged broadcast's extras under this
     * key, so it serves as an extra key rather than an action.
     */
    public static String BROADCAST_LOCATION_CHANGED_RESPONSE = "locationChangedResponse";
    public static String BROADCAST_GET_CARD_BY_COORDINATES = "getCardByCoordinates";
    public static String BROADCAST_GET_CARD_BY_COORDINATES_RESPONSE = "getCardByCoordinatesResponse";
    public static String BROADCAST_GPS_DISABLED = "gpsDisabled";

}
