package sdk.blinkar;

/**
 * Unchecked exception that StartupCallback reports as a failure and MarkerFetchCallback swallows.
 */
public class ArBlinkarException extends RuntimeException {}
