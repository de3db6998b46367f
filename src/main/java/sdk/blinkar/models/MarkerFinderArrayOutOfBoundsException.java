/*
 * Unchecked, message-less exception named in MarkerFinder's setter catch clauses.
 */
package sdk.blinkar.models;

public class MarkerFinderArrayOutOfBoundsException extends RuntimeException {
    public MarkerFinderArrayOutOfBoundsException() {
    }
}
