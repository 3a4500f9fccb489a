/*
 * One report reason passed between components as a Parcelable; the Parcel constructor reads code,
 * desc and textRequired in the same order writeToParcel writes them, so both must change together.
 */
package com.zendelia.android.biz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportReasonCreator;

/**
 * One reason offered on the report page; some ask for the user's own words.
 */
public class ReportReason implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ReportReasonCreator();

    private String code;
    private String desc;
    private boolean textRequired;

    public ReportReason() {
    }

    public ReportReason(Parcel in) {
        code = in.readString();
        desc = in.readString();
        // The flag travels as a byte: written as 1 or 0, any nonzero byte reads back as true.
        textRequired = in.readByte() != 0;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isTextRequired() {
        return textRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeByte((byte) (textRequired ? 1 : 0));
    }
}
