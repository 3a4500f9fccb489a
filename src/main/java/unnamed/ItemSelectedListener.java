package unnamed;

/**
 * Told the new item index whenever a wheel's current item changes.
 */
public interface ItemSelectedListener {
    void onItemSelected(int index);
}
