package sdk.blinkar;

/**
 * Unchecked exception that MarkerDownloadCallback catches and swallows.
 */
public class MarkerDownloadTaskException extends RuntimeException {}
