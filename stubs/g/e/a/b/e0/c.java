// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AudioCapabilities.
package g.e.a.b.e0;

public final class c {
}
