package sdk.blinkar.models;

/**
 * Unchecked and unrelated to java.lang.ArrayIndexOutOfBoundsException; catching it catches nothing
 * else.
 */
public class MarkerFinder$ArrayOutOfBoundsException extends RuntimeException {
    public MarkerFinder$ArrayOutOfBoundsException() {
    }
}
