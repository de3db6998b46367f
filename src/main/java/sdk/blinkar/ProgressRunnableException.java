/*
 * Declares an unchecked exception type with no fields or constructors of its own.
 */
package sdk.blinkar;

public class ProgressRunnableException extends RuntimeException {}
