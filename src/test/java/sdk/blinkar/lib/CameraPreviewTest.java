package sdk.blinkar.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

  /** Measures a 1080x1920 preview over a camera with these sizes; the height shows the size picked. */
  private int measuredHeight(int... sizes) {
    Camera camera = Camera.open();
    Camera.Parameters parameters = camera.getParameters();
    // This empties the shadow's default list, so only the given sizes are offered.
    shadowOf(parameters).initSupportedPreviewSizes();
    // The sizes are read as width, height pairs; an odd count throws.
    for (int i = 0; i < sizes.length; i += 2) {
      shadowOf(parameters).addSupportedPreviewSize(sizes[i], sizes[i + 1]);
    }
    camera.setParameters(parameters);
    CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication(), camera);
    // The view is exactly 1080x1920, so sizes are matched to its 9:16 aspect.
    preview.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
    camera.release();
    // This is the width scaled by the picked size's long over short side, e.g. 1080 * 1920/1080 =
    // 1920.
    return preview.getMeasuredHeight();
  }

  @Test
  public void picksThePreviewSizeByAspectThenByHeightNearestTheWidth() {
    // Sizes near the view's aspect win, the one whose height is nearest the width among them
    // (1440x1080 has that height but the wrong aspect).
    assertEquals((int) (1080 * (1920f / 1080)), measuredHeight(1440, 1080, 800, 480, 1920, 1080));
    // None near the aspect: the height nearest the width, whatever the ratio.
    assertEquals((int) (1080 * (1440f / 1080)), measuredHeight(640, 640, 1440, 1080));
  }
}
