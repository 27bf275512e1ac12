// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MediaSourceEventListener.
package g.e.a.b.l0;

import java.io.IOException;

public interface l_2 {
    default void b(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
    }

    default void c(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
    }

    default void b(g.e.a.b.o0.h_2 dataSpec, int dataType, int trackType, g.e.a.b.l_2 trackFormat, int trackSelectionReason,
                   Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                   long loadDurationMs, long bytesLoaded) {
    }

    default void a(g.e.a.b.o0.h_2 dataSpec, int dataType, int trackType, g.e.a.b.l_2 trackFormat, int trackSelectionReason,
                   Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                   long loadDurationMs, long bytesLoaded) {
    }

    default void a(g.e.a.b.o0.h_2 dataSpec, int dataType, int trackType, g.e.a.b.l_2 trackFormat, int trackSelectionReason,
                   Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                   long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
    }

    default void a(int trackType, g.e.a.b.l_2 trackFormat, int trackSelectionReason, Object trackSelectionData,
                   long mediaTimeMs) {
    }

    default void a(g.e.a.b.o0.h_2 dataSpec, int dataType, int trackType, g.e.a.b.l_2 trackFormat, int trackSelectionReason,
                   Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
    }
}
