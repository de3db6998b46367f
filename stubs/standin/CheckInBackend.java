// Stand-in for the check-in backend (a server that cannot be had), on the paths of
// sdk.blinkar.delivery.Finals.getEndpoint through StandInHost: maps a QR code to its store number from
// checkin-codes.properties beside it, records each check-in and answers {bknumber, message}, or 404
// for an unknown code.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CheckInBackend {
  /** One "userId code store" line per check-in. */
  public static final List<String> CHECK_INS = new CopyOnWriteArrayList<>();
  private static final Properties STORES = new Properties();

  private CheckInBackend() {
  }

  /** Registers the check-in path once; later calls do nothing. */
  public static synchronized void start() throws Exception {
    if (!STORES.isEmpty()) {
      return;
    }
    try (InputStream in = new FileInputStream("stubs/standin/checkin-codes.properties")) {
      STORES.load(in);
    }
    StandInHost.register("/it/app/v1/checkin", CheckInBackend::handle);
  }

  private static void handle(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
      String[] parts = pair.split("=", 2);
      form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
    }
    String store = STORES.getProperty(String.valueOf(form.get("code")));
    JsonObject answer = new JsonObject();
    int status = 404;
    if (store == null) {
      answer.addProperty("message", "unknown code");
    } else {
      CHECK_INS.add(form.get("userId") + " " + form.get("code") + " " + store);
      answer.addProperty("bknumber", store);
      answer.addProperty("message", "checked in");
      status = 200;
    }
    byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
