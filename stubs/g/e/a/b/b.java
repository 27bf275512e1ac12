// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): C (constants).
package g.e.a.b;

import android.content.Context;

import java.util.UUID;

public final class b {
    public static final UUID d = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);
    public static final UUID e = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID f = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    private b() {
    }

    /** Audio session id for the context: the stand-in engine has none. */
    public static int a(Context context) {
        return 0;
    }
}
