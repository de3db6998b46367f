/*
 * Unchecked exception with no members, which Startup's setters catch and discard.
 */
package sdk.blinkar.models;

public class StartupException extends RuntimeException {
}
