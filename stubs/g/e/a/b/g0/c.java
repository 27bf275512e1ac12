// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultDrmSessionManager; the stand-in engine decrypts nothing.
package g.e.a.b.g0;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public class c<T> implements f_2<T> {
    /** DefaultDrmSessionManager.EventListener. */
    public interface b {
        default void d() {
        }

        default void c() {
        }

        default void b() {
        }

        default void a(Exception e) {
        }
    }

    private final UUID uuid;
    private int mode;
    private byte[] offlineLicenseKeySetId;

    public c(UUID uuid, k_2 mediaDrm, Object callback, HashMap<String, String> optionalKeyRequestParameters,
             Handler eventHandler, b eventListener, boolean multiSession, int initialDrmRequestRetryCount) {
        this.uuid = uuid;
    }

    /** setMode. */
    public void a(int mode, byte[] offlineLicenseKeySetId) {
        this.mode = mode;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }
}
