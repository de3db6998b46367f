// Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams (billing service, not available here).
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
  private final String clientSecret;

  private ConfirmPaymentIntentParams(String clientSecret) {
    this.clientSecret = clientSecret;
  }

  /**
   * Both factories keep only the client secret; Stripe's also carry the payment method.
   */
  public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(
      PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
    return new ConfirmPaymentIntentParams(clientSecret);
  }

  public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
    return new ConfirmPaymentIntentParams(clientSecret);
  }

  public String getClientSecret() {
    return clientSecret;
  }
}
