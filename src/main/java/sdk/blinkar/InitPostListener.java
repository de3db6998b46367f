/*
 * Handles the end of device initialization on the first-time path. It records the device info on
 * the shared ArBlinkar instance and posts the init request to the server with the client key. The
 * reply goes to an InitResponseCallback, which reads this listener's blinkar, clientKey, activity,
 * loading and callback fields to continue startup.
 */
package sdk.blinkar;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import sdk.blinkar.api.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;
import sdk.blinkar.models.InitRequest;
import sdk.blinkar.models.InitializeInterface;

class InitPostListener implements InitializeInterface {

    final ArBlinkar blinkar;
    final String clientKey;
    final Activity activity;
    final ArBlinkar.InitLoading loading;
    final ArInitBlinkarInterface callback;

    InitPostListener(ArBlinkar blinkar, String clientKey, Activity activity, ArBlinkar.InitLoading loading, ArInitBlinkarInterface callback) {
        this.blinkar = blinkar;
        this.clientKey = clientKey;
        this.activity = activity;
        this.loading = loading;
        this.callback = callback;
    }

    @Override
    public void onInitialized(boolean graphicsPermission, InitRequest initRequest) {
        ArBlinkar.instance.deviceInfo = initRequest.getDevice_info();
        // The string built by StringDecoderB.indexOf is passed as the service address to
        // createCall, in the same position where MarkerDownloadTask passes ArBlinkar.getBaseUrl().
        Api call = ApiCallBuilder.createCall(Api.class, StringDecoderB.indexOf("m\"3(: $3z-a\"=+}otty+5%nh2o-\u007f7cl", 1));
        // Serializing the InitRequest with Gson and parsing it back turns it into the JsonObject
        // that postInit takes.
        call.postInit(clientKey, (JsonObject) new JsonParser().parse(new Gson().toJson(initRequest))).enqueue(new InitResponseCallback(this));
    }
}
