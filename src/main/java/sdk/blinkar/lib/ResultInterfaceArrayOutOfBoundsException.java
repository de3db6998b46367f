/*
 * Unchecked exception type with no members beyond those of RuntimeException.
 */
package sdk.blinkar.lib;

public class ResultInterfaceArrayOutOfBoundsException extends RuntimeException {}
