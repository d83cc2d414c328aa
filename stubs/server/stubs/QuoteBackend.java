package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Map;

/**
 * Stand-in for the premium-quote server (chexian.gateway.example, HTTPS): /gateway works out the
 * three plans (热门, 全面, 基本) from the request's car price (10,000 yuan), purchase year and new-car
 * flag (in "extra"), and the insurer's discount; each request's query is appended to
 * quote-requests.log under stubs.out. Answer: {"result":true,"data":[{type,scope,marketPrice,actualPrice}]}.
 */
class QuoteBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/gateway")) {
            StubServers.sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        Writer log = new FileWriter(StubServers.outFile("quote-requests.log"), true);
        log.write(exchange.getRequestURI().getRawQuery() + "\n");
        log.close();
        Map<String, String> q = StubServers.query(exchange);
        double price;
        int year;
        try {
            price = Double.parseDouble(q.get("price"));
            year = Integer.parseInt(q.get("year"));
        } catch (Exception e) {
            StubServers.sendText(exchange, 200, "application/json", "{\"result\":false,\"message\":\"价格或年份有误\"}");
            return;
        }
        String extra = q.get("extra");
        boolean newCar = extra != null && extra.contains("isNewCar:1");
        // The car's value now: 8 % less for each year since purchase, at least a fifth of the price.
        int age = newCar ? 0 : Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        double value = price * 10000 * Math.max(0.2, 1 - 0.08 * age);
        double compulsory = 950;
        double damage = 459 + value * 0.01088;
        double thirdParty = 1270;
        double basic = compulsory + damage + thirdParty;
        double hot = compulsory + damage + 1650 + (damage + 1650) * 0.15;
        double whole = hot + 120 + value * 0.004 + value * 0.0015 + 200;
        // The insurer's discount; a car with a record (not new) gets the no-claim discount too.
        double discount = discount(q.get("ins")) * (newCar ? 1.0 : 0.9);
        String body = "{\"result\":true,\"data\":["
                + plan("热门方案", "交强险、车损险、三者险100万、不计免赔", hot, discount) + ","
                + plan("全面方案", "热门方案加盗抢险、玻璃险、车上人员险", whole, discount) + ","
                + plan("基本方案", "交强险、车损险、三者险50万", basic, discount) + "]}";
        StubServers.sendText(exchange, 200, "application/json", body);
    }

    private static double discount(String ins) {
        if ("阳光".equals(ins)) {
            return 0.80;
        } else if ("大地".equals(ins)) {
            return 0.82;
        } else if ("太平".equals(ins)) {
            return 0.83;
        }
        return 0.85;
    }

    private static String plan(String type, String scope, double market, double discount) {
        return "{\"type\":\"" + type + "\",\"scope\":\"" + scope + "\",\"marketPrice\":" + Math.round(market)
                + ",\"actualPrice\":" + Math.round(market * discount) + "}";
    }
}
