// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): FrameworkMediaDrm; the stand-in engine supports no DRM scheme.
package g.e.a.b.g0;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class k_2 {
    private final Map<String, String> properties = new HashMap<String, String>();

    private k_2() {
    }

    /** newInstance. */
    public static k_2 a(UUID uuid) throws p_2 {
        throw new p_2(1);
    }

    /** getPropertyString. */
    public String a(String key) {
        return properties.get(key);
    }

    /** setPropertyString. */
    public void a(String key, String value) {
        properties.put(key, value);
    }

    /** release. */
    public void c() {
        properties.clear();
    }
}
