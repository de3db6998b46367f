/*
 * Callback that reports whether an operation succeeded, along with an optional result object.
 */
package sdk.blinkar.lib;

public interface ResultInterface {
    void onResult(final boolean success, final Object result);
}
