// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ChapterFrame (ID3).
package g.e.a.b.j0.i;

/**
 * Unlike ExoPlayer's ChapterFrame, this stub has no equals, hashCode or Parcelable support.
 */
public final class c extends Id3Frame {
    public final String b;
    public final int c;
    public final int d;
    public final long e;
    public final long f;
    private final Id3Frame[] subFrames;

    public c(String chapterId, int startTimeMs, int endTimeMs, long startOffset, long endOffset, Id3Frame[] subFrames) {
        super("CHAP");
        this.b = chapterId;
        this.c = startTimeMs;
        this.d = endTimeMs;
        this.e = startOffset;
        this.f = endOffset;
        this.subFrames = subFrames;
    }

    public int a() {
        return subFrames.length;
    }

    public Id3Frame a(int index) {
        return subFrames[index];
    }
}
