// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Renderer.
package g.e.a.b;

public interface x {
}
