package sdk.blinkar.models;

/**
 * Unchecked RuntimeException subclass with no message or cause.
 */
public class ResponseMarkers$Exception extends RuntimeException {
    public ResponseMarkers$Exception() {
    }
}
