// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SeekParameters.
package g.e.a.b;

public final class b0 {
    public final long a;
    public final long b;

    public b0(long toleranceBeforeUs, long toleranceAfterUs) {
        this.a = toleranceBeforeUs;
        this.b = toleranceAfterUs;
    }
}
