package sdk.blinkar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.blinkar.api.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;
import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.lib.Persister;
import sdk.blinkar.lib.ResultInterface;
import sdk.blinkar.lib.UtilFiles;
import sdk.blinkar.lib.Utils;
import sdk.blinkar.models.Init;
import sdk.blinkar.models.InitRequest;
import sdk.blinkar.models.Marker;
import sdk.blinkar.models.ResponseMarkers;
import sdk.blinkar.models.Startup;

/**
 * The AR SDK: one instance holds the init and startup data, the markers and their files. Markers
 * come online (initOnline, reinit, downloadMarker) or from the app's assets (loadOfflineMarkers).
 */
public class ArBlinkar {

    /** Told the number of markers loaded each time a pending marker is done, loaded or not. */
    public interface InitLoading {
        void onCompleted(int loaded);
    }

    static ArBlinkar instance;

    Context context;
    InitRequest.DeviceInfo deviceInfo;
    final Init initData = new Init();
    final Startup startupData = new Startup();
    Persister dataStore;
    StatisticsManager processor;
    ArInitBlinkarInterface initListener;
    ArBlinkarInterface arListener;
    final List<Startup.MarkersBean> pendingMarkers = new ArrayList<>();
    int loadedMarkerCount;
    final List<Marker> markers = new Persister.PersisterObservableArray();
    final List<Marker> downloadedMarkers = new ArrayList<>();
    boolean downloading;
    Finals.LicenseType licenseType = Finals.LicenseType.ONLINE;
    private final Map<String, String> webViewParameters = new HashMap<>();

    public static ArBlinkar getInstance() {
        if (instance == null) instance = new ArBlinkar();
        return instance;
    }

    /** The endpoint the init reply named. */
    public static String getBaseUrl() {
        return instance.initData.getEndpoint();
    }

    /** Takes the context; the first time, loads the stored data and keeps it stored from then on. */
    void setup(Context context) {
        // Only the first call registers and loads; the Persister keys entries by the order they
        // are added, so these must stay in this order.
        if (dataStore == null) {
            dataStore = new Persister(context, "blinkar");
            dataStore.add(initData);
            dataStore.add(startupData);
            dataStore.add((Persister.PersisterObservableArray) markers, Marker.class);
            // Created before load so its sessions list is registered and read back too.
            processor = new StatisticsManager(dataStore);
            dataStore.load();
            // Observing starts after loading, so reading the stored data writes nothing back.
            dataStore.startObserving();
        }
        // Updated on every call, so the latest context wins.
        this.context = context;
    }

    static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    Api api() {
        return ApiCallBuilder.createCall(Api.class, getBaseUrl());
    }

    /** Sends the device's init request, then runs startup, downloading the markers it lists. */
    public void initOnline(String key, Activity activity, ArInitBlinkarInterface listener) {
        // Checked before setup, so nothing is loaded or stored without the permission.
        if (!hasCameraPermission(activity)) {
            if (listener != null) listener.onRequestPermissionsFailed();
            return;
        }
        setup(activity);
        licenseType = Finals.LicenseType.ONLINE;
        initListener = listener;
        // Each stored marker resolves its own entry in the share of pending markers done.
        new InitRequest().initialize(activity, new InitPostListener(this, key, activity, initLoading(listener), listener));
    }

    /**
     * Reports the share of pending markers done; when all are, hands the listener the titles of
     * those whose files are there and of those that failed.
     */
    InitLoading initLoading(final ArInitBlinkarInterface listener) {
        return new InitLoading() {
            int completed;

            // Synchronized, as several markers may finish at once and all count into one total.
            @Override
            public synchronized void onCompleted(int loaded) {
                // Counted even without a listener, so the total stays right.
                completed++;
                if (listener == null) return;
                // Integer share, e.g. 1 of 3 done gives 33; skipped when none are pending, to
                // avoid dividing by zero.
                if (!pendingMarkers.isEmpty()) listener.onLoadingPercent(completed * 100 / pendingMarkers.size());
                // With nothing pending, the first call already hands over two empty lists.
                if (completed < pendingMarkers.size()) return;
                ArrayList<String> loadedTitles = new ArrayList<>();
                ArrayList<String> failedTitles = new ArrayList<>();
                for (Startup.MarkersBean bean : pendingMarkers) {
                    (bean.hasOfflineFiles(context) ? loadedTitles : failedTitles).add(bean.getTitle());
                }
                listener.onReady(loadedTitles, failedTitles);
            }
        };
    }

    /** Sends the init request again with the stored key, then downloads the stored and new markers. */
    public void reinit(Activity activity, ArInitBlinkarInterface listener) {
        setup(activity);
        new InitRequest().initialize(activity, new ReinitListener(this, initData.getClientKey(), activity, listener));
    }

    /** Unpacks the markers shipped in the assets and applies the licence's rules to them. */
    public void loadOfflineMarkers(Context context, Finals.LicenseType licenseType, LoadOfflineMarkersInterface listener) {
        setup(context);
        this.licenseType = licenseType;
        UtilsOffline.unzipOfflineMarkers(context, new UnzipCallback(this, context, listener));
    }

    /** Fetches one marker by name and downloads its target; one download at a time. */
    public void downloadMarker(String markerName, ArBlinkarDownloadMarkerInterface listener) {
        // While a download is under way a second request reports false at once and is not queued.
        if (downloading) {
            if (listener != null) listener.onCompleted(false);
            return;
        }
        downloading = true;
        api().getMarker(initData.getClientSecret(), markerName).enqueue(new MarkerFetchCallback(this, markerName, listener));
    }

    public void setArListener(ArBlinkarInterface arListener) {
        this.arListener = arListener;
    }

    public void writeWebViewParameter(String key, String value) {
        webViewParameters.put(key, value);
    }

    /** Opens the AR view with the web-view parameters as extras; null before the SDK has a context. */
    public Intent intentActivityAr() {
        // The context is only set by setup, which initOnline, reinit and loadOfflineMarkers call.
        if (context == null) return null;
        Intent intent = new Intent(context, ArActivity.class);
        for (Map.Entry<String, String> parameter : webViewParameters.entrySet()) {
            intent.putExtra(parameter.getKey(), parameter.getValue());
        }
        return intent;
    }

    void startup(Activity activity, InitLoading loading) {
        // Reset before the request, so the count covers this startup only.
        setLoadedMarkerCount(0);
        api().getStartup(initData.getClientSecret()).enqueue(new StartupCallback(this, activity, loading));
    }

    /** Queues the markers not yet pending. */
    synchronized void addPendingMarkers(List<Startup.MarkersBean> beans) {
        if (beans == null) return;
        for (Startup.MarkersBean bean : beans) {
            // Duplicates are judged by MarkersBean.equals, so calling this twice with the same
            // list queues nothing new.
            if (!pendingMarkers.contains(bean)) pendingMarkers.add(bean);
        }
    }

    synchronized void setLoadedMarkerCount(int count) {
        loadedMarkerCount = count;
    }

    synchronized void incrementLoadedMarkerCount() {
        loadedMarkerCount++;
    }

    /** Hands the result the ids of the markers active online, or false and the error. */
    void fetchOnlineMarkers(final ResultInterface result) {
        api().getMarkers(initData.getClientSecret()).enqueue(new Callback<ResponseMarkers>() {
            @Override
            public void onResponse(Call<ResponseMarkers> call, Response<ResponseMarkers> response) {
                if (response.isSuccessful()) {
                    result.onResult(true, response.body().getActiveMarkerList());
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResponseMarkers> call, Throwable t) {
                result.onResult(false, t.getMessage());
            }
        });
    }

    /** Removes the local markers that are not online, with their entries in ids and files. */
    void syncMarkers(ArrayList<String> online, ArrayList<String> local, ArrayList<String> ids, ArrayList<String> files, Context context) {
        for (String id : local) {
            // Every local id missing online is removed; ids and files lose the same index, keeping
            // them aligned.
            if (online.contains(id)) continue;
            removeMarker(id, context);
            if (ids != null && files != null) UtilsOffline.removeMarkerEntry(id, ids, files);
        }
    }

    /** Deletes the marker's archive with what it unpacked, its target, and its entries. */
    void removeMarker(String id, Context context) {
        File zip = BlinkarUtils.getMarkerZipFile(id, context);
        if (zip.exists()) {
            // The archive is read first, as its entry names are the only record of the files it
            // unpacked beside it.
            try (ZipFile zipFile = new ZipFile(zip)) {
                for (ZipEntry entry : Collections.list(zipFile.entries())) {
                    new File(zip.getParentFile(), entry.getName()).delete();
                }
            } catch (IOException e) {
                // An unreadable archive leaves its unpacked files, but the archive itself is still
                // deleted.
                e.printStackTrace();
            }
            zip.delete();
        }
        UtilFiles.delete(BlinkarUtils.getTargetZipFile(id, context));
        UtilFiles.delete(BlinkarUtils.getTargetFolder(id, context));
        // Iterates a copy, since removing from the list being walked would throw
        // ConcurrentModificationException.
        for (Marker marker : new ArrayList<>(markers)) {
            if (id.equals(marker.getTarget().getN())) markers.remove(marker);
        }
        // Removing a fresh bean relies on MarkersBean.equals matching the stored one by id.
        if (startupData.getMarkers() != null) startupData.getMarkers().remove(new Startup.MarkersBean(id));
        pendingMarkers.remove(new Startup.MarkersBean(id));
        dataStore.update();
    }

    /** Forgets the init, the startup and every marker. */
    void reset() {
        // Copied into the existing instances rather than replaced, because the Persister holds
        // these very objects.
        Utils.copyProperties(new Init(), initData);
        Utils.copyProperties(new Startup(), startupData);
        markers.clear();
        downloadedMarkers.clear();
        pendingMarkers.clear();
        setLoadedMarkerCount(0);
        // Written at once, whether or not the persister observes.
        dataStore.update();
    }
}
