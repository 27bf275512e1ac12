// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TextInformationFrame (ID3).
package g.e.a.b.j0.i;

public final class j_2 extends Id3Frame {
    public final String b;
    public final String c;

    public j_2(String b, String c) {
        super("TXXX");
        this.b = b;
        this.c = c;
    }
}
