/*
 * Unchecked exception that carries no message or fields of its own.
 */
package sdk.blinkar.lib;

public class CameraPreviewException extends RuntimeException {}
