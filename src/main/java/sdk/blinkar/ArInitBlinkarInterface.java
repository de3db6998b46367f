/*
 * Initialization callback: readiness with license and log lists, error text, permission failure,
 * or loading percent.
 */
package sdk.blinkar;

import java.util.ArrayList;

/**
 * Interfaccia ArInitBlinkar
 */
public interface ArInitBlinkarInterface {

    void onReady(ArrayList<String> licenses, ArrayList<String> logs);

    void onError(String stError);

    void onRequestPermissionsFailed();

    void onLoadingPercent(int LoadingPercent);
}
