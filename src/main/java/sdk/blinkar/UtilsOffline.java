package sdk.blinkar;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;

import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.lib.Persister;
import sdk.blinkar.lib.UtilFiles;
import sdk.blinkar.models.Marker;
import sdk.blinkar.models.Startup;

/**
 * Offline markers: the archives "markers/ID.zip" the app ships in its assets are copied to the
 * data folder and unpacked there, like the markers startup downloads. An archive may hold
 * "ID.json", the marker's description (its target). Stored markers are the archives in the data
 * folder.
 */
public class UtilsOffline {

    public interface UnzipOfflineMarkersInterface {
        void onRequestPermissionsFailed();

        /** ipIds are the unpacked marker ids, ipFiles their archives, index by index. */
        void onUnzip(boolean success, ArrayList<String> ipIds, ArrayList<String> ipFiles);
    }

    private static final String ASSETS_FOLDER = "markers";

    private static ArrayList<String> offlineMarkerIds = new ArrayList<>();

    /** Needs the camera permission, as the AR view the markers are for does. */
    static void unzipOfflineMarkers(Context context, UnzipOfflineMarkersInterface callback) {
        if (!ArBlinkar.hasCameraPermission(context)) {
            callback.onRequestPermissionsFailed();
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> files = new ArrayList<>();
        boolean success = true;
        try {
            // Every ".zip" in the folder counts, e.g. "abc.zip" gives the id "abc"; other names
            // are skipped.
            for (String name : context.getAssets().list(ASSETS_FOLDER)) {
                if (!name.endsWith(".zip")) continue;
                String id = name.substring(0, name.length() - ".zip".length());
                File zip = BlinkarUtils.getMarkerZipFile(id, context);
                // An archive already in the data folder under the same name is overwritten.
                try (InputStream in = context.getAssets().open(ASSETS_FOLDER + "/" + name); OutputStream out = new FileOutputStream(zip)) {
                    UtilFiles.copy(in, out);
                }
                if (UtilFiles.unzip(zip, null)) {
                    ids.add(id);
                    files.add(zip.getName());
                } else {
                    // A failed archive is left out of the lists, but the rest are still unpacked.
                    success = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException stops the loop; the ids unpacked so far are still reported.
            success = false;
        }
        // Replaced only after the loop, with a copy, so later changes to ids do not reach it.
        offlineMarkerIds = new ArrayList<>(ids);
        callback.onUnzip(success, ids, files);
    }

    /** The ids unpacked by the last unzip. */
    public static ArrayList<String> getOfflineMarkerIds() {
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(offlineMarkerIds);
    }

    /** Adds the ids to startup's markers, so startup finds their files, and stores them. */
    public static void saveMarkers(ArrayList<String> ids, Startup startupData, Persister dataStore) {
        if (startupData.getMarkers() == null) startupData.setMarkers(new ArrayList<Startup.MarkersBean>());
        for (String id : ids) {
            Startup.MarkersBean bean = new Startup.MarkersBean(id);
            // Ids already listed are not added twice, judged by MarkersBean.equals.
            if (!startupData.getMarkers().contains(bean)) startupData.getMarkers().add(bean);
        }
        // Written explicitly, whether or not the persister observes.
        dataStore.update();
    }

    public static ArrayList<String> getStoredMarkerIds(int idApp, Context context) {
        ArrayList<String> ids = new ArrayList<>();
        // Every archive in the data folder counts, whether it came from the assets or from
        // startup.
        for (String name : BlinkarUtils.getDataFolder(context).list()) {
            if (name.endsWith(".zip")) ids.add(name.substring(0, name.length() - ".zip".length()));
        }
        return ids;
    }

    public static void clearMarkers(int idApp, Context context) {
        for (String id : getStoredMarkerIds(idApp, context)) {
            ArBlinkar.getInstance().removeMarker(id, context);
        }
    }

    /** The target the stored marker's description names, or null when it has none. */
    public static Marker.TargetBean getTarget(String id, Context context) {
        File description = new File(BlinkarUtils.getDataFolder(context), id + ".json");
        if (!description.exists()) return null;
        try (Reader reader = new FileReader(description)) {
            // Only the target of the description is kept.
            return new Gson().fromJson(reader, Marker.class).getTarget();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Drops the id and the file at its index. */
    public static void removeMarkerEntry(String id, ArrayList ids, ArrayList files) {
        // Removing by index keeps ids and files aligned; an id not listed changes nothing.
        int index = ids.indexOf(id);
        if (index < 0) return;
        ids.remove(index);
        files.remove(index);
    }
}
