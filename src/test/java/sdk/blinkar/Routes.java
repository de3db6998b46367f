/*
 * A MockWebServer dispatcher that answers each request from a map of path to body and logs every
 * requested path, including unanswered ones. put returns the router, so registrations chain. zip
 * builds small in-memory archives to serve as bodies.
 */
package sdk.blinkar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A local server's answers by path (404 for others), with the paths it was asked for. */
class Routes extends Dispatcher {
  /**
   * Concurrent because dispatch runs on the server's threads while a test may still put new
   * bodies, as the hybrid marker test does between two loads.
   */
  final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
  final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

  Routes put(String path, String body) {
    bodies.put(path, body.getBytes());
    return this;
  }

  Routes put(String path, byte[] body) {
    bodies.put(path, body);
    return this;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    // Logged before lookup, so requests that end in 404 are counted as well.
    asked.add(request.getPath());
    // The key must match the request path exactly, including any query string.
    byte[] body = bodies.get(request.getPath());
    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
  }

  /** A zip archive holding the named files, each with its own name as content. */
  static byte[] zip(String... names) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The try block closes the stream, which writes the archive's central directory; reading the
    // bytes before the close would give an incomplete zip.
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (String name : names) {
        zip.putNextEntry(new ZipEntry(name));
        // Each entry's content is its own name; for example, zip("model.dat") holds one entry,
        // "model.dat", with those nine bytes.
        zip.write(name.getBytes());
      }
    }
    return bytes.toByteArray();
  }
}
