/*
 * Registers StripeBridgeModule as this package's only native module and provides no view managers.
 */
package it.stripe;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StripeBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates a new module, which registers its own activity listener in its
        // constructor.
        return Arrays.<NativeModule>asList(
                new StripeBridgeModule(reactContext)
        );
    }

    // Esporta i ViewManager
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Nothing is exported to the UI layer.
        return Collections.emptyList();
    }
}
