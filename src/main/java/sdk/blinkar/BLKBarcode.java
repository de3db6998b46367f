package sdk.blinkar;

/**
 * A barcode as the AR view hands it to ArBlinkarInterface.
 */
public class BLKBarcode {
}
