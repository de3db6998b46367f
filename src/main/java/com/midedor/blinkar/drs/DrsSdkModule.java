/*
 * Wraps the loyalty SDK for React Native JavaScript, turning its callback API into
 * promise-returning methods for start-up, login, logout, sending actions, listing prizes and
 * redeeming one. initModule picks the production or staging key, stores its promise in initPromise
 * and starts the SDK with the module itself as listener. onStarted then settles that stored
 * promise and writes back any saved user token. Login first copies the JavaScript profile into a
 * string map, while prize listing and redemption both load the available redeems and convert or
 * search them inside the listener. Results resolve with an empty map unless a value is returned,
 * and SDK failures reject with code "500".
 */
package com.midedor.blinkar.drs;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.ArrayList;
import java.util.HashMap;

import sdk.drs.DrsBlinkar;
import sdk.drs.DrsInitListener;
import sdk.drs.DrsReedemListListener;
import sdk.drs.DrsReedemListener;
import sdk.drs.DrsReedemModel;
import sdk.drs.DrsUserInfosModel;
import sdk.drs.DrsUserListener;
import sdk.drs.Finals;

public class DrsSdkModule extends ReactContextBaseJavaModule implements DrsInitListener {

  /**
   * Used only in the init log line.
   */
  private final String VERSION = "1.5.2";
  private final ReactApplicationContext reactContext;
  /** Settled by onStarted, when the SDK has started or failed to. */
  private Promise initPromise;

  public DrsSdkModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "DrsSdk";
  }

  @ReactMethod
  public void initModule(final Boolean staging, final Promise promise)  {
    try {

      Log.e("DRS Wrapper", "--- DRS Wrapper (v." + VERSION + ") ---");
      // staging set to true switches to the staging key and label; otherwise the production pair
      // stays. The environment label only feeds the log.
      String drsKey = "YOUR_DRS_PRODUCTION_APP_KEY";
      String environment = "PRODUCTION";
      if( staging ) {
        drsKey = "YOUR_DRS_STAGING_APP_KEY";
        environment = "STAGING";
      }
      // The module passes itself as listener, so onStarted settles the promise when the SDK
      // finishes starting.
      initPromise = promise;
      // initPromise is assigned before init so that a listener call made during init already finds
      // this promise; a later initModule call replaces the stored promise.
      DrsBlinkar.getInstance().init(drsKey, reactContext,this);
      Log.e("DRS Wrapper", "--- DRS Wrapper: Modulo DRS inizializzato con chiave " + drsKey + " (" + environment + ")" + " ---");
    } catch (IllegalViewOperationException e) {
      promise.reject("error", e);
    }
  }

  @Override
  public void onStarted(boolean started, String error) {
    Log.e("DRS Wrapper", "--- DRS Wrapper ---");
    Log.e("DRS Wrapper", "--- DRS Wrapper Start ---");
    DrsBlinkar drsBlinkar = DrsBlinkar.getInstance();
    // Writes the stored token back through the setter so the started SDK uses the session kept
    // from earlier, whether or not the start succeeded.
    if( drsBlinkar.getUserToken() != null ) {
      Log.e("DRS Wrapper", "--- DRS Wrapper Hydrate User Token ---");
      drsBlinkar.setUserToken(drsBlinkar.getUserToken());
    } else {
      Log.e("DRS Wrapper", "--- DRS Wrapper User Token NULL ---");
    }
    // Resolves with an empty map when started is true; otherwise rejects with code "500" and the
    // SDK's error text.
    if (started) initPromise.resolve(Arguments.createMap());
    else initPromise.reject("500", error);
  }

  @ReactMethod
  public void loginWithProfile(String loginType, ReadableMap profile, final Promise promise) {
    try {

      Log.e("DRS Wrapper", "--- DRS Wrapper ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Parametri login ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: UniquId: " + loginType + " ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Profile: " + profile.toString() + " ---");

      // Copia i valori semplici del profilo come stringhe
      ReadableMapKeySetIterator iterator = profile.keySetIterator();
      // Only boolean, number and string values are kept, so null, map and array values are dropped
      // without notice. Numbers are read as doubles, so {age: 42, vip: true} becomes {"age":
      // "42.0", "vip": "true"}.
      HashMap<String, String> profileMap = new HashMap<>();
      while (iterator.hasNextKey()) {
          String key = iterator.nextKey();
          ReadableType type = profile.getType(key);
          if (type == ReadableType.Boolean) {
            profileMap.put(key, String.valueOf(profile.getBoolean(key)));
          } else if (type == ReadableType.Number) {
            profileMap.put(key, String.valueOf(profile.getDouble(key)));
          } else if (type == ReadableType.String) {
            profileMap.put(key, profile.getString(key));
          }
      }

      final DrsBlinkar drsBlinkar = DrsBlinkar.getInstance();
      // A failed login rejects the promise with the SDK's error.
      drsBlinkar.login(loginType, profileMap, true, new DrsUserListener() {
        @Override
        public void onResult(boolean logged, DrsUserInfosModel drsUserInfosModel, String error) {
          if( logged ) {
            // Only whether a token is present is logged, never its value. drsUserInfosModel is not
            // passed on, so JavaScript gets an empty map.
            Log.e("DRS Wrapper", "--- DRS Wrapper: User_token: " + (drsBlinkar.getUserToken() != null ? "[set]" : "NULL") + " ---");

            promise.resolve(Arguments.createMap());
          } else {
            Log.e("DRS Wrapper", "--- DRS Wrapper: Error Login: " + error + " ---");
            promise.reject("500", error);
          }
        }
      });
      // Runs once login returns, which need not be after onResult has run; the promise is settled
      // only in the listener.
      Log.e("DRS Wrapper", "--- DRS Wrapper: Login effettuato ---");
    } catch (IllegalViewOperationException e) {
      promise.reject("error", e);
    }
  }

  @ReactMethod
  public void logoutForProfile(final Promise promise) {
    try {

      Log.e("DRS Wrapper", "--- DRS Wrapper ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Logout ---");
      DrsBlinkar.getInstance().logout();
      Log.e("DRS Wrapper", "--- DRS Wrapper: Logout effettuato ---");

      // Resolves with an empty map as soon as logout returns.
      promise.resolve(Arguments.createMap());
    } catch (IllegalViewOperationException e) {
      promise.reject("error", e);
    }
  }


  @ReactMethod
  public void sendActionWithArg(String actionId, String arg, final Promise promise) {
    try {

      Log.e("DRS Wrapper", "--- DRS Wrapper ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Parametri azione ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Arg: " + actionId + " ---");
      Log.e("DRS Wrapper", "--- DRS Wrapper: Name: " + arg + " ---");

      // Sends to the API domain with null as the last argument. The promise resolves as soon as
      // sendAction returns, and nothing here waits for a reply.
      DrsBlinkar.getInstance().sendAction(actionId, arg, Finals.DrsDomain.API, null);
      Log.e("DRS Wrapper", "--- DRS Wrapper: Azione inviata ---");

      promise.resolve(Arguments.createMap());
    } catch (IllegalViewOperationException e) {
      promise.reject("error", e);
    }
  }

  /**
   * This method has no catch block; a failed load rejects with code "500" and the SDK's error
   * text.
   */
  @ReactMethod
  public void getLoyaltyPrices(final Promise promise) {

    Log.e("DRS Wrapper", "--- DRS Wrapper ---");
    Log.e("DRS Wrapper", "--- DRS Wrapper: Get Loyalty ---");

    final DrsBlinkar drsBlinkar = DrsBlinkar.getInstance();
    Log.e("DRS Wrapper", "--- DRS Wrapper: User_token: " + (drsBlinkar.getUserToken() != null ? "[set]" : "NULL") + " ---");
    drsBlinkar.loadReedemsAvailable(new DrsReedemListListener() {
      @Override
      public void onResult(boolean gotReedems, ArrayList<DrsReedemModel> reedems, String error) {

        if (gotReedems) {

          // Send to RN
          WritableMap responseToRN = Arguments.createMap();
          WritableArray responseReedems = Arguments.createArray();
          // Each redeem becomes one map: available is sent as 1 or 0 instead of a boolean, and
          // points carries only the global point count. An empty list resolves as {prices: []}.
          for( DrsReedemModel reedem : reedems ) {

            WritableMap mapped_reedem = Arguments.createMap();
            mapped_reedem.putString("id", reedem.getId());
            mapped_reedem.putString("name", reedem.getName());
            mapped_reedem.putString("description", reedem.getDescription());
            mapped_reedem.putDouble("date", reedem.getDate());
            mapped_reedem.putString("image", reedem.getImage());
            mapped_reedem.putInt("available", reedem.isAvailable() ? 1 : 0);
            mapped_reedem.putInt("points", reedem.getPoints().getGlobalPoints());
            responseReedems.pushMap(mapped_reedem);
          }

          // Put all prices in the array before resolve
          responseToRN.putArray("prices", responseReedems);
          promise.resolve(responseToRN);

        } else {
          promise.reject("500", error);
          Log.e("DRS Wrapper", "--- DRS Wrapper: Error: " + error + " ---");
        }
      }
    });
  }

  /**
   * Redeeming takes two SDK calls: the available redeems are loaded again to find the model with
   * this id, and reedemItem is then called on it.
   */
  @ReactMethod
  public void reedemPrize(String id, final Promise promise) {
    Log.e("DRS Wrapper", "--- DRS Wrapper ---");
    Log.e("DRS Wrapper", "--- DRS Wrapper: Reedem Prize ---");
    Log.e("DRS Wrapper", "--- DRS Wrapper: Id: " + id + " ---");

    // get the reedem

    final DrsBlinkar drsBlinkar = DrsBlinkar.getInstance();
    drsBlinkar.loadReedemsAvailable(new DrsReedemListListener() {
      @Override
      public void onResult(boolean gotReedems, ArrayList<DrsReedemModel> reedems, String error) {

        if (gotReedems) {
          DrsReedemModel choosed_reedem = null;
          // Ids match ignoring case and the first match wins; for example, id "ab12" picks a
          // redeem whose id is "AB12".
          for( DrsReedemModel reedem : reedems ){
            if( reedem.getId().equalsIgnoreCase(id)) {
              choosed_reedem = reedem;
              break;
            }
          }

          if( choosed_reedem != null ) {
            // Every redeem made here uses the point id "global".
            String pointId = "global";
            drsBlinkar.reedemItem(choosed_reedem, pointId, new DrsReedemListener() {
              @Override
              public void onResult(boolean reedemed, DrsReedemModel reedemModel, String error) {

                if (reedemed) {
                  // Resolves with the id string of the model the SDK returns, not with a map.
                  promise.resolve(reedemModel.getId());
                } else {
                  promise.reject("500", error);
                }
              }
            });
          } else {
            // A missing id rejects with "404" before reedemItem is called, so nothing is redeemed.
            promise.reject("404", "Prize not found");
          }

        } else {
          promise.reject("500", error);
          Log.e("DRS Wrapper", "--- DRS Wrapper: Error: " + error + " ---");
        }
      }
    });
    // Runs once loadReedemsAvailable returns, which need not be after the prize has been redeemed
    // or the promise settled.
    Log.e("DRS Wrapper", "--- DRS Wrapper: Azione inviata ---");
  }
}
