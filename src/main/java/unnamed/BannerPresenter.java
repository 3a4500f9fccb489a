/*
 * Connects a BannerBindable view to a banner data source, by default the Retrofit one, and cancels
 * that source's pending requests when the presenter is destroyed.
 */
package unnamed;

public final class BannerPresenter extends BasePresenter {
    private static int instanceCount = 0;

    public final BannerDataSource dataSource;

    public BannerPresenter(BannerBindable bindable) {
        this(bindable, new BannerRetrofitDataSource());
    }

    private BannerPresenter(BannerBindable bindable, BannerDataSource dataSource) {
        addWeakRefObj(bindable);
        this.dataSource = dataSource;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the Retrofit source has a request tracker to clear; any other source is left alone.
        if (this.dataSource instanceof BannerRetrofitDataSource) {
            ((BannerRetrofitDataSource) this.dataSource).requestTracker.cancelAll();
        }
    }
}
