/*
 * Handles the response to one marker archive download started by MarkerDownloadTask. A successful
 * body is written to the marker's zip file and unzipped, then counted in the shared loaded-marker
 * count before progress is reported. An unsuccessful reply or a failure reports progress with the
 * count unchanged. Either way the loading listener gets one call per marker, so a final count
 * below the pending total shows that some downloads failed.
 */
package sdk.blinkar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.lib.UtilFiles;
import sdk.blinkar.models.Startup;

class MarkerDownloadCallback implements Callback<ResponseBody> {
    final MarkerDownloadTask task;
    final Startup.MarkersBean bean;

    MarkerDownloadCallback(MarkerDownloadTask task, Startup.MarkersBean bean) {
        this.task = task;
        this.bean = bean;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            UtilFiles.writeFileFromResponseBody(task.startupCallback.activity, response, BlinkarUtils.getMarkerZipFile(bean.getTitle(), task.startupCallback.activity));
            // The target passed to unzip is null, so where the files land is decided by
            // UtilFiles.unzip.
            UtilFiles.unzip(BlinkarUtils.getMarkerZipFile(bean.getTitle(), task.startupCallback.activity), null);
            task.startupCallback.blinkar.incrementLoadedMarkerCount();
            task.startupCallback.loading.onCompleted(task.startupCallback.blinkar.loadedMarkerCount);
        } else {
            // A non-successful reply takes the failure path with no Throwable; onFailure does not
            // read it.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        task.startupCallback.loading.onCompleted(task.startupCallback.blinkar.loadedMarkerCount);
    }

}
