// Stand-in for the Stripe Android SDK's PaymentMethodCreateParams (billing service, not available here).
package com.stripe.android.model;

/**
 * Card and builder values are dropped here; Stripe's classes keep them.
 */
public class PaymentMethodCreateParams {
  public static PaymentMethodCreateParams create(Card card) {
    return new PaymentMethodCreateParams();
  }

  public static class Card {
    public static class Builder {
      public Builder setNumber(String number) {
        return this;
      }

      public Builder setExpiryMonth(Integer expiryMonth) {
        return this;
      }

      public Builder setExpiryYear(Integer expiryYear) {
        return this;
      }

      public Builder setCvc(String cvc) {
        return this;
      }

      public Card build() {
        return new Card();
      }
    }
  }
}
