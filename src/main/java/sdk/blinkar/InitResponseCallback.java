/*
 * Processes the server's reply to the init post sent by InitPostListener. On success the returned
 * Init is copied into the shared initData, the client key is set, the data store is saved, and the
 * processor and the startup sequence are started. Other replies go through onFailure, which
 * reports the error and can still start up when keys from an earlier init remain in initData.
 */
package sdk.blinkar;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.Utils;
import sdk.blinkar.models.Init;

class InitResponseCallback implements Callback<Init> {

    final InitPostListener initPost;

    InitResponseCallback(InitPostListener initPost) {
        this.initPost = initPost;
    }

    @Override
    public void onResponse(Call<Init> call, Response<Init> response) {
        if (response.isSuccessful()) {
            Init init = response.body();
            Utils.copyProperties(init, initPost.blinkar.initData);
            // Set after the copy, so initData ends up holding the key this request was sent with.
            initPost.blinkar.initData.setClientKey(initPost.clientKey);
            initPost.blinkar.dataStore.update();
            initPost.blinkar.processor.start();
            initPost.blinkar.startup(initPost.activity, initPost.loading);
        } else {

            if (response.code() == 401) {
                // A 401 copies a blank Init over initData, so the key checks in onFailure see the
                // values of a fresh Init instead of the earlier ones.
                Utils.copyProperties(new Init(), initPost.blinkar.initData);
            }

            try {
                onFailure(call, new Throwable(response.errorBody().string()));
            } catch (IOException e) {
                // When the error body cannot be read, a fixed message is reported in its place.
                onFailure(call, new Throwable(StringDecoderB.indexOf("C%:68", 2)));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<Init> call, Throwable t) {
        if (initPost.callback != null) {
            initPost.callback.onError(t.getMessage());
        }
        // Startup still runs if initData holds a non-blank getVuforiaKey value, and the processor
        // starts if it holds a non-blank client secret.
        if (!Utils.isNullOrWhiteSpaces(initPost.blinkar.initData.getVuforiaKey())) {
            initPost.blinkar.startup(initPost.activity, initPost.loading);
        }
        if (!Utils.isNullOrWhiteSpaces(initPost.blinkar.initData.getClientSecret())) initPost.blinkar.processor.start();
    }
}
