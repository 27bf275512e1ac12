// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackSelector.
package g.e.a.b.n0;

public abstract class h_2 {
}
