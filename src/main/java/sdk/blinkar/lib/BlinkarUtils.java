package sdk.blinkar.lib;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: marker archives and what they unpack in the data folder, targets
 * fetched one by one in its "targets" folder.
 */
public class BlinkarUtils {

    public static File getDataFolder(Context context) {
        File folder = new File(context.getFilesDir(), "blinkar");
        // Created on every call, so callers can write into it at once.
        folder.mkdirs();
        return folder;
    }

    public static File getMarkerZipFile(String title, Context context) {
        return new File(getDataFolder(context), title + ".zip");
    }

    public static File getTargetZipFile(String name, Context context) {
        return new File(getDataFolder(context), "targets/" + name + ".zip");
    }

    public static File getTargetFolder(String name, Context context) {
        // Shares the name of the target archive, e.g. "abc" gives targets/abc.zip and targets/abc.
        return new File(getDataFolder(context), "targets/" + name);
    }

    /** Now, in seconds. */
    public static long getEpoch() {
        // Whole seconds, truncated; e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
