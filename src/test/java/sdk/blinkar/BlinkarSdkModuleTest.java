/*
 * Checks the React Native bridge module over ArBlinkar. Without the camera permission, initModule
 * rejects, yet it still installs the SDK's listeners. Once the permission is granted, it leaves
 * its promise open until the init listener reports ready or an error. startAR rejects until an
 * init has run with the permission granted, and afterwards starts ArActivity carrying the user id
 * that was sent before any init.
 */
package sdk.blinkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.midedor.blinkar.ar.BlinkarSdkModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testing.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
public class BlinkarSdkModuleTest {

  @Test
  public void initModuleNeedsTheCameraAndStartArOpensTheArViewWithTheUserId() throws Exception {
    // Resets the singleton so no context or listener from another test is present.
    ArBlinkar.instance = null;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
    reactContext.setCurrentActivity(activity);
    BlinkarSdkModule module = new BlinkarSdkModule(reactContext);

    // The user id is sent before init; it must still reach the intent that startAR sends at the
    // end.
    module.sendUserId("u1", new RecordingPromise());
    RecordingPromise init = new RecordingPromise();
    module.initModule(init);
    assertEquals("rejected error permissions", init.await().toString());
    // The AR listener is set even though this init was rejected.
    assertNotNull(ArBlinkar.getInstance().arListener);

    RecordingPromise start = new RecordingPromise();
    module.startAR(start);
    assertEquals("rejected error intent", start.await().toString());
    assertNull(shadowOf(activity).getNextStartedActivity()); // no AR view before the SDK has a context

    // Granted, init settles only when the SDK reports ready or an error (its request is left unsent).
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    RecordingPromise ready = new RecordingPromise();
    module.initModule(ready);
    assertEquals("unsettled", ready.toString());
    // The test calls the listener directly, standing in for the SDK's report, which is what
    // resolves the pending promise.
    ArBlinkar.getInstance().initListener.onReady(new ArrayList<>(), new ArrayList<>());
    assertEquals("resolved {}", ready.toString());
    RecordingPromise failed = new RecordingPromise();
    // A second initModule while granted waits again; an error report then rejects it with the
    // error's text.
    module.initModule(failed);
    ArBlinkar.getInstance().initListener.onError("offline");
    assertEquals("rejected error offline", failed.toString());

    // After a granted init the module can start the AR view, unlike the earlier rejected call.
    module.startAR(new RecordingPromise());
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(ArActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("u1", started.getStringExtra("user_id"));
  }
}
