package unnamed;

/**
 * The initializer every build runs first: it makes the application context that App holds
 * available to AppContextHolder's readers before the rest of onCreate runs.
 */
public final class DefaultInitializer implements Initializer {

    @Override
    public void initialize() {
        AppContextHolder.setAppContext(App.application);
    }
}
