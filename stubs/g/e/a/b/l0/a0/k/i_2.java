// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): RepresentationKey.
package g.e.a.b.l0.a0.k;

public final class i_2 {
    public final int a;
    public final int b;
    public final int c;

    public i_2(int periodIndex, int adaptationSetIndex, int representationIndex) {
        this.a = periodIndex;
        this.b = adaptationSetIndex;
        this.c = representationIndex;
    }
}
