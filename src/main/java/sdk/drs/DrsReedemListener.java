/*
 * Callback for redeeming one item, with its result or error.
 */
package sdk.drs;

public interface DrsReedemListener {
    void onResult(boolean status, DrsReedemModel reedem, String message);
}
