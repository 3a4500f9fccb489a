/*
 * Shows one web page in a BaseWebView on a swipe-back screen with a toolbar. onCreate sets the
 * chrome client and passes eight string keys with handler objects (login, getToken, cameraCapture,
 * videoPlay, showShare, hideShare, share, refresh) to the web view's a method. It then reads the
 * target from the launching intent through parseIntent, sets up the toolbar and only then loads
 * the URL. onResume calls a again with "jsFunctionOnResume" each time the screen returns.
 * shareListener is the one piece of state reached from outside, through the static accessors, and
 * onClick reads it.
 */
package com.zendelia.android.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.CameraHandler;
import unnamed.DebouncedClickListener;
import unnamed.HideShareHandler2;
import unnamed.LoginHandler2;
import unnamed.RefreshHandler;
import unnamed.ResumeHandler;
import unnamed.ShareHandler2;
import unnamed.ShowShareHandler;
import unnamed.TitleClickListener;
import unnamed.TokenHandler2;
import unnamed.UriParamUtils;
import unnamed.UrlShareHandler;
import unnamed.VideoPlayHandler;
import unnamed.WebChromeClientImpl;

public class CommonWebViewActivity extends SwipeBackBaseActivity implements View.OnClickListener {

    @BindView(R.id.webview) public BaseWebView mWebview;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;

    private String url;
    private String title;

    private UrlShareHandler shareListener;
    /**
     * Built during field initialization with this activity, so it already exists when onCreate
     * hands it to the web view.
     */
    private WebChromeClient chromeClient = new WebChromeClientImpl(this);

    /**
     * Stores the listener on the given activity and returns the same object, so a caller can
     * assign and use it in one expression; onClick reads it when title_right_right_layout is
     * clicked.
     */
    public static UrlShareHandler setShareListener(CommonWebViewActivity activity, UrlShareHandler shareListener) {
        activity.shareListener = shareListener;
        return shareListener;
    }

    public static UrlShareHandler getShareListener(CommonWebViewActivity activity) {
        return activity.shareListener;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_web_view);
        mWebview.setWebChromeClient(chromeClient);
        mWebview.a("login", new LoginHandler2(this));
        mWebview.a("getToken", new TokenHandler2(this));
        mWebview.a("cameraCapture", new CameraHandler(this));
        mWebview.a("videoPlay", new VideoPlayHandler(this));
        mWebview.a("showShare", new ShowShareHandler(this));
        mWebview.a("hideShare", new HideShareHandler2(this));
        mWebview.a("share", new ShareHandler2(this));
        mWebview.a("refresh", new RefreshHandler(this));

        // Must run before the toolbar title and loadUrl below, because both read the url and title
        // fields it fills.
        parseIntent();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleRightLeftButtonImage(R.drawable.icon_refresh);
        getToolBar().setTitleContent(title);
        // Title taps go through a DebouncedClickListener wrapping a TitleClickListener, while the
        // refresh button in the right-left slot is routed to onClick.
        getToolBar().mTitleContent.setOnClickListener(new DebouncedClickListener(new TitleClickListener(this)));
        getToolBar().mTitleRightLeftLayout.setOnClickListener(this);

        mWebview.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mWebview.a("jsFunctionOnResume", "",
                new ResumeHandler(this));
    }

    private void parseIntent() {
        // An explicit "url" or "title" extra wins; the data URI's "webUrl" and "webTitle" query
        // values are used only when the extra is null or empty and a data URI exists.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        Uri uri = getIntent().getData();
        if (TextUtils.isEmpty(url) && uri != null) {
            url = UriParamUtils.getQueryParamOrEmpty(uri, "webUrl");
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                // Only the URL is decoded: for example "a%2Fb+c" becomes "a/b c", since URLDecoder
                // also turns + into a space. The title is used as given. UTF-8 is a charset every
                // Java runtime supports, so the catch does not run in practice.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(title) && uri != null) {
            title = UriParamUtils.getQueryParamOrEmpty(uri, "webTitle");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history inside the web view and leaves the activity only when
        // there is no earlier page.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            // The web view is taken out of its parent before destroy(), so the view tree no longer
            // holds a destroyed WebView.
            if (mWebview.getParent() != null) {
                ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            }
            mWebview.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_right_layout:
                // Share is skipped without any message while no listener has been set.
                if (shareListener != null) {
                    shareListener.share();
                }
                break;
            case R.id.title_right_left_layout:
                mWebview.reload();
                break;
            default:
                break;
        }
    }
}
