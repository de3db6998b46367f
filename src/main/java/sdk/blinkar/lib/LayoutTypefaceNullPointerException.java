/*
 * Unchecked exception type; it adds no fields or constructors at all.
 */
package sdk.blinkar.lib;

public class LayoutTypefaceNullPointerException extends RuntimeException {}
