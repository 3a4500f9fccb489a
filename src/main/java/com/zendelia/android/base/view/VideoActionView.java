/*
 * Shows four actions for one video and handles their taps. Each tap first dismisses the optional
 * popup dialog passed to setDialog. Delete and offline then open a confirmation dialog whose OK
 * listener receives this view, reduce-recommend sends a request at once, and report starts the
 * report screen. The static getters give code outside this class access to the video id and to the
 * delete and offline dialogs.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.report.ui.ReportActivity;
import com.zendelia.android.biz.video.service.VideoApiService;

import unnamed.EventBus;
import unnamed.ReduceRecommendCallback;
import unnamed.RetrofitFactory;
import unnamed.VideoDataSource;
import unnamed.VideoDeleteClickListener;
import unnamed.VideoOfflineClickListener;

public class VideoActionView extends FrameLayout implements View.OnClickListener {

    public TextView reduceRecommendView;
    public TextView offLineView;
    public TextView deleteView;
    private TextView reportView;
    /**
     * Public and set by callers; it is read at tap time, so changing it later changes which video
     * an action targets, and it stays null if never set.
     */
    public String videoId;
    /**
     * May stay null; every action checks it before dismissing.
     */
    private BaseDialog popupDialog;
    /**
     * Rebuilt on each delete tap, which replaces the reference that getDeleteDialog returns.
     */
    private BaseDialog deleteDialog;

    private BaseDialog offlineDialog;

    public static BaseDialog getDeleteDialog(VideoActionView view) {
        return view.deleteDialog;
    }

    public static String getVideoId(VideoActionView view) {
        return view.videoId;
    }

    public static BaseDialog getOfflineDialog(VideoActionView view) {
        return view.offlineDialog;
    }

    public VideoActionView(Context context) {
        this(context, null);
    }

    public VideoActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoActionView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_action_layout, this);
        reduceRecommendView = view.findViewById(R.id.reduce_recommend);
        offLineView = view.findViewById(R.id.off_line);
        deleteView = view.findViewById(R.id.delete);
        reportView = view.findViewById(R.id.report);
        reduceRecommendView.setOnClickListener(this);
        offLineView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // All four labels share this view's onClick, which tells them apart by view id.
        reportView.setOnClickListener(this);
    }

    public void setDialog(BaseDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
              if(popupDialog != null){
                  popupDialog.dismiss();
              }

                // The builder's dialog field is taken directly, and that object's own dialog is
                // what gets shown; cancel and OK use the platform strings, and this view is handed
                // to VideoDeleteClickListener.
                deleteDialog = new BaseDialog.Builder(getContext())
                        .setTitleRes(R.string.title_dialog_delete_video)
                        .setMessageRes(R.string.message_dialog_delete_video)
                        .setButtonsRes(android.R.string.cancel, android.R.string.ok, new
                                VideoDeleteClickListener
                                (this)).dialog;
                deleteDialog.dialog.show();
                break;
            case R.id.reduce_recommend:
                if(popupDialog != null){
                    popupDialog.dismiss();
                }
                // Sends the request right away with no confirmation dialog. The response goes to
                // ReduceRecommendCallback, whose data source is built on EventBus.
                String videoId = this.videoId;
                VideoDataSource dataSource = new VideoDataSource(EventBus.getInstance());
                RetrofitFactory.getInstance().createService(VideoApiService.class)
                        .reduceRecommented(videoId, 4).enqueue(new ReduceRecommendCallback
                        (dataSource));
                break;
            case R.id.off_line:
                if(popupDialog != null){
                    popupDialog.dismiss();
                }
                // Same pattern as delete, with this view handed to VideoOfflineClickListener and
                // the result reachable through getOfflineDialog.
                offlineDialog = new BaseDialog.Builder(getContext())
                        .setTitleRes(R.string.title_dialog_foo_line_video)
                        .setMessageRes(R.string.message_dialog_off_line_video)
                        .setButtonsRes(android.R.string.cancel, android.R.string.ok, new VideoOfflineClickListener(this))
                        .dialog;
                offlineDialog.dialog.show();
                break;
            case R.id.report:
                // Unlike the other actions, this one starts the screen before the popup is
                // dismissed; the video id goes in the fourth argument.
                ReportActivity.start(getContext(), "video", "", this.videoId, "");
                if(popupDialog != null){
                    popupDialog.dismiss();
                }
                break;
        }
    }
}
