/* Stand-in for the consent service's script and consent-log hosts, on localhost (see the class comment). */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the consent service's hosts, on localhost: serves the consent scripts and the
 * domain's consent data from a data folder, stores each consent log POSTed to /request/v1/ and
 * lists them on a GET of that path. Start it from a test with {@link #start} or from a shell:
 * {@code java -cp target/classes server.ConsentServer [port] [data folder]}.
 */
public final class ConsentServer {

    public static final String LOG_PATH = "/request/v1/";

    private final HttpServer http;
    private final File data;
    private final List<String> logs = new CopyOnWriteArrayList<>();

    private ConsentServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    public static ConsentServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ConsentServer server = new ConsentServer(http, data.getCanonicalFile());
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return server;
    }

    /** The base URL, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The consent logs posted so far, oldest first. */
    public List<String> logs() {
        return logs;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(LOG_PATH) && exchange.getRequestMethod().equals("POST")) {
            String log = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            logs.add(log);
            System.out.println("consent log: " + log);
            reply(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(LOG_PATH)) {
            reply(exchange, 200, "application/json", ("[" + String.join(",", logs) + "]").getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(data, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(data.getPath() + File.separator)) {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = path.endsWith(".json") ? "application/json" : "application/javascript";
                reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/consent");
        ConsentServer server = start(port, data);
        System.out.println("consent server at " + server.url() + " serving " + data);
    }
}
