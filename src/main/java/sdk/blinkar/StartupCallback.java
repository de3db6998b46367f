/*
 * Receives the startup data after initialization. A successful reply is copied into startupData
 * and saved, and its markers are queued. If any markers are pending, a MarkerDownloadTask
 * downloads them and reports each one to loading; with none pending, loading is called once
 * straight away with the current loaded count. Failures go to the blinkar's initListener when one
 * is set.
 */
package sdk.blinkar;

import android.app.Activity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.Utils;
import sdk.blinkar.models.Startup;

class StartupCallback implements Callback<Startup> {
    final ArBlinkar blinkar;
    final Activity activity;
    final ArBlinkar.InitLoading loading;

    StartupCallback(ArBlinkar blinkar, Activity activity, ArBlinkar.InitLoading loading) {
        this.blinkar = blinkar;
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onResponse(Call<Startup> call, Response<Startup> response) {
        if (response.isSuccessful()) {
            Startup startup = response.body();
            // A missing marker list is replaced with an empty one, so the copy and
            // addPendingMarkers receive a list rather than null.
            if (startup.getMarkers() == null) {
                startup.setMarkers(new ArrayList<Startup.MarkersBean>());
            }
            Utils.copyProperties(startup, blinkar.startupData);
            blinkar.dataStore.update();

            blinkar.addPendingMarkers(blinkar.startupData.getMarkers());
            if (blinkar.pendingMarkers.size() > 0) {
                new MarkerDownloadTask(this).execute();
            } else {
                loading.onCompleted(blinkar.loadedMarkerCount);
            }

        } else {
            // An unsuccessful reply is reported with a fixed message rather than the server's
            // error body.
            onFailure(call, new Throwable(StringDecoderB.indexOf("C%:68;xr.855r0`dds-9z&}\u007fujr\"", 2)));
        }
    }

    @Override
    public void onFailure(Call<Startup> call, Throwable t) {
        if (blinkar.initListener != null) {
            blinkar.initListener.onError(t.getMessage());
        }
    }
}
