package sdk.blinkar;

/**
 * Unchecked exception that StartupCallback and MarkerFetchCallback catch and swallow.
 */
public class ArBlinkarException extends RuntimeException {}
