// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Metadata.
package g.e.a.b.j0;

public final class a_2 {
    /** Metadata.Entry. */
    public interface b {
    }

    private final b[] entries;

    public a_2(b... entries) {
        this.entries = entries;
    }

    public int a() {
        return entries.length;
    }

    public b a(int index) {
        return entries[index];
    }
}
