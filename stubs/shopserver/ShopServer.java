// Stand-in for the shop's and the push service's servers (not reachable from here): a small JDK
// HttpServer on 127.0.0.1, http on port 80 and https on port 443 with the self-signed key of
// www.shop.example in stubs/shop.p12. stubs/hosts points the app's host names here.
//   POST /APPs-ext/login_chk.asp              MemberID, MemberPW: SUCCESS when the pair is in stubs/members.txt
//   POST /android/setCategories.php           email, cat, app_type: kept, SUCCESS
//   POST /android/registerGCMwithVersion.php  email, gcm_id, app_type, app_version: kept, FAIL without gcm_id
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer implements HttpHandler {
    private static ShopServer running;

    /** What each path was sent, in order. */
    public final Map<String, List<Map<String, String>>> received = Collections.synchronizedMap(new LinkedHashMap<>());
    private final HttpServer http;
    private final HttpsServer https;

    private ShopServer() throws Exception {
        InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 80);
        http = HttpServer.create(loopback, 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/shop.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", this);
        https.createContext("/", this);
        http.start();
        https.start();
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized ShopServer start() throws Exception {
        if (running == null) {
            running = new ShopServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    public List<Map<String, String>> requests(String path) {
        return received.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests(path).add(params);
        String status;
        int code = 200;
        if (path.equals("/APPs-ext/login_chk.asp")) {
            String pair = params.getOrDefault("MemberID", "") + ":" + params.getOrDefault("MemberPW", "");
            status = Files.readAllLines(Paths.get("stubs/members.txt")).contains(pair) ? "SUCCESS" : "FAIL";
        } else if (path.equals("/android/setCategories.php")) {
            status = "SUCCESS";
        } else if (path.equals("/android/registerGCMwithVersion.php")) {
            status = params.getOrDefault("gcm_id", "").isEmpty() ? "FAIL" : "SUCCESS";
        } else {
            status = "NOT_FOUND";
            code = 404;
        }
        System.out.println("shop-server: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + path + " " + params.keySet() + " -> " + status);
        byte[] body = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
