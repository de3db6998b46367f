package sdk.blinkar;

/**
 * Unchecked exception that carries no message or fields of its own.
 */
public class MarkerDownloadTaskException extends RuntimeException {}
