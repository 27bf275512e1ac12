// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HlsMasterPlaylist.
package g.e.a.b.l0.b0.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a master playlist's variant, audio and subtitle renditions, each list kept as passed,
 * where the library makes them unmodifiable.
 */
public final class a_2 extends c {
    /** HlsUrl: a rendition's URL and format. */
    public static final class a_3 {
        public final String a;
        public final g.e.a.b.l_2 b;

        public a_3(String url, g.e.a.b.l_2 format) {
            this.a = url;
            this.b = format;
        }
    }

    public final List<a_3> c;
    public final List<a_3> d;
    public final List<a_3> e;

    public a_2(String baseUri, List<a_3> variants, List<a_3> audios, List<a_3> subtitles) {
        super(baseUri);
        this.c = variants;
        this.d = audios;
        this.e = subtitles;
    }

    /** copy: only the renditions whose URL is listed. */
    public a_2 a(List<String> renditionUrls) {
        return new a_2(a, keep(c, renditionUrls), keep(d, renditionUrls), keep(e, renditionUrls));
    }

    private static List<a_3> keep(List<a_3> renditions, List<String> urls) {
        List<a_3> kept = new ArrayList<a_3>();
        for (a_3 rendition : renditions) {
            if (urls.contains(rendition.a)) {
                kept.add(rendition);
            }
        }
        return kept;
    }

    /** createSingleVariantMasterPlaylist. */
    public static a_2 a(String variantUrl) {
        List<a_3> variants = new ArrayList<a_3>();
        variants.add(new a_3(variantUrl, new g.e.a.b.l_2("0", "application/x-mpegURL", null, null, -1, -1, -1, -1f, -1, -1, null)));
        return new a_2(null, variants, new ArrayList<a_3>(), new ArrayList<a_3>());
    }
}
