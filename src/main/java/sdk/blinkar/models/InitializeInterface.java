/*
 * Callback taking an initialization outcome flag and the InitRequest involved, as
 * LocationCompleteListener calls it.
 */
package sdk.blinkar.models;

public interface InitializeInterface {
    void onInitialized(boolean success, InitRequest initRequest);
}
