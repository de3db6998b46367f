/*
 * Bridges React Native calls to the Stripe Android SDK for two payment flows, each ending by
 * settling the shared static promise. In the card flow, startCheckoutWithCardNumber posts
 * currency, amount and metadata as JSON to the URL and headers stored by
 * initModuleWithCreatePaymentIntentURL; PayCallback passes a successful response to payment, which
 * reads clientSecret and publishableKey and starts confirmation. In the saved-method flow,
 * confirmPayment starts confirmation directly. Both outcomes come back through the activity
 * listener to PaymentResultCallback, which in the card flow hands off to CreateCardResultCallback
 * to tokenize the card. The stripe and mCard fields carry state from the start of a flow to its
 * result.
 */
package it.stripe;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.exception.APIException;
import com.stripe.android.exception.InvalidRequestException;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.model.Token;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StripeBridgeModule extends ReactContextBaseJavaModule {
    /**
     * Only activity results carrying this request code are forwarded to stripe.onPaymentResult;
     * all others are ignored by this module.
     */
    private static final int REQUEST_CODE_STRIPE = 50000;
    private final ReactApplicationContext reactContext;
    /**
     * Card from the latest checkout, read by the activity listener when the result arrives; its
     * being null or not decides whether the result is tokenized.
     */
    private Card mCard;
    /**
     * Target of the POST that creates the payment intent.
     */
    private  String createPaymentIntentUrl;
    /**
     * Headers sent with that POST. Repeated init calls overwrite matching keys, but keys from
     * earlier calls stay, since the map is never cleared.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * A single client serves every create-payment-intent request made by this module.
     */
    private OkHttpClient httpClient =  new OkHttpClient();
    /**
     * Replaced at each confirmation with an instance built from that flow's publishable key; the
     * activity listener and both result callbacks use whichever instance is current then.
     */
    private Stripe stripe;

    public StripeBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registering here, once per module, ensures payment results that come back through
        // activity results reach this module.
        this.reactContext.addActivityEventListener(mActivityEventListener);
    }
    /**
     * Each header value is cast to String, so the map passed in must hold only string values, or
     * the cast throws ClassCastException.
     */
    @ReactMethod
    public void initModuleWithCreatePaymentIntentURL(String createPaymentIntentUrl, ReadableMap headers) {
        this.createPaymentIntentUrl = createPaymentIntentUrl;
        Iterator<Map.Entry<String, Object>> iterator = headers.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> pair = iterator.next();
            this.headers.put(pair.getKey(), (String)pair.getValue());
        }
    }
    /**
     * Static and shared: each new payment call replaces it, and every callback settles whichever
     * promise was stored last.
     */
    public static Promise mPromise;
    /**
     * Builds the card twice: PaymentMethodCreateParams.Card for confirming the payment, and Card
     * kept in mCard for the later token request. Month and year must be decimal integer strings
     * for Integer.parseInt.
     */
    @ReactMethod
    public void startCheckoutWithCardNumber(final String cardNumber,
                                            String month,
                                            String year,
                                            String cvc,
                                            final float amount,
                                            final String currency,
                                            ReadableMap metadata,
                                            final Promise promise){
        try {
            // Stored before anything else so that every failure path, including the catch below,
            // rejects this call's promise.
            StripeBridgeModule.mPromise = promise;
            PaymentMethodCreateParams.Card card = new PaymentMethodCreateParams.Card.Builder()
                    .setNumber(cardNumber)
                    .setExpiryMonth(Integer.parseInt(month))
                    .setExpiryYear(Integer.parseInt(year))
                    .setCvc(cvc)
                    .build();
            mCard = Card.create(
                    cardNumber,
                    Integer.parseInt(month),
                    Integer.parseInt(year),
                    cvc
            );
            // The request body has the form {"currency": ..., "amount": ..., "metadata": {...}}.
            JSONObject jsonData = new JSONObject();
            // Upper-cased before sending, so "eur" is sent as "EUR".
            jsonData.put("currency", currency.toUpperCase());
            // Converts to the smallest currency unit, a whole number; for example 4.5 becomes 450.
            jsonData.put("amount", Math.round(amount*100));
            JSONObject jsonMetadata = new JSONObject();
            // Metadata entries are copied key by key with their values as the bridge map returns
            // them.
            Iterator<Map.Entry<String, Object>> iterator = metadata.getEntryIterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> pair = iterator.next();
                jsonMetadata.put(pair.getKey(), pair.getValue());
            }
            jsonData.put("metadata", jsonMetadata);
            final String postBody = jsonData.toString();
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            final RequestBody requestbody = RequestBody.create(mediaType, postBody);
            final Request request = new Request.Builder().headers(Headers.of(headers)).url(this.createPaymentIntentUrl).post(requestbody).build();
            // Asynchronous: the response is handled later on an OkHttp thread by PayCallback,
            // which carries the card params on to payment.
            httpClient.newCall(request).enqueue(new PayCallback(this, card));
        } catch (JSONException jsonException) {
            mPromise.reject("create_payment_error","Impossibile completare il pagamento");
        }
    }
    /**
     * Confirms an already saved payment method against an existing intent; on success the promise
     * resolves with the intent id alone.
     */
    @ReactMethod
    public void confirmPayment(String clientSecret, String publishableKey, String paymentMethodId, String returnUrl, final Promise promise) {
        try {
            StripeBridgeModule.mPromise = promise;
            // A saved payment method has no card of this module to tokenize.
            mCard = null;
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret);
            // The instance is kept in the field because the activity listener uses it to read the
            // result.
            this.stripe = new Stripe(this.getReactApplicationContext(), publishableKey);
            // Confirmation runs on the current activity; its outcome returns through
            // onActivityResult, not through this call.
            this.stripe.confirmPayment(this.getCurrentActivity(), confirmParams);
        }  catch (Exception exception) {
            // Stripe request and API errors reject with Stripe's own code and message; any other
            // exception rejects with the generic code.
            if (exception instanceof InvalidRequestException) {
                InvalidRequestException e = (InvalidRequestException)exception;
                mPromise.reject(e.getStripeError().getCode(),e.getStripeError().getMessage());
            } else if (exception instanceof APIException) {
                APIException e = (APIException)exception;
                mPromise.reject(e.getStripeError().getCode(),e.getStripeError().getMessage());
            } else {
                mPromise.reject("create_payment_error","Impossibile completare il pagamento");
            }

        }
    }

    /**
     * Called from PayCallback after a successful response; the body must be JSON holding
     * clientSecret and publishableKey, and a missing key or unreadable body rejects the promise.
     */
    public void payment(Response response, PaymentMethodCreateParams.Card card) {
        try {
            ResponseBody repBody = response.body();
            JSONObject jsonObject = new JSONObject(repBody.string());
            // Pairs the new card's payment method params with the intent's client secret, so the
            // card is attached while the intent is confirmed.
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(PaymentMethodCreateParams.create(card), jsonObject.getString("clientSecret"));
            this.stripe = new Stripe(this.getReactApplicationContext(), jsonObject.getString("publishableKey"));
            this.stripe.confirmPayment(this.getCurrentActivity(), confirmParams);
        }
        catch (JSONException | IOException jsonException) {
            mPromise.reject("create_payment_error","Impossibile completare il pagamento");
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "StripeBridge";
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // The base listener is called first, then only Stripe's request code is handled.
            super.onActivityResult(activity, requestCode, resultCode, data);

            if (requestCode == REQUEST_CODE_STRIPE) {
                // Passes mCard as it is when the result arrives, which decides the path taken in
                // PaymentResultCallback.
                stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(mCard));
            }
        }
    };

    /**
     * With a card, the outcome is deferred to CreateCardResultCallback after tokenizing it;
     * without one, the intent status is checked here.
     */
    private final class PaymentResultCallback implements ApiResultCallback<PaymentIntentResult> {
        private final Card card;
        PaymentResultCallback(Card card) {
            this.card = card;
        }

        @Override
        public void onSuccess(PaymentIntentResult result) {
            PaymentIntent paymentIntent = result.getIntent();
            if (card != null) {
                stripe.createCardToken(this.card, new CreateCardResultCallback(paymentIntent));
            } else {
                // Only RequiresCapture counts as success; every other status, including Succeeded,
                // rejects.
                if (paymentIntent.getStatus() == StripeIntent.Status.RequiresCapture) {
                    mPromise.resolve(paymentIntent.getId());
                } else {
                    mPromise.reject("create_payment_error","Impossibile completare il pagamento");
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Maps errors to promise rejections just as the catch block in confirmPayment does.
            if (e instanceof InvalidRequestException) {
                InvalidRequestException exception = (InvalidRequestException)e;
                mPromise.reject(exception.getStripeError().getCode(),exception.getStripeError().getMessage());
            } else if (e instanceof APIException) {
                APIException exception = (APIException)e;
                mPromise.reject(exception.getStripeError().getCode(),exception.getStripeError().getMessage());
            } else {
                mPromise.reject("create_payment_error","Impossibile completare il pagamento");
            }
        }
    }

    /**
     * Resolves with the intent id and token id joined by a bar, so intent "x" and token "y" give
     * "x|y", again only when the intent awaits capture.
     */
    private final class CreateCardResultCallback implements ApiResultCallback<Token> {
        private final PaymentIntent paymentIntent;

        CreateCardResultCallback(PaymentIntent paymentIntent) {
            this.paymentIntent = paymentIntent;
        }

        @Override
        public void onSuccess(Token result) {
            if (paymentIntent.getStatus() == StripeIntent.Status.RequiresCapture) {
                mPromise.resolve(paymentIntent.getId() + "|" + result.getId());
            } else {
                mPromise.reject("create_payment_error","Impossibile completare il pagamento");
            }
        }

        @Override
        public void onError(Exception e) {
            // Token errors are mapped to rejections just as in PaymentResultCallback.
            if (e instanceof InvalidRequestException) {
                InvalidRequestException exception = (InvalidRequestException)e;
                mPromise.reject(exception.getStripeError().getCode(),exception.getStripeError().getMessage());
            } else if (e instanceof APIException) {
                APIException exception = (APIException)e;
                mPromise.reject(exception.getStripeError().getCode(),exception.getStripeError().getMessage());
            } else {
                mPromise.reject("create_payment_error","Impossibile completare il pagamento");
            }
        }
    }

    /**
     * Static, with the module held through a WeakReference, so the pending HTTP call does not keep
     * the module reachable; it still settles the shared static promise.
     */
    private static final class PayCallback implements Callback {
        private final WeakReference<ReactContextBaseJavaModule> moduleRef;
        private  final PaymentMethodCreateParams.Card card;

        PayCallback(ReactContextBaseJavaModule module, PaymentMethodCreateParams.Card card) {
            moduleRef = new WeakReference<>(module);
            this.card = card;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure before any response rejects with the generic code.
            mPromise.reject("create_payment_error","Impossibile completare il pagamento");
        }

        @Override
        public void onResponse(Call call, final Response response) {
            final ReactContextBaseJavaModule module = moduleRef.get();
            // A response with a non-success status is closed to release its connection, then the
            // promise is rejected.
            if(!response.isSuccessful()) {
                response.close();
                mPromise.reject("create_payment_error","Impossibile completare il pagamento");
            } else {
                ((StripeBridgeModule)module).payment(response, card);
            }
        }
    }
}
