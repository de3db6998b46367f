/*
 * Checks what SmartVideoView does once its video is prepared. After a path is set, the test fires
 * the inner VideoView's prepared listener by hand with its own MediaPlayer and runs posted tasks
 * on the main looper. It expects the view to be marked prepared, the player to reach the listener
 * set on the view, and the video to be left paused.
 */
package sdk.blinkar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SmartVideoViewTest {

  @Test
  public void preparedVideoShowsItsFirstFrameNotifiesAndTintsTheSeekBar() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SmartVideoView view = new SmartVideoView(activity);
    activity.setContentView(view);
    // A one-slot array lets the lambda store the player it receives.
    MediaPlayer[] prepared = new MediaPlayer[1];
    view.setOnVideoPreparedListener(mp -> prepared[0] = mp);
    // No file is read, since the prepared callback is fired by hand below.
    view.setVideoPath("/sdcard/video.mp4");
    MediaPlayer player = new MediaPlayer();

    shadowOf(view.getVideoView()).getOnPreparedListener().onPrepared(player);
    // Runs the posted seek bar tint; it throws if the controller has no seek bar.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(view.isVideoViewPrepared());
    assertSame(player, prepared[0]);
    // PAUSE shows the view was left paused on its first frame rather than playing.
    assertEquals(ShadowVideoView.PAUSE, shadowOf(view.getVideoView()).getCurrentVideoState());
  }
}
