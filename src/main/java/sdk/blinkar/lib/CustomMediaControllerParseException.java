/*
 * Unchecked exception with no message, fields or constructors of its own.
 */
package sdk.blinkar.lib;

public class CustomMediaControllerParseException extends RuntimeException {}
