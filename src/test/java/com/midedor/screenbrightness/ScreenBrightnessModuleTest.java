/*
 * Robolectric tests of the brightness module, taken as the first module its package creates. The
 * first test sets brightness through a current activity, checks the window attribute, and reads
 * the value back through a promise. The second builds a context with no current activity and
 * expects both calls to reject, the get call with code error.
 */
package com.midedor.screenbrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
public class ScreenBrightnessModuleTest {

  private ScreenBrightnessModule module(ReactApplicationContext context) {
    return (ScreenBrightnessModule) new ScreenBrightnessPackage().createNativeModules(context).get(0);
  }

  @Test
  public void setThenGetReadsTheActivityWindow() throws Exception {
    // setup drives the activity to resumed, so it has a window whose attributes setBrightness can
    // change.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
    context.setCurrentActivity(activity);
    ScreenBrightnessModule module = module(context);

    RecordingPromise set = new RecordingPromise();
    module.setBrightness(0.3f, set);
    assertTrue(set.await().resolved);
    // A delta of 0 demands the exact float, which holds because the same 0.3f literal is stored
    // and then read.
    assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0f);

    RecordingPromise get = new RecordingPromise();
    module.getBrightness(get);
    assertEquals(0.3f, (Float) get.await().value, 0f);
  }

  @Test
  public void rejectsWithoutActivity() throws Exception {
    // buildActivity without setup, and no setCurrentActivity call, leaves this context without a
    // current activity.
    ScreenBrightnessModule module =
        module(new ReactApplicationContext(Robolectric.buildActivity(Activity.class).get()));
    RecordingPromise set = new RecordingPromise();
    module.setBrightness(0.5f, set);
    RecordingPromise get = new RecordingPromise();
    module.getBrightness(get);
    assertFalse(set.await().resolved || get.await().resolved);
    assertEquals("error", get.code);
  }
}
