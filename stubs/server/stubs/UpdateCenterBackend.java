package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the update centre (update.vendor.example, https), not part of the app. The manual
 * check (/api/open/v2/update/manual-check.htm) and the silent check (/update/check) compare the
 * version that the request carries (_version) with the newest one in data/update-center.properties:
 * an older app gets that version with its ok/cancel track and click URLs, a current one
 * success=false. /track writes each track GET as a line to update-track.txt (under stubs.out);
 * /download.htm is the page that the update's OK opens.
 */
class UpdateCenterBackend implements HttpHandler {
    static final String BASE = "https://update.vendor.example";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServers.query(exchange);
        if (path.equals("/api/open/v2/update/manual-check.htm") || path.equals("/update/check")) {
            Properties newest = load("data/update-center.properties");
            String version = newest.getProperty("version");
            String body;
            if (compareVersions(query.get("_version"), version) >= 0) {
                body = "{\"success\":false,\"message\":\"当前已是最新版本\"}";
            } else {
                body = "{\"success\":true,\"data\":{\"version\":" + json(version)
                        + ",\"title\":" + json(newest.getProperty("title"))
                        + ",\"message\":" + json(newest.getProperty("message"))
                        + ",\"forceupdate\":" + newest.getProperty("forceupdate", "false")
                        + ",\"filesize\":" + json(newest.getProperty("filesize"))
                        + ",\"action\":{\"ok\":{\"trackurl\":" + json(BASE + "/track?action=ok&version=" + version)
                        + ",\"clickurl\":" + json(BASE + "/download.htm?version=" + version)
                        + "},\"cancel\":{\"trackurl\":" + json(BASE + "/track?action=cancel&version=" + version)
                        + ",\"clickurl\":\"\"}}}}";
            }
            StubServers.sendText(exchange, 200, "application/json", body);
        } else if (path.equals("/track")) {
            String line = query.get("action") + " " + query.get("version") + "\n";
            Files.write(StubServers.outFile("update-track.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            StubServers.sendText(exchange, 200, "text/plain", "ok");
        } else if (path.equals("/download.htm")) {
            StubServers.sendText(exchange, 200, "text/html", "<html><body>版本 " + query.get("version")
                    + " 的下载页（更新中心的替身）</body></html>");
        } else {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
        }
    }

    static Properties load(String name) throws IOException {
        Properties properties = new Properties();
        properties.load(new StringReader(StubServers.readText(StubServers.dataFile(name))));
        return properties;
    }

    /**
     * Dotted versions part by part, a missing part counting as 0 ("1.0" equals "1.0.0").
     */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String json(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
