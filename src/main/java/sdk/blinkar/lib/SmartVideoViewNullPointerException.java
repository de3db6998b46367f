/*
 * Unchecked exception; it declares no message, fields or extra constructors.
 */
package sdk.blinkar.lib;

public class SmartVideoViewNullPointerException extends RuntimeException {}
