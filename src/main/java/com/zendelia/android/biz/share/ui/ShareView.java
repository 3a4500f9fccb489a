/*
 * Shows a three-column grid of share targets inside a FrameLayout and carries out the share for
 * the entry tapped. The click handler branches on the entry type: WeChat (two ways), QQ friend, QQ
 * zone, Weibo, or copying the link. Hosts call setShareContent before use, since it stores the
 * text and URLs and fills the grid; setVideo toggles the red envelope layout; setDialog lets each
 * tap dismiss the enclosing dialog. Each app share records a "share_type" in default preferences
 * and appends a per-channel ckey to the URL. The static videoId set by setVideo is what
 * reportShareVideo later reports.
 */
package com.zendelia.android.biz.share.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.NoScrollGridView;
import com.zendelia.android.biz.share.model.ShareEntry;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;
import com.zendelia.android.wxapi.QQShareActivity;
import com.zendelia.android.wxapi.WBShareActivity;

import unnamed.EventBus;
import unnamed.ShareGridAdapter;
import unnamed.SharedPrefsUtils;
import unnamed.SocialAuthShare;
import unnamed.VideoDataSource;

public class ShareView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Column count handed to the grid in the constructor.
     */
    private final int columnCount = 3;
    private NoScrollGridView gridView;
    private LinearLayout redEnvelopeLayout;
    /**
     * The constructor casts the context to Activity, so a non-Activity context throws
     * ClassCastException there.
     */
    private Activity activity;
    private ShareGridAdapter shareAdapter;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    private Video video;
    private BaseDialog dialog;
    /**
     * Static, so it holds the last video set on any instance, and reportShareVideo reads it
     * without an instance.
     */
    public static String videoId;

    private EventBus dispatcher;
    private VideoDataSource shareActionCreator;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the view. The transparent selector
        // removes the grid's pressed highlight.
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.share_view, this);
        gridView = (NoScrollGridView) view.findViewById(R.id.share_grid_view);
        redEnvelopeLayout = (LinearLayout) view.findViewById(R.id.layout_red_envelopes);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        shareAdapter = new ShareGridAdapter(activity);
        gridView.setAdapter(shareAdapter);
        gridView.setNumColumns(columnCount);
        gridView.setOnItemClickListener(this);

        dispatcher = EventBus.getInstance();
        shareActionCreator = new VideoDataSource(dispatcher);
    }

    public final void setShareContent(
            String shareUrl,
            String shareTitle,
            String shareDescription,
            String shareImageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        // Adds the entries only once, so later calls keep a single list of targets.
        if (shareAdapter.getCount() == 0) {
            shareAdapter.addAll(ShareEntry.getShareEntries());
        }
    }

    public void setVideo(Video video) {
        // A null video is ignored, keeping the previous video, videoId and banner state.
        if (video != null) {
            this.video = video;
            videoId = video.getVideoId();
            if (video.isRedpacket()) {
                redEnvelopeLayout.setVisibility(VISIBLE);
            } else {
                redEnvelopeLayout.setVisibility(GONE);
            }
            // Gives the adapter the video's red-packet channel list.
            shareAdapter.selectedTypes = video.getRedpktChnls();
        }
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every branch dismisses the dialog when one is set, whether or not the target app is
        // present, and only then shows any error.
        ShareEntry shareEntry = (ShareEntry) parent.getItemAtPosition(position);

        switch (shareEntry.getType()) {
            case 0:
                // WeChat is initialised before the install check. This branch passes true to
                // shareToWechat, where the "wechat_friend" branch passes false.
                SocialAuthShare.initWechat((Context) activity);
                if (SocialAuthShare.isWechatInstalled()) {
                    SharedPrefsUtils.putDefaultString(getContext(),"share_type","wechat_moments");
                    SocialAuthShare.shareToWechat(activity, shareTitle, shareDescription,
                            this.shareUrl + "&ckey=" + "CK1358446402916",
                            shareImageUrl, true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorMsg(R.string.wechat_not_available);
                }
                break;
            case 1:
                SocialAuthShare.initWechat((Context) activity);
                if (SocialAuthShare.isWechatInstalled()) {
                    SharedPrefsUtils.putDefaultString(getContext(),"share_type","wechat_friend");
                    SocialAuthShare.shareToWechat(activity, shareTitle, shareDescription,
                            this.shareUrl +"&ckey="+ "CK1358446501774",
                            shareImageUrl, false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorMsg(R.string.wechat_not_available);
                }
                break;
            case 2:
                // QQ shares start QQShareActivity for result with request code 17, so the outcome
                // returns to the host activity. The intent action picks friend or zone.
                if (SocialAuthShare.isQqInstalled(activity)) {
                    SharedPrefsUtils.putDefaultString(getContext(),"share_type","qq_friend");
                    activity.startActivityForResult(
                            new Intent(activity, QQShareActivity.class)
                                    .setAction("share_qq")
                                    .putExtra("title", shareTitle)
                                    .putExtra("description", shareDescription)
                                    .putExtra("image", shareImageUrl)
                                    .putExtra("url", this.shareUrl+"&ckey="+"CK1358446402919"),
                            17);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorMsg(R.string.qq_not_available);
                }
                break;
            case 3:
                if (SocialAuthShare.isQqInstalled(activity)) {
                    SharedPrefsUtils.putDefaultString(getContext(),"share_type","qq_zone");
                    activity.startActivityForResult(
                            new Intent(activity, QQShareActivity.class)
                                    .setAction("share_qq_zone")
                                    .putExtra("title", shareTitle)
                                    .putExtra("description", shareDescription)
                                    .putExtra("image", shareImageUrl)
                                    .putExtra("url", this.shareUrl+"&ckey="+"CK1358446642548"),
                            17);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorMsg(R.string.qq_not_available);
                }
                break;
            case 4:
                // Weibo also uses request code 17, through WBShareActivity.
                if (SocialAuthShare.isWeiboInstalled(activity)) {
                    SharedPrefsUtils.putDefaultString(getContext(),"share_type","weibo");
                    activity.startActivityForResult(
                            new Intent(getContext(), WBShareActivity.class)
                                    .setAction("share")
                                    .putExtra("title", shareTitle)
                                    .putExtra("description", shareDescription)
                                    .putExtra("image", shareImageUrl)
                                    .putExtra("url", this.shareUrl+"&ckey="+"CK1358446642549")
                            , 17);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorMsg(R.string.weibo_not_available);
                }
                break;
            case 5:
                Context context = getContext();
                // Copies the bare shareUrl with no ckey appended, and records no share_type.
                String targetURL = this.shareUrl;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, targetURL);
                clipboard.setPrimaryClip(clip);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Confirms the copy through the host's own messaging when it is a
                // VideoPlayActivity or BaseActivity, and falls back to a toast otherwise.
                if (activity instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) activity).showErrorCrouton(R.string.copy_over);
                } else if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showMsg(R.string.copy_over);
                } else {
                    if (activity != null) {
                        Toast.makeText(activity, R.string.copy_over, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void showErrorMsg(int msgId) {
        // Chooses how to show the message from the host's class. VideoPlayActivity is checked
        // first, so it wins if it is also a BaseActivity.
        if (activity instanceof VideoPlayActivity) {
            ((VideoPlayActivity) activity).showErrorCroutonAlt(msgId);
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showErrorMsg(msgId);
        } else {
            if (activity != null) {
                Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds its own VideoDataSource on the shared dispatcher and reports the static videoId only
     * when it is non-empty. The report therefore applies to the video most recently passed to
     * setVideo on any instance.
     */
    public static void reportShareVideo(){
        EventBus dispatcher;
        VideoDataSource shareActionCreator;
        dispatcher = EventBus.getInstance();
        shareActionCreator = new VideoDataSource(dispatcher);
        if(!TextUtils.isEmpty(videoId)) {
            shareActionCreator.reportShareCount(videoId);
        }
    }
}
