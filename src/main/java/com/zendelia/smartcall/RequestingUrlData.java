package com.zendelia.smartcall;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RequestingUrlDataCreator;

/**
 * A background refresh that the cache adapter started: its key and when (ms).
 */
public final class RequestingUrlData implements Parcelable {

    public static final Parcelable.Creator<RequestingUrlData> CREATOR = new RequestingUrlDataCreator();

    public final long requestTime;
    public final String url;

    public RequestingUrlData(long requestTime, String url) {
        this.requestTime = requestTime;
        this.url = url;
    }

    public RequestingUrlData(Parcel in) {
        this.requestTime = in.readLong();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestTime);
        dest.writeString(url);
    }
}
