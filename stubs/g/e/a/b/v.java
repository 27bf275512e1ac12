// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Player.
package g.e.a.b;

public interface v {
    /** Player.EventListener. */
    interface a_2 {
        default void a(d0 timeline, Object manifest, int reason) {
        }

        default void a(g.e.a.b.l0.w trackGroups, g.e.a.b.n0.g_2 trackSelections) {
        }

        default void a(boolean isLoading) {
        }

        default void a(boolean playWhenReady, int playbackState) {
        }

        default void b(int repeatMode) {
        }

        default void a(f_2 error) {
        }

        default void c(int reason) {
        }

        default void a(u playbackParameters) {
        }

        default void a() {
        }
    }
}
