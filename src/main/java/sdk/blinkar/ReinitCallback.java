/*
 * Handles the server's reply to the init post sent by ReinitListener. On success it copies the
 * returned Init into initData and sets the client key. It then saves the data store, queues the
 * markers in the held startupData, starts the processor, and runs startup with a LoadingCallback
 * that tracks their loading. On failure it only reports the error, and restarts the processor when
 * a client secret remains; unlike the first-time path, it never runs startup.
 */
package sdk.blinkar;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.Utils;
import sdk.blinkar.models.Init;

class ReinitCallback implements Callback<Init> {

    final ReinitListener reinitListener;

    ReinitCallback(ReinitListener reinitListener) {
        this.reinitListener = reinitListener;
    }

    @Override
    public void onResponse(Call<Init> call, Response<Init> response) {
        if (response.isSuccessful()) {
            Init init = response.body();
            Utils.copyProperties(init, reinitListener.blinkar.initData);
            reinitListener.blinkar.initData.setClientKey(reinitListener.clientKey);
            reinitListener.blinkar.dataStore.update();
            // Queues the startupData markers held before this reply, ahead of startup, so
            // LoadingCallback measures progress against them.
            reinitListener.blinkar.addPendingMarkers(reinitListener.blinkar.startupData.getMarkers());
            reinitListener.blinkar.processor.start();
            reinitListener.blinkar.startup(reinitListener.activity, new LoadingCallback(this));
        } else {

            if (response.code() == 401) {
                // A 401 replaces initData with a blank Init before the failure path checks for a
                // client secret.
                Utils.copyProperties(new Init(), reinitListener.blinkar.initData);
            }

            try {
                onFailure(call, new Throwable(response.errorBody().string()));
            } catch (IOException e) {
                // When the error body cannot be read, a fixed message is reported in its place.
                onFailure(call, new Throwable(StringDecoderB.indexOf("M+84>", 4)));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<Init> call, Throwable t) {
        if (reinitListener.callback != null) {
            reinitListener.callback.onError(t.getMessage());
        }
        if (!Utils.isNullOrWhiteSpaces(reinitListener.blinkar.initData.getClientSecret()))
            reinitListener.blinkar.processor.start();
    }
}
