package com.zendelia.android.biz.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An opened red envelope: the amount (fen) and the text shown under it.
 */
public class RedEnvelopesInfo implements Parcelable {
    private double moneyAmount;
    private String videoRedPacketBottomDesc;

    public RedEnvelopesInfo() {
    }

    protected RedEnvelopesInfo(Parcel in) {
        moneyAmount = in.readDouble();
        videoRedPacketBottomDesc = in.readString();
    }

    public static final Creator<RedEnvelopesInfo> CREATOR = new Creator<RedEnvelopesInfo>() {
        @Override
        public RedEnvelopesInfo createFromParcel(Parcel in) {
            return new RedEnvelopesInfo(in);
        }

        @Override
        public RedEnvelopesInfo[] newArray(int size) {
            return new RedEnvelopesInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(moneyAmount);
        dest.writeString(videoRedPacketBottomDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getMoneyAmount() {
        return moneyAmount;
    }

    public String getVideoRedPacketBottomDesc() {
        return videoRedPacketBottomDesc;
    }
}
