package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;

import java.util.function.BooleanSupplier;

/** A JavaScript caller's promise: records how a module settled it. */
public class RecordingPromise implements Promise {
  /**
   * These fields are volatile because a module may settle the promise from another thread while
   * the test polls.
   */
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
    // settled is written last, so a reader that sees it also sees value and resolved.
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
    // Only the throwable's text is kept, and a null throwable gives "null".
    reject(code, String.valueOf(throwable));
  }

  /** Runs the main looper until the promise is settled (callbacks may come from other threads). */
  public RecordingPromise await() throws InterruptedException {
    // The result is not checked here, so callers test settled themselves.
    idleUntil(() -> settled, 15000);
    shadowOf(Looper.getMainLooper()).idle();
    return this;
  }

  /** Runs the main looper, as a device would, until done holds or the time is up; whether it holds. */
  public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    // The loop polls every 20 ms, and each idle runs callbacks posted from other threads in
    // between.
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // The condition is checked once more, so one met on the last pass still counts.
    return done.getAsBoolean();
  }

  @Override
  public String toString() {
    if (!settled) {
      return "unsettled";
    }
    // A rejection reads e.g. "rejected 500 invalid client secret".
    return resolved ? "resolved" + (value == null ? "" : " " + value) : "rejected " + code + " " + message;
  }
}
