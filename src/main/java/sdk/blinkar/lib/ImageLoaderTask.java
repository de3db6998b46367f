package sdk.blinkar.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Loads a panorama bitmap from a file in the background and hands it to a VrPanoramaView.
 */
public class ImageLoaderTask extends AsyncTask {
    private static String cachedPath;
    /**
     * The cache is shared by all tasks and held weakly, so the garbage collector can still reclaim
     * the bitmap.
     */
    private static WeakReference<Bitmap> cachedBitmap = new WeakReference<>(null);
    /**
     * Held weakly so a running task does not keep a destroyed view alive.
     */
    private final WeakReference<VrPanoramaView> viewRef;
    private final VrPanoramaView.Options options;
    private final ResultInterface resultCallback;
    private final File file;

    /**
     * Constructs a task to load and display an image.
     *
     * @param view
     *            display for panorama
     * @param options
     *            loading image parameters
     * @param file
     *            file to open
     */
    public ImageLoaderTask(VrPanoramaView view, VrPanoramaView.Options options, File file, ResultInterface callback) {
        viewRef = new WeakReference<VrPanoramaView>(view);
        this.options = options;
        this.file = file;
        resultCallback = callback;
    }

    /**
     * Reads the bitmap from disk in the background.
     *
     * @param params
     *            asset managers, not used for decoding
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // The params are not read by decodeBitmap.
        return decodeBitmap();
    }

    /**
     * Decodes the bitmap from the file, reusing the cached one for the same path.
     *
     * @param params
     *            no parameters needed for current operation
     */
    protected Bitmap decodeBitmap(AssetManager... params) {
        // Uses the cache only if the path matches and the bitmap has not been collected.
        if (file.getAbsolutePath().equals(cachedPath) && cachedBitmap.get() != null) {
            return cachedBitmap.get();
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // decodeFile returns null when the file cannot be decoded, and that null is cached as
        // well.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

        cachedBitmap = new WeakReference<>(bitmap);
        cachedPath = file.getAbsolutePath();

        return bitmap;
    }

    /** Set the panorama's contents and report success, or report failure. */
    @Override
    protected void onPostExecute(Object bt) {
        displayBitmap((Bitmap)bt);
    }

    /** Set the panorama's contents and report success, or report failure. */
    protected void displayBitmap(Bitmap bt) {
        VrPanoramaView vw = viewRef.get();
        // When the view is gone or decoding failed, the callback is told with false.
        if (vw != null && bt != null) {
            vw.loadImageFromBitmap(bt, options);
            resultCallback.onResult(true, null);
        } else {
            resultCallback.onResult(false, null);
        }
    }
}
