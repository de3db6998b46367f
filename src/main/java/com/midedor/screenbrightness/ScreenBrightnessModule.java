package com.midedor.screenbrightness;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native bridge module exposed to JavaScript as "ScreenBrightness"; it sets and reads the
 * current activity window's brightness and settles each promise itself.
 */
public class ScreenBrightnessModule extends ReactContextBaseJavaModule {

  public ScreenBrightnessModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // The name JavaScript uses to reach this module.
    return "ScreenBrightness";
  }

  @ReactMethod
  public void setBrightness(final float brightness, final Promise promise) {
    // Null when the React host has no activity in front, e.g. while the app is in the background.
    final Activity activity = getCurrentActivity();
    if (activity == null) {
      promise.reject("error", "Activity NULL");
      return;
    }
    // Window attributes may only be changed on the UI thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A value below 0 hands control back to the system setting; 0 to 1 runs from dark to full.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
        promise.resolve(null);
      }
    });
  }

  @ReactMethod
  public void getBrightness(final Promise promise) {
    Activity activity = getCurrentActivity();
    if (activity == null) {
      promise.reject("error", "Activity NULL");
      return;
    }
    // Reports the window's own override, negative when none has been set.
    promise.resolve(activity.getWindow().getAttributes().screenBrightness);
  }
}
