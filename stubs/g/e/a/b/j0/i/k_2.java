// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): UrlLinkFrame (ID3).
package g.e.a.b.j0.i;

public final class k_2 extends Id3Frame {
    public final String b;
    public final String c;

    public k_2(String b, String c) {
        super("WXXX");
        this.b = b;
        this.c = c;
    }
}
