package at.compass.apo24.helper;

import at.compass.apo24.util.StringUtils;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A pharmacy of a card, as the REST API sends it. Absent texts are null; an absent distance is 0.
 */
public class Pharmacy implements Serializable {
    private int pharmacyId;
    private String name;
    private String owner;
    private String street;
    private String zip;
    private String city;
    private String phone;
    private String fax;
    private String email;
    private String url;
    private double latitude;
    private double longitude;
    private String time;
    private String shiftNote;
    private String extra;
    private float distance;
    private LinkedList<OpeningHour> openingHours;

    public int getPharmacyId() {
        return pharmacyId;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public String getShiftNote() {
        return shiftNote;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * In km; 0 when the server sent none.
     */
    public float getDistance() {
        return distance;
    }

    public LinkedList<OpeningHour> getOpeningHours() {
        return openingHours;
    }

    /**
     * Example: Stephansplatz 8, 1010 Wien
     */
    public String getFullAddress() {
        return street + ", " + zip + " " + city;
    }

    /**
     * The text of the e-mail recommendation: name, address and phone, where there is one.
     */
    public String getEmailBody() {
        return name + "\n" + getFullAddress() + (StringUtils.isEmpty(phone) ? "" : "\nTel.: " + phone);
    }
}
