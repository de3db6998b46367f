// Stand-in for Google Play services' CameraSource (com.google.android.gms.vision): opens the device
// camera (android.hardware.Camera) on the given surface and hands its preview frames to the detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
  private final Detector<?> detector;
  private final int width;
  private final int height;
  private final boolean autoFocus;
  private Camera camera;

  private CameraSource(Builder builder) {
    detector = builder.detector;
    width = builder.width;
    height = builder.height;
    autoFocus = builder.autoFocus;
  }

  public CameraSource start(SurfaceHolder holder) throws IOException {
    camera = Camera.open();
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPreviewSize(width, height);
    if (autoFocus) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
    camera.setParameters(parameters);
    final Camera.Size size = camera.getParameters().getPreviewSize();
    camera.setPreviewDisplay(holder);
    // Detection runs synchronously on the camera callback for every frame here, while Play
    // services' CameraSource passes frames to its own processing thread and drops frames while
    // busy.
    camera.setPreviewCallback((data, source) -> detector.receiveFrame(data, size.width, size.height));
    camera.startPreview();
    return this;
  }

  public void stop() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  public static class Builder {
    private final Detector<?> detector;
    private int width = 1024;
    private int height = 768;
    private boolean autoFocus;

    public Builder(Context context, Detector<?> detector) {
      this.detector = detector;
    }

    public Builder setRequestedPreviewSize(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
    }

    public Builder setAutoFocusEnabled(boolean autoFocus) {
      this.autoFocus = autoFocus;
      return this;
    }

    public CameraSource build() {
      return new CameraSource(this);
    }
  }
}
