/*
 * Marker search request body. Language, app version and carrier are read from the Activity at
 * construction, while geo data, geo id, name and upd are filled in through setters. Every field is
 * @Expose with a short JSON key, so Gson output uses keys such as ver and upd rather than the
 * field names.
 */
package sdk.blinkar.models;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.blinkar.StatisticsManager;
import sdk.blinkar.lib.Utils;

public class MarkerFinder {

    @Expose
    @SerializedName("carrier")
    private String carrier;

    /**
     * Starts as an empty Geo, so callers can fill it through getGeo without a null check; only
     * setGeo(null) makes it null.
     */
    @Expose
    @SerializedName("geo")
    private Geo geo = new Geo();

    @Expose
    @SerializedName("geoid")
    private String geoid;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * An int defaulting to 0, so an unset value still serializes as 0, where a null field would be
     * left out by Gson by default.
     */
    @Expose
    @SerializedName("upd")
    private int upd;

    /**
     * The field version is exposed under the key ver and through getVer and setVer, not
     * getVersion.
     */
    @Expose
    @SerializedName("ver")
    private String version;

    /**
     * Reads the three device values once; they are not refreshed later, and geoid and name stay
     * null until set.
     */
    public MarkerFinder(Activity context) {
        this.lang = StatisticsManager.getLanguage(context);
        this.version = StatisticsManager.getAppVersion(context);
        this.carrier = Utils.getCarrier(context);
    }

    public String getCarrier() {
        return this.carrier;
    }

    public Geo getGeo() {
        return this.geo;
    }

    public String getGeoid() {
        return this.geoid;
    }

    public String getLang() {
        return this.lang;
    }

    public String getName() {
        return this.name;
    }

    public int getUpd() {
        return this.upd;
    }

    public String getVer() {
        return this.version;
    }

    public void setCarrier(String carrier) {
        try {
            this.carrier = carrier;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setGeo(Geo geo) {
        try {
            this.geo = geo;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setGeoid(String geoid) {
        try {
            this.geoid = geoid;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setLang(String lang) {
        try {
            this.lang = lang;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setName(String name) {
        try {
            this.name = name;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setUpd(int upd) {
        try {
            this.upd = upd;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }

    public void setVer(String version) {
        try {
            this.version = version;
        } catch (MarkerFinderArrayOutOfBoundsException e) {
        }
    }
}
