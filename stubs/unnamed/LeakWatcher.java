// Stand-in for the leak-detection library's calls (LeakCanary.install at start, RefWatcher.watch of a
// destroyed activity); no heap analysis is done.
package unnamed;

public final class LeakWatcher {
    private LeakWatcher() {
    }

    public static void watch(Object watched) {
    }
}
