// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DrmSession.
package g.e.a.b.g0;

public interface e_2 {
    /** DrmSessionException. */
    class a_2 extends Exception {
        public a_2(Throwable cause) {
            super(cause);
        }
    }
}
