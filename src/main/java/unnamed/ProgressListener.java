/*
 * Callbacks for one progress run: start, then repeated updates carrying title, progress, size and
 * duration, then clear.
 */
package unnamed;

public interface ProgressListener {

    void start();

    void update(String title, int progress, String size, String duration);

    void clear();
}
