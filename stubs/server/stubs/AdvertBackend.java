package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Plain stand-in for the ad SDK's ad server (advert.example), not a rebuilt ad service. Per space id
 * (adid) it answers get.htm and get-default-advert.htm with the ads of stubs/data/advert.json, and
 * proxy.htm with its third-party ads; it serves their images (stubs/data/advert/) and landing pages,
 * accepts the tracking GETs (a click's tracking redirects to its landing page) and the offline
 * uploads. Every request is appended to target/stubs-out/advert-requests.log. Under the host
 * advert-slow.example (tests only) it answers a second late, as a slow network would.
 */
class AdvertBackend implements HttpHandler {
    private static final String API = "/api/open/v2/advert-sdk/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServers.query(exchange);
        String body = "POST".equals(exchange.getRequestMethod()) ? readBody(exchange.getRequestBody()) : null;
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body == null ? "" : " " + body));
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("advert-slow.")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (path.equals(API + "get.htm")) {
            sendAd(exchange, "ads", query.get("adid"));
        } else if (path.equals(API + "get-default-advert.htm")) {
            sendAd(exchange, "defaults", query.get("adid"));
        } else if (path.equals(API + "proxy.htm")) {
            sendAd(exchange, "proxies", query.get("adid"));
        } else if (path.equals(API + "track.htm") && "click".equals(query.get("action")) && query.get("url") != null) {
            exchange.getResponseHeaders().set("Location", query.get("url"));
            StubServers.send(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals(API + "track.htm") || path.equals(API + "offline.htm")) {
            StubServers.sendText(exchange, 200, "application/json", "{\"success\":true}");
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            File image = StubServers.dataFile("data/advert/" + path.substring("/images/".length()));
            if (image.isFile()) {
                StubServers.send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                StubServers.sendText(exchange, 404, "text/plain", "no image");
            }
        } else if (path.startsWith("/landing/")) {
            StubServers.sendText(exchange, 200, "text/html", "<html><body><h1>" + path + "</h1></body></html>");
        } else {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
        }
    }

    private static void sendAd(HttpExchange exchange, String section, String spaceId) throws IOException {
        JSONObject data = JSON.parseObject(StubServers.readText(StubServers.dataFile("data/advert.json")));
        JSONObject ad = data.getJSONObject(section).getJSONObject(String.valueOf(spaceId));
        if (ad == null) {
            StubServers.sendText(exchange, 200, "application/json", "{\"success\":false,\"message\":\"没有该广告位的广告\"}");
            return;
        }
        ad.put("success", true);
        StubServers.sendText(exchange, 200, "application/json", ad.toJSONString());
    }

    private static synchronized void log(String line) throws IOException {
        FileWriter writer = new FileWriter(StubServers.outFile("advert-requests.log"), StandardCharsets.UTF_8, true);
        try {
            writer.write(line + "\n");
        } finally {
            writer.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
