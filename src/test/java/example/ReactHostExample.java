/*
 * Acts as a React Native host in a Robolectric test: one HostActivity, a ReactApplicationContext
 * pointing at it, and the native modules of four packages gathered into one list. The call helper
 * finds a module and a @ReactMethod by name through reflection. It appends a RecordingPromise when
 * the last parameter is a Promise and prints the awaited outcome. The rewards module's global
 * listener is a dynamic proxy that records each callback's first argument under the method's name,
 * so the test can wait on SDK events apart from the promises.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.midedor.blinkar.ar.BlinkarSdkModule;
import com.midedor.blinkar.ar.BlinkarSdkPackage;
import com.midedor.blinkar.drs.DrsSdkPackage;
import com.midedor.screenbrightness.ScreenBrightnessPackage;

import it.stripe.StripeBridgePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.drs.DrsBlinkar;
import sdk.drs.DrsGlobalListener;
import standin.PaymentIntentBackend;
import standin.RewardsServer;

import testing.RecordingPromise;

/**
 * Plays the React Native host's part: one activity, a ReactApplicationContext on it, the modules
 * of every package, and their @ReactMethods called as JavaScript would, one printed line a call.
 * Run with: mvn test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

  /** The host activity hands its activity results to the React context, as React Native does. */
  public static class HostActivity extends Activity {
    /**
     * Must be set before any activity result arrives, because onActivityResult passes results on
     * through it.
     */
    public ReactApplicationContext reactContext;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Forwards each result so that modules listening on the React context see it.
      reactContext.onActivityResult(this, requestCode, resultCode, data);
    }

    /** The Stripe stand-in's payment screen (request code 50000) finishes at once with RESULT_OK. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
      super.startActivityForResult(intent, requestCode, options);
      // Only this request code gets an immediate result here; other requests are started with no
      // result delivered by this class.
      if (requestCode == 50000) {
        onActivityResult(requestCode, RESULT_OK, new Intent());
      }
    }
  }

  /**
   * Filled in package order, so the last entry is the last module BlinkarSdkPackage created, which
   * the test casts to BlinkarSdkModule.
   */
  private final List<NativeModule> modules = new ArrayList<>();
  /**
   * Concurrent because proxy callbacks may run on other threads while the test thread waits.
   * computeIfAbsent lets either side create the promise first, so the waiter and the callback
   * share one promise.
   */
  private final Map<String, RecordingPromise> events = new ConcurrentHashMap<>();

  private RecordingPromise event(String name) {
    return events.computeIfAbsent(name, n -> new RecordingPromise());
  }

  @Test
  public void run() throws Exception {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplicationContext());
    reactContext.setCurrentActivity(activity);
    // Closes the loop, so activity results reach the React context.
    activity.reactContext = reactContext;
    for (ReactPackage reactPackage : new ReactPackage[] {new ScreenBrightnessPackage(), new StripeBridgePackage(),
        new DrsSdkPackage(), new BlinkarSdkPackage()}) {
      modules.addAll(reactPackage.createNativeModules(reactContext));
    }

    call("ScreenBrightness", "setBrightness", 0.3f);
    call("ScreenBrightness", "getBrightness");
    // The backend is started with the header it requires, and the bridge is given the same header
    // on the next line.
    PaymentIntentBackend backend = PaymentIntentBackend.start(Collections.singletonMap("Authorization", "Bearer example"));
    call("StripeBridge", "initModuleWithCreatePaymentIntentURL", backend.url(), JavaOnlyMap.of("Authorization", "Bearer example"));
    // As the Stripe test shows with 10.15 arriving as 1015, the amount is given in currency units
    // and sent in cents.
    call("StripeBridge", "startCheckoutWithCardNumber", "4242424242424242", "12", "2030", "123", 4.5f, "eur",
        JavaOnlyMap.of("order", "example-1"));
    backend.stop();

    // The rewards SDK reports its own events to a global listener; the host waits on them.
    RewardsServer.start();
    // Registered before initModule, so the onStarted event cannot be missed.
    DrsBlinkar.getInstance().setDrsGlobalListener((DrsGlobalListener) Proxy.newProxyInstance(
        DrsGlobalListener.class.getClassLoader(), new Class<?>[] {DrsGlobalListener.class}, (proxy, method, a) -> {
          // a[0] is each callback's first argument, the success flag in the calls
          // Backend.callListeners makes; returning null suits their void returns.
          event(method.getName()).resolve(a[0]);
          return null;
        }));
    call("DrsSdk", "initModule", false);
    // Blocks until the global listener has reported onStarted; await returns the promise, whose
    // toString is printed.
    System.out.println("DrsSdk onStarted -> " + event("onStarted").await());
    call("DrsSdk", "loginWithProfile", "user-1", JavaOnlyMap.of("name", "Ada", "age", 36, "newsletter", true));
    call("DrsSdk", "sendActionWithArg", "shop-7", "check_in");
    System.out.println("DrsSdk onActionSent -> " + event("onActionSent").await());
    call("DrsSdk", "getLoyaltyPrices");
    call("DrsSdk", "reedemPrize", "coffee");
    call("DrsSdk", "reedemPrize", "car");
    call("DrsSdk", "logoutForProfile");

    call("BlinkarSdk", "sendUserId", "user-1");
    // Called before CAMERA is granted, so its printed outcome shows the refused path.
    call("BlinkarSdk", "initModule"); // camera not granted
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    RecordingPromise init = new RecordingPromise();
    ((BlinkarSdkModule) modules.get(modules.size() - 1)).initModule(init); // settles when the SDK reports ready or an error
    System.out.println("BlinkarSdk.initModule() -> " + init);
    try {
      // Idles the main looper up to 100 times with 20 ms sleeps, about two seconds, so work posted
      // to the main thread gets to run.
      for (int i = 0; i < 100; i++) { // the init request leaves from the main thread
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
    } catch (RuntimeException e) { // its server address is a hidden text: no request is made
      System.out.println("BlinkarSdk init request not sent: " + e);
    }
    call("BlinkarSdk", "startAR");
    // Robolectric records the intent that startAR started instead of launching it.
    Intent started = shadowOf(activity).getNextStartedActivity();
    System.out.println("started " + started.getComponent().getClassName() + " with extras " + started.getExtras());
  }

  /** Calls a module's @ReactMethod by name, adding a promise when it takes one, and prints the outcome. */
  private void call(String moduleName, String methodName, Object... args) throws Exception {
    // Uses the first module with the name and the first public @ReactMethod of that name;
    // overloads are not told apart.
    for (NativeModule module : modules) {
      if (!module.getName().equals(moduleName)) {
        continue;
      }
      for (Method method : module.getClass().getMethods()) {
        if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
          continue;
        }
        Class<?>[] types = method.getParameterTypes();
        // Only a Promise in the last position counts, which is where promise-taking React methods
        // declare it.
        boolean takesPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        RecordingPromise promise = new RecordingPromise();
        List<Object> callArgs = new ArrayList<>(Arrays.asList(args));
        if (takesPromise) {
          callArgs.add(promise);
        }
        // The arguments must already have the parameter types, since invoke only unboxes and
        // widens; a mismatch throws IllegalArgumentException.
        method.invoke(module, callArgs.toArray());
        String shown = Arrays.toString(args);
        // Drops the brackets of Arrays.toString, so the args [0.3] print as setBrightness(0.3).
        System.out.println(moduleName + "." + methodName + "(" + shown.substring(1, shown.length() - 1)
            + ") -> " + (takesPromise ? promise.await().toString() : "returned"));
        return;
      }
    }
    // Reached when no module or annotated method matches; the message names the pair that was
    // asked for.
    throw new IllegalArgumentException(moduleName + "." + methodName);
  }
}
