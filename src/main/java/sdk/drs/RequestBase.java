/*
 * Common body for API requests, holding the client secret, a timestamp and the DeviceInfo, which
 * Gson serializes under the named keys. Subclasses add their own payload field and pass the secret
 * and device through the two-argument constructor.
 */
package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestBase {

    @Expose
    @SerializedName("client_secret")
    private String clientSecret;
    @Expose
    @SerializedName("timestamp")
    private long timestamp;
    @Expose
    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    RequestBase(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Whole seconds since the Unix epoch, fixed at construction, so a request object that is
        // sent again keeps its first time.
        this.timestamp =  System.currentTimeMillis()/1000;
    }

    /**
     * The one-argument form leaves clientSecret null.
     */
    RequestBase(String client_secret, DeviceInfo deviceInfo) {
        this(deviceInfo);
        this.clientSecret = client_secret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    private void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    private long getTimestamp() {
        return timestamp;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    private void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
