// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): OfflineLicenseHelper; the stand-in engine holds no licences.
package g.e.a.b.g0;

import android.util.Pair;

import java.util.HashMap;
import java.util.UUID;

public final class o_2<T> {
    public o_2(UUID uuid, k_2 mediaDrm, l_2 callback, HashMap<String, String> optionalKeyRequestParameters) {
    }

    /** newWidevineInstance. */
    public static o_2<Object> a(String defaultLicenseUrl, g.e.a.b.o0.o_2.b dataSourceFactory) throws p_2 {
        throw new p_2(1);
    }

    /** downloadLicense. */
    public byte[] a(d_2 drmInitData) throws e_2.a_2, InterruptedException {
        throw new e_2.a_2(new p_2(1));
    }

    /** getLicenseDurationRemainingSec. */
    public Pair<Long, Long> a(byte[] offlineLicenseKeySetId) throws e_2.a_2 {
        throw new e_2.a_2(new p_2(1));
    }

    /** releaseLicense. */
    public void b(byte[] offlineLicenseKeySetId) throws e_2.a_2 {
        throw new e_2.a_2(new p_2(1));
    }
}
