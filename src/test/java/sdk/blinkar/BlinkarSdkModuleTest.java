package sdk.blinkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.midedor.blinkar.ar.BlinkarSdkModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
public class BlinkarSdkModuleTest {

  @Test
  public void initModuleNeedsTheCameraAndStartArOpensTheArViewWithTheUserId() throws Exception {
    ArBlinkar.instance = null;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
    reactContext.setCurrentActivity(activity);
    BlinkarSdkModule module = new BlinkarSdkModule(reactContext);

    module.sendUserId("u1", new RecordingPromise());
    RecordingPromise init = new RecordingPromise();
    module.initModule(init);
    assertEquals("rejected error permissions", init.await().toString());
    assertNotNull(ArBlinkar.getInstance().arListener);

    RecordingPromise start = new RecordingPromise();
    module.startAR(start);
    assertEquals("resolved {}", start.await().toString());
    assertNull(shadowOf(activity).getNextStartedActivity()); // no AR view before the SDK has a context

    ArBlinkar.getInstance().setup(activity); // as a granted init does first
    module.startAR(new RecordingPromise());
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ArActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("u1", started.getStringExtra("user_id"));
  }
}
