// Stand-in for the licence server, which can't be had here. It always refuses: every POST to
// /api/apartman/check or /api/apartman/activate gets 403 with {"error": "not_licensed"}. A reply the
// app accepts needs the real server's signature, which no stand-in can make. Loopback only.
//
//   java stubs/LicenseServer.java [port]      (no port or 0: a free one; the port is printed)
//
// Point the app at it with -Dapartman.license.url=http://127.0.0.1:PORT/api/apartman

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/apartman/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] reply = "{\"error\": \"not_licensed\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(403, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }
}
