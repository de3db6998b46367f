/*
 * File helpers for the SDK's marker data: writing a response body to a file, unpacking archives,
 * copying streams and deleting folder trees, plus a background task that downloads a target
 * archive. writeFileFromResponseBody, unzip and the downloader create the needed parent folders
 * first and report IO failure as false after printing the stack trace, so callers check the
 * boolean rather than catch.
 */
package sdk.blinkar.lib;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import sdk.blinkar.ArBlinkar;
import sdk.blinkar.api.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;

public class UtilFiles {

    public static boolean writeFileFromResponseBody(Context context, Response<ResponseBody> response, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Unpacks the archive into the target folder, or beside the archive when target is null. */
    public static boolean unzip(File zip, File target) {
        if (target == null) target = zip.getParentFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Each entry name is taken relative to target. An IOException anywhere stops the
            // unpacking, keeps what was written so far, and returns false.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made per file, since an archive need not list directory
                // entries before their files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Only out is closed here. copy stops at the end of the current entry, where
                    // ZipInputStream reads -1, and the loop moves on to the next entry.
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Neither stream is closed here; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(File file) {
        // listFiles gives null for a plain or missing file, so only folders recurse. Children go
        // first so the folder is empty when it is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /**
     * Downloads the archive keyed by token from the SDK's endpoint into target, publishing
     * (downloaded, total) bytes; the result is whether the file was written whole.
     */
    public abstract static class AsyncDownloader extends AsyncTask {

        protected final Context context;
        protected final String token;
        protected final File target;

        public AsyncDownloader(Context context, String token, File target) {
            this.context = context;
            this.token = token;
            this.target = target;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // A blocking call, fit for the background thread. A non-success status returns
                // false before any file is touched.
                Response<ResponseBody> response = ApiCallBuilder.createCall(Api.class, ArBlinkar.getBaseUrl()).downloadFile("targets/" + token).execute();
                if (!response.isSuccessful()) return false;
                long total = response.body().contentLength();
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // contentLength is -1 when unknown, and then no progress is published. For
                        // a 4194304-byte body, a first full read publishes (8192, 4194304). The
                        // cast spreads the array into the varargs.
                        if (total > 0) publishProgress((Object[]) new Long[]{done, total});
                    }
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        protected void onProgress(Long... values) {
        }

        protected abstract void onDownloaded(Boolean downloaded);
    }
}
