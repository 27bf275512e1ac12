// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackSelectionArray.
package g.e.a.b.n0;

public final class g_2 {
    public final int a;
    private final f_2[] selections;

    public g_2(f_2... selections) {
        this.selections = selections;
        this.a = selections.length;
    }

    public f_2 a(int index) {
        return selections[index];
    }
}
