// Stand-in for the Polar config server (an ad service that can't be had here): a small HTTPS server
// on loopback that answers GET /api/property from a JSON file mapping app keys to their properties.
// Its self-signed key is made with the JDK's keytool when it starts.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ConfigServer {
    private final HttpsServer server;
    private final SSLContext clientContext;
    private final JSONObject properties;
    /** The query parameters of each request received, in order. */
    public final List<Map<String, String>> requests = new ArrayList<>();

    public ConfigServer(File propertiesFile) throws Exception {
        properties = new JSONObject(new String(Files.readAllBytes(propertiesFile.toPath()), StandardCharsets.UTF_8));
        char[] password = UUID.randomUUID().toString().toCharArray();
        File keyStoreFile = File.createTempFile("config-server", ".p12");
        keyStoreFile.delete();
        keyStoreFile.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "config-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/api/property", this::answer);
        server.start();
    }

    /** The URL to give ConstantDef.PROPERTY_END_POINT. */
    public String endpoint() {
        return "https://localhost:" + server.getAddress().getPort() + "/api/property";
    }

    /** Makes this JVM's HTTPS connections trust the server's certificate. */
    public void trust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        synchronized (requests) {
            requests.add(query);
        }
        String appKey = query.get("app_key");
        String body;
        try {
            if (appKey == null || appKey.isEmpty()) {
                body = new JSONObject().put("success", false).put("error_code", "MISSING_APP_KEY").toString();
            } else if (!properties.has(appKey)) {
                body = new JSONObject().put("success", false).put("error_code", "UNKNOWN_APP_KEY").toString();
            } else {
                body = new JSONObject().put("success", true).put("data", properties.getJSONObject(appKey)).toString();
            }
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
