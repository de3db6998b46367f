/*
 * Unchecked exception with no message, cause or state of its own.
 */
package sdk.blinkar.models;

public class InitializeInterfaceIOException extends RuntimeException {
    public InitializeInterfaceIOException() {
    }
}
