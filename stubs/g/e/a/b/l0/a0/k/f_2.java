// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Period.
package g.e.a.b.l0.a0.k;

import java.util.List;

public final class f_2 {
    public final String a;
    public final List<a_2> c;

    public f_2(String id, List<a_2> adaptationSets) {
        this.a = id;
        this.c = adaptationSets;
    }
}
