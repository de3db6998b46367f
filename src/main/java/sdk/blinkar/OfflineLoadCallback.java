/*
 * Completes offline marker loading for a hybrid license once the online id list has been fetched.
 * With a non-empty list it saves the offline markers that survived the expiry check, reads back
 * the stored ids, and has syncMarkers reconcile them against the online ids while updating the id
 * and file lists in place. onReady then receives those lists whichever branch ran.
 */
package sdk.blinkar;

import java.util.ArrayList;

import sdk.blinkar.lib.ResultInterface;

class OfflineLoadCallback implements ResultInterface {

    /**
     * Offline marker ids that UnzipCallback kept after removing the expired ones.
     */
    final ArrayList cached;
    final ArrayList ids;
    final ArrayList files;
    final UnzipCallback unzipCallback;

    OfflineLoadCallback(UnzipCallback unzipCallback, ArrayList cached, ArrayList ids, ArrayList files) {
        this.unzipCallback = unzipCallback;
        this.cached = cached;
        this.ids = ids;
        this.files = files;
    }

    @Override
    public void onResult(boolean state, Object data) {
        // state is not read. data is used as the id list in both outcomes, and the isEmpty call
        // needs it to be non-null.
        ArrayList<String> onlineIds = (ArrayList<String>) data;
        // An empty online list clears every stored marker, the in-memory markers and the lists
        // handed to onReady.
        if (!onlineIds.isEmpty()) {
            UtilsOffline.saveMarkers(cached, unzipCallback.blinkar.startupData, unzipCallback.blinkar.dataStore);

            ArrayList<String> storedIds = UtilsOffline.getStoredMarkerIds(unzipCallback.blinkar.initData.getIdApp(), unzipCallback.context);

            unzipCallback.blinkar.syncMarkers(
                    onlineIds,
                    storedIds,
                    ids,
                    files,
                    unzipCallback.context
            );
        } else {
            UtilsOffline.clearMarkers(unzipCallback.blinkar.initData.getIdApp(), unzipCallback.context);
            unzipCallback.blinkar.markers.clear();
            ids.clear();
            files.clear();
        }
        if (unzipCallback.listener != null) {
            unzipCallback.listener.onReady(ids, files);
        }
    }
}
