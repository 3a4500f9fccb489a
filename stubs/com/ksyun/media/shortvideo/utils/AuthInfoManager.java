// Stand-in for the Kingsoft short-video SDK's licence manager (com.ksyun.media.shortvideo.utils.AuthInfoManager).
// The licence server can't be had: the offline token is never verified, so checkAuth always refuses and tells
// its listeners so; getAuthState stays false and the record kit stand-in records nothing.
package com.ksyun.media.shortvideo.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoManager {

    /** Result code handed to listeners: the licence could not be verified. */
    public static final int AUTH_FAILED = -1;

    public interface CheckAuthResultListener {
        void onAuthResult(int result);
    }

    private static AuthInfoManager sInstance;

    private final List<CheckAuthResultListener> mListeners = new ArrayList<>();
    private String mAuthInfo;
    private boolean mAuthState;

    public static synchronized AuthInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new AuthInfoManager();
        }
        return sInstance;
    }

    public void setAuthInfo(String authInfo) {
        mAuthInfo = authInfo;
    }

    public void addAuthResultListener(CheckAuthResultListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Always refuses: there is no licence server to verify mAuthInfo against. */
    public void checkAuth() {
        mAuthState = false;
        final List<CheckAuthResultListener> listeners = new ArrayList<>(mListeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CheckAuthResultListener listener : listeners) {
                    listener.onAuthResult(AUTH_FAILED);
                }
            }
        });
    }

    public boolean getAuthState() {
        return mAuthState;
    }
}
