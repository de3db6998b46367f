/*
 * A location record that Gson writes under the shown JSON names. It is filled only through its
 * setters.
 */
package sdk.blinkar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geo {

    /**
     * Stays "XX" until setCountry replaces it. cap likewise keeps "00000", and lat and lon stay
     * 0.0 when never set.
     */
    @Expose
    @SerializedName("country")
    private String country = "XX";
    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lon")
    private double lon;
    @Expose
    @SerializedName("cap")
    private String cap = "00000";

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }
}
