// Stand-in for the Stripe Android SDK's ApiResultCallback (billing service, not available here).
package com.stripe.android;

public interface ApiResultCallback<T> {
  void onSuccess(T result);

  void onError(Exception e);
}
