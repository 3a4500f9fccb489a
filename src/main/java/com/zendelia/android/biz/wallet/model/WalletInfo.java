package com.zendelia.android.biz.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.android.biz.login.model.User;

/**
 * The user's wallet. Amounts are in yuan; the ...ByFen getters give fen. authResultType is one of
 * no_bind_no_focus, bounded_without_focus, bounded_and_focused.
 */
public class WalletInfo implements Parcelable {
    private String authResultType;
    private int todayPop;
    private int totalPop;
    private double withdrawable;
    private double withdrawed;
    private User withdrawToUser;
    private boolean walletInviteAllowed;
    private boolean walletPopAllowed;

    public WalletInfo() {
    }

    protected WalletInfo(Parcel in) {
        authResultType = in.readString();
        todayPop = in.readInt();
        totalPop = in.readInt();
        withdrawable = in.readDouble();
        withdrawed = in.readDouble();
        withdrawToUser = in.readParcelable(User.class.getClassLoader());
        walletInviteAllowed = in.readByte() != 0;
        walletPopAllowed = in.readByte() != 0;
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel in) {
            return new WalletInfo(in);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authResultType);
        dest.writeInt(todayPop);
        dest.writeInt(totalPop);
        dest.writeDouble(withdrawable);
        dest.writeDouble(withdrawed);
        dest.writeParcelable(withdrawToUser, flags);
        dest.writeByte((byte) (walletInviteAllowed ? 1 : 0));
        dest.writeByte((byte) (walletPopAllowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthResultType() {
        return authResultType;
    }

    public int getTodayPop() {
        return todayPop;
    }

    public int getTotalPop() {
        return totalPop;
    }

    public double getWithdrawable() {
        return withdrawable;
    }

    public void setWithdrawable(double withdrawable) {
        this.withdrawable = withdrawable;
    }

    public double getWithdrawableByFen() {
        return Math.round(withdrawable * 100);
    }

    public double getWithdrawed() {
        return withdrawed;
    }

    public double getWithdrawedByFen() {
        return Math.round(withdrawed * 100);
    }

    public User getWithdrawToUser() {
        return withdrawToUser;
    }

    public boolean isWalletInviteAllowed() {
        return walletInviteAllowed;
    }

    public boolean isWalletPopAllowed() {
        return walletPopAllowed;
    }
}
