// Stand-in for the Stripe Android SDK's APIException (billing service, not available here).
package com.stripe.android.exception;

import com.stripe.android.StripeError;

public class APIException extends StripeException {
  public APIException(StripeError stripeError) {
    super(stripeError);
  }
}
