// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): NoOpCacheEvictor.
package g.e.a.b.o0.v;

public final class k_2 {
}
