package sdk.blinkar.models;

/**
 * Unchecked exception with no message or cause, so a stack trace shows only its type.
 */
public class InitRequest$LocationLookup$ParseException extends RuntimeException {
    public InitRequest$LocationLookup$ParseException() {
    }
}
