// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DecoderCounters.
package g.e.a.b.f0;

public final class d_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;

    public synchronized void a() {
    }
}
