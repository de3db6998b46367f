/*
 * Runs an AsyncTask whose background step does nothing, so the real work happens in onPostExecute
 * on the UI thread. There it checks both location permissions. If both are granted, it asks the
 * fused location client for the last location and passes this task, with its context, listener and
 * request, to LocationCompleteListener. Otherwise it calls the listener with false and the
 * request, whose geo still has its defaults.
 */
package sdk.blinkar.models;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;

/**
 * Looks up the last known location on the UI thread and hands the task to
 * LocationCompleteListener; without both location permissions it reports no location at once.
 */
class LocationLookup extends AsyncTask<Void, Void, Void> {

    final Context context;
    final InitializeInterface listener;
    final InitRequest initRequest;

    LocationLookup(Context context, InitializeInterface listener, InitRequest initRequest) {
        this.context = context;
        this.listener = listener;
        this.initRequest = initRequest;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Fine and coarse must both be granted; granting only one of them takes the else branch.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(new LocationCompleteListener(this));
        } else {
            listener.onInitialized(false, initRequest);
        }
    }
}
