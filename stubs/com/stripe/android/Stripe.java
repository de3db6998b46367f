// Stand-in for the Stripe Android SDK's client (a billing service that cannot be had here): only what
// the Stripe bridge calls. It answers unpaid (the intent needs another payment method) unless a test's
// own call to authorisePayments authorises payments.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.InvalidRequestException;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.model.Token;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Stripe {
  private static final Pattern CLIENT_SECRET = Pattern.compile("(pi_[A-Za-z0-9]+)_secret_[A-Za-z0-9]+");
  private static volatile boolean paymentsAuthorised;
  private String clientSecret;

  public Stripe(Context context, String publishableKey) {
  }

  /** A test's own call: confirmed intents are authorised (awaiting capture) or not. */
  public static void authorisePayments(boolean authorised) {
    paymentsAuthorised = authorised;
  }

  /** Starts the payment screen on the main thread; its result comes back with request code 50000. */
  public void confirmPayment(final Activity activity, ConfirmPaymentIntentParams params) {
    clientSecret = params.getClientSecret();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        activity.startActivityForResult(new Intent("com.stripe.android.CONFIRM_PAYMENT"), 50000);
      }
    });
  }

  /**
   * Ignores requestCode and data; Stripe's SDK returns false for request codes that are not its
   * own.
   */
  public void onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
    Matcher matcher = CLIENT_SECRET.matcher(String.valueOf(clientSecret));
    if (!matcher.matches()) {
      callback.onError(new InvalidRequestException(
          new StripeError("invalid_client_secret", "Invalid client secret: " + clientSecret)));
      return;
    }
    StripeIntent.Status status = paymentsAuthorised
        ? StripeIntent.Status.RequiresCapture : StripeIntent.Status.RequiresPaymentMethod;
    callback.onSuccess(new PaymentIntentResult(new PaymentIntent(matcher.group(1), status)));
  }

  public void createCardToken(Card card, ApiResultCallback<Token> callback) {
    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
  }
}
