/*
 * An immutable pair of degree values, set once in the constructor and read through getters;
 * nothing checks their ranges.
 */
package sdk.blinkar.models;

/**
 * A latitude and longitude pair in degrees.
 */
public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
