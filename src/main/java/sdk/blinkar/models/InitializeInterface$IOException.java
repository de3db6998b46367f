package sdk.blinkar.models;

/**
 * Unchecked and unrelated to java.io.IOException, despite sharing that simple name.
 */
public class InitializeInterface$IOException extends RuntimeException {
    public InitializeInterface$IOException() {
    }
}
