// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): GeobFrame (ID3).
package g.e.a.b.j0.i;

public final class f_2 extends Id3Frame {
    public final String b;
    public final String c;
    public final String d;
    public final byte[] e;

    public f_2(String b, String c, String d, byte[] e) {
        super("GEOB");
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
