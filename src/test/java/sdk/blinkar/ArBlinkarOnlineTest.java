/*
 * Drives the SDK's online flows against a local MockWebServer. Each test registers answers in
 * Routes and hands an Init that points at that server to a callback, as if the request had
 * succeeded. It then runs the main looper through Recorder.await until the Recorder has logged the
 * expected listener calls. Before each test the fixture resets the ArBlinkar singleton and sets it
 * up on a Robolectric activity, so markers, startup data and queued sessions start empty. The
 * tests check the recorded events, the files stored under the activity and the SDK's marker lists.
 */
package sdk.blinkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import sdk.blinkar.lib.BlinkarUtils;
import sdk.blinkar.models.Init;
import sdk.blinkar.models.Marker;
import sdk.blinkar.models.Session;
import sdk.blinkar.models.Startup;

/**
 * The online flows, begun behind the init request (its server address is a hidden text): the
 * init reply is handed to the callbacks as the server would send it, naming a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArBlinkarOnlineTest {
  /**
   * Started in setUp and shut down in tearDown; its dispatcher is routes, so any path not
   * registered with put is answered with 404.
   */
  private final MockWebServer server = new MockWebServer();
  private final Routes routes = new Routes();
  private final Recorder recorder = new Recorder();
  private Activity activity;
  private ArBlinkar blinkar;
  private Init init;

  @Before
  public void setUp() throws Exception {
    // The dispatcher is in place before the server starts, so routes answers even the first
    // request.
    server.setDispatcher(routes);
    server.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Clears the singleton so getInstance builds a fresh ArBlinkar, with no markers, sessions or
    // init data carried over from an earlier test.
    ArBlinkar.instance = null;
    blinkar = ArBlinkar.getInstance();
    blinkar.setup(activity);
    init = new Init();
    // The endpoint is the server's root URL, ending in "/", so SDK requests land on paths such as
    // /startup and /sessions of the local server.
    init.setEndpoint(server.url("/").toString());
    init.setClientSecret("secret");
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /** A marker archive holding the files that count as the marker's offline files. */
  private static byte[] markerZip(String title) throws Exception {
    // The archive has two entries, each named by the title plus a suffix returned by the two
    // helper calls; the test only checks that the marker's zip is stored.
    return Routes.zip(title + StringDecoderB.indexOf("'>*(", 5), title + ActionStringDecryptor.startsWith(4, "\"i{w"));
  }

  /**
   * JSON for one startup marker whose url points at the local server; for example, bean("a") gives
   * title "a" and a url ending in "/a.zip".
   */
  private String bean(String title) {
    return "{\"title\":\"" + title + "\",\"url\":\"" + server.url("/" + title + ".zip") + "\"}";
  }

  @Test
  public void initStartupDownloadsMarkersReportingPercentsThenLoadedAndFailedTitles() throws Exception {
    // Only a.zip is registered, so the request for b.zip gets a 404.
    routes.put("/startup", "{\"markers\":[" + bean("a") + "," + bean("b") + "]}").put("/a.zip", markerZip("a")).put("/sessions", "{}");
    // A queued session gives the processor something to post to /sessions.
    blinkar.processor.sessions.add(new Session());

    InitPostListener initPost = new InitPostListener(blinkar, "key", activity, blinkar.initLoading(recorder), recorder);
    new InitResponseCallback(initPost).onResponse(null, Response.success(init));
    blinkar.processor.start();
    // Waits for both the ready report and the drained session queue; checking only ready could
    // assert before the session is sent.
    Recorder.await(() -> recorder.count("ready") == 1 && blinkar.processor.sessions.isEmpty());

    // b's archive is not served: its download fails and it counts as failed.
    assertEquals(Arrays.asList("percent 50", "percent 100", "ready [a] [b]"), recorder.events);
    assertEquals("key", blinkar.initData.getClientKey());
    assertTrue(BlinkarUtils.getMarkerZipFile("a", activity).exists());
    // The processor, started twice, sent the recorded session once.
    assertEquals(1, routes.asked.stream().filter("/sessions"::equals).count());
  }

  @Test
  public void reinitRedownloadsPendingMarkersAndDropsThoseNoLongerOnline() throws Exception {
    // Startup lists no markers, while /markers names only "a" as a live target.
    routes.put("/startup", "{\"markers\":[]}").put("/a.zip", markerZip("a")).put("/markers", "{\"target\":[\"a\"]}");
    Startup.MarkersBean stored = new Gson().fromJson(bean("a"), Startup.MarkersBean.class);
    // A marker kept from an earlier startup, which reinit treats as pending and downloads again
    // from its url.
    blinkar.startupData.setMarkers(new ArrayList<>(Arrays.asList(stored)));
    // A marker whose target name "gone" is missing from the /markers list, so reinit removes it.
    blinkar.markers.add(new Gson().fromJson("{\"target\":{\"n\":\"gone\"}}", Marker.class));

    new ReinitCallback(new ReinitListener(blinkar, "key", activity, recorder)).onResponse(null, Response.success(init));
    Recorder.await(() -> recorder.count("ready") == 1);

    assertEquals(Arrays.asList("ready null null"), recorder.events);
    assertTrue(BlinkarUtils.getMarkerZipFile("a", activity).exists());
    assertTrue(blinkar.markers.isEmpty());
  }

  @Test
  public void downloadMarkerUnzipsItsTargetAndAddsTheMarkerOnce() throws Exception {
    routes.put("/markers/m1", "{\"target\":{\"pk\":\"k1\",\"n\":\"m1\",\"exp\":2000000000}}").put("/targets/k1", Routes.zip("model.dat"));
    // downloadMarker reads the endpoint from initData, which setUp leaves unset because no init
    // runs in this test.
    blinkar.initData.setEndpoint(init.getEndpoint());

    // /markers/unknown is not registered, so the 404 ends in onCompleted(false), the first
    // recorded event.
    blinkar.downloadMarker("unknown", recorder);
    Recorder.await(() -> recorder.count("completed") == 1);
    // Each call waits for its own completion before the next one starts, so the downloads never
    // overlap.
    blinkar.downloadMarker("m1", recorder);
    Recorder.await(() -> recorder.count("completed") == 2);
    blinkar.downloadMarker("m1", recorder);
    Recorder.await(() -> recorder.count("completed") == 3);

    assertEquals("completed false", recorder.events.get(0));
    assertEquals(2, recorder.count("completed true"));
    assertTrue(recorder.events.contains("percent 100"));
    assertTrue(new File(BlinkarUtils.getTargetFolder("m1", activity), "model.dat").exists());
    assertEquals(1, blinkar.markers.size());
    // The list of downloads grows on each successful call, while markers keeps a single m1 entry.
    assertEquals(2, blinkar.downloadedMarkers.size());
    assertFalse(blinkar.downloading);
  }
}
