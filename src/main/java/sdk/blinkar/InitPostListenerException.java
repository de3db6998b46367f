package sdk.blinkar;

/**
 * Unchecked exception that onFailure in InitResponseCallback catches and swallows.
 */
public class InitPostListenerException extends RuntimeException {}
