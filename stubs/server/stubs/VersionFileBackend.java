package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the host of the app's version file (string resource update_url,
 * version.vendor.example), not part of the app. /cxdr/android/version.txt answers the lines for the
 * version that the request carries (_version): the rules line major.minor.build.revision.0.0 with
 * the data revision that data/update-version.properties gives that version (0 when none), the
 * title, the request's channel, the data package's URL, the official site and the message.
 * /cxdr/android/data-*.zip is the data package, zipped at each request from the files of
 * data/update-package (desc.txt lists them).
 */
class VersionFileBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServers.query(exchange);
        if (path.equals("/cxdr/android/version.txt")) {
            Properties data = UpdateCenterBackend.load("data/update-version.properties");
            String[] parts = String.valueOf(query.get("_version")).split("\\.");
            String appVersion = UpdateCenterBackend.part(parts, 0) + "." + UpdateCenterBackend.part(parts, 1)
                    + "." + UpdateCenterBackend.part(parts, 2);
            String version = appVersion + "." + data.getProperty("revision." + appVersion, "0");
            String lines = version + ".0.0\n" + data.getProperty("title") + "\n" + query.get("_channel") + "\n"
                    + "http://version.vendor.example/cxdr/android/data-" + version + ".zip\n"
                    + UpdateCenterBackend.BASE + "/download.htm\n" + data.getProperty("message") + "\n";
            StubServers.sendText(exchange, 200, "text/plain", lines);
        } else if (path.startsWith("/cxdr/android/data-") && path.endsWith(".zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            File[] files = StubServers.dataFile("data/update-package").listFiles();
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
            zip.close();
            StubServers.send(exchange, 200, "application/zip", bytes.toByteArray());
        } else {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
        }
    }
}
