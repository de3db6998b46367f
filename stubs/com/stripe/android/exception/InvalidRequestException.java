// Stand-in for the Stripe Android SDK's InvalidRequestException (billing service, not available here).
package com.stripe.android.exception;

import com.stripe.android.StripeError;

public class InvalidRequestException extends StripeException {
  public InvalidRequestException(StripeError stripeError) {
    super(stripeError);
  }
}
