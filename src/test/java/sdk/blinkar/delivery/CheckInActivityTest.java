/*
 * Tests the delivery SDK's check-in screen. Before each test, CheckInBackend is started and a host
 * activity is built. checkIn grants or denies the camera permission, launches the check-in
 * activity through DeliverySDK and opens it with CheckInDevice, which can then show it a code.
 * Outcomes are read as the activity's result code, and for errors as the BLKDLRY_ERROR stored in
 * its result intent. A last test measures SquareWidthLayout.
 */
package sdk.blinkar.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;

import sdk.blinkar.delivery.Finals.BLKDLRY_ERROR;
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

  private CheckInActivity checkIn(String userId, boolean cameraAllowed) {
    // The camera permission is set on the application's shadow before launch, so the activity sees
    // it when it checks on start.
    ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
    if (cameraAllowed) {
      application.grantPermissions(Manifest.permission.CAMERA);
    } else {
      application.denyPermissions(Manifest.permission.CAMERA);
    }
    DeliverySDK.startCheckInActivity(host, 7, userId, "1001", "Scan the store's code", true);
    return CheckInDevice.open(host);
  }

  private BLKDLRY_ERROR error(CheckInActivity activity) throws InterruptedException {
    // Asserts an error result first, then reads the error type from the result intent's extra.
    assertEquals(Finals.RESULT_ERROR, CheckInDevice.awaitResult(activity));
    return (BLKDLRY_ERROR) shadowOf(activity).getResultIntent().getSerializableExtra(Finals.BLKDLRY_ERROR_TYPE);
  }

  @Test
  public void knownCodeOfTheStoreChecksIn() throws Exception {
    CheckInActivity activity = checkIn("user-1", true);
    // A code that the backend ties to this store ends in success.
    CheckInDevice.show(activity, "BKSTORE-0001");
    assertEquals(Finals.RESULT_SUCCESS, CheckInDevice.awaitResult(activity));
  }

  @Test
  public void codeOfAnotherStoreFailsAndUnknownCodeIsInvalid() throws Exception {
    CheckInActivity other = checkIn("user-1", true);
    // A real store code for a different store ends in RESULT_FAILED, not an error, while an
    // unknown code is an INVALID_CODE error.
    CheckInDevice.show(other, "BKSTORE-0002");
    assertEquals(Finals.RESULT_FAILED, CheckInDevice.awaitResult(other));

    CheckInActivity unknown = checkIn("user-1", true);
    CheckInDevice.show(unknown, "NOT-A-STORE");
    assertEquals(BLKDLRY_ERROR.INVALID_CODE, error(unknown));
  }

  @Test
  public void missingUserDeniedCameraAndExitEndWithTheirErrors() throws Exception {
    // A null user id is rejected as unset parameters without any code being shown.
    assertEquals(BLKDLRY_ERROR.PARAMETERS_NOT_SET, error(checkIn(null, true)));

    CheckInActivity denied = checkIn("user-1", false);
    PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
    // Robolectric doesn't answer permission requests, so the test hands the denial back with the
    // request's own code and permissions.
    denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(BLKDLRY_ERROR.PERMISSION_DENIED, error(denied));

    CheckInActivity exited = checkIn("user-1", true);
    exited.findViewById(R.id.imageViewExit).performClick();
    assertEquals(BLKDLRY_ERROR.CHECK_IN_ACTIVITY_CLOSED, error(exited));
  }

  @Test
  public void squareWidthLayoutIsAsTallAsItIsWide() {
    SquareWidthLayout layout = new SquareWidthLayout(host);
    // Width is exactly 200 and height up to 500; the layout takes its height from the width,
    // giving 200x200.
    layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
    assertEquals(200, layout.getMeasuredWidth());
    assertEquals(200, layout.getMeasuredHeight());
  }
}
