/*
 * Walks the pending marker list on a background thread. Markers whose files are already stored
 * offline are counted as loaded at once. The rest are downloaded asynchronously, and each download
 * is finished by a MarkerDownloadCallback. Because downloads are only enqueued, doInBackground
 * returns before they complete.
 */
package sdk.blinkar;

import android.os.AsyncTask;

import sdk.blinkar.api.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;
import sdk.blinkar.models.Startup;

class MarkerDownloadTask extends AsyncTask<Void, Void, Void> {
    final StartupCallback startupCallback;

    MarkerDownloadTask(StartupCallback startupCallback) {
        this.startupCallback = startupCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The size is read again on each pass, so the list has to stay the same length while this
        // loop runs.
        for (int i = 0; i < startupCallback.blinkar.pendingMarkers.size(); i++) {
            final Startup.MarkersBean bean = startupCallback.blinkar.pendingMarkers.get(i);
            if (bean.hasOfflineFiles(startupCallback.activity)) {
                startupCallback.blinkar.incrementLoadedMarkerCount();
                startupCallback.loading.onCompleted(startupCallback.blinkar.loadedMarkerCount);
            } else {
                Api call = ApiCallBuilder.createCall(Api.class, ArBlinkar.getBaseUrl());
                call.downloadFile(bean.getUrl()).enqueue(new MarkerDownloadCallback(this, bean));
            }
        }
        return null;
    }
}
