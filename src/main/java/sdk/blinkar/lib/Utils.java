/*
 * Device facts come from Build, system services and Settings.Secure; carrier and network type fall
 * back to null and "NONE" when the service is missing. The geocoding helpers take the first
 * address found and let the Geocoder's IOException through. copyProperties refills an existing
 * instance in place, which is how Persister.load and ArBlinkar.reset reach objects others already
 * hold.
 */
package sdk.blinkar.lib;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import sdk.blinkar.models.LatLng;

/**
 * Helpers shared by the SDKs: JSON bodies, device facts and reverse geocoding.
 */
public class Utils {

    public static JsonObject getJsonObject(Object object) {
        // Throws IllegalStateException when the object does not serialize to a JSON object, such
        // as null or a list.
        return new Gson().toJsonTree(object).getAsJsonObject();
    }

    public static boolean isNullOrWhiteSpaces(String value) {
        // True for null, "" and "  ", since trim drops the spaces before the emptiness test.
        return value == null || value.trim().isEmpty();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public static String gedDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // No service or no active network gives "NONE"; otherwise the type name, such as "WIFI".
        return network == null ? "NONE" : network.getTypeName();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getPostalCode(double latitude, double longitude, Context context) throws IOException {
        Address address = getAddress(latitude, longitude, context);
        return address == null ? null : address.getPostalCode();
    }

    public static String getPostalCode(LatLng latLng, Context context) throws IOException {
        return getPostalCode(latLng.getLatitude(), latLng.getLongitude(), context);
    }

    public static String getCountry(double latitude, double longitude, Context context) throws IOException {
        Address address = getAddress(latitude, longitude, context);
        // The ISO country code, not its name; null when nothing is found.
        return address == null ? null : address.getCountryCode();
    }

    public static String getCountry(LatLng latLng, Context context) throws IOException {
        return getCountry(latLng.getLatitude(), latLng.getLongitude(), context);
    }

    private static Address getAddress(double latitude, double longitude, Context context) throws IOException {
        // Asks for one result only. A null or empty list becomes null for the callers.
        List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
        return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
    }

    /** Copies every field that is neither static nor transient from one object onto another of its class. */
    public static void copyProperties(Object from, Object to) {
        // Walks up from the source's class, stopping before Object, so inherited fields are copied
        // too. The target must be an instance of that class, or field.set throws
        // IllegalArgumentException.
        for (Class<?> type = from.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Transient fields are skipped, so a PersisterObservable target keeps its own
                // persister link. Static fields belong to the class and are left alone.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                try {
                    field.setAccessible(true);
                    // A shallow copy: object fields end up shared between source and target.
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
