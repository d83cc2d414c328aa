package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Stand-in for the gift-insurance sign-up (api.insurance.example): /api/open/zengxian/create.htm
 * takes name, gender, mobile, birthday and sign, appends the sign-up as a line to
 * zengxian-signups.log under stubs.out and answers {"success":true}; a missing field gets
 * {"success":false,"message":…}.
 */
class ZengxianBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/open/zengxian/create.htm")) {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> q = StubServers.query(exchange);
        for (String field : new String[] {"name", "gender", "mobile", "birthday", "sign"}) {
            String value = q.get(field);
            if (value == null || value.isEmpty()) {
                StubServers.sendText(exchange, 200, "application/json",
                        "{\"success\":false,\"message\":\"缺少" + field + "\"}");
                return;
            }
        }
        Writer out = new FileWriter(StubServers.outFile("zengxian-signups.log"), true);
        out.write("name=" + q.get("name") + "&gender=" + q.get("gender") + "&mobile=" + q.get("mobile")
                + "&birthday=" + q.get("birthday") + "\n");
        out.close();
        StubServers.sendText(exchange, 200, "application/json", "{\"success\":true,\"message\":\"领取成功\"}");
    }
}
