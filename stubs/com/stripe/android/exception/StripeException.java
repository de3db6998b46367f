// Stand-in for the Stripe Android SDK's StripeException (billing service, not available here).
package com.stripe.android.exception;

import com.stripe.android.StripeError;

public abstract class StripeException extends Exception {
  private final StripeError stripeError;

  protected StripeException(StripeError stripeError) {
    super(stripeError.getMessage());
    this.stripeError = stripeError;
  }

  public StripeError getStripeError() {
    return stripeError;
  }
}
