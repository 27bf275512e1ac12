// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HlsPlaylistParser: reads master and media playlists.
package g.e.a.b.l0.b0.p;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class d_2 implements g.e.a.b.o0.r.a_2<c> {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    @Override
    public c parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            // Throws a plain IOException, whereas the library throws its unrecognized-input parser
            // exception here.
            throw new IOException("Input does not start with the #EXTM3U header.");
        }
        for (String l : lines) {
            if (l.startsWith("#EXT-X-STREAM-INF")) {
                return parseMaster(uri.toString(), lines);
            }
        }
        return parseMedia(uri.toString(), lines);
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> map = new HashMap<String, String>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.startsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(matcher.group(1), value);
        }
        return map;
    }

    private static int toInt(String value) {
        return value == null ? -1 : Integer.parseInt(value);
    }

    private static a_2 parseMaster(String baseUri, List<String> lines) {
        List<a_2.a_3> variants = new ArrayList<a_2.a_3>();
        List<a_2.a_3> audios = new ArrayList<a_2.a_3>();
        List<a_2.a_3> subtitles = new ArrayList<a_2.a_3>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.size()) {
                Map<String, String> attrs = attributes(line);
                int width = -1;
                int height = -1;
                String resolution = attrs.get("RESOLUTION");
                if (resolution != null && resolution.contains("x")) {
                    width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                    height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                }
                // Every variant gets video/avc as sample type whatever its CODECS, unlike the
                // library.
                g.e.a.b.l_2 format = new g.e.a.b.l_2(Integer.toString(variants.size()), "application/x-mpegURL",
                        "video/avc", attrs.get("CODECS"), toInt(attrs.get("BANDWIDTH")), width, height, -1f, -1, -1, null);
                variants.add(new a_2.a_3(lines.get(++i), format));
            } else if (line.startsWith("#EXT-X-MEDIA")) {
                Map<String, String> attrs = attributes(line);
                String url = attrs.get("URI");
                // Drops URI-less renditions; the library keeps such an audio entry as muxed audio
                // format.
                if (url == null) {
                    continue;
                }
                if ("SUBTITLES".equals(attrs.get("TYPE"))) {
                    subtitles.add(new a_2.a_3(url, new g.e.a.b.l_2(attrs.get("NAME"), "application/x-mpegURL",
                            "text/vtt", null, -1, -1, -1, -1f, -1, -1, attrs.get("LANGUAGE"))));
                } else if ("AUDIO".equals(attrs.get("TYPE"))) {
                    // Audio renditions get a fixed 2 channels at 48000 Hz, values the library does
                    // not fix.
                    audios.add(new a_2.a_3(url, new g.e.a.b.l_2(attrs.get("NAME"), "application/x-mpegURL",
                            "audio/mp4a-latm", null, -1, -1, -1, -1f, 2, 48000, attrs.get("LANGUAGE"))));
                }
            }
        }
        return new a_2(baseUri, variants, audios, subtitles);
    }

    private static b parseMedia(String baseUri, List<String> lines) {
        List<b.a_2> segments = new ArrayList<b.a_2>();
        boolean hasEndTag = false;
        long segmentDurationUs = 0;
        long startUs = 0;
        long targetDurationUs = 0;
        String keyUri = null;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                segmentDurationUs = (long) (Double.parseDouble(comma == -1 ? value : value.substring(0, comma)) * 1000000);
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                targetDurationUs = Long.parseLong(line.substring(22).trim()) * 1000000;
            } else if (line.startsWith("#EXT-X-KEY")) {
                keyUri = attributes(line).get("URI");
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                hasEndTag = true;
            } else if (!line.startsWith("#")) {
                segments.add(new b.a_2(line, segmentDurationUs, startUs, keyUri, 0, -1));
                startUs += segmentDurationUs;
                segmentDurationUs = 0;
            }
        }
        // Start time 0 and a null initialization segment are fixed, and #EXT-X-MAP, media sequence
        // and byte ranges go unread, unlike the library.
        return new b(baseUri, 0, targetDurationUs, hasEndTag, null, segments);
    }
}
