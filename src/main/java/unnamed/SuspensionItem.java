package unnamed;

/**
 * 悬浮头处理
 */
public interface SuspensionItem {

    /**
     * @return 是否显示的标记
     */
    boolean isShowSuspension();

    /**
     * @return 字段标签
     */
    String getSuspensionTag();
}
