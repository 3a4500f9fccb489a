package unnamed;

/**
 * A load-more footer view that wants to know when loading more starts.
 */
public interface SwipeLoadTrigger {
    void onTrigger();
}
