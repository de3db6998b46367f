/*
 * Completion callback for a device-location Task: copies the fix into the shared request's geo
 * data, then calls the listener once, with false on a failed or null result and true otherwise.
 */
package sdk.blinkar.models;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import sdk.blinkar.lib.Utils;

// Fills the request's geo data from the device location, then reports to the listener.
class LocationCompleteListener implements OnCompleteListener<Location> {

    final LocationLookup lookup;

    LocationCompleteListener(LocationLookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public void onComplete(Task<Location> task) {
        // The success check runs first, so getResult is reached only on a successful task; a
        // failed Task throws from getResult.
        if (!task.isSuccessful() || task.getResult() == null) {
            lookup.listener.onInitialized(false, lookup.initRequest);
            return;
        }
        Location location = task.getResult();

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // A coordinate of exactly 0.0 on either axis skips the geo update, e.g. latitude 0.0 with
        // longitude 12.5, yet success is still reported.
        if (latLng.getLatitude() != 0.0d && latLng.getLongitude() != 0.0d)
            try {
                lookup.initRequest.requestData.geo.setLat(latLng.getLatitude());
                lookup.initRequest.requestData.geo.setLon(latLng.getLongitude());
                lookup.initRequest.requestData.geo.setCap(Utils.getPostalCode(latLng, lookup.context));
                lookup.initRequest.requestData.geo.setCountry(Utils.getCountry(latLng, lookup.context));
            } catch (IOException e) {
                e.printStackTrace();
            }
        lookup.listener.onInitialized(true, lookup.initRequest);
    }
}
