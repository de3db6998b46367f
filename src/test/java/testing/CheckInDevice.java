package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import sdk.blinkar.delivery.CheckInActivity;
import sdk.blinkar.delivery.R;

/** Plays the device's part for the check-in screen: its window, its camera surface, and a QR code held up to the camera. */
public final class CheckInDevice {
  private CheckInDevice() {
  }

  /** Starts the check-in screen the host asked for and creates its camera surface. */
  public static CheckInActivity open(Activity host) {
    CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    SurfaceView cameraView = activity.findViewById(R.id.cameraView);
    // Robolectric never calls these itself, so each callback is run to start whatever waits for
    // the surface.
    for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(cameraView.getHolder());
    }
    return activity;
  }

  /** Shows the camera one preview frame (NV21) with a QR code of {@code text} on white. */
  public static void show(CheckInActivity activity, String text) throws Exception {
    // mCamera and camera are private field names read by reflection; renaming either breaks this.
    Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCamera"), "camera");
    Camera.Size size = camera.getParameters().getPreviewSize();
    BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
    // NV21 holds width*height luma bytes, then half as many chroma bytes: 640x480 gives 460800
    // bytes.
    byte[] frame = new byte[size.width * size.height * 3 / 2];
    // 128 is neutral chroma, so the frame has no colour; the luma part is then set to 255, white.
    Arrays.fill(frame, (byte) 128);
    Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
    for (int y = 0; y < qr.getHeight(); y++) {
      for (int x = 0; x < qr.getWidth(); x++) {
        if (qr.get(x, y)) {
          // The code is drawn at 100,100, so the preview has to be at least 500x500 or this writes
          // across rows or past the buffer.
          frame[(y + 100) * size.width + x + 100] = 0;
        }
      }
    }
    shadowOf(camera).invokePreviewCallback(frame);
  }

  /** Runs the main looper until the screen has finished (the check-in answer comes over the network); its result code. */
  public static int awaitResult(Activity activity) throws InterruptedException {
    // If the screen has not finished within 15 s, the result code it has then is returned and the
    // assert fails.
    RecordingPromise.idleUntil(activity::isFinishing, 15000);
    // One more idle runs the work posted as the screen finished.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getResultCode();
  }
}
