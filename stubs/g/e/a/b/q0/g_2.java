// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): VideoListener.
package g.e.a.b.q0;

public interface g_2 {
    default void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void e() {
    }
}
