/*
 * Downloads one marker's zip archive through UtilFiles.AsyncDownloader, then unpacks it and
 * records the marker on the shared ArBlinkar instance. MarkerFetchCallback creates it after the
 * marker's metadata arrives and passes the target's pk as the token. Progress reaches the listener
 * as a percentage. On completion the blinkar's downloading flag is cleared and the listener is
 * told whether the download succeeded.
 */
package sdk.blinkar;

import android.content.Context;

import java.io.File;

import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.lib.UtilFiles;
import sdk.blinkar.models.Marker;

class MarkerDownloader extends UtilFiles.AsyncDownloader {
    final MarkerFetchCallback markerFetchCallback;
    final Marker marker;

    MarkerDownloader(MarkerFetchCallback markerFetchCallback, Context context, String token, File targetZipFile, Marker marker) {
        super(context, token, targetZipFile);
        this.markerFetchCallback = markerFetchCallback;
        this.marker = marker;
    }

    @Override
    protected void onProgress(Long... values) {
        super.onProgress(values);
        if (markerFetchCallback.listener != null) {
            // Multiplying before dividing keeps integer precision: values 512 and 2048 give 51200
            // / 2048 = 25. values[1] has to be non-zero, or the long division throws.
            markerFetchCallback.listener.onLoadingPercent((int) (values[0] * 100 / values[1]));
        }
    }

    // raw AsyncTask callbacks delegate to the typed handlers
    @Override
    protected void onPostExecute(Object result) {
        onDownloaded((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgress((Long[]) values);
    }

    @Override
    protected void onDownloaded(Boolean downloaded) {
        if (downloaded) {
            UtilFiles.unzip(BlinkarUtils.getTargetZipFile(markerFetchCallback.markerName, markerFetchCallback.blinkar.context)
                    , BlinkarUtils.getTargetFolder(markerFetchCallback.markerName,
                            markerFetchCallback.blinkar.context));
            // contains relies on Marker's equals. A marker already listed keeps its first reading
            // date, and only a new one is stamped with the current time.
            if (!ArBlinkar.instance.markers.contains(marker)) {
                marker.setFirstReadingDate(System.currentTimeMillis());
                ArBlinkar.instance.markers.add(marker);
            }
            // Added on every successful download, including for a marker that was already in
            // markers.
            ArBlinkar.instance.downloadedMarkers.add(marker);
        }
        // Cleared after success and after failure alike, so a new download can begin.
        markerFetchCallback.blinkar.downloading = false;
        if (markerFetchCallback.listener != null) markerFetchCallback.listener.onCompleted(downloaded);
    }
}
