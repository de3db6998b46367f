// Stand-in for the Stripe Android SDK's Card (billing service, not available here).
package com.stripe.android.model;

public class Card {
  /**
   * All arguments are ignored.
   */
  public static Card create(String number, Integer expMonth, Integer expYear, String cvc) {
    return new Card();
  }
}
