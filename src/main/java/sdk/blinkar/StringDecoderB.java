package sdk.blinkar;

/**
 * Reads the SDK's encoded texts. Decoding them is not part of this project: the text is handed
 * back as given.
 */
public class StringDecoderB {

    public static String indexOf(String text, int key) {
        // The key is not used; the result is always text itself.
        return text;
    }
}
