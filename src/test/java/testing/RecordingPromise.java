package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;

/** A JavaScript caller's promise: records how a module settled it. */
public class RecordingPromise implements Promise {
  public volatile boolean settled;
  public volatile boolean resolved;
  public volatile Object value;
  public volatile String code;
  public volatile String message;

  @Override
  public void resolve(Object value) {
    if (settled) {
      return; // as in React Native, a promise settles once
    }
    this.value = value;
    resolved = true;
    settled = true;
  }

  @Override
  public void reject(String code, String message) {
    if (settled) {
      return;
    }
    this.code = code;
    this.message = message;
    settled = true;
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, String.valueOf(throwable));
  }

  /** Runs the main looper until the promise is settled (callbacks may come from other threads). */
  public RecordingPromise await() throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (!settled && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return this;
  }

  @Override
  public String toString() {
    if (!settled) {
      return "unsettled";
    }
    return resolved ? "resolved" + (value == null ? "" : " " + value) : "rejected " + code + " " + message;
  }
}
