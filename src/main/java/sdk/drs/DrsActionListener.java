/*
 * Callback for sending one action, with its result or error.
 */
package sdk.drs;

public interface DrsActionListener {
    void onResult(boolean success, DrsActionModel action, String error);
}
