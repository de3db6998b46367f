/*
 * Callback fired by DeviceInfo.initialize once the device record, and possibly its location, is
 * filled in.
 */
package sdk.drs;

interface InitializeInterface {
    void onInitialized(boolean isDeviceReady, DeviceInfo deviceInfo);
}
