// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DashManifestParser: periods, adaptation sets and representations of an MPD (a SegmentTemplate with a fixed duration makes numbered segments after its optional initialization segment).
package g.e.a.b.l0.a0.k;

import android.net.Uri;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public final class c extends DefaultHandler implements g.e.a.b.o0.r.a_2<b> {
    /**
     * Only hours, minutes and seconds are read, whereas the library also takes years, months and
     * days, so P1DT2H finds no match here and gives -1.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:([0-9.]+)H)?(?:([0-9.]+)M)?(?:([0-9.]+)S)?");

    public c() {
        this("");
    }

    public c(String contentId) {
    }

    static long parseDurationMs(String value) {
        if (value == null) {
            return -1;
        }
        Matcher m = DURATION.matcher(value);
        if (!m.find()) {
            return -1;
        }
        double seconds = 0;
        if (m.group(1) != null) seconds += Double.parseDouble(m.group(1)) * 3600;
        if (m.group(2) != null) seconds += Double.parseDouble(m.group(2)) * 60;
        if (m.group(3) != null) seconds += Double.parseDouble(m.group(3));
        return (long) (seconds * 1000);
    }

    private static int toInt(String value) {
        return value == null || value.length() == 0 ? -1 : Integer.parseInt(value);
    }

    @Override
    public b parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
            Element mpd = doc.getDocumentElement();
            List<f_2> periods = new ArrayList<f_2>();
            NodeList periodNodes = mpd.getElementsByTagName("Period");
            for (int p = 0; p < periodNodes.getLength(); p++) {
                Element period = (Element) periodNodes.item(p);
                List<a_2> sets = new ArrayList<a_2>();
                NodeList setNodes = period.getElementsByTagName("AdaptationSet");
                for (int s = 0; s < setNodes.getLength(); s++) {
                    Element set = (Element) setNodes.item(s);
                    String setMime = set.getAttribute("mimeType");
                    List<h_2> reps = new ArrayList<h_2>();
                    NodeList repNodes = set.getElementsByTagName("Representation");
                    for (int r = 0; r < repNodes.getLength(); r++) {
                        Element rep = (Element) repNodes.item(r);
                        String mime = rep.hasAttribute("mimeType") ? rep.getAttribute("mimeType") : setMime;
                        g.e.a.b.l_2 format = new g.e.a.b.l_2(rep.getAttribute("id"), mime, mime, rep.getAttribute("codecs"),
                                toInt(rep.getAttribute("bandwidth")), toInt(rep.getAttribute("width")),
                                toInt(rep.getAttribute("height")), -1f, -1, -1, set.getAttribute("lang"));
                        NodeList templates = rep.getElementsByTagName("SegmentTemplate");
                        // The template comes from the Representation or else its AdaptationSet,
                        // whereas the library also inherits one from the Period and merges
                        // attributes across levels.
                        templates = templates.getLength() > 0 ? templates : set.getElementsByTagName("SegmentTemplate");
                        Element template = templates.getLength() > 0 ? (Element) templates.item(0) : null;
                        if (template != null && template.hasAttribute("media") && template.hasAttribute("duration")) {
                            long timescale = template.hasAttribute("timescale") ? Long.parseLong(template.getAttribute("timescale")) : 1;
                            // Only $RepresentationID$ is replaced, numbering starts at 1 whatever
                            // startNumber says, and the manifest URI serves as the base URL,
                            // whereas the library honours startNumber and resolves BaseURL
                            // elements.
                            reps.add(new h_2.b(format, uri.toString(), template.getAttribute("initialization").replace("$RepresentationID$", rep.getAttribute("id")),
                                    template.getAttribute("media").replace("$RepresentationID$", rep.getAttribute("id")),
                                    Long.parseLong(template.getAttribute("duration")) * 1000000L / timescale));
                        } else {
                            reps.add(new h_2(format, uri.toString()));
                        }
                    }
                    int type = setMime.startsWith("video") ? 2 : setMime.startsWith("audio") ? 1 : setMime.startsWith("text") ? 3 : -1;
                    sets.add(new a_2(s, type, reps));
                }
                periods.add(new f_2(period.getAttribute("id"), sets));
            }
            return new b(parseDurationMs(mpd.getAttribute("mediaPresentationDuration")), "dynamic".equals(mpd.getAttribute("type")), periods);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
