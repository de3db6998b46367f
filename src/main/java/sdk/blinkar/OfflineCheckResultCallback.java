/*
 * Finishes a reinitialization after every pending marker has loaded, using the marker ids fetched
 * from the server. On success it collects the target id of each in-memory marker and has
 * ArBlinkar.syncMarkers reconcile the online and local lists, with no id or file lists to update.
 * It then reports readiness with null lists. On failure it reports a fixed error through the
 * reinit callback.
 */
package sdk.blinkar;

import java.util.ArrayList;

import sdk.blinkar.lib.ResultInterface;
import sdk.blinkar.models.Marker;

class OfflineCheckResultCallback implements ResultInterface {
    final ProgressRunnable progressRunnable;

    OfflineCheckResultCallback(ProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void onResult(boolean success, Object data) {
        if (success) {
            // On success, data is taken to be an ArrayList of id strings.
            ArrayList<String> onlineIds = (ArrayList<String>) data;
            ArrayList<String> localIds = new ArrayList<>();
            for (Marker m : progressRunnable.loadingCallback.reinitCallback.reinitListener.blinkar.markers) {
                // getN on each marker's target supplies the local id that is compared against the
                // online ids.
                localIds.add(m.getTarget().getN());
            }
            // The id and file list arguments are null, so syncMarkers gets nothing to update in
            // place on this path.
            progressRunnable.loadingCallback.reinitCallback.reinitListener.blinkar.syncMarkers(
                    onlineIds,
                    localIds,
                    null,
                    null,
                    progressRunnable.loadingCallback.reinitCallback.reinitListener.activity
            );
            if (progressRunnable.loadingCallback.reinitCallback.reinitListener.callback != null) {
                progressRunnable.loadingCallback.reinitCallback.reinitListener.callback.onReady(null, null);
            }
        } else {
            if (progressRunnable.loadingCallback.reinitCallback.reinitListener.callback != null) {
                progressRunnable.loadingCallback.reinitCallback.reinitListener.callback.onError(StringDecoderB.indexOf("@$57;:\u007fs-2 !5brrto;);&~,po-;$ 0", 1));
            }
        }
    }
}
