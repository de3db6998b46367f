/*
 * Writes a 4x2 PNG to the cache directory, then runs ImageLoaderTask for two panorama views in
 * turn on that same file. It waits for each task and then idles the main looper so the result
 * callback is delivered. It checks that the first view got the decoded 4x2 bitmap, that the second
 * got the very same bitmap object, and that both callbacks reported success.
 */
package sdk.blinkar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTaskTest {

  @Test
  public void decodesTheFileIntoTheViewAndReusesItForTheSamePath() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File file = new File(context.getCacheDir(), "pano.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect on the written pixels.
      Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    List<Boolean> results = new ArrayList<>();
    VrPanoramaView first = new VrPanoramaView(context);
    VrPanoramaView second = new VrPanoramaView(context);

    for (VrPanoramaView view : new VrPanoramaView[] {first, second}) {
      new ImageLoaderTask(view, new VrPanoramaView.Options(), file, (ok, result) -> results.add(ok))
          .execute(context.getAssets()).get();
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertEquals(4, first.bitmap.getWidth());
    assertEquals(2, first.bitmap.getHeight());
    // The same instance, not an equal copy, shows the second task reused the bitmap loaded for
    // that path instead of decoding it again.
    assertSame(first.bitmap, second.bitmap);
    assertEquals(List.of(true, true), results);
  }
}
