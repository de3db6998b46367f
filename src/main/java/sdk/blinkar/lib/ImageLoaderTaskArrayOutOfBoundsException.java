/*
 * Unchecked exception declaring nothing beyond what RuntimeException already gives it.
 */
package sdk.blinkar.lib;

public class ImageLoaderTaskArrayOutOfBoundsException extends RuntimeException {}
