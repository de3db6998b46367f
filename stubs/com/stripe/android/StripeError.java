// Stand-in for the Stripe Android SDK's StripeError (billing service, not available here).
package com.stripe.android;

public class StripeError {
  private final String code;
  private final String message;

  public StripeError(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
