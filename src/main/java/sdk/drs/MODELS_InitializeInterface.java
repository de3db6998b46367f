package sdk.drs;

/**
 * Called once the device info is complete, including any asynchronous location lookup.
 */
interface MODELS_InitializeInterface {
    void onInitialized(boolean isDeviceReady, MODELS_DeviceInfo deviceInfo);
}
