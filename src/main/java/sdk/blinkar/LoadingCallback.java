/*
 * Receives marker-loading progress during reinitialization, waits 100 ms per report, and posts
 * each report to the UI thread as a ProgressRunnable.
 */
package sdk.blinkar;

class LoadingCallback implements ArBlinkar.InitLoading {
    /**
     * Incremented only by ProgressRunnable on the UI thread and compared there with the
     * pending-marker count.
     */
    int completedCount;

    final ReinitCallback reinitCallback;

    LoadingCallback(ReinitCallback reinitCallback) {
        this.reinitCallback = reinitCallback;
        this.completedCount = 0;
    }

    @Override
    public void onCompleted(final int percent) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        reinitCallback.reinitListener.activity.runOnUiThread(new ProgressRunnable(this, percent));
    }
}
