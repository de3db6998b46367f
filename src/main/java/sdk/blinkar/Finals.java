package sdk.blinkar;

public class Finals {

    /**
     * ONLINE loads markers from the server, OFFLINE only those shipped in the app's assets, HYBRID
     * the shipped ones that are still listed online.
     */
    public enum LicenseType {
        /**
         * The default type until loadOfflineMarkers sets another.
         */
        ONLINE,
        OFFLINE,
        HYBRID
    }

    public enum DeviceType {
        /**
         * getValue reports the number given here; DEVICE_UNKNOWN is 0.
         */
        DEVICE_UNKNOWN(0);

        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
