package sdk.blinkar;

/**
 * A marker as the AR view hands it to ArBlinkarInterface.
 */
public class BLKMarker {
}
