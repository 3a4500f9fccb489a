/*
 * WebView with JS bridge support whose settings are fixed at construction. Every constructor calls
 * initSettings, which appends "; onlooker/" and the app's version name to the default user agent.
 * It also turns on JavaScript, database, DOM storage, geolocation and app cache with the default
 * cache mode.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import unnamed.BridgeClient;
import unnamed.ContactUtils;
import unnamed.SslTrustWebViewClient;

public class BaseWebView extends BridgeWebView {
    private final String tag = "BaseWebView";

    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        final String ua = getSettings().getUserAgentString();
        getSettings().setUserAgentString(ua + "; onlooker/" + ContactUtils.getVersionName());
        new StringBuilder().append("initSetting: ua = ").append(getSettings().getUserAgentString());
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected final BridgeClient a() {
        // Returns a new SslTrustWebViewClient, given this view for both arguments.
        return new SslTrustWebViewClient(this, this);
    }
}
