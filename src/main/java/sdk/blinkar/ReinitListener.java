/*
 * Reinitialization counterpart of InitPostListener. When device initialization finishes, it stores
 * the device info on the shared ArBlinkar instance and posts the serialized InitRequest with the
 * client key. The reply goes to ReinitCallback, which reads this listener's fields to drive marker
 * reloading, progress and the final onReady or onError on callback.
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

class ReinitListener implements InitializeInterface {
    final ArBlinkar blinkar;
    final String clientKey;
    final Activity activity;
    final ArInitBlinkarInterface callback;

    ReinitListener(ArBlinkar blinkar, String clientKey, Activity activity, ArInitBlinkarInterface callback) {
        this.blinkar = blinkar;
        this.clientKey = clientKey;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onInitialized(boolean graphicsPermission, InitRequest initRequest) {
        ArBlinkar.instance.deviceInfo = initRequest.getDevice_info();
        Api call = ApiCallBuilder.createCall(Api.class, StringDecoderB.indexOf("o,=*8&\"1xs\u007f ?-{mvzw)7#hj0qs}5ej", 3));
        // Gson serialization followed by JsonParser produces the JsonObject body that postInit
        // takes.
        call.postInit(clientKey, (JsonObject) new JsonParser().parse(new Gson().toJson(initRequest))).enqueue(new ReinitCallback(this));
    }
}
