// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): a WebVTT subtitle, the timed cues of a WebVTT file (used by the engine stand-in only).
package g.e.a.b.m0.t;

import android.net.Uri;

import g.e.a.b.m0.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class WebvttSubtitle {
    /** Reads the cues of a WebVTT file. */
    public static final class Parser implements g.e.a.b.o0.r.a_2<WebvttSubtitle> {
        @Override
        public WebvttSubtitle parse(Uri uri, InputStream inputStream) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("WEBVTT")) {
                throw new IOException("Expected WEBVTT header");
            }
            WebvttSubtitle subtitle = new WebvttSubtitle();
            while ((line = reader.readLine()) != null) {
                int arrow = line.indexOf("-->");
                if (arrow < 0) {
                    continue;
                }
                long start = parseTime(line.substring(0, arrow).trim());
                // Cue settings after the end time are dropped, so every cue gets unset
                // positioning, whereas the library's WebVTT parsing applies them.
                String end = line.substring(arrow + 3).trim().split("\\s+")[0];
                StringBuilder text = new StringBuilder();
                while ((line = reader.readLine()) != null && line.trim().length() > 0) {
                    text.append(text.length() > 0 ? "\n" : "").append(line.trim());
                }
                subtitle.starts.add(start);
                subtitle.ends.add(parseTime(end));
                subtitle.cues.add(new b(text.toString(), null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, false, 0));
            }
            return subtitle;
        }

        /** [hh:]mm:ss.ttt in milliseconds. */
        private static long parseTime(String time) {
            String[] parts = time.split(":");
            long ms = Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
            long minutes = 0;
            for (int i = 0; i < parts.length - 1; i++) {
                minutes = minutes * 60 + Long.parseLong(parts[i]);
            }
            return minutes * 60000 + ms;
        }
    }

    private final List<Long> starts = new ArrayList<Long>();
    private final List<Long> ends = new ArrayList<Long>();
    private final List<b> cues = new ArrayList<b>();

    /** The cues shown at the given position. */
    public List<b> getCues(long positionMs) {
        List<b> shown = new ArrayList<b>();
        for (int i = 0; i < cues.size(); i++) {
            if (starts.get(i) <= positionMs && positionMs < ends.get(i)) {
                shown.add(cues.get(i));
            }
        }
        return shown;
    }
}
