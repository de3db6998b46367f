/*
 * Callback with a single no-argument hook, onFinishRequested.
 */
package sdk.blinkar;

/**
 * Interfaccia TWM
 */
public interface ArBlinkarTWMInterface {
    void onFinishRequested();
}
