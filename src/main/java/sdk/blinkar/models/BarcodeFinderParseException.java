/*
 * Unchecked, message-less exception named in BarcodeFinder's setter catch clauses.
 */
package sdk.blinkar.models;

public class BarcodeFinderParseException extends RuntimeException {
    public BarcodeFinderParseException() {
    }
}
