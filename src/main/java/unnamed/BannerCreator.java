/*
 * Rebuilds Banner objects from a Parcel through Banner's Parcel constructor and makes typed Banner
 * arrays, as Android's Parcelable.Creator contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.android.biz.home.banner.model.Banner;

public final class BannerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Banner(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Banner[size];
    }
}
