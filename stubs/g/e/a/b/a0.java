// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): RenderersFactory.
package g.e.a.b;

public interface a0 {
}
