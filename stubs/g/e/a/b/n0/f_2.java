// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackSelection.
package g.e.a.b.n0;

public interface f_2 {
    /** TrackSelection.Factory. */
    interface a_2 {
    }
}
