/*
 * Registers ScreenBrightnessModule as the only native module React Native gets from this package,
 * and supplies no view managers.
 */
package com.midedor.screenbrightness;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScreenBrightnessPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds a new module instance bound to the context passed in.
    return Arrays.<NativeModule>asList(

            new ScreenBrightnessModule(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
