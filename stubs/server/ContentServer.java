/*
 * Stand-in for the content API server: serves the JSON files under a data folder over HTTP on
 * localhost, one file per route with its trailing slash replaced by ".json"
 * (GET /tt/v2/list/main/ -> <data>/tt/v2/list/main.json, GET /tt/v2/item/{type}/{id}/ ->
 * <data>/tt/v2/item/{type}/{id}.json); the query is not read, and a path with no file answers 404.
 * From a command line: java -cp target/classes server.ContentServer [port] [data folder]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {

    private final HttpServer http;
    private final Path data;

    /** Port 0 takes any free port; see {@link #url()}. */
    public ContentServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public ContentServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Path file = data.resolve(path + ".json").normalize();
        int status = 404;
        byte[] body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        if ("GET".equals(exchange.getRequestMethod()) && file.startsWith(data) && Files.isRegularFile(file)) {
            status = 200;
            body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ContentServer server = new ContentServer(port, data).start();
        System.out.println("Content API stand-in at " + server.url() + " serving " + data.toAbsolutePath());
    }
}
