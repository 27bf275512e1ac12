// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Timeline.
package g.e.a.b;

public abstract class d0 {
    /** getWindowCount. */
    public abstract int a();

    /** getPeriodCount. */
    public abstract int b();
}
