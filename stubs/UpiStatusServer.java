/*
 * Stand-in for the UPI payment-status server that UpiPaymentChecker asks. The real server is a
 * payment service and is not rebuilt here: this one always answers unpaid, so it never gives
 * SUCCESS or FAILED.
 *
 * Run: java stubs/UpiStatusServer.java PORT
 * GET /api_check_status.php?order_id=X answers 200 {"status":"PENDING"} for any non-empty order
 * id, and 400 when order_id is missing or empty. It listens on loopback only.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UpiStatusServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api_check_status.php", UpiStatusServer::answer);
        server.start();
        System.out.println("UPI status stand-in on http://localhost:" + port + "/api_check_status.php");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String orderId = orderId(exchange.getRequestURI().getRawQuery());
        int code = orderId.isEmpty() ? 400 : 200;
        // Every accepted order gets the same PENDING body with no amount, so a checker polling
        // this server only ever ends in its TIMEOUT result.
        String body = code == 200 ? "{\"status\":\"PENDING\"}" : "{\"error\":\"order_id is required\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("order_id=" + orderId + " " + code);
    }

    /** The value of order_id in a query string, or "" when it is missing. */
    private static String orderId(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("order_id=")) {
                    return URLDecoder.decode(pair.substring("order_id=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
