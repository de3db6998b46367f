/*
 * Runs loadOfflineMarkers over the shipped markers with a licence type, then reads the Recorder's
 * events and which marker zips are stored. Each test resets the ArBlinkar singleton and sets it up
 * on a fresh activity; initData's markers limit is set by hand where a test needs one. With
 * OFFLINE, stored markers are kept up to that limit, and exceeding it reports an error and resets
 * the init data. With HYBRID, the SDK also asks a local server's /markers and drops stored markers
 * that it doesn't list.
 */
package sdk.blinkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sdk.blinkar.lib.BlinkarUtils;

/**
 * The markers shipped in the assets (src/test/assets/markers): a and b, and old, whose target has
 * expired. The licence's limit is set as a successful init would set it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMarkersTest {
  private final Recorder recorder = new Recorder();
  private Activity activity;
  private ArBlinkar blinkar;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ArBlinkar.instance = null;
    blinkar = ArBlinkar.getInstance();
    blinkar.setup(activity);
  }

  private void grantCameraAndLoad(Finals.LicenseType licenseType) {
    // The permission is granted on the application's shadow before loading; without it the load
    // records only "permissions".
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    blinkar.loadOfflineMarkers(activity, licenseType, recorder);
  }

  private boolean stored(String id) {
    return BlinkarUtils.getMarkerZipFile(id, activity).exists();
  }

  @Test
  public void offlineNeedsTheCameraThenKeepsTheShippedMarkersAndRemovesExpiredOnes() {
    // Called before the permission is granted, so it records "permissions" and loads nothing.
    blinkar.loadOfflineMarkers(activity, Finals.LicenseType.OFFLINE, recorder);
    // A limit of 2 admits exactly a and b, the two markers whose targets haven't expired.
    blinkar.initData.setMarkersLimit(2);
    grantCameraAndLoad(Finals.LicenseType.OFFLINE);

    assertEquals(Arrays.asList("permissions", "ready [a, b] [a.zip, b.zip]"), recorder.events);
    assertTrue(stored("a") && stored("b"));
    assertFalse(stored("old"));
    assertEquals(2, blinkar.startupData.getMarkers().size());
  }

  @Test
  public void offlineOverTheLimitResetsAndErrors() {
    // Two shipped markers over a limit of 1 give an error, and the stored client key is cleared.
    blinkar.initData.setMarkersLimit(1);
    blinkar.initData.setClientKey("key");
    grantCameraAndLoad(Finals.LicenseType.OFFLINE);

    assertEquals("error", recorder.events.get(0));
    assertEquals(null, blinkar.initData.getClientKey());
  }

  @Test
  public void offlineLimitZeroClearsEveryMarker() {
    // No limit is set, so it stays zero: the load reports an error, then ready with empty lists,
    // and every stored marker is removed.
    grantCameraAndLoad(Finals.LicenseType.OFFLINE);

    assertEquals(Arrays.asList("error", "ready [] []"), recorder.events);
    assertTrue(UtilsOffline.getStoredMarkerIds(0, activity).isEmpty());
  }

  @Test
  public void hybridDropsMarkersMissingOnlineAndAllForAnEmptyList() throws Exception {
    MockWebServer server = new MockWebServer();
    // The server lists only "a", so b is dropped although its target is still valid.
    Routes routes = new Routes().put("/markers", "{\"target\":[\"a\"]}");
    server.setDispatcher(routes);
    server.start();
    blinkar.initData.setEndpoint(server.url("/").toString());
    grantCameraAndLoad(Finals.LicenseType.HYBRID);
    Recorder.await(() -> recorder.count("ready") == 1);

    assertEquals(Arrays.asList("ready [a] [a.zip]"), recorder.events);
    assertTrue(stored("a"));
    assertFalse(stored("b"));

    // An empty online list drops every stored marker.
    routes.put("/markers", "{\"target\":[]}");
    blinkar.loadOfflineMarkers(activity, Finals.LicenseType.HYBRID, recorder);
    Recorder.await(() -> recorder.count("ready") == 2);
    // Shut down only after the second ready, because this test has no tearDown to stop the server.
    server.shutdown();
    assertEquals("ready [] []", recorder.events.get(1));
    assertFalse(stored("a"));
  }
}
