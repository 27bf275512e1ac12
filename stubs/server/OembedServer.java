// Stand-in for the oEmbed hosts (Facebook, Imgur, Instagram, Vimeo) and the tweet host: answers built from the URL asked about.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves each provider's oEmbed path on localhost. The answer comes from the {@code url} and
 * {@code maxwidth} query parameters: HTML that links that URL, the author and title taken from its
 * path, and width/height from maxwidth. A missing url gets 404, as a provider answers an unknown
 * one. {@code /tweets/<id>} answers a tweet whose text is built from the id.
 *
 * <p>Start: {@code java -cp target/classes:<gson> server.OembedServer [port]} (default 8089), then
 * point the app at it with {@code -Doembed.{facebook,imgur,instagram,vimeo}.url=http://localhost:8089}
 * and {@code -Dtweets.url=http://localhost:8089}.
 */
public final class OembedServer {
    private final HttpServer server;

    private OembedServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on localhost; port 0 picks a free one. */
    public static OembedServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", OembedServer::handle);
        server.start();
        return new OembedServer(server);
    }

    /** Base URL, e.g. http://localhost:8089 */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OembedServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("oEmbed and tweet stand-in on " + server.url());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String base = "http://localhost:" + exchange.getLocalAddress().getPort() + "/";
        Map<String, Object> answer;
        if (path.startsWith("/tweets/") && path.substring(8).matches("\\d+")) {
            long id = Long.parseLong(path.substring(8));
            answer = new LinkedHashMap<>();
            answer.put("id", id);
            answer.put("text", "Tweet " + id + ", served by the local stand-in");
        } else if (!query.containsKey("url") || query.get("url").isEmpty()) {
            answer = null;
        } else if (path.equals("/plugins/post/oembed.json/")) {
            answer = oembed("Facebook", base, "rich", query);
            answer.put("success", true);
        } else if (path.equals("/plugins/video/oembed.json/")) {
            answer = oembed("Facebook", base, "video", query);
            answer.put("success", true);
        } else if (path.equals("/oembed.json/")) {
            answer = oembed("Imgur", base, "rich", query);
        } else if (path.equals("/oembed/")) {
            answer = oembed("Instagram", base, "rich", query);
        } else if (path.equals("/api/oembed.json/")) {
            answer = oembed("Vimeo", base, "video", query);
            String last = lastSegment(query.get("url"));
            answer.put("video_id", last.matches("\\d+") ? Long.parseLong(last) : 0L);
        } else {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : new Gson().toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> oembed(String provider, String base, String type, Map<String, String> query) {
        String url = query.get("url");
        // The width is maxwidth itself, or 500 without it. A video's height is 9/16 of the width
        // and a rich answer's height equals it, so maxwidth 640 gives 640 by 360 for a video. A
        // real provider only keeps within maxwidth and sizes the answer by the media.
        int width = query.containsKey("maxwidth") ? Integer.parseInt(query.get("maxwidth")) : 500;
        int height = "video".equals(type) ? width * 9 / 16 : width;
        URI target = URI.create(url);
        String[] segments = target.getPath() == null ? new String[0] : target.getPath().replaceAll("^/+", "").split("/");
        // The author is the url's first path segment, not an account the provider looks up. A url
        // whose path is /12345 gives author 12345, and for Vimeo the title Vimeo 12345 and
        // video_id 12345.
        String author = segments.length > 0 && !segments[0].isEmpty() ? segments[0] : target.getHost();
        String escaped = url.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("type", type);
        answer.put("version", "1.0");
        answer.put("provider_name", provider);
        answer.put("provider_url", base);
        answer.put("author_name", author);
        answer.put("author_url", target.getScheme() + "://" + target.getHost() + "/" + author);
        answer.put("title", provider + " " + lastSegment(url));
        answer.put("html", "<div class=\"" + provider.toLowerCase() + "-embed\" style=\"width:" + width + "px\">"
                + "<a href=\"" + escaped + "\">" + escaped + "</a></div>");
        answer.put("url", url);
        answer.put("width", width);
        answer.put("height", height);
        return answer;
    }

    private static String lastSegment(String url) {
        String path = URI.create(url).getPath();
        String[] parts = path == null ? new String[0] : path.split("/");
        return parts.length == 0 ? "" : parts[parts.length - 1];
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
