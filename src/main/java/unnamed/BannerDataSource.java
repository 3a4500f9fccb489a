/*
 * Abstracts where banners come from; an implementation hands its results back through the given
 * presenter.
 */
package unnamed;

public interface BannerDataSource {
    void requestBanners(BannerPresenter presenter);
}
