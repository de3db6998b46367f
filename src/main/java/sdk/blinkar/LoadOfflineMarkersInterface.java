/*
 * Callback for loading offline markers: readiness with license and log lists, error text, or
 * permission failure.
 */
package sdk.blinkar;

import java.util.ArrayList;

/**
 * Interfaccia LoadOfflineMarkers
 */
public interface LoadOfflineMarkersInterface {

    void onReady(ArrayList<String> licenses, ArrayList<String> logs);

    void onError(String stError);

    void onRequestPermissionsFailed();
}
