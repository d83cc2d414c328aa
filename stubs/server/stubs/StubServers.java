package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in servers for the hosts that the app names (stubs/hosts maps them to 127.0.0.1): one HTTP
 * server on port 80 and one HTTPS server on port 443 (certificate: the keystore that the build makes
 * with keytool), each request handed to the backend of its Host header. Not part of the app.
 */
public final class StubServers {
    private static final Map<String, HttpHandler> BACKENDS = new HashMap<String, HttpHandler>();
    private static boolean started;

    static {
        BACKENDS.put("config.example", new ConfigBackend());
        BACKENDS.put("advert.example", new AdvertBackend());
        BACKENDS.put("advert-slow.example", BACKENDS.get("advert.example"));
        BACKENDS.put("api.example", new BannerBackend());
        BACKENDS.put("123.click.app.example", new WebBackend());
        BACKENDS.put("update.vendor.example", new UpdateCenterBackend());
        BACKENDS.put("version.vendor.example", new VersionFileBackend());
        BACKENDS.put("chexian.gateway.example", new QuoteBackend());
        BACKENDS.put("api.insurance.example", new ZengxianBackend());
        BACKENDS.put("lottery.example", new LotteryBackend());
        BACKENDS.put("feedback.example", new FeedbackBackend("/api/open/feedback/submit.htm", "contact", "feedback-api.txt", true));
        BACKENDS.put("feedback.vendor.example", new FeedbackBackend("/feedback", "phone", "feedback.txt", false));
    }

    private StubServers() {
    }

    /**
     * Starts both servers once per JVM.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        serve(http);
        String keystore = System.getProperty("stubs.keystore");
        if (keystore != null && new File(keystore).exists()) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            SSLContext context = sslContext(keystore);
            // The JDK's TLS builds its table of curves with its first engine. Built later, under
            // Robolectric, it would ask Conscrypt (then the first provider) for curves Conscrypt
            // lacks, fail, and leave every handshake hanging; so one engine is made now.
            context.createSSLEngine();
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            serve(https);
        }
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers up on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /**
     * A file under stubs/ (the folder is the system property stubs.dir).
     */
    static File dataFile(String name) {
        return new File(System.getProperty("stubs.dir", "stubs"), name);
    }

    /**
     * A file that a backend writes (under the system property stubs.out, target/stubs-out).
     */
    static File outFile(String name) {
        File dir = new File(System.getProperty("stubs.out", "target/stubs-out"));
        dir.mkdirs();
        return new File(dir, name);
    }

    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }
        return params;
    }

    static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendText(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
                HttpHandler backend = BACKENDS.get(host);
                try {
                    if (backend == null) {
                        sendText(exchange, 404, "text/plain", "no stand-in for " + host);
                    } else {
                        backend.handle(exchange);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendText(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keystore);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
