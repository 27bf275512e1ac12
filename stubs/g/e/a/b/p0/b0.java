// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Util.
package g.e.a.b.p0;

import android.content.Context;
import android.os.Build;

public final class b0 {
    private b0() {
    }

    /** getUserAgent. */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.7";
    }
}
