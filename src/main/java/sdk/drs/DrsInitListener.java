/*
 * Callback given to init that receives its start-up outcome.
 */
package sdk.drs;

public interface DrsInitListener {
    void onStarted(boolean status, String message);
}
