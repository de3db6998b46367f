/*
 * Callback with a single no-argument hook, onFinishRequested.
 */
package sdk.blinkar;

public interface ArBlinkarActionInterface {
    void onFinishRequested();
}
