// Stand-in for the update server, which can't be had here. It offers the version it is given and
// serves the given .apk file, with the file's real SHA-256 and length. Loopback only.
//
//   java stubs/UpdateServer.java VERSION_CODE VERSION_NAME MIN_VERSION_CODE FILE.apk [port]
//
// GET /software/apartman/guncelleme/version.json answers
//   {"latest_version_code", "latest_version", "min_version_code", "download_url", "sha256", "changelog"}
// and GET /FILE.apk the file. Point the app at it with
// -Dapartman.update.url=http://127.0.0.1:PORT/software/apartman/guncelleme/version.json

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        long code = Long.parseLong(args[0]);
        String name = args[1];
        long minCode = Long.parseLong(args[2]);
        Path apk = Path.of(args[3]);
        int port = args.length > 4 ? Integer.parseInt(args[4]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String apkPath = "/" + apk.getFileName();
        server.createContext("/software/apartman/guncelleme/version.json", exchange -> {
            StringBuilder sha = new StringBuilder();
            try {
                for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk))) {
                    sha.append(String.format("%02x", b));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + apkPath;
            String json = "{\"latest_version_code\": " + code + ", \"latest_version\": \"" + name + "\", \"min_version_code\": " + minCode
                    + ", \"download_url\": \"" + url + "\", \"sha256\": \"" + sha + "\", \"changelog\": \"Sürüm " + name + "\"}";
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(apkPath, exchange -> send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk)));
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
