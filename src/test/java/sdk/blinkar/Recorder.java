/*
 * Implements three of the SDK's listener interfaces and appends one text line per call, so a test
 * can compare the whole sequence with a list of strings. count and await let a test run the main
 * looper until enough lines with a given prefix have appeared.
 */
package sdk.blinkar;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.RecordingPromise;

/** Listener of the SDK's flows: records each call as a line. */
class Recorder implements ArInitBlinkarInterface, LoadOfflineMarkersInterface, ArBlinkarDownloadMarkerInterface {
  final List<String> events = Collections.synchronizedList(new ArrayList<String>());

  @Override
  public void onReady(ArrayList<String> loaded, ArrayList<String> failed) {
    // ArrayList prints as "[a, b]" and a null list as "null", giving lines such as "ready [a] [b]"
    // or "ready null null".
    events.add("ready " + loaded + " " + failed);
  }

  @Override
  public void onError(String error) {
    // The error text is dropped; tests only see that an error happened.
    events.add("error");
  }

  @Override
  public void onRequestPermissionsFailed() {
    events.add("permissions");
  }

  @Override
  public void onLoadingPercent(int percent) {
    events.add("percent " + percent);
  }

  @Override
  public void onCompleted(boolean loaded) {
    events.add("completed " + loaded);
  }

  long count(String prefix) {
    // A synchronized list locks single calls but not streams, so counting holds its lock to avoid
    // reading while a callback adds a line.
    synchronized (events) {
      return events.stream().filter(e -> e.startsWith(prefix)).count();
    }
  }

  /** Runs the main looper until the condition holds, failing after 10 s. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    // The timeout is 10000 ms of looper work before the test fails.
    if (!RecordingPromise.idleUntil(condition, 10000)) fail("timed out");
  }
}
