/*
 * Callback reporting an integer loading percent and completion with a loaded flag.
 */
package sdk.blinkar;

public interface ArBlinkarDownloadMarkerInterface {
    void onLoadingPercent(int loadingPercent);

    void onCompleted(boolean isLoaded);
}
