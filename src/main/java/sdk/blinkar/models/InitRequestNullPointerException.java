/*
 * Unchecked exception with no message, cause or state of its own.
 */
package sdk.blinkar.models;

public class InitRequestNullPointerException extends RuntimeException {
    public InitRequestNullPointerException() {
    }
}
