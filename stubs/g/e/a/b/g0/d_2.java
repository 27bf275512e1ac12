// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DrmInitData.
package g.e.a.b.g0;

import java.util.List;
import java.util.UUID;

public final class d_2 {
    /** SchemeData. */
    public static final class b {
        public final UUID a_3;
        public final String c;
        public final byte[] d;
        public final boolean e;

        public b(UUID uuid, String mimeType, byte[] data, boolean requiresSecureDecryption) {
            this.a_3 = uuid;
            this.c = mimeType;
            this.d = data;
            this.e = requiresSecureDecryption;
        }

        /** matches. */
        public boolean a(UUID schemeUuid) {
            return a_3.equals(schemeUuid);
        }
    }

    private final List<b> schemeDatas;
    public final int d;

    public d_2(List<b> schemeDatas) {
        // Keeps the given list in its order; ExoPlayer copies and sorts the scheme data instead.
        this.schemeDatas = schemeDatas;
        this.d = schemeDatas.size();
    }

    public b a(int index) {
        return schemeDatas.get(index);
    }
}
