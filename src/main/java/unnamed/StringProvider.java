package unnamed;

/**
 * Hands the signed-in user's id to code that reports it (O2OHelper).
 */
public interface StringProvider {

    String getUserId();
}
