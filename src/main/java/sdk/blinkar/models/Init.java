/*
 * Settings model for app initialization: client credentials, endpoint, app id, licence expiry,
 * marker limit and three further key and secret strings. Each field carries @Expose and
 * @SerializedName, so Gson reads and writes it under the snake_case key shown, even when Gson is
 * set to skip fields without @Expose. Getters and setters move values in and out with no checks,
 * and the class adds only these fields to what it inherits from Persister.PersisterObservable.
 */
package sdk.blinkar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.blinkar.lib.Persister;

public class Init extends Persister.PersisterObservable {

    /**
     * Protected, unlike the other fields, so subclasses can read it directly; its JSON key is
     * client_key.
     */
    @Expose
    @SerializedName("client_key")
    protected String clientKey;

    @Expose
    @SerializedName("client_secret")
    private String clientSecret;

    @Expose
    @SerializedName("endpoint")
    private String endpoint;

    @Expose
    @SerializedName("id_app")
    private int idApp;

    /**
     * Stored as a long that defaults to 0 until set or deserialized; this class does not fix its
     * unit or epoch.
     */
    @Expose
    @SerializedName("licence_expiration_date")
    private long licenceExpirationDate;

    /**
     * The field name markersLimit differs from the JSON key marker_limit; Gson goes by the
     * annotation, so renaming the field leaves the JSON unchanged, while changing the key changes
     * the JSON format.
     */
    @Expose
    @SerializedName("marker_limit")
    private int markersLimit;

    @Expose
    @SerializedName("vuforia_db_access")
    private String vuforiaDbAccess;

    @Expose
    @SerializedName("vuforia_db_secret")
    private String vuforiaDbSecret;

    @Expose
    @SerializedName("vuforia_key")
    private String vuforiaKey;

    public String getClientKey() {
        return this.clientKey;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public int getIdApp() {
        return this.idApp;
    }

    public long getLicenceExpirationDate() {
        return this.licenceExpirationDate;
    }

    public int getMarkersLimit() {
        return this.markersLimit;
    }

    public String getVuforiaDbAccess() {
        return this.vuforiaDbAccess;
    }

    public String getVuforiaDbSecret() {
        return this.vuforiaDbSecret;
    }

    public String getVuforiaKey() {
        return this.vuforiaKey;
    }

    public void setClientKey(String clientKey) {
        try {
            this.clientKey = clientKey;
        } catch (InitIOException e) {
        }
    }

    public void setClientSecret(String clientSecret) {
        try {
            this.clientSecret = clientSecret;
        } catch (InitIOException e) {
        }
    }

    public void setEndpoint(String endpoint) {
        try {
            this.endpoint = endpoint;
        } catch (InitIOException e) {
        }
    }

    public void setIdApp(int idApp) {
        try {
            this.idApp = idApp;
        } catch (InitIOException e) {
        }
    }

    public void setLicenceExpirationDate(long licenceExpirationDate) {
        try {
            this.licenceExpirationDate = licenceExpirationDate;
        } catch (InitIOException e) {
        }
    }

    public void setMarkersLimit(int markersLimit) {
        try {
            this.markersLimit = markersLimit;
        } catch (InitIOException e) {
        }
    }

    public void setVuforiaDbAccess(String vuforiaDbAccess) {
        try {
            this.vuforiaDbAccess = vuforiaDbAccess;
        } catch (InitIOException e) {
        }
    }

    public void setVuforiaDbSecret(String vuforiaDbSecret) {
        try {
            this.vuforiaDbSecret = vuforiaDbSecret;
        } catch (InitIOException e) {
        }
    }

    public void setVuforiaKey(String vuforiaKey) {
        try {
            this.vuforiaKey = vuforiaKey;
        } catch (InitIOException e) {
        }
    }
}
