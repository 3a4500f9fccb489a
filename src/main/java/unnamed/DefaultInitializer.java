package unnamed;

/**
 * Restores the signed-in user from user_table, so every screen finds the session already loaded.
 */
public final class DefaultInitializer implements Initializer {

    @Override
    public void initialize() {
        UserManager.getInstance();
    }
}
