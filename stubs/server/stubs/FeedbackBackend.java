package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the two feedback servers. feedback.example takes FeedbackApi's
 * /api/open/feedback/submit.htm (content, contact) and answers the API's JSON;
 * feedback.vendor.example takes FeedBack's GET /feedback (content, phone) and answers OK. Each
 * keeps every message it is sent, one line each, in its file under target/stubs-out; a message
 * without content is refused.
 */
class FeedbackBackend implements HttpHandler {
    private final String path, contactKey, outName;
    private final boolean json;

    FeedbackBackend(String path, String contactKey, String outName, boolean json) {
        this.path = path;
        this.contactKey = contactKey;
        this.outName = outName;
        this.json = json;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(path)) {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> params = StubServers.query(exchange);
        String content = params.get("content");
        boolean ok = content != null && content.trim().length() > 0;
        if (ok) {
            keep("contact=" + params.get(contactKey) + "\tcontent=" + content.replace("\n", "\\n") + "\n");
        }
        if (json) {
            StubServers.sendText(exchange, 200, "application/json", ok ? "{\"success\":true,\"message\":\"反馈已收到\"}"
                    : "{\"success\":false,\"message\":\"反馈内容不能为空\"}");
        } else {
            StubServers.sendText(exchange, 200, "text/plain", ok ? "OK" : "ERROR");
        }
    }

    private synchronized void keep(String line) throws IOException {
        OutputStream out = new FileOutputStream(StubServers.outFile(outName), true);
        try {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
