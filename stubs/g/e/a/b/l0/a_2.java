// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): BehindLiveWindowException.
package g.e.a.b.l0;

public final class a_2 extends java.io.IOException {
}
