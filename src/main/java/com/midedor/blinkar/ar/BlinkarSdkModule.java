/*
 * Exposes the AR SDK to React Native JavaScript as three promise-returning methods: one starts the
 * SDK, one opens its AR screen and one passes it a user id. Each method works on the instance
 * returned by ArBlinkar.getInstance. initModule starts online loading on that instance and
 * registers an AR event listener on it, and startAR asks the same instance for the Intent of its
 * AR screen. initModule and startAR need a current Activity and reject with "activity" without
 * one. Apart from the init and permission outcomes, the SDK's callbacks only write to the log.
 */
package com.midedor.blinkar.ar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.ArrayList;

import sdk.blinkar.ArBlinkar;
import sdk.blinkar.ArBlinkarInterface;
import sdk.blinkar.ArInitBlinkarInterface;
import sdk.blinkar.BLKBarcode;
import sdk.blinkar.BLKMarker;

public class BlinkarSdkModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public BlinkarSdkModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "BlinkarSdk";
  }

  /**
   * Only the callbacks of the init listener settle the promise on success; the call itself returns
   * before that.
   */
  @ReactMethod
  public void initModule(final Promise promise)  {
    try {

      Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
      // With no current activity the SDK is not initialised and the promise is rejected.
      if(getCurrentActivity() != null) {

        String blinkarKey = "YOUR_BLINKAR_APP_KEY";
        ArBlinkar arBlinkar = ArBlinkar.getInstance();
        // Initialisation is asynchronous: the promise resolves in onReady, once loading finishes,
        // and is rejected in onError.
        arBlinkar.initOnline(blinkarKey, getCurrentActivity(), new ArInitBlinkarInterface() {
          @Override
          public void onReady(ArrayList<String> markersLoaded, ArrayList<String> markersError) {
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: SDK avviato ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Marker scaricati Offline - Ready ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Markers Loaded: " + markersLoaded + " ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Markers Errors: " + markersError + " ---");
            Log.e("Face Wrapper", "--- Face Wrapper ---");
            // The lists of loaded and failed markers are only logged, and JavaScript receives an
            // empty map even when markersError is not empty.
            promise.resolve(Arguments.createMap());
          }

          @Override
          public void onRequestPermissionsFailed() {
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Mancano dei permessi ---");
            // The fixed message "permissions" lets JavaScript tell a permission failure from the
            // SDK error text that onError passes on.
            promise.reject("error", "permissions");
          }

          @Override
          public void onLoadingPercent(int percent) {
            // Progress only goes to the log; nothing reaches JavaScript until onReady or onError.
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Percent: " + percent + " ---");
          }

          @Override
          public void onError(String error) {
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Marker non scaricati offline - Errore ---");
            promise.reject("error", error);
          }
        });
        // The AR listener captures the same promise as init, so a permission failure here after
        // init has settled has no effect; a promise settles once.
        arBlinkar.setArListener(new ArBlinkarInterface() {
          // This and the other matching, marker, barcode, video and selfie events below have empty
          // bodies, so the wrapper ignores them.
          @Override
          public void onArStartMatching(BLKMarker marker) {

          }

          @Override
          public void onArStopMatching(BLKMarker marker) {

          }

          @Override
          public void onLoadingMarker(BLKMarker marker) {

          }

          @Override
          public void onLoadedMarker(BLKMarker marker) {
          }

          @Override
          public void onBarcodeFound(BLKBarcode barcode) {

          }

          @Override
          public void onTakeWithMe(BLKMarker marker) {

          }

          @Override
          public void onVideoEnded(BLKMarker marker) {

          }

          @Override
          public Boolean shouldDownloadMarker(BLKMarker marker) {
            return null;
          }

          @Override
          public void onRequestPermissionsFailed() {
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Mancano dei permessi ---");
            promise.reject("error", "permissions");
          }

          @Override
          public void onSelfieSnapshotTaken(Bitmap bitmap, String s) {

          }

          public void onLoadingError() {
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Errore nel caricamento dell'SDK ---");
          }

          @Override
          public void onArError(String s) {
            // AR errors are only logged; the promise and JavaScript are not told of them.
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
            Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Errore: " + s + " ---");
          }
        });
        // Runs once initOnline and setArListener have returned; the promise is settled only by the
        // listener callbacks above.
        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Modulo AR inizializzato ---");
      } else {
        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Errore - Activity NULL ---");
        promise.reject("error", "activity");
      }
    } catch (IllegalViewOperationException e) {
      // Only IllegalViewOperationException becomes a rejection; any other exception leaves this
      // method without settling the promise.
      promise.reject("error", e);
    }
  }

  /**
   * Resolves once startActivity has been called, not when the AR screen is closed.
   */
  @ReactMethod
  public void startAR(final Promise promise) {
    try {

      Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");

      if(getCurrentActivity() != null) {
        ArBlinkar arBlinkar = ArBlinkar.getInstance();
        Intent intent = arBlinkar.intentActivityAr();
        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Start AR ViewController ---");
        // A null intent (the SDK has no context yet) launches nothing and rejects the promise.
        if (intent != null) {
          getCurrentActivity().startActivity(intent);
        } else {
          promise.reject("error", "intent");
          return;
        }
      } else {
        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Errore - Activity NULL ---");
        promise.reject("error", "activity");
        return;
      }

      // Reached only after the intent was started, because both failure branches return first and
      // the promise is therefore never settled twice.
      promise.resolve(Arguments.createMap());
    } catch (IllegalViewOperationException e) {
      promise.reject("error", e);
    }
  }

  /**
   * Stores userId under the key "user_id" through writeWebViewParameter and resolves right after
   * that call; unlike the other two methods it does not check for a current Activity.
   */
  @ReactMethod
  public void sendUserId(String userId, final Promise promise) {
      try {

        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper ---");
        ArBlinkar arBlinkar = ArBlinkar.getInstance();
        arBlinkar.writeWebViewParameter("user_id", userId);
        Log.e("Blinkar Wrapper", "--- Blinkar Wrapper: Send User Id ---");

        promise.resolve(Arguments.createMap());
      } catch (IllegalViewOperationException e) {
        promise.reject("error", e);
      }
  }
}
