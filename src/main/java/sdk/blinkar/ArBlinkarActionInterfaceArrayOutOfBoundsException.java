/*
 * Unchecked exception type adding nothing to RuntimeException.
 */
package sdk.blinkar;

public class ArBlinkarActionInterfaceArrayOutOfBoundsException extends RuntimeException {
}
