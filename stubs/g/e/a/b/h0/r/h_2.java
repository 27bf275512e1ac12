// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): PsshAtomUtil.
package g.e.a.b.h0.r;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class h_2 {
    private h_2() {
    }

    /** buildPsshAtom: box size, "pssh", version/flags, system id, data size, data. */
    public static byte[] a(UUID systemId, byte[] data) {
        int size = 32 + data.length;
        ByteBuffer atom = ByteBuffer.allocate(size);
        atom.putInt(size);
        atom.putInt(0x70737368);
        atom.putInt(0);
        atom.putLong(systemId.getMostSignificantBits());
        atom.putLong(systemId.getLeastSignificantBits());
        atom.putInt(data.length);
        atom.put(data);
        return atom.array();
    }
}
