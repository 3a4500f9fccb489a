/*
 * Rebuilds BannerList objects from a Parcel through BannerList's Parcel constructor and makes
 * typed arrays, as Android's Parcelable.Creator contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.android.biz.home.banner.model.BannerList;

public final class BannerListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BannerList(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BannerList[size];
    }
}
