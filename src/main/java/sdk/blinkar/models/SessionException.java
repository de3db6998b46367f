/*
 * Unchecked exception with no members, which Session's setters catch and discard.
 */
package sdk.blinkar.models;

public class SessionException extends RuntimeException {
}
