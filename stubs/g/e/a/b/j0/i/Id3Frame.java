// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Id3Frame (the base of the ID3 frames; the code never names it).
package g.e.a.b.j0.i;

public abstract class Id3Frame implements g.e.a.b.j0.a_2.b {
    public final String a;

    protected Id3Frame(String id) {
        this.a = id;
    }
}
