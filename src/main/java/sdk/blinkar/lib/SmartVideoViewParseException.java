/*
 * Unchecked exception that adds nothing to RuntimeException beyond its own type.
 */
package sdk.blinkar.lib;

public class SmartVideoViewParseException extends RuntimeException {}
