/*
 * Response model mapping the JSON key target to a list of active marker strings and appid to the
 * app id.
 */
package sdk.blinkar.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseMarkers {
    /**
     * The getter returns the stored list itself, so changes a caller makes are seen here; the list
     * is null when target is absent.
     */
    @SerializedName("target")
    private ArrayList<String> activeMarkerList;

    @SerializedName("appid")
    private String appId;

    public ArrayList<String> getActiveMarkerList() {
        return this.activeMarkerList;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setActiveMarkerList(ArrayList<String> activeMarkerList) {
        try {
            this.activeMarkerList = activeMarkerList;
        } catch (ResponseMarkersException e) {
        }
    }

    public void setAppId(String appId) {
        try {
            this.appId = appId;
        } catch (ResponseMarkersException e) {
        }
    }
}
