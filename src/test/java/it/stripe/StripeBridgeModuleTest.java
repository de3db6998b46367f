/*
 * Robolectric tests of the Stripe bridge module against a local payment intent backend. setUp
 * wires a HostActivity to the React context and starts the backend with a bearer header. It then
 * gives the module the backend's URL and the same header. tearDown stops the backend and turns
 * Stripe.authorisePayments back off, so no test inherits authorisation. Each checkout waits on its
 * promise, and the tests check resolution, rejection codes and the body the backend last received.
 */
package it.stripe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.stripe.android.Stripe;

import example.ReactHostExample.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.PaymentIntentBackend;
import testing.RecordingPromise;

@RunWith(RobolectricTestRunner.class)
public class StripeBridgeModuleTest {
  private PaymentIntentBackend backend;
  private StripeBridgeModule module;

  @Before
  public void setUp() throws Exception {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
    context.setCurrentActivity(activity);
    // Lets HostActivity forward activity results, including its immediate RESULT_OK for request
    // code 50000, to the context.
    activity.reactContext = context;
    module = (StripeBridgeModule) new StripeBridgePackage().createNativeModules(context).get(0);
    backend = PaymentIntentBackend.start(Collections.singletonMap("Authorization", "Bearer test"));
    module.initModuleWithCreatePaymentIntentURL(backend.url(), JavaOnlyMap.of("Authorization", "Bearer test"));
  }

  @After
  public void tearDown() {
    backend.stop();
    // This is static Stripe state, so it is reset after each test whatever that test set.
    Stripe.authorisePayments(false);
  }

  private RecordingPromise checkout(float amount) throws InterruptedException {
    RecordingPromise promise = new RecordingPromise();
    module.startCheckoutWithCardNumber("4242424242424242", "12", "2030", "123", amount, "eur",
        JavaOnlyMap.of("order", "42"), promise);
    // Blocks until the promise settles, so the assertions see the final outcome.
    return promise.await();
  }

  @Test
  public void authorisedCheckoutResolvesIntentAndToken() throws Exception {
    Stripe.authorisePayments(true);
    RecordingPromise promise = checkout(10.15f);
    // The resolved value joins a payment intent id and a token with a pipe, each of them hex after
    // its prefix.
    assertTrue(promise.toString(), String.valueOf(promise.value).matches("pi_[0-9a-f]+\\|tok_[0-9a-f]+"));
    // 10.15 arrives as 1015, the amount in cents.
    assertEquals("1015", backend.lastBody.get("amount").toString());
    assertEquals("42", backend.lastBody.getJSONObject("metadata").getString("order"));
  }

  @Test
  public void unpaidCheckoutRejects() throws Exception {
    // authorisePayments is off here, as left by tearDown, so this checkout is not authorised.
    RecordingPromise promise = checkout(4.5f);
    assertFalse(promise.resolved);
    assertEquals("create_payment_error", promise.code);
  }

  @Test
  public void backendErrorRejects() throws Exception {
    Stripe.authorisePayments(true);
    // With amount 0 the checkout rejects with the same code as an unpaid one, and the backend
    // records no body.
    RecordingPromise promise = checkout(0f);
    assertEquals("create_payment_error", promise.code);
    assertNull(backend.lastBody);
  }

  @Test
  public void confirmPaymentResolvesIntentIdOrRejectsMalformedSecret() throws Exception {
    Stripe.authorisePayments(true);
    checkout(4.5f); // a card checkout before leaves no card to the saved payment method
    RecordingPromise confirmed = new RecordingPromise();
    module.confirmPayment("pi_123_secret_abc", "pk_test_standin", "pm_card_visa", "app://return", confirmed);
    // The intent id is the client secret up to _secret_, so pi_123_secret_abc gives pi_123.
    assertEquals("pi_123", confirmed.await().value);

    RecordingPromise malformed = new RecordingPromise();
    // A secret without _secret_ rejects with invalid_client_secret instead of resolving.
    module.confirmPayment("not-a-secret", "pk_test_standin", "pm_card_visa", "app://return", malformed);
    assertFalse(malformed.await().resolved);
    assertEquals("invalid_client_secret", malformed.code);
  }
}
