/*
 * Stand-in for the login validation service that ChannelLoginActivity posts to (it can't be
 * reached from here). An HTTPS server on 127.0.0.1 using the key store that the system property
 * "validation.keystore" names (PKCS12, password "changeit"). It knows the accounts it is given
 * (uid -> session and age) and answers a POST of {"appId", "session", "uid"} in the JSON that
 * LoginValidationTask reads: a known uid with its session gets
 * {"payload":{"errcode":200,"adult":407 (18 or older) or 408,"age":N},"message":...}; an empty
 * appId, an unknown uid or a wrong session gets {"error":1515, 1516 or 1520,"message":...}.
 */
package validation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ValidationServer {

    private final HttpsServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> ages = new ConcurrentHashMap<>();

    /** Starts the server; port 0 takes a free port. */
    public ValidationServer(int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("validation.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::answer);
        server.start();
    }

    public ValidationServer addAccount(String uid, String session, int age) {
        sessions.put(uid, session);
        ages.put(uid, age);
        return this;
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/v1/validate";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String uid = request.optString("uid");
            if (request.optString("appId").isEmpty()) {
                answer.put("error", 1515).put("message", "invalid appId");
            } else if (!sessions.containsKey(uid)) {
                answer.put("error", 1516).put("message", "unknown uid");
            } else if (!sessions.get(uid).equals(request.optString("session"))) {
                answer.put("error", 1520).put("message", "invalid session");
            } else {
                int age = ages.get(uid);
                answer.put("payload", new JSONObject().put("errcode", 200).put("adult", age >= 18 ? 407 : 408).put("age", age))
                        .put("message", "ok");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
