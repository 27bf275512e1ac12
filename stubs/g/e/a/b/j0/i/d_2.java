// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ChapterTocFrame (ID3).
package g.e.a.b.j0.i;

/**
 * Unlike ExoPlayer's ChapterTocFrame, this stub lacks equals, hashCode and Parcelable support.
 */
public final class d_2 extends Id3Frame {
    public final String b;
    public final boolean c;
    public final boolean d;
    public final String[] e;
    private final Id3Frame[] subFrames;

    public d_2(String elementId, boolean isRoot, boolean isOrdered, String[] children, Id3Frame[] subFrames) {
        super("CTOC");
        this.b = elementId;
        this.c = isRoot;
        this.d = isOrdered;
        this.e = children;
        this.subFrames = subFrames;
    }

    public int a() {
        return subFrames.length;
    }

    public Id3Frame a(int index) {
        return subFrames[index];
    }
}
