package sdk.blinkar.models;

/**
 * Separate from java.lang.NullPointerException; catching one does not catch the other.
 */
public class InitRequest$NullPointerException extends RuntimeException {
    public InitRequest$NullPointerException() {
    }
}
