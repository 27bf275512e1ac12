// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): PrivFrame (ID3).
package g.e.a.b.j0.i;

public final class i_2 extends Id3Frame {
    public final String b;
    public final byte[] c;

    public i_2(String b, byte[] c) {
        super("PRIV");
        this.b = b;
        this.c = c;
    }
}
