// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): PriorityTaskManager.
package g.e.a.b.p0;

public final class s {
    private final java.util.PriorityQueue<Integer> queue = new java.util.PriorityQueue<Integer>(10, java.util.Collections.<Integer>reverseOrder());

    /** add. */
    public synchronized void a(int priority) {
        queue.add(priority);
    }

    /** remove. */
    public synchronized void d(int priority) {
        queue.remove(priority);
    }
}
