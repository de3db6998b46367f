// Stand-in for Google Play services' fused location client (a device service, not available here):
// hands on to Android's LocationManager for the last known location, as a real play-services Task.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
  private final Context context;

  FusedLocationProviderClient(Context context) {
    this.context = context;
  }

  /** The newest last known location of any provider, or null when there is none. */
  @SuppressWarnings("MissingPermission")
  public Task<Location> getLastLocation() {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location newest = null;
    for (String provider : manager.getAllProviders()) {
      Location location = manager.getLastKnownLocation(provider);
      if (location != null && (newest == null || location.getTime() > newest.getTime())) {
        newest = location;
      }
    }
    // The task is already complete when returned; the Play services client completes it later.
    return Tasks.forResult(newest);
  }
}
