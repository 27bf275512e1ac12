// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AdaptationSet.
package g.e.a.b.l0.a0.k;

import java.util.List;

public final class a_2 {
    public final int a;
    /** Track type: -1 unknown, 1 audio, 2 video, 3 text. */
    public final int b;
    public final List<h_2> c;

    public a_2(int id, int type, List<h_2> representations) {
        this.a = id;
        this.b = type;
        this.c = representations;
    }
}
