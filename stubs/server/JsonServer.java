/*
 * Stand-in for the app's remote servers (the config server of Mi1ConfigHandler and the update server
 * of AppUpdater): a small HTTP server on this machine that serves the JSON files of a directory at
 * their paths, e.g. GET /config.json answers DIR/config.json; a missing file answers 404.
 *
 * Usage: java -cp target/classes server.JsonServer DIR [PORT]      (PORT defaults to 8080)
 * The app finds it through the system properties config.url and update.url (defaults
 * http://127.0.0.1:8080/config.json and http://127.0.0.1:8080/update.json).
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class JsonServer {
    private final HttpServer server;

    /** Starts serving dir on the loopback port (0 picks a free one). */
    public JsonServer(final File dir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(dir.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        JsonServer server = new JsonServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.url());
    }
}
