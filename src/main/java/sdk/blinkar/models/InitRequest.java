/*
 * Builds the init request body. initialize fills the device fields at once from Utils and Build,
 * then starts a LocationLookup that holds this same object, so the location step can reach
 * requestData and its geo before the listener fires. The listener, not the return of initialize,
 * marks when the body is complete; serializing it earlier gives the Geo defaults.
 */
package sdk.blinkar.models;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.blinkar.lib.Utils;

/**
 * Body of the init request: the device and where it is.
 */
public class InitRequest {

    /**
     * Created with the object, so getDevice_info does not return null and initialize writes into
     * it in place.
     */
    @Expose
    @SerializedName("device_info")
    private DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Package-private, so classes of this package on the location path can reach its geo; the Geo
     * starts with its defaults.
     */
    @Expose
    @SerializedName("request_data")
    RequestData requestData = new RequestData();

    public DeviceInfo getDevice_info() {
        return this.deviceInfo;
    }

    /**
     * Fills the device fields now, then looks up the location; the listener is called once geo
     * has been filled in or the location is known to be missing.
     */
    public void initialize(Context context, InitializeInterface listener) {
        deviceInfo.osType = "Android";
        deviceInfo.model = Utils.getDeviceModel();
        // Gives for example "Ver. 13 API-33" when RELEASE is 13 and SDK_INT is 33.
        deviceInfo.osVersion = "Ver. " + Build.VERSION.RELEASE + " API-" + Build.VERSION.SDK_INT;
        // Taken from the application context, so the value is the same whichever context was
        // passed.
        deviceInfo.appPackage = context.getApplicationContext().getPackageName();
        deviceInfo.carrier = Utils.getCarrier(context);
        deviceInfo.token = Utils.gedDeviceID(context);
        deviceInfo.connectionType = Utils.getNetworkType(context);
        deviceInfo.lang = Utils.getLanguage(context);
        // Started last, so every device field is already set when the lookup or its listener reads
        // this request.
        new LocationLookup(context, listener, this).execute();
    }

    public static class DeviceInfo {
        @Expose
        @SerializedName("lang")
        String lang;
        @Expose
        @SerializedName("os_type")
        String osType;
        @Expose
        @SerializedName("model")
        String model;
        @Expose
        @SerializedName("os_version")
        String osVersion;
        @Expose
        @SerializedName("carrier")
        String carrier;
        @Expose
        @SerializedName("token")
        String token;
        @Expose
        @SerializedName("app_package")
        String appPackage;
        @Expose
        @SerializedName("connection_type")
        String connectionType;
    }

    static class RequestData {
        @Expose
        @SerializedName("geo")
        Geo geo = new Geo();
    }
}
