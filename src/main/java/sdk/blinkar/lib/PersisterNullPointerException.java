/*
 * Unchecked exception with only the implicit default constructor and nothing else.
 */
package sdk.blinkar.lib;

public class PersisterNullPointerException extends RuntimeException {}
