// Stand-in for the Stripe Android SDK's StripeIntent (billing service, not available here).
package com.stripe.android.model;

public interface StripeIntent {
  /**
   * Only two of Stripe's intent statuses are defined here.
   */
  enum Status {
    RequiresPaymentMethod,
    RequiresCapture
  }
}
