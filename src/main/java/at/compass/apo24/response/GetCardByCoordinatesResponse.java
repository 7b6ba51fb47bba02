package at.compass.apo24.response;

/**
 * The card nearest to the requested coordinates; the pharmacies carry their distance from them.
 */
public class GetCardByCoordinatesResponse extends GetCardInfosResponse {
}
