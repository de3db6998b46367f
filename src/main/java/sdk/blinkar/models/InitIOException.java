/*
 * Unchecked, message-less exception named in Init's setter catch clauses.
 */
package sdk.blinkar.models;

public class InitIOException extends RuntimeException {
    public InitIOException() {
    }
}
