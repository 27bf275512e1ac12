// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ExoPlaybackException.
package g.e.a.b;

public final class f_2 extends Exception {
    /** 0 source, 1 renderer, 2 unexpected. */
    public final int a;

    public f_2(int type, Exception cause) {
        super(cause);
        this.a = type;
    }

    public Exception a() {
        return (Exception) getCause();
    }
}
