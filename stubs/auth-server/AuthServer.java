/*
 * Stand-in for the app's login server (not the real one), JDK only:
 *   java stubs/auth-server/AuthServer.java [port]    (port 8380 by default)
 * POST /auth/login takes a LoginRequest as JSON and answers a LoginResult: "SUCCESS" with a new
 * token when the request carries a non-empty idToken, "INVALID_TOKEN" and no token otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

public class AuthServer {
    private static final Pattern ID_TOKEN = Pattern.compile("\"idToken\"\\s*:\\s*\"[^\"]");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8380;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/auth/login", AuthServer::login);
        server.start();
        System.out.println("Auth server listening on http://localhost:" + port);
    }

    private static void login(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String result = ID_TOKEN.matcher(request).find()
                ? "{\"status\":\"SUCCESS\",\"token\":\"" + UUID.randomUUID() + "\"}"
                : "{\"status\":\"INVALID_TOKEN\"}";
        byte[] body = result.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
