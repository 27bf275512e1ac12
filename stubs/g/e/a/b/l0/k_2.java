// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MediaSource.
package g.e.a.b.l0;

import android.os.Handler;

public interface k_2 {
    /** The media the stand-in player prepares: its duration in ms (-1 unknown) and track groups. */
    g.e.a.b.l0.w a(Handler eventHandler) throws java.io.IOException;

    long b();
}
