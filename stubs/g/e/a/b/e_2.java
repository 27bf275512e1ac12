// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultRenderersFactory; the stand-in engine renders nothing.
package g.e.a.b;

import android.content.Context;

public class e_2 implements a0 {
    public e_2(Context context, g.e.a.b.g0.f_2 drmSessionManager, int extensionRendererMode) {
    }
}
