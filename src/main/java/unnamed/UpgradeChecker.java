package unnamed;

/**
 * 版本更新检测
 *
 */
public interface UpgradeChecker {
    /**
     * 自动拉取最新的可升级版本
     */
    void checkAuto(UpgradePresenter presenter);

    /**
     * 用户主动拉取版本升级
     */
    void checkUser(UpgradePresenter presenter);
}
