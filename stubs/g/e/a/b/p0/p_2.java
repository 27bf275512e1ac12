// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ParsableByteArray.
package g.e.a.b.p0;

public final class p_2 {
    public final byte[] a;

    public p_2(byte[] data) {
        this.a = data;
    }
}
