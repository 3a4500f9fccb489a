/*
 * Shows one web page in a WebView, taking the URL and the toolbar title from the "url" and "title"
 * intent extras. Page loading is handled by WebViewSslClient and progress by WebViewChromeClient,
 * and both are built with this activity.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;

import unnamed.WebViewChromeClient;
import unnamed.WebViewSslClient;

public class WebViewActivity extends SwipeBackBaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private String url;

    private String title;

    @BindView(R.id.webview)
    WebView mWebview;

    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    private WebViewClient webViewClient = new WebViewSslClient(this);

    private WebChromeClient webChromeClient = new WebViewChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_activity_web_view);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        new StringBuilder(" ,url : ").append(url).append(" , title : ").append(title);

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(title);
        // The clients are attached before loadUrl, so the first load already goes through them.
        mWebview.setWebViewClient(webViewClient);
        mWebview.setWebChromeClient(webChromeClient);
        // Enables JavaScript and lets scripts open windows without a user gesture.
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

}
