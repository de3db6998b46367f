/*
 * Tests the DRS rewards SDK, DrsBlinkar, and its React module against RewardsServer, started
 * before each test, with a fresh singleton and a random user token. Each SDK call is wrapped in
 * await, which resolves a RecordingPromise with the listener's arguments as an Object[] that tests
 * read by position. listenGlobally installs a proxy DrsGlobalListener that resolves one promise
 * per method name, so a test can wait for onStarted or onActionSent. The tests cover login, action
 * lists, prizes, state rebuilt by a new instance from shared preferences, cache wipes on token
 * change and logout, and the string cipher helpers.
 */
package sdk.drs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.midedor.blinkar.drs.DrsSdkModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.RewardsServer;
import testing.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
public class DrsBlinkarTest {
  /**
   * JUnit builds a new test object per test, so each test logs in with its own random user and
   * starts with no points or redeems.
   */
  private final String token = "user-" + UUID.randomUUID();
  /**
   * A concurrent map, because the proxy may record events off the test thread.
   */
  private final Map<String, RecordingPromise> events = new ConcurrentHashMap<>();
  private Context app;
  private DrsBlinkar drs;

  @Before
  public void start() throws Exception {
    RewardsServer.start();
    app = RuntimeEnvironment.getApplication();
    // Replaces the singleton so no state from an earlier test stays in memory.
    DrsBlinkar.drsBlinkar = new DrsBlinkar();
    drs = DrsBlinkar.getInstance();
  }

  /** Runs an SDK call and waits for its listener, whose arguments it returns. */
  private static Object[] await(Consumer<RecordingPromise> call) throws InterruptedException {
    RecordingPromise promise = new RecordingPromise();
    call.accept(promise);
    // The listener only ever resolves, so the value is the argument array built with args.
    assertTrue(promise.await().settled);
    return (Object[]) promise.value;
  }

  private static Object[] args(Object... args) {
    return args;
  }

  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    assertTrue(RecordingPromise.idleUntil(done, 10000));
  }

  private RecordingPromise event(String name) {
    // Whichever side asks first, the waiting test or the firing listener, creates the promise, and
    // the other receives the same one.
    return events.computeIfAbsent(name, n -> new RecordingPromise());
  }

  private void listenGlobally() {
    drs.setDrsGlobalListener((DrsGlobalListener) Proxy.newProxyInstance(DrsGlobalListener.class.getClassLoader(),
        new Class<?>[] {DrsGlobalListener.class}, (proxy, method, args) -> {
          // args is the method's argument array; for onStarted, index 0 is the success flag read
          // later.
          event(method.getName()).resolve(args);
          return null;
        }));
  }

  private void init() throws InterruptedException {
    assertEquals(true, await(p -> drs.init("YOUR_DRS_STAGING_APP_KEY", app, (ok, error) -> p.resolve(args(ok, error))))[0]);
  }

  private void login(String user) throws InterruptedException {
    // Passes true for creation, so a new token makes a new user rather than failing.
    assertEquals(true, await(p -> drs.login(user, new HashMap<>(), true, (ok, u, error) -> p.resolve(args(ok, u, error))))[0]);
  }

  private void initAndLogin(String user) throws InterruptedException {
    init();
    login(user);
  }

  /**
   * Checks the success flag at index 0 and the error text at index 2, then returns the list at
   * index 1.
   */
  private ArrayList<?> loadActions(boolean success, String error) throws InterruptedException {
    Object[] result = await(p -> drs.loadActionList((ok, actions, e) -> p.resolve(args(ok, actions, e))));
    assertEquals(success, result[0]);
    assertEquals(error, result[2]);
    return (ArrayList<?>) result[1];
  }

  @Test
  public void moduleLogsInSendsActionListsAndRedeemsPrices() throws Exception {
    DrsSdkModule module = new DrsSdkModule(new ReactApplicationContext(app));
    module.initModule(false, new RecordingPromise());
    // initModule returns before init finishes, so the test waits for initParams to become active
    // before reading the secret.
    idleUntil(() -> drs.initParams.isActive());
    String secret = drs.initParams.getClient_secret();
    // A wrong secret makes login reject with code 500; the real secret is restored before the next
    // login.
    drs.initParams.setClient_secret("wrong");
    RecordingPromise refused = new RecordingPromise();
    module.loginWithProfile(token, JavaOnlyMap.of(), refused);
    assertEquals("rejected 500 invalid client secret", refused.await().toString());
    drs.initParams.setClient_secret(secret);
    RecordingPromise login = new RecordingPromise();
    module.loginWithProfile(token, JavaOnlyMap.of("name", "Ada", "age", 36, "vip", true), login);
    assertTrue(login.await().resolved);
    // Profile values come back as strings, numbers in double form: 36 becomes "36.0" and true
    // becomes "true".
    assertEquals(Map.of("name", "Ada", "age", "36.0", "vip", "true"), drs.getUser().getProfile());

    module.sendActionWithArg("shop-7", "check_in", new RecordingPromise());
    // A check_in action is worth 50 points here; the test waits until the user's global points
    // show them.
    idleUntil(() -> Integer.valueOf(50).equals(drs.getUser().getPoints().getGlobalPoints()));
    RecordingPromise prices = new RecordingPromise();
    module.getLoyaltyPrices(prices);
    List<?> list = (List<?>) ((JavaOnlyMap) prices.await().value).toHashMap().get("prices");
    assertEquals(Map.of("id", "coffee", "name", "Coffee", "description", "A cup of coffee", "date", 1767225600.0,
        "image", "coffee.png", "available", 1, "points", 40), ((JavaOnlyMap) list.get(0)).toHashMap());
    // Coffee is available (1) at 40 points, while the second prize is not (0).
    assertEquals(0, ((JavaOnlyMap) list.get(1)).toHashMap().get("available"));

    RecordingPromise coffee = new RecordingPromise();
    // The upper-case id still redeems coffee and resolves with its lower-case id.
    module.reedemPrize("COFFEE", coffee);
    assertEquals("coffee", coffee.await().value);
    RecordingPromise tshirt = new RecordingPromise();
    module.reedemPrize("tshirt", tshirt);
    // After coffee the user has 50 − 40 = 10 points, and the tshirt is refused with code 500.
    assertEquals("500 not enough points", tshirt.await().code + " " + tshirt.message);
    RecordingPromise unknown = new RecordingPromise();
    module.reedemPrize("car", unknown);
    assertEquals("404 Prize not found", unknown.await().code + " " + unknown.message);

    module.logoutForProfile(new RecordingPromise());
    assertNull(drs.getUserToken());
    assertNull(drs.getUser());
  }

  @Test
  public void stateSurvivesRestartAndInitModuleHydratesTheToken() throws Exception {
    initAndLogin(token);
    assertEquals(3, loadActions(true, null).size());
    await(p -> drs.loadRanking((ok, list, e) -> p.resolve(args(list))));

    // A new instance acts as a restart: token, actions, points and ranking must come back from
    // stored preferences.
    DrsBlinkar.drsBlinkar = new DrsBlinkar();
    drs = DrsBlinkar.getInstance();
    listenGlobally();
    // With true, initModule restores the stored token and reports onStarted to the global
    // listener.
    new DrsSdkModule(new ReactApplicationContext(app)).initModule(true, new RecordingPromise());
    assertEquals(true, ((Object[]) event("onStarted").await().value)[0]);
    assertEquals(token, drs.getUserToken());
    assertEquals(3, drs.getActionList().size());
    assertEquals(Integer.valueOf(0), drs.getUser().getPoints().getGlobalPoints());
    assertEquals(Integer.valueOf(1), drs.getRanking().get(0).getRanking().getGlobalPosition());
  }

  @Test
  public void listsReplaceTheirPersistedCopies() throws Exception {
    initAndLogin(token);
    HashMap<String, String> profile = new HashMap<>(Map.of("city", "Turin"));
    Object[] saved = await(p -> drs.saveUserProfile(profile, (ok, user, e) -> p.resolve(args(ok, user, e))));
    assertEquals(profile, ((DrsUserInfosModel) saved[1]).getProfile());
    // check_in adds 50 points, and redeeming coffee below costs 40.
    assertEquals(true, await(p -> drs.sendAction("a", "check_in", Finals.DrsDomain.API, (ok, a, e) -> p.resolve(args(ok))))[0]);
    ArrayList<?> available = (ArrayList<?>) await(p -> drs.loadReedemsAvailable((ok, list, e) -> p.resolve(args(list))))[0];
    assertEquals(true, await(p -> drs.reedemItem((DrsReedemModel) available.get(0), "global", (ok, r, e) -> p.resolve(args(ok))))[0]);
    ArrayList<?> done = (ArrayList<?>) await(p -> drs.loadDoneReedems((ok, list, e) -> p.resolve(args(list))))[0];
    assertEquals("coffee", ((DrsReedemModel) done.get(0)).getId());
    assertEquals(3, loadActions(true, null).size());
    ArrayList<?> ranking = (ArrayList<?>) await(p -> drs.loadRanking((ok, list, e) -> p.resolve(args(list))))[0];
    // Ranking positions count from 1, and points never rise down the list.
    for (int i = 0; i < ranking.size(); i++) {
      DrsUserInfosModel user = (DrsUserInfosModel) ranking.get(i);
      assertEquals(Integer.valueOf(i + 1), user.getRanking().getGlobalPosition());
      assertTrue(i == 0 || ((DrsUserInfosModel) ranking.get(i - 1)).getPoints().getGlobalPoints() >= user.getPoints().getGlobalPoints());
    }
    DrsUserInfosModel user = (DrsUserInfosModel) await(p -> drs.loadUser((ok, u, e) -> p.resolve(args(u))))[0];
    // 50 points from check_in minus 40 for coffee leave 10.
    assertEquals(Integer.valueOf(10), user.getPoints().getGlobalPoints());
    // Mode 0 is MODE_PRIVATE; the dump must contain the saved profile's city, the action name and
    // the redeemed prize.
    String stored = app.getSharedPreferences("persisterDrs", 0).getAll().toString();
    assertTrue(stored.contains("Turin") && stored.contains("check_in") && stored.contains("coffee"));
  }

  @Test
  public void broadcastActionAfterASecondInitSendsOneAction() throws Exception {
    initAndLogin(token);
    init();
    listenGlobally();
    // The SDK's broadcast receiver turns this local intent into an action sent with its domain,
    // name and arg extras.
    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("drs-send-action")
        .putExtra("domain", "API").putExtra("name", "share").putExtra("arg", "post-1"));
    Object[] sent = (Object[]) event("onActionSent").await().value;
    assertEquals(true, sent[0]);
    // The sent action is read back through Gson to get its arg field without naming its type.
    assertEquals("post-1", new Gson().toJsonTree(sent[1]).getAsJsonObject().get("arg").getAsString());
    DrsUserInfosModel user = (DrsUserInfosModel) await(p -> drs.loadUser((ok, u, e) -> p.resolve(args(u))))[0];
    // The points total would differ if the second init made the action count more than once.
    assertEquals(Integer.valueOf(10), user.getPoints().getGlobalPoints());
  }

  @Test
  public void decodeLinkedTreeMapRebuildsTheValueType() {
    LinkedTreeMap<?, ?> map = new Gson().fromJson("{'a': {'global': 3}}", LinkedTreeMap.class);
    // Gson reads the nested object as a map holding 3.0 as a double; decodeLinkedTreeMap turns
    // each value into a DrsPointsModel, so the points read back as Integer 3.
    assertEquals(Integer.valueOf(3), DrsBlinkar.decodeLinkedTreeMap(map, DrsPointsModel.class).get("a").getGlobalPoints());
  }

  @Test
  public void encryptedStringReadsBack() {
    String iv = "0123456789abcdef";
    // getDencryptedString turns the text into something else, and getEncryptedString with the same
    // iv gives back the original text.
    String cipher = DrsBlinkar.getDencryptedString("card 4242", iv);
    assertNotEquals("card 4242", cipher);
    assertEquals("card 4242", DrsBlinkar.getEncryptedString(cipher, iv));
  }

  @Test
  public void loginOfUnknownUserCreatesItOnlyWithForceCreate() throws Exception {
    initAndLogin(token);
    // An unknown user is refused with "invalid user" unless creation is asked for, and is then
    // created with 0 points.
    Object[] refused = await(p -> drs.login("new-" + token, null, false, (ok, u, e) -> p.resolve(args(ok, u, e))));
    assertEquals(false, refused[0]);
    assertEquals("invalid user", refused[2]);
    Object[] created = await(p -> drs.login("new-" + token, null, true, (ok, u, e) -> p.resolve(args(ok, u, e))));
    assertEquals(true, created[0]);
    assertEquals(Integer.valueOf(0), ((DrsUserInfosModel) created[1]).getPoints().getGlobalPoints());
  }

  @Test
  public void refusedListCallsHandTheCachedList() throws Exception {
    init();
    // Before login, the call fails with a status message and hands back an empty list.
    assertEquals(0, loadActions(false, "DRS status NO_TOKEN, HAS_TOKEN required").size());
    login(token);
    ArrayList<?> cached = loadActions(true, null);
    drs.initParams.setClient_secret("wrong");
    // On a refused call the listener still receives the list cached from the last success.
    assertEquals(cached, loadActions(false, "invalid client secret"));
    assertEquals(3, cached.size());
  }

  @Test
  public void tokenSwitchAndLogoutWipeTheCache() throws Exception {
    initAndLogin(token);
    loadActions(true, null);
    // An upper-cased token keeps the cached list, while a different token wipes both the list and
    // the user.
    drs.setUserToken(token.toUpperCase());
    assertEquals(3, drs.getActionList().size());
    drs.setUserToken("other-" + token);
    assertEquals(0, drs.getActionList().size());
    assertNull(drs.getUser());

    login(token);
    loadActions(true, null);
    drs.logout();
    assertEquals(0, drs.getActionList().size());
    assertNull(drs.getUser());
    assertNull(drs.getUserToken());
  }
}
