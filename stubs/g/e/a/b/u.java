// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): PlaybackParameters.
package g.e.a.b;

public final class u {
    public static final u d = new u(1f, 1f);
    public final float a;
    public final float b_3;

    public u(float speed, float pitch) {
        this.a = speed;
        this.b_3 = pitch;
    }
}
