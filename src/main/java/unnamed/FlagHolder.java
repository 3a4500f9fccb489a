package unnamed;

/**
 * Posted on the default bus after a WeChat bind: flag is true when the user already follows the
 * public account.
 */
public final class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
