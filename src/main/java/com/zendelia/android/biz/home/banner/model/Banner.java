/*
 * A parcelable record of a banner's image, url, width and height, with getters only. The Parcel
 * constructor and writeToParcel handle the fields in the same order: img, url, w, h. The no-arg
 * constructor leaves every field at its default.
 */
package com.zendelia.android.biz.home.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BannerCreator;

/**
 * One banner of the home feed: its picture, its size and the route a tap opens.
 */
public class Banner implements Parcelable {
    /**
     * Android reads this static field to rebuild a Banner from a Parcel; the object comes from
     * BannerCreator.
     */
    public static final Parcelable.Creator CREATOR = new BannerCreator();

    private String img;
    private String url;
    private int w;
    private int h;

    public Banner() {
    }

    /**
     * The reads must match writeToParcel's order exactly, or every later field is read shifted.
     */
    public Banner(Parcel in) {
        img = in.readString();
        url = in.readString();
        w = in.readInt();
        h = in.readInt();
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    @Override
    public int describeContents() {
        // 0 means none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(w);
        dest.writeInt(h);
    }
}
