/*
 * An unchecked exception with no message or cause, so methods can throw it without declaring it.
 */
package sdk.blinkar.models;

public class LocationLookupParseException extends RuntimeException {
    public LocationLookupParseException() {
    }
}
