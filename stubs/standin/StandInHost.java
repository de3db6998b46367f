// Stand-in network host for the backends that cannot be had (rewards, check-in, payment intents):
// one HTTPS listener on 127.0.0.1:443 (certificate stubs/standin.p12) and one HTTP listener on
// 127.0.0.1:80, shared by the stand-in servers, which register their paths on both.
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInHost {
  private static HttpsServer https;
  private static HttpServer http;

  private StandInHost() {
  }

  /** Serves {@code path} with {@code handler} on both listeners, starting them on first use. */
  public static synchronized void register(String path, HttpHandler handler) throws Exception {
    if (https == null) {
      InetAddress loopback = InetAddress.getByName("127.0.0.1");
      char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin.p12"))) {
        keyStore.load(in, password);
      }
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(keyStore, password);
      SSLContext tls = SSLContext.getInstance("TLS");
      tls.init(keys.getKeyManagers(), null, null);
      https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(tls));
      https.start();
      http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
      http.start();
    }
    https.createContext(path, handler);
    http.createContext(path, handler);
  }
}
