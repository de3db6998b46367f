package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.blinkar.delivery.CheckInActivity;
import sdk.blinkar.delivery.DeliverySDK;
import sdk.blinkar.delivery.Finals;
import standin.CheckInBackend;
import testing.CheckInDevice;

/**
 * An app starts the check-in screen; a QR code made here is held up to the camera stand-in and the
 * screen's activity result is printed. Run with: mvn test -Dtest=CheckInExample
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInExample {

  @Test
  public void run() throws Exception {
    // The backend must be up before the screen reports a check-in.
    CheckInBackend.start();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Activity app = Robolectric.buildActivity(Activity.class).setup().get();
    DeliverySDK.startCheckInActivity(app, 1, "user-42", "a417", "Scan the code at the counter", false);
    CheckInActivity checkIn = CheckInDevice.open(app);
    CheckInDevice.show(checkIn, "BKSTORE-0417");
    // Blocks until the check-in screen has set its result.
    int result = CheckInDevice.awaitResult(checkIn);
    // The result extras are printed only when the result is not RESULT_SUCCESS.
    System.out.println("check-in of user-42 at store a417, QR BKSTORE-0417 -> result " + result
        + (result == Finals.RESULT_SUCCESS ? " (RESULT_SUCCESS)" : " " + shadowOf(checkIn).getResultIntent().getExtras())
        + "; backend recorded " + CheckInBackend.CHECK_INS);
  }
}
