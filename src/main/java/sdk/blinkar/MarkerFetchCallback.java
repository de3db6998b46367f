/*
 * Receives a marker's metadata and starts downloading its archive. A successful reply hands the
 * Marker to a new MarkerDownloader, which writes to the zip file derived from markerName. A
 * failure clears the blinkar's downloading flag and tells the listener the download did not
 * complete, which is the same end state a failed MarkerDownloader leaves.
 */
package sdk.blinkar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.models.Marker;

class MarkerFetchCallback implements Callback<Marker> {

    final ArBlinkar blinkar;
    final String markerName;
    final ArBlinkarDownloadMarkerInterface listener;

    MarkerFetchCallback(ArBlinkar blinkar, String markerName, ArBlinkarDownloadMarkerInterface listener) {
        this.blinkar = blinkar;
        this.markerName = markerName;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Marker> call, Response<Marker> response) {
        if (!response.isSuccessful()) {
            // An unsuccessful HTTP reply takes the failure path and carries the status message.
            onFailure(call, new Throwable(response.message()));
            return;
        }
        Marker marker = response.body();
        // The target's pk becomes the download token, and the zip path comes from markerName, not
        // from the returned marker.
        new MarkerDownloader(this, blinkar.context, marker.getTarget().getPk(), BlinkarUtils.getTargetZipFile(markerName, blinkar.context), marker).execute();
    }

    @Override
    public void onFailure(Call<Marker> call, Throwable t) {
        blinkar.downloading = false;
        if (listener != null)
            listener.onCompleted(false);

    }
}
