/*
 * Contract for objects that display a single banner model when handed one.
 */
package unnamed;

import com.zendelia.android.biz.home.banner.model.Banner;

public interface BannerBindable {

    void bind(final Banner banner);

}
