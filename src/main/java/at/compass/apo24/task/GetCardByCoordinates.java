/*
 * Asks the API for the card nearest to a latitude and longitude and broadcasts the parsed
 * GetCardByCoordinatesResponse, or null for an empty body, under
 * BROADCAST_GET_CARD_BY_COORDINATES.
 */
package at.compass.apo24.task;

import at.compass.apo24.Constants;
import at.compass.apo24.datasource.RestApi;
import at.compass.apo24.gui.BaseActivity;
import at.compass.apo24.response.GetCardByCoordinatesResponse;

public class GetCardByCoordinates extends ApiTask<GetCardByCoordinatesResponse> {

    /**
     * Kept for request, which runs later on the background thread, after the constructor has
     * returned.
     */
    private double latitude;
    private double longitude;

    public GetCardByCoordinates(BaseActivity activity, double latitude, double longitude) {
        super(activity, GetCardByCoordinatesResponse.class, Constants.BROADCAST_GET_CARD_BY_COORDINATES, Constants.BROADCAST_GET_CARD_BY_COORDINATES_RESPONSE);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String request(RestApi api) {
        return api.getCardByCoordinates(latitude, longitude);
    }
}
