/*
 * Shows a live camera preview on a surface and sizes the view to fit a preview resolution picked
 * from the camera's supported list. The constructor reads and logs the supported sizes and
 * registers for surface callbacks. onMeasure picks previewSize from those sizes and sets the view
 * height from its aspect ratio. surfaceChanged then applies previewSize to the camera, turns the
 * display 90 degrees and restarts the preview on this view's holder.
 */
package sdk.blinkar.lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import sdk.blinkar.ActionStringDecryptor;
import sdk.blinkar.StringDecoderB;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Read once in the constructor; onMeasure runs the size choice against this list again on
     * every measure pass.
     */
    private List<Camera.Size> supportedSizes;
    /**
     * Set in onMeasure and read in surfaceChanged, so a measure pass has to run before the surface
     * changes.
     */
    private Camera.Size previewSize;
    private Context context;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;

        this.camera = camera;
        supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();

        for (Camera.Size cs : supportedSizes) {
            Log.e(ActionStringDecryptor.startsWith(5, "Nszysg[bplv!>"), cs.width + "/" + cs.height);
        }

        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type is the mode the camera preview needs on older platform versions; newer
        // versions set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Keeps sizes whose height/width is within 0.1 of the view's width/height, then picks the one
     * whose height is closest to the view width. For a 1080x1920 view, 1920x1080 gives 0.5625
     * against 0.5625 and a height difference of 0, so it wins. Returns null for a null or empty
     * list.
     */
    private final Camera.Size chooseBestSize(List<Camera.Size> sizes, int targetHeight, int targetWidth) {
        //get target aspect ratio
        double targetAspect = targetWidth / (double) targetHeight;

        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minHeightDiff = Double.MAX_VALUE;

        //keep only sizes close to the target aspect ratio
        for (Camera.Size size : sizes) {
            // The ratio is inverted so that a landscape camera size can be compared with the view
            // held upright.
            double aspect = size.height / (double) size.width;
            if (Math.abs(aspect - targetAspect) > 0.1)
                continue;
            //also keep desired height to closest match requested size
            if (Math.abs(size.height - targetWidth) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - targetWidth);
            }
        }
        // If no size is within the aspect tolerance, the closest height to the view width wins
        // regardless of shape.
        if (null == optimalSize) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetWidth) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetWidth);
                }
            }
        }
        return optimalSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (supportedSizes != null) {
            previewSize = chooseBestSize(supportedSizes, height, width);
        }

        if (previewSize != null) {

            // The ratio is always at least 1, whichever side of the size is longer.
            float ratio = previewSize.height >= previewSize.width ?
                    (float) previewSize.height / previewSize.width :
                    (float) previewSize.width / previewSize.height;

            // For a 1920x1080 preview and a width of 1080, the ratio is 1.777…, so the measured
            // height is 1920.
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.e(ActionStringDecryptor.startsWith(2, "Iny|lbX\u007fwau$1"), StringDecoderB.indexOf("z/9:,}jCyc=#0\"75'*,q", 5) + w + StringDecoderB.indexOf(")v/e", 1) + h);
        // Without a surface there is nothing to draw the preview on yet.
        if (this.holder.getSurface() == null) {
            return;
        }
        // The preview is stopped before its parameters change; a failure here, such as no preview
        // running yet, is ignored.
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
        try {

            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
            // Rotates the landscape camera image to match the portrait sizing done in onMeasure.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
            // A failure anywhere in applying the parameters is logged, and the preview stays
            // stopped.
            Log.d(StringDecoderB.indexOf("K8'>>|^muw;&#", 4), ActionStringDecryptor.startsWith(4, "Icdtr%y{ukj*&*r4=,#91u*-a\u007fgvo'\"") + e.getMessage());
        }
    }
}
