/*
 * Fills a video detail layout, inflated into this view, from a Video: play count, upload time or
 * popularity, the author-prefixed description, location, comment count and a like line that lists
 * liker nicknames as clickable spans. Construction inflates and binds the child views, and only
 * then can bindVideo run. bindVideo stores the video and makes the current user's presence in the
 * liked-users list match isBeLiked. It then renders the like line through setLikeData and attaches
 * the shared listeners. The listener objects hold this view and reach its callback and video
 * through the static accessors.
 */
package com.zendelia.android.biz.home.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.customlikeview.TextViewFixTouchConsume;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ListUtils;
import unnamed.SpannableBuilder;
import unnamed.CloudSettings;
import unnamed.TimeFormatter;
import unnamed.UserClickableSpan;
import unnamed.VideoDetailClickListener;
import unnamed.VideoDetailTouchListener;
import unnamed.VideoDetailUserListener;

public class VideoDetailView extends RelativeLayout {

    private static final String TAG = VideoDetailView.class.getSimpleName();
    @BindView(R.id.content_img)
    ImageView contentImg;
    @BindView(R.id.content)
    TextView contentText;
    @BindView(R.id.like_img)
    ImageView likeImg;
    @BindView(R.id.like_cnt)
    TextView likeText;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.comment_cnt)
    TextView CommentText;
    @BindView(R.id.play_cnt)
    TextView playCntText;
    @BindView(R.id.detail_layout)
    View detailLayout;
    @BindView(R.id.layout_location)
    LinearLayout layoutLocation;
    @BindView(R.id.location_cnt)
    TextView locationCnt;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.layout_like)
    LinearLayout layoutLike;
    private VideoDetailCallback callback;
    private Video video;
    /**
     * Each listener is created once per view with a reference to it, so every bind reuses the same
     * instances.
     */
    private UserClickableSpan.OnUserClickListener userClickListener = new VideoDetailUserListener(this);
    OnTouchListener touchListener = new VideoDetailTouchListener(this);
    OnClickListener clickListener = new VideoDetailClickListener(this);

    // Accessors used by the listener classes outside this package
    public static VideoDetailCallback getCallback(VideoDetailView view) {
        return view.callback;
    }

    /**
     * Returns null until bindVideo has received a non-null item.
     */
    public static Video getVideo(VideoDetailView view) {
        return view.video;
    }

    public VideoDetailView(Context context) {
        this(context, null);
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true the inflated layout becomes a child of this RelativeLayout, and
        // ButterKnife fills the annotated fields from it, so they are usable only after this
        // constructor finishes.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_detail_layout,
                this, true);
        ButterKnife.bind(this, root);
    }

    public final void bindVideo(Video item, boolean isShowPlayCount) {
        // A null item is ignored, leaving the previously bound video and view contents unchanged.
        if (item == null) {
            return;
        }
        video = item;
        Context context = getContext();

        // When the flag is false the play count text is left as it was, possibly showing a
        // previous bind's value.
        if (isShowPlayCount) {
            playCntText.setText(context.getString(R.string.play_num, TimeFormatter.formatCount(context, item.getPlayCount())));
        }
        // Zero popularity shows the relative upload time only if the cloud setting allows it,
        // otherwise blank; a popularity of 12 shows "12" followed by the popularity string
        // resource.
        if (item.getPopularity() == 0) {
            if (CloudSettings.isShowUploadTimeTrigger(BaseApplication.getContext())){
                timeText.setText(TimeFormatter.formatTimeAgo(context, item.getInitAt()));
            }else {
                timeText.setText("");
            }
        } else {
            timeText.setText(item.getPopularity() + getContext().getString(R.string.wallet_popularity_text));
        }
        // When the nickname is empty the description is not set, so contentText keeps its earlier
        // text.
        if (!TextUtils.isEmpty(video.getUserInfo().getNickname())) {
            Spannable span = new SpannableString(video.getUserInfo().getNickname() + "：" + video.getDesc());
            // The red span covers the nickname plus the full-width colon: for "Ann" it spans 0 to
            // 4, coloring "Ann：".
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, video.getUserInfo().getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(span);
        }
        // The location row is hidden entirely when no address was selected.
        if (AppUtils.isEmpty(video.getUserSelectAddress())) {
            locationCnt.setText("");
            layoutLocation.setVisibility(GONE);
        } else {
            locationCnt.setText(video.getUserSelectAddress());
            layoutLocation.setVisibility(VISIBLE);
        }

        // The touch movement method lets the clickable nickname spans in likeText receive taps,
        // and the highlight color shows while a span is pressed.
        likeText.setMovementMethod(TextViewFixTouchConsume.TouchMovementMethod.getInstance());
        likeText.setClickable(false);
        likeText.setLinksClickable(true);
        likeText.setBackgroundResource(R.drawable.translucent_selector);
        likeText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.color_c2c2c2));

        // Adds or removes the current user in the liked-users list before rendering, so the
        // nickname list agrees with the like state.
        if (item.isBeLiked()) {
            Video.addMySelfToLikeUsers(item);
        } else {
            Video.removeMySelfToLikeUsers(item);
        }

        setLikeData(getContext(), item);
        CommentText.setText(context.getString(R.string.comment_num, TimeFormatter.formatCount(getContext(), item.getCommentCount())));

        // One shared click listener serves every tappable child; the detail area gets the touch
        // listener instead.
        contentImg.setOnClickListener(clickListener);
        contentText.setOnClickListener(clickListener);
        likeImg.setOnClickListener(clickListener);
        likeText.setOnClickListener(clickListener);
        commentImg.setOnClickListener(clickListener);
        CommentText.setOnClickListener(clickListener);
        layoutLocation.setOnClickListener(clickListener);
        detailLayout.setOnTouchListener(touchListener);
    }

    /**
     * 设置点赞的内容
     */
    public void setLikeData(Context context, Video video) {
        // The like row is shown only when the like count is non-zero.
        if (video != null) {
            if (video.getLikeCount() == 0) {
                layoutLike.setVisibility(GONE);
            } else {
                layoutLike.setVisibility(VISIBLE);
            }
        }

        SpannableString spannable = new SpannableString("");
        SpannableBuilder builder = new SpannableBuilder(spannable);

        // With no liked users, the line falls back to the formatted like count in grey and stops
        // there.
        if (ListUtils.isEmpty(video.getLikedUsers())) {
            likeText.setText(context.getString(R.string.like_num, TimeFormatter.formatCount(getContext(), video.getLikeCount())));
            likeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_727272));
            return;
        }
        likeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_576B95));
        List<User> like = video.getLikedUsers();
        if (ListUtils.isEmpty(like)) {
            likeText.setText(context.getString(R.string.like_num, TimeFormatter.formatCount(getContext(), video.getLikeCount())));
            return;
        }

        // Each liker's nickname becomes a clickable span routed to userClickListener, with " 、"
        // between names but not after the last, so [A, B, C] renders as "A 、B 、C".
        for (int i = 0; i < like.size(); i ++) {
            if (i == 0) {
                UserClickableSpan span = new UserClickableSpan(context, like.get(i), 0xF2F2F2);
                span.listener = userClickListener;
                builder.appendSpan(like.get(i).getNickname(), span, 0);
            } else {
                UserClickableSpan span = new UserClickableSpan(context, like.get(i), 0xF2F2F2);
                span.listener = userClickListener;
                builder.appendSpan(like.get(i).getNickname(), span, 0);
            }
            if (i != like.size() - 1) {
                builder.append(" 、");
            }
        }
        // The builder was built over the spannable, so the accumulated spans are set as likeText's
        // content in one call.
        likeText.setText(builder);
    }

    public void setVideoDetailCallback(VideoDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to react to comment and like clicks on this view.
     */
    public interface VideoDetailCallback {
        void onCommentClick();

        void onLikeClick();
    }
}
