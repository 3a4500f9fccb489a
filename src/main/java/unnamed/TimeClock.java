package unnamed;

/**
 * Monotonic clock for timing requests and events.
 */
public final class TimeClock {

    public static long now() {
        return System.nanoTime();
    }

    /**
     * Milliseconds since a value returned by now().
     */
    public static double elapsedMillis(long start) {
        return (System.nanoTime() - start) / 1000000.0d;
    }

    public static double elapsedSince(long start) {
        return elapsedMillis(start);
    }
}
