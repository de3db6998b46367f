/*
 * Unchecked, message-less exception named in ResponseMarkers' setter catch clauses.
 */
package sdk.blinkar.models;

public class ResponseMarkersException extends RuntimeException {
    public ResponseMarkersException() {
    }
}
