// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DrmSessionManager.
package g.e.a.b.g0;

public interface f_2<T> {
}
