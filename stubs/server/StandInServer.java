// Stand-in for the servers the video player calls by URL (player config, the SMIL platform, the ad server, the video CDN): serves the files of a data folder over HTTP on localhost.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves dataDir/PATH for GET /PATH (HLS and DASH playlists, segments, progressive files,
 * subtitles, thumbnails). "${SERVER}" in a served file becomes this server's base URL, so files
 * can point at each other. The SMIL platform's lookup /smil/ID answers with smil/ID.smil.
 * Start: java server.StandInServer [dataDir] [port]
 */
public final class StandInServer {
    private final HttpServer server;
    private final File dataDir;

    private StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static StandInServer start(File dataDir, int port) throws IOException {
        return new StandInServer(dataDir, port);
    }

    /** The base URL, e.g. http://localhost:8080. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return url() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/smil/") && !path.endsWith(".smil")) {
            path = path + ".smil";
        }
        File file = new File(dataDir, path);
        byte[] body;
        int code;
        if (!path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (!path.endsWith(".ts") && !path.endsWith(".mp4") && !path.endsWith(".m4s") && !path.endsWith(".png") && !path.endsWith(".aac")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${SERVER}", url()).getBytes(StandardCharsets.UTF_8);
            }
            code = 200;
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
        } else {
            body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
            code = 404;
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".m3u8")) return "application/x-mpegURL";
        if (path.endsWith(".xml") || path.endsWith(".smil")) return "application/xml";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".vtt")) return "text/vtt";
        if (path.endsWith(".mpd")) return "application/dash+xml";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StandInServer s = start(dir, port);
        System.out.println("Serving " + dir.getAbsolutePath() + " at " + s.url());
    }
}
