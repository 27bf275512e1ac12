// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultAllocator.
package g.e.a.b.o0;

public final class i_2 implements b {
    private final int individualAllocationSize;
    private int allocated;

    public i_2(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    /** Total bytes allocated. */
    public synchronized int d() {
        return allocated * individualAllocationSize;
    }

    /** reset. */
    public synchronized void e() {
        allocated = 0;
    }
}
