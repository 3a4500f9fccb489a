package unnamed;

/**
 * Posted on the default bus once the user has logged in; the feeds that asked for a login reload.
 */
public final class LoginEvent {
}
