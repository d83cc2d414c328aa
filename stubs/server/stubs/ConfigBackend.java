package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the remote-config server (config.example): /api/open/v4/config/get.htm answers
 * the key/values of stubs/data/remote-config.json as the API's "data".
 */
class ConfigBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/open/v4/config/get.htm")) {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        String data = StubServers.readText(StubServers.dataFile("data/remote-config.json"));
        StubServers.sendText(exchange, 200, "application/json", "{\"success\":true,\"data\":" + data + "}");
    }
}
