/*
 * Collects device and app facts into a record whose fields Gson writes under the snake_case keys
 * given by SerializedName, with the nested Geo included. The package-private initialize fills
 * every plain field synchronously from Build, the Context and Utils helpers, then hands the
 * location work to an AsyncTask whose onPostExecute runs on the main thread. There a fresh Geo
 * with default values is attached, and the last known location is read if both location
 * permissions are granted. InitializeInterface.onInitialized is then called with this instance.
 * The setters are private, so initialize is the only shown way to populate the object.
 */
package sdk.drs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import sdk.blinkar.lib.Utils;

public class DeviceInfo  {

    @Expose
    @SerializedName("lang")
    private String lang;
    @Expose
    @SerializedName("os_type")
    private String osType;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("os_version")
    private String osVersion;
    @Expose
    @SerializedName("carrier")
    private String carrier;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("app_package")
    private String appPackage;
    /**
     * Stays null until the AsyncTask's onPostExecute runs, so readers should wait for
     * onInitialized before using it.
     */
    @Expose
    @SerializedName("geo")
    private Geo geo;
    @Expose
    @SerializedName("sdk_version")
    private String sdkVersion;
    @Expose
    @SerializedName("connection_type")
    private String connectionType;


    public String getLang() {
        return lang;
    }

    private void setLang(String lang) {
        this.lang = lang;
    }

    public String getOsType() {
        return osType;
    }

    private void setOsType(String osType) {
        this.osType = osType;
    }

    public String getModel() {
        return model;
    }

    private void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    private void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getToken() {
        return token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    public String getAppPackage() {
        return appPackage;
    }

    private void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public Geo getGeo() {
        return geo;
    }

    private void setGeo(Geo geo) {
        this.geo = geo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    private void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getConnectionType() {
        return connectionType;
    }

    private void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Requires a non-null Context. The application context is used only for the package name,
     * while the given context goes to Utils and the location client, and the anonymous task
     * captures it until the callback runs.
     */
    void initialize(final Context context, final InitializeInterface initializeInterface)   {

        setOsType("Android");
        setModel(Utils.getDeviceModel());
        setSdkVersion(Finals.SDK_VERSION);
        // Example: release 13 on SDK level 33 gives "Ver. 13 API-33".
        setOsVersion("Ver. " + Build.VERSION.RELEASE + " API-" + Build.VERSION.SDK_INT);
        setAppPackage(context.getApplicationContext().getPackageName());
        setCarrier(Utils.getCarrier(context));
        setToken(Utils.gedDeviceID(context));
        setConnectionType(Utils.getNetworkType(context));
        setLang(Utils.getLanguage(context));

        //INIT GEO
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) { return null; }

            // doInBackground does nothing, so the task only serves to run this geo setup later on
            // the main thread instead of inside the initialize call.
            @Override
            protected void onPostExecute(Void aVoid) {

                // Geo is created before the permission check, so even without location the
                // serialized record carries country XX, lat and lon 0 and cap 00000.
                setGeo(new Geo());

                FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(context);

                // Fine and coarse permission must both be granted; if either is missing, the
                // callback fires at once with the default Geo.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // getLastLocation returns a cached fix and may complete with a null result,
                    // which falls to the else branch below. On this path onInitialized arrives
                    // only when the task completes.
                    locationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if(task.isSuccessful() && task.getResult() != null)  {

                                Location locationObject = task.getResult();

                                // A fix is used only when neither coordinate is exactly zero; for
                                // example latitude 45.2 with longitude 0 leaves all four Geo
                                // values at their defaults.
                                if (locationObject.getLatitude() != 0 && locationObject.getLongitude() != 0) {
                                    // The fix is stored first; if a geocoding lookup throws, only
                                    // the postal code or country stays a placeholder.
                                    try {
                                        getGeo().setLat(locationObject.getLatitude());
                                        getGeo().setLon(locationObject.getLongitude());
                                        getGeo().setCap(Utils.getPostalCode(locationObject.getLatitude(), locationObject.getLongitude(), context));
                                        getGeo().setCountry(Utils.getCountry(locationObject.getLatitude(), locationObject.getLongitude(), context));
                                    } catch (IOException e) { e.printStackTrace(); }
                                }

                                // onInitialized receives true on every branch, so the flag does
                                // not say whether a location was obtained; callers must inspect
                                // the Geo values.
                                initializeInterface.onInitialized(true, DeviceInfo.this);

                            }
                            else initializeInterface.onInitialized(true, DeviceInfo.this);
                        }
                    });
                }
                else
                    initializeInterface.onInitialized(true, DeviceInfo.this);

                super.onPostExecute(aVoid);
            }
        }.execute();

    }

    /**
     * Inner, non-static class, so each Geo is bound to its enclosing DeviceInfo, whose code is the
     * only caller of its private setters.
     */
    private class Geo   {

        @Expose
        @SerializedName("country")
        private String country;
        @Expose
        @SerializedName("lat")
        private double lat;
        @Expose
        @SerializedName("lon")
        private double lon;
        @Expose
        @SerializedName("cap")
        private String cap;

        /**
         * These defaults are what gets sent when no usable location is available.
         */
        public Geo(){
            country = "XX";
            lat = 0;
            lon = 0;
            cap = "00000";
        }

        public double getLat() {
            return lat;
        }

        private void setLat(double lat) {
            this.lat = lat;
        }

        public String getCountry() {
            return country;
        }

        private void setCountry(String country) {
            this.country = country;
        }

        public double getLon() {
            return lon;
        }

        private void setLon(double lon) {
            this.lon = lon;
        }

        public String getCap() {
            return cap;
        }

        private void setCap(String cap) {
            this.cap = cap;
        }
    }


}
