package sdk.blinkar.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CheckInBackend;
import testing.CheckInDevice;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
  private Activity host;

  @Before
  public void setUp() throws Exception {
    CheckInBackend.start();
    host = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private CheckInActivity checkIn(String userId, String store) {
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    DeliverySDK.startCheckInActivity(host, 7, userId, store, "Scan the store's code", true);
    return CheckInDevice.open(host);
  }

  @Test
  public void knownCodeOfTheStoreChecksIn() throws Exception {
    CheckInActivity activity = checkIn("user-1", "1001");
    CheckInDevice.show(activity, "BKSTORE-0001");
    assertEquals(Finals.RESULT_SUCCESS, CheckInDevice.awaitResult(activity));
  }
}
