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
class InitRequest$LocationLookup extends AsyncTask<Void, Void, Void> {

    final Context val$context;
    final InitializeInterface val$listener;
    final InitRequest val$initRequest;

    InitRequest$LocationLookup(Context context, InitializeInterface listener, InitRequest initRequest) {
        this.val$context = context;
        this.val$listener = listener;
        this.val$initRequest = initRequest;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (ContextCompat.checkSelfPermission(val$context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(val$context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(val$context).getLastLocation().addOnCompleteListener(new LocationCompleteListener(this));
        } else {
            val$listener.onInitialized(false, val$initRequest);
        }
    }
}
