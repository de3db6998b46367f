// Stand-in for the rewards backend (a server that cannot be had): a small working server at
// https://ws.rewards.example/drs/v1/ on StandInHost. init issues a client secret for a client key;
// every later call must carry client_secret = md5(clientKey + "|" + secret). Users are kept by
// token; actions and rewards come from stubs/rewards-catalogue.json. Error bodies are plain text.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RewardsServer {
  private static final Gson GSON = new Gson();
  private static final Map<String, String> secrets = new HashMap<>();
  private static final Map<String, JsonObject> users = new HashMap<>();
  private static final Map<String, JsonArray> doneReedems = new HashMap<>();
  private static JsonObject catalogue;

  private RewardsServer() {
  }

  /** A refused call: its HTTP status and plain-text body. */
  private static class Refusal extends Exception {
    final int status;

    Refusal(int status, String text) {
      super(text);
      this.status = status;
    }
  }

  /** Registers the server on StandInHost once. */
  public static synchronized void start() throws Exception {
    if (catalogue == null) {
      catalogue = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/rewards-catalogue.json")),
          StandardCharsets.UTF_8), JsonObject.class);
      StandInHost.register("/drs/v1/", RewardsServer::handle);
    }
  }

  private static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
    int status = 200;
    String text;
    try {
      JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
      text = GSON.toJson(answer(exchange, exchange.getRequestMethod() + " "
          + exchange.getRequestURI().getPath().substring("/drs/v1/".length()), body));
    } catch (Refusal refusal) {
      status = refusal.status;
      text = refusal.getMessage();
    }
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private static JsonElement answer(HttpExchange exchange, String call, JsonObject body) throws Refusal {
    String key = exchange.getRequestHeaders().getFirst("Client-Key");
    String token = exchange.getRequestHeaders().getFirst("User-Token");
    if (key == null) {
      throw new Refusal(401, "missing client key");
    }
    if (call.equals("POST init")) {
      JsonObject init = new JsonObject();
      init.addProperty("client_secret", secrets.computeIfAbsent(key, k -> UUID.randomUUID().toString()));
      init.addProperty("endpoint", (exchange instanceof HttpsExchange ? "https://" : "http://")
          + exchange.getRequestHeaders().getFirst("Host"));
      return init;
    }
    String secret = secrets.get(key);
    if (secret == null || !md5(key + "|" + secret).equals(body.has("client_secret") ? body.get("client_secret").getAsString() : null)) {
      throw new Refusal(401, "invalid client secret");
    }
    JsonObject user = users.get(token);
    if (call.equals("PUT profile")) {
      if (user == null) {
        user = new JsonObject();
        user.add("profile", new JsonObject());
        user.add("points", new JsonObject());
        user.getAsJsonObject("points").addProperty("global", 0);
        users.put(token, user);
      }
      if (body.has("profile")) {
        user.add("profile", body.get("profile"));
      }
      return user.get("profile");
    }
    if (user == null) {
      throw new Refusal(404, "invalid user");
    }
    JsonObject points = user.getAsJsonObject("points");
    switch (call) {
      case "POST profile":
        ranking();
        return user;
      case "POST ranking":
        return ranking();
      case "PUT action": {
        JsonObject action = body.getAsJsonObject("action");
        JsonObject known = find("actions", "name", action.get("name"));
        if (known == null) {
          throw new Refusal(404, "unknown action");
        }
        points.addProperty("global", points.get("global").getAsInt() + known.get("points").getAsInt());
        return action;
      }
      case "POST actions":
        return catalogue.get("actions");
      case "POST reedems/available": {
        JsonArray rewards = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("rewards")) {
          JsonObject reward = element.getAsJsonObject().deepCopy();
          reward.addProperty("available", points.get("global").getAsInt()
              >= reward.getAsJsonObject("points").get("global").getAsInt());
          rewards.add(reward);
        }
        return rewards;
      }
      case "PUT reedem": {
        JsonObject item = body.getAsJsonObject("reedem");
        JsonObject reward = find("rewards", "id", item.get("id"));
        if (reward == null) {
          throw new Refusal(404, "unknown reward");
        }
        String currency = item.get("currency").getAsString();
        JsonElement price = reward.getAsJsonObject("points").get(currency);
        JsonElement have = points.get(currency);
        if (price == null || have == null || have.getAsInt() < price.getAsInt()) {
          throw new Refusal(409, "not enough points");
        }
        points.addProperty(currency, have.getAsInt() - price.getAsInt());
        JsonObject done = reward.deepCopy();
        done.addProperty("date", System.currentTimeMillis() / 1000);
        doneReedems.computeIfAbsent(token, t -> new JsonArray()).add(done);
        return done;
      }
      case "POST reedems":
        return doneReedems.getOrDefault(token, new JsonArray());
      default:
        throw new Refusal(404, "unknown call " + call);
    }
  }

  /** Users by global points, highest first, each given its position. */
  private static JsonArray ranking() {
    List<JsonObject> ranked = new ArrayList<>(users.values());
    ranked.sort((a, b) -> b.getAsJsonObject("points").get("global").getAsInt()
        - a.getAsJsonObject("points").get("global").getAsInt());
    JsonArray ranking = new JsonArray();
    for (JsonObject user : ranked) {
      user.add("ranking", new JsonObject());
      user.getAsJsonObject("ranking").addProperty("global", ranking.size() + 1);
      ranking.add(user);
    }
    return ranking;
  }

  private static JsonObject find(String list, String field, JsonElement value) {
    for (JsonElement element : catalogue.getAsJsonArray(list)) {
      if (element.getAsJsonObject().get(field).equals(value)) {
        return element.getAsJsonObject();
      }
    }
    return null;
  }

  private static String md5(String text) {
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
