/*
 * Runs on the UI thread for each marker progress report during reinitialization. It counts the
 * reports. Once the count reaches the pending-marker total, it checks whether every marker loaded:
 * if so it fetches the online ids for OfflineCheckResultCallback, and otherwise it reports an
 * error. Reports before that point reach the caller as a percentage.
 */
package sdk.blinkar;

class ProgressRunnable implements Runnable {
    final LoadingCallback loadingCallback;
    private final int percent;

    ProgressRunnable(LoadingCallback loadingCallback, int percent) {
        this.loadingCallback = loadingCallback;
        this.percent = percent;
    }

    @Override
    public void run() {
        loadingCallback.completedCount++;
        // With no pending markers, the first report already meets this test, so the division
        // further down never sees a zero size.
        if (loadingCallback.completedCount >= loadingCallback.reinitCallback.reinitListener.blinkar.pendingMarkers.size()) {
            // Every marker loaded only when the shared loaded count equals the pending size.
            // Failed downloads leave the loaded count short, which leads to the error branch.
            if (loadingCallback.reinitCallback.reinitListener.blinkar.loadedMarkerCount == loadingCallback.reinitCallback.reinitListener.blinkar.pendingMarkers.size()) {
                loadingCallback.reinitCallback.reinitListener.blinkar.fetchOnlineMarkers(new OfflineCheckResultCallback(this));
            } else {
                if (loadingCallback.reinitCallback.reinitListener.callback != null) {
                    loadingCallback.reinitCallback.reinitListener.callback.onError(ActionStringDecryptor.startsWith(5, "H`ess&\u007f\u007f5vp%-n>9/)\">\""));
                }
            }

        } else {
            if (loadingCallback.reinitCallback.reinitListener.callback != null) {
                // percent is the loaded count that was passed to onCompleted. With 4 pending
                // markers and 1 loaded, the caller sees 1 * 100 / 4 = 25.
                loadingCallback.reinitCallback.reinitListener.callback.onLoadingPercent(percent * 100 / loadingCallback.reinitCallback.reinitListener.blinkar.pendingMarkers.size());
            }
        }
    }
}
