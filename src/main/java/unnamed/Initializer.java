package unnamed;

/**
 * One step that BaseApplication runs once, before anything else, when the process starts.
 */
public interface Initializer {

    void initialize();
}
