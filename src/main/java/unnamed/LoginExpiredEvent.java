package unnamed;

/**
 * Posted on greenrobot's bus when the server says the token has expired; MainActivity offers to
 * log in again.
 */
public final class LoginExpiredEvent {
}
