// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DashManifest.
package g.e.a.b.l0.a0.k;

import java.util.ArrayList;
import java.util.List;

public final class b {
    /** Duration in ms, -1 unknown. */
    public final long b_3;
    /** Dynamic (live). */
    public final boolean d;
    private final List<f_2> periods;

    public b(long durationMs, boolean dynamic, List<f_2> periods) {
        this.b_3 = durationMs;
        this.d = dynamic;
        this.periods = periods;
    }

    public int a() {
        return periods.size();
    }

    public f_2 a(int index) {
        return periods.get(index);
    }

    /** copy: only the listed representations. */
    public b a(List<i_2> keys) {
        List<f_2> copy = new ArrayList<f_2>();
        for (int p = 0; p < periods.size(); p++) {
            List<a_2> sets = new ArrayList<a_2>();
            for (int s = 0; s < periods.get(p).c.size(); s++) {
                a_2 set = periods.get(p).c.get(s);
                List<h_2> reps = new ArrayList<h_2>();
                for (int r = 0; r < set.c.size(); r++) {
                    for (i_2 key : keys) {
                        if (key.a == p && key.b == s && key.c == r) {
                            reps.add(set.c.get(r));
                        }
                    }
                }
                if (!reps.isEmpty()) {
                    sets.add(new a_2(set.a, set.b, reps));
                }
            }
            // Every period is kept here, even one with no selected representation, whereas the
            // library's copy drops such periods and shortens the duration by theirs.
            copy.add(new f_2(periods.get(p).a, sets));
        }
        return new b(b_3, d, copy);
    }
}
