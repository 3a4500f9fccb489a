/*
 * Holds count consecutive indices beginning at start. getLastIndex gives start+count-1, so start 3
 * and count 4 give 6, and a count of 0 gives start-1, an empty range.
 */
package unnamed;

public final class ItemRange {
    public int count;
    public int start;

    public ItemRange() {
        this(0, 0);
    }

    public ItemRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public final int getLastIndex() {
        return (this.start + this.count) - 1;
    }
}
