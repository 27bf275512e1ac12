// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ApicFrame (ID3).
package g.e.a.b.j0.i;

public final class a_2 extends Id3Frame {
    public final String b;
    public final String c;
    public final int d;
    public final byte[] e;

    public a_2(String b, String c, int d, byte[] e) {
        super("APIC");
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
