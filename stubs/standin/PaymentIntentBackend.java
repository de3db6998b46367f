// Stand-in for the app's payment-intent backend (a server that cannot be had): a JDK HttpServer on a
// loopback port that checks the headers it was given and the body (a positive amount, a currency),
// creates a new intent per request and answers its client secret with the publishable key.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public final class PaymentIntentBackend {
  private final HttpServer server;
  private final Map<String, String> headers;
  /** The body of the last intent created. */
  public volatile JSONObject lastBody;

  private PaymentIntentBackend(Map<String, String> headers) throws IOException {
    this.headers = headers;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    server.createContext("/payment-intents", this::handle);
    server.start();
  }

  /** Starts a backend that accepts requests carrying {@code headers}. */
  public static PaymentIntentBackend start(Map<String, String> headers) throws IOException {
    return new PaymentIntentBackend(headers);
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/payment-intents";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String answer;
    int status = 200;
    try {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        if (!header.getValue().equals(exchange.getRequestHeaders().getFirst(header.getKey()))) {
          throw new SecurityException("header " + header.getKey() + " missing or wrong");
        }
      }
      JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      if (!(body.optDouble("amount") > 0) || body.optString("currency").isEmpty()) {
        throw new JSONException("a positive amount and a currency are required");
      }
      String id = "pi_" + UUID.randomUUID().toString().replace("-", "");
      answer = new JSONObject()
          .put("clientSecret", id + "_secret_" + UUID.randomUUID().toString().replace("-", ""))
          .put("publishableKey", "pk_test_standin").toString();
      lastBody = body;
    } catch (SecurityException | JSONException e) {
      status = e instanceof SecurityException ? 401 : 400;
      answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
