package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the prize draw (lottery.example): /gateway?action=lottery&imei=… draws a number
 * from 1000 to 9999, a win one time in ten, once a day per device (imei) while the server runs;
 * a second draw that day gets {"result":false,"message":…}.
 */
class LotteryBackend implements HttpHandler {
    private final Map<String, String> lastDraw = new HashMap<String, String>();
    private final Random random = new Random();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServers.query(exchange);
        String imei = q.get("imei");
        if (!exchange.getRequestURI().getPath().equals("/gateway") || !"lottery".equals(q.get("action"))) {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String answer;
        if (imei == null || imei.isEmpty()) {
            answer = "{\"result\":false,\"message\":\"缺少设备号\"}";
        } else if (today.equals(lastDraw.get(imei))) {
            answer = "{\"result\":false,\"message\":\"您今天已经抽过奖了，请明天再来。\"}";
        } else {
            lastDraw.put(imei, today);
            answer = "{\"result\":true,\"message\":\"\",\"data\":{\"number\":" + (1000 + random.nextInt(9000))
                    + ",\"win\":" + (random.nextInt(10) == 0) + "}}";
        }
        StubServers.sendText(exchange, 200, "application/json", answer);
    }
}
