/*
 * Persists sessions through the shared Persister list registered in the constructor, so they
 * survive restarts and are written whenever the list changes. Sending runs on the main looper's
 * Handler. start() posts the first run, and each run reposts itself before doing anything else. It
 * then enqueues a Retrofit upload of a snapshot through ArBlinkar.instance, which must exist by
 * then.
 */
package sdk.blinkar;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.blinkar.lib.Persister;
import sdk.blinkar.lib.Utils;
import sdk.blinkar.models.Session;

/**
 * Keeps the Sessions the AR view records (stored with the SDK's data) and, once started, sends
 * them to the endpoint every minute; sent sessions are dropped once the server took them.
 */
public class StatisticsManager implements Runnable {

    private static final long SEND_INTERVAL = 60 * 1000;

    final Persister.PersisterObservableArray sessions = new Persister.PersisterObservableArray();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    StatisticsManager(Persister dataStore) {
        dataStore.add(sessions, Session.class);
    }

    public static String getLanguage(Activity activity) {
        return Utils.getLanguage(activity);
    }

    public static String getAppVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Begins sending; later calls do nothing. */
    public synchronized void start() {
        if (started) return;
        started = true;
        handler.post(this);
    }

    @Override
    public void run() {
        // Rescheduling first keeps the minute cycle going even when there is nothing to send or
        // the request fails.
        handler.postDelayed(this, SEND_INTERVAL);
        if (sessions.isEmpty()) return;
        // A snapshot: sessions added while the request is in flight are not removed on success and
        // go out in the next round.
        final ArrayList<Session> sent = new ArrayList<Session>(sessions);
        ArBlinkar.instance.api().postSessions(ArBlinkar.instance.initData.getClientSecret(), sent).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Each removal notifies the Persister. A failed upload leaves everything
                    // queued for the next minute.
                    for (Session session : sent) sessions.remove(session);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
