// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Allocator.
package g.e.a.b.o0;

public interface b {
}
