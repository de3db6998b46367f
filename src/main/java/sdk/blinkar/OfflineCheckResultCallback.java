package sdk.blinkar;

import java.util.ArrayList;

import sdk.blinkar.lib.ResultInterface;
import sdk.blinkar.models.Marker;

/**
 * After reinit loading, syncs the local markers against the online id list.
 */
class OfflineCheckResultCallback implements ResultInterface {
    final ProgressRunnable progressRunnable;

    OfflineCheckResultCallback(ProgressRunnable p) {
        this.progressRunnable = p;
    }

    @Override
    public void onResult(boolean offline, Object data) {
        if (offline) {
            // When offline is true, data is taken to be an ArrayList of id strings.
            ArrayList<String> ipIds = (ArrayList<String>) data;
            ArrayList<String> _ids = new ArrayList<>();
            for (Marker m : progressRunnable.loadingCallback.reinitCallback.reinitListener.blinkar.markers) {
                // Collects the getN value of every marker held now, for comparison in syncMarkers.
                _ids.add(m.getTarget().getN());
            }
            progressRunnable.loadingCallback.reinitCallback.reinitListener.blinkar.syncMarkers(
                    ipIds,
                    _ids,
                    null,
                    null,
                    progressRunnable.loadingCallback.reinitCallback.reinitListener.activity
            );
            if (progressRunnable.loadingCallback.reinitCallback.reinitListener.callback != null) {
                // Reports ready with null lists, because syncMarkers was called here without file
                // lists.
                progressRunnable.loadingCallback.reinitCallback.reinitListener.callback.onReady(null, null);
            }
        } else {
            if (progressRunnable.loadingCallback.reinitCallback.reinitListener.callback != null) {
                progressRunnable.loadingCallback.reinitCallback.reinitListener.callback.onError(StringDecoderB.indexOf("@$57;:\u007fs-2 !5brrto;);&~,po-;$ 0", 1));
            }
        }
    }
}
