/*
 * Holds a barcode lookup payload: device info, a nested Barcode carrying a link, and a creation
 * time in whole seconds. The constructor sets the time and an empty Barcode, so getQr returns
 * non-null until setQr(null), while device info stays null until setDevice_info is called.
 */
package sdk.blinkar.models;

public class BarcodeFinder {
    protected InitRequest.DeviceInfo deviceInfo;
    protected Barcode qr;
    protected long timestamp;

    /**
     * Non-static inner class, so creating one outside this class needs an enclosing finder, as
     * finder.new Barcode().
     */
    public class Barcode {
        protected String link;

        public String getLink() {
            return this.link;
        }

        public void setLink(String link) {
            try {
                this.link = link;
            } catch (BarcodeFinderParseException e) {
            }
        }
    }

    public BarcodeFinder() {
        // Integer division truncates milliseconds to seconds, e.g. 12999 ms becomes 12.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.qr = new Barcode();
    }

    public InitRequest.DeviceInfo getDevice_info() {
        return this.deviceInfo;
    }

    public Barcode getQr() {
        return this.qr;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setDevice_info(InitRequest.DeviceInfo deviceInfo) {
        try {
            this.deviceInfo = deviceInfo;
        } catch (BarcodeFinderParseException e) {
        }
    }

    public void setQr(Barcode qr) {
        try {
            this.qr = qr;
        } catch (BarcodeFinderParseException e) {
        }
    }

    public void setTimestamp(long timestamp) {
        try {
            this.timestamp = timestamp;
        } catch (BarcodeFinderParseException e) {
        }
    }
}
