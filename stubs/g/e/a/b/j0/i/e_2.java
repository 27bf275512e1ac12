// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CommentFrame (ID3).
package g.e.a.b.j0.i;

public final class e_2 extends Id3Frame {
    public final String b;
    public final String c;
    public final String d;

    public e_2(String b, String c, String d) {
        super("COMM");
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
