// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackGroupArray.
package g.e.a.b.l0;

public final class w {
    public final int a;
    private final v[] trackGroups;

    public w(v... trackGroups) {
        this.trackGroups = trackGroups;
        this.a = trackGroups.length;
    }

    public v a(int index) {
        return trackGroups[index];
    }
}
