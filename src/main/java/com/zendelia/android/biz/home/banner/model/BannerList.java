/*
 * Wraps a list of Banner so it can travel in a Parcel. writeList stores the list, and the Parcel
 * constructor reads it back into a new ArrayList, using Banner's class loader to rebuild each
 * element. The no-arg constructor leaves the list null.
 */
package com.zendelia.android.biz.home.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerListCreator;

/**
 * The banners the server offers; the home feed shows the first one.
 */
public class BannerList implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BannerListCreator();

    private List<Banner> banners;

    public BannerList() {
    }

    public BannerList(Parcel in) {
        banners = new ArrayList<>();
        // Banner's class loader lets readList find Banner's CREATOR for each element.
        in.readList(banners, Banner.class.getClassLoader());
    }

    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, since Banner is Parcelable.
        dest.writeList(banners);
    }
}
