/*
 * Shows a single video with its player, a detail header and a paged comment list, and handles
 * liking, commenting, replying, deleting, copying and reporting comments. The video comes from
 * intent extras, where a CommentWrapper's video replaces a plain Video, or from a deep-link URI.
 * onCreate starts a detail request and a first comment page. Results come back as store-change
 * events on a shared EventBus, and each handler first checks that the event is tagged with this
 * page's own store, using the store's hashCode. Lifecycle callbacks drive the PlayerView and add
 * up the watched time that buildStatParams reports. Static helpers give outside listener and task
 * classes access to private state.
 */
package com.zendelia.android.biz.video.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.SwipeBackActivity;
import com.zendelia.android.base.view.CustomChoosePopWindow;
import com.zendelia.android.base.view.ReceiveRedEnvelopesDialog;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentData;
import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.comments.service.CommentApiService;
import com.zendelia.android.biz.home.ui.SocialLayout;
import com.zendelia.android.biz.home.ui.VideoDetailView;
import com.zendelia.android.biz.report.ui.ReportActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.service.VideoApiService;
import com.zendelia.android.statistics.O2OHelper;
import com.zendelia.android.statistics.O2OParams;
import com.belralin.videoplayer.core.PlayerView;
import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommentApi;
import unnamed.AddCommentCallback;
import unnamed.GetCommentListMoreCallback;
import unnamed.DeleteCommentCallback;
import unnamed.CommentStore;
import unnamed.FollowPresenter;
import unnamed.LoginStore;
import unnamed.VideoDataSource;
import unnamed.PlayCountCallback;
import unnamed.VideoDetailInitCallback;
import unnamed.VideoStore;
import unnamed.ToolbarScrollListener;
import unnamed.VideoPlayerListener;
import unnamed.VideoPlayCommentsRefreshTask;
import unnamed.CommentLengthWatcher;
import unnamed.VideoPlayActionClickListener;
import unnamed.CommentDialogDismissListener;
import unnamed.VideoDetailListener;
import unnamed.CommentSectionClickListener;
import unnamed.CommentItemLongClickListener;
import unnamed.AddCommentClickListener;
import unnamed.CommentListScrollListener;
import unnamed.VideoPlayReloadTask;
import unnamed.VideoPlayResumeTask;
import unnamed.PersonalAvatarClickListener;
import unnamed.CommentLikeListener;
import unnamed.CommentLikeNoColorListener;
import unnamed.RedEnvelopeOpenPresenter;
import unnamed.EventBus;
import unnamed.ActivityHolder;
import unnamed.IntentRouter;
import unnamed.LoginLauncher;
import unnamed.UserManager;
import unnamed.CodecUtil;
import unnamed.CloudSettings;
import unnamed.TimeFormatter;
import unnamed.GsonUtil;
import unnamed.ActivityReleaser;
import unnamed.AnalyticsEvents;
import unnamed.DensityUtils2;
import unnamed.NotificationUtils;
import unnamed.AppUtils;
import unnamed.UriParamUtils;
import unnamed.CameraMediaLoader;
import unnamed.StopwatchEvent;
import unnamed.EventSender;
import unnamed.InputDialogHelper;
import unnamed.RequestPool;
import unnamed.InstanceProvider;
import unnamed.ShareData;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PrefStore;
import unnamed.VideoHolder;
import unnamed.AvatarLoader;
import unnamed.ImageCache;
import unnamed.RetrofitFactory;
import android.support.v4.app.ActivityCompat;
import unnamed.UrlEncoder;
import unnamed.CommentEvent;
import unnamed.ShareSuccessEvent;
import unnamed.LikeChangedEvent;

/**
 * Video play page.
 */
public class VideoPlayActivity extends SwipeBackActivity implements View.OnClickListener, CustomChoosePopWindow.PopItemListener, SocialLayout.OnVideoInfoChangeListener {
    /**
     * Log tag.
     */
    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    /**
     * The button's click goes to AddCommentClickListener, which onCreate attaches.
     */
    @BindView(R.id.add_comment_btn)
    TextView addCommentBtn;
    /**
     * Bottom text bar. Tapping it opens the comment dialog and copies this bar's text into the
     * dialog. Every successful send clears it, so the next dialog opens empty.
     */
    @BindView(R.id.display_comment_on_bottom)
    public TextView displayCommentOnBottom;
    /**
     * Built lazily on the first showCommentDialog call and then reused. Every send path does
     * nothing while this is null. onDestroy dismisses it only if its window is still attached,
     * then sets it to null.
     */
    private InputDialogHelper replyDialog;
    /**
     * Comment section chosen for a reply. replyToSection needs it to be non-null and clears it
     * after sending. Tapping the bottom bar also clears it before the dialog opens.
     */
    private CommentSection replyTarget;
    @BindView(R.id.reply_only_display_on_bottom)
    LinearLayout replyOnlyDisplayOnBottomView;
    /**
     * Holds the player and detail header, the comment rows, the refresh footer, and the empty
     * view, which is added as a second header when there are no comments.
     */
    @BindView(R.id.list_view)
    public ListView listView;
    /**
     * Top bar whose title style applyTitleStyle switches. At the end of onCreate it is registered
     * with its own store on its own event manager.
     */
    @BindView(R.id.social_layout)
    public SocialLayout socialLayout;
    @BindView(R.id.reply_only_display_on_bottom_vp)
    public View replyOnlyDisplayOnBottomLayout;
    /**
     * Created as the last step of onCreate. onDestroy removes it as a pre-draw listener from its
     * list's ViewTreeObserver.
     */
    private ToolbarScrollListener layoutListener;
    /**
     * Holds the "after" cursor from the last comment page. loadComments sends no request while
     * this is the empty string, so an empty cursor ends paging.
     */
    private String nextCursor = "";
    /**
     * Visible while the list has comments. setEmptyState hides it whenever the empty view is
     * shown.
     */
    private View footerView;
    private View emptyView;
    private CommentAdapter commentAdapter;
    /**
     * Full list of sections shown by the adapter. A first page replaces it and a "more" page
     * extends it. It stays null until the first page arrives, which is why the error case checks
     * for null.
     */
    private ArrayList<CommentSection> commentSections;
    /**
     * Set only when the page is opened to reply to a comment. onCreate then takes the video from
     * it, and onStart opens the reply dialog on every start while it is non-null.
     */
    private CommentWrapper commentWrapper;
    private EventBus eventManager;
    private CommentStore commentStore;
    private CommentApi commentAction;
    /**
     * Store for like and follow results. Its hashCode tags those requests so that
     * onStoreChange(LoginStore.StoreChangeEvent) accepts only this page's results.
     */
    private LoginStore likeStore;
    private FollowPresenter followAction;
    private Video video;
    private VideoDetailView videoDetailView;
    private PlayerView playerView;
    /**
     * Set to true at the end of onCreate so that the first onResume sends no resume statistic.
     * That onResume then sets it back to false.
     */
    private boolean firstResume = false;
    /**
     * Once true, onPause adds to watchedTime, and the pause, resume and destroy statistics are
     * sent.
     */
    private boolean hasStarted = false; //the video actually started.
    private VideoStore videoStore;
    private VideoDataSource videoAction;
    public Drawable placeholder;

    /**
     * Play Counter.
     */
    private long watchedTime; //Watched time of the video
    public long elapsedTime;
    /**
     * Reset in setupPlayer and on every onResume. onPause adds pauseTime minus this value to
     * watchedTime; for example, resuming at 10000 ms and pausing at 25000 ms adds 15000 ms.
     */
    private long playStartTime;
    private long pauseTime;
    /**
     * Filled once in onCreate with the window's visible display frame.
     */
    private Rect visibleFrame = new Rect();
    /**
     * True only when applyTitleStyle finds a tall video and uses the white title over the player.
     */
    public boolean titleWhite = false;

    /**
     * Analytics events reached through the static getters. initTimeTrace is started in setupPlayer
     * just before the video info reaches the player. The casts require createEvent to return a
     * StopwatchEvent for these two names.
     */
    private StopwatchEvent initTimeTrace = (StopwatchEvent) AnalyticsEvents.createEvent("Video Play Init Time");
    private EventSender errorTrace = AnalyticsEvents.createEvent("Video Play Error");
    private StopwatchEvent bufferTrace = (StopwatchEvent) AnalyticsEvents.createEvent("Video Play Buffer 10s");

    /**
     * Each listener object keeps this activity and works on it through the static accessors below.
     */
    private PlayerView.UgcPlayerViewCallback playerCallback = new VideoPlayerListener(this);

    private VideoDetailView.VideoDetailCallback detailCallback = new VideoDetailListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new CommentSectionClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new CommentItemLongClickListener(this);

    private View.OnClickListener addCommentClickListener = new AddCommentClickListener(this);

    private AbsListView.OnScrollListener scrollListener1 = new CommentListScrollListener(this);

    /**
     * Set only when the deep link has no "content" JSON that parses into a Video. It then serves
     * as the id for the first detail and comment requests.
     */
    private String videoIdFromUri;

    /**
     * Becomes true after a successful delete, off-line or reduce-recommend action.
     * finishWithResult returns it as "is_remove".
     */
    private boolean removed;

    /**
     * Runs the delayed tasks posted about one second after a removal.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * These static accessors let listener, callback and task classes in other files read and write
     * this activity's private fields. The setters return the value they stored.
     */
    public static long setPlayStartTime(VideoPlayActivity activity, long playStartTime) {
        activity.playStartTime = playStartTime;
        return playStartTime;
    }

    public static Comment setSelectedComment(VideoPlayActivity activity, Comment comment) {
        activity.selectedComment = comment;
        return comment;
    }

    public static CommentSection setReplyTarget(VideoPlayActivity activity, CommentSection section) {
        activity.replyTarget = section;
        return section;
    }

    public static CommentWrapper clearCommentWrapper(VideoPlayActivity activity, CommentWrapper wrapper) {
        activity.commentWrapper = null;
        return null;
    }

    public static Video getVideo(VideoPlayActivity activity) {
        return activity.video;
    }

    public static void openCommentDialog(VideoPlayActivity activity, String nickname) {
        activity.showCommentDialog(nickname);
    }

    /**
     * Sets hasStarted to true whatever the argument is, and returns true.
     */
    public static boolean setStarted(VideoPlayActivity activity, boolean started) {
        activity.hasStarted = true;
        return true;
    }

    /**
     * Builds parameters that include the accumulated watchedTime whatever the flag is. Returns
     * null while no video is loaded.
     */
    public static O2OParams getStatParams(VideoPlayActivity activity, boolean withWatchTime) {
        return activity.buildStatParams(true);
    }

    public static void performLike(VideoPlayActivity activity) {
        activity.likeVideo();
    }

    public static StopwatchEvent getInitTimeTrace(VideoPlayActivity activity) {
        return activity.initTimeTrace;
    }

    public static StopwatchEvent getBufferTrace(VideoPlayActivity activity) {
        return activity.bufferTrace;
    }

    public static EventSender getErrorTrace(VideoPlayActivity activity) {
        return activity.errorTrace;
    }

    /**
     * Returns the live list and not a copy. It is null before the first page has arrived.
     */
    public static ArrayList getCommentSections(VideoPlayActivity activity) {
        return activity.commentSections;
    }

    public static CommentWrapper getCommentWrapper(VideoPlayActivity activity) {
        return activity.commentWrapper;
    }

    /**
     * Sends the typed reply to the comment this page was opened for.
     */
    public static void replyToCommentWrapper(VideoPlayActivity activity) {
        // Checks are made in this order: empty text shows error_reply_input_null; text longer than
        // the cloud limit shows limit_comment_msg1; whitespace-only text shows limit_comment_msg2;
        // anything else is sent. With a limit of 140, a 141-character reply is rejected before the
        // whitespace check is reached.
        if (null != activity.replyDialog) {
            String content = activity.replyDialog.getText();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > CloudSettings.getCommentMaxLength()) {
                    Toast.makeText(activity, R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
                } else if (content.trim().length() <= 0) {
                    Toast.makeText(activity, R.string.limit_comment_msg2, Toast.LENGTH_SHORT).show();
                } else {
                    String text = content == null ? "" : content;
                    // Needs commentWrapper to be non-null. The video id is taken from the
                    // wrapper's own video details and not from the video field.
                    Comment comment = activity.commentWrapper.getComment();
                    // Replies stay in one thread: a comment that already has a replyId sends the
                    // reply under that id, and a top-level comment uses its own id. For example,
                    // comment c2 with replyId c1 sends the reply under c1.
                    String replyId = TextUtils.isEmpty(comment.getReplyId()) ? comment.getId() : comment.getReplyId();
                    activity.commentAction.addCommentReply2(UserManager.getCurrentUserId(), comment.getUserId(), activity.commentWrapper.getVideoDetails().getVideoId(), replyId, text);
                    // Clears the dialog and the bottom bar before dismissing, so the dismiss
                    // listener and the next opening see empty text.
                    activity.replyDialog.setText("");
                    activity.displayCommentOnBottom.setText("");
                    activity.replyDialog.dismiss();
                }
            } else {
                Toast.makeText(activity, R.string.error_reply_input_null, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static CommentSection getReplyTarget(VideoPlayActivity activity) {
        return activity.replyTarget;
    }

    public static void postComment(VideoPlayActivity activity) {
        activity.submitComment();
    }

    /**
     * Sends the typed reply to the comment selected in the list.
     */
    public static void replyToSection(VideoPlayActivity activity) {
        // Same validation as replyToCommentWrapper, but the target is the section chosen in the
        // list, so both the dialog and replyTarget must be set.
        if (null != activity.replyDialog && null != activity.replyTarget) {
            String content = activity.replyDialog.getText();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > CloudSettings.getCommentMaxLength()) {
                    Toast.makeText(activity, R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
                } else if (content.trim().length() <= 0) {
                    Toast.makeText(activity, R.string.limit_comment_msg2, Toast.LENGTH_SHORT).show();
                } else {
                    String text = content == null ? "" : content;
                    // The section's t field holds the wrapped comment with its user profiles.
                    Comment comment = activity.replyTarget.t.getComment();
                    String replyId = TextUtils.isEmpty(comment.getReplyId()) ? comment.getId() : comment.getReplyId();
                    // The reply goes to the author of the target comment under the current page's
                    // video id.
                    activity.commentAction.addCommentReply2(UserManager.getCurrentUserId(), comment.getUserId(), activity.video.getVideoId(), replyId, text);
                    activity.replyDialog.setText("");
                    activity.displayCommentOnBottom.setText("");
                    // Clearing the target keeps a later send from replying to the same comment
                    // again.
                    activity.replyTarget = null;
                    activity.replyDialog.dismiss();
                }
            } else {
                Toast.makeText(activity, R.string.error_reply_input_null, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static CommentAdapter getCommentAdapter(VideoPlayActivity activity) {
        return activity.commentAdapter;
    }

    /**
     * Requests the page after nextCursor. The result passes through GetCommentListMoreCallback
     * tagged with this page's commentStore hash, and OnStoreChane handles it as
     * "action_get_comment_list_more".
     */
    public static void loadComments(VideoPlayActivity activity) {
        if (!activity.nextCursor.equals("")) {
            CommentApi commentAction = activity.commentAction;
            int storeHash = activity.commentStore.hashCode();
            String videoId = activity.video.getVideoId();
            String cursor = activity.nextCursor;
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(CommentApiService.class).getCommentList(videoId, 2, 20, cursor).enqueue(new GetCommentListMoreCallback(commentAction, storeHash));
        }
    }

    public static void finishPage(VideoPlayActivity activity) {
        activity.finishWithResult();
    }

    public static CommentStore getCommentStore(VideoPlayActivity activity) {
        return activity.commentStore;
    }

    public static CommentApi getCommentAction(VideoPlayActivity activity) {
        return activity.commentAction;
    }

    /**
     * On Lollipop and later the page scales up from the bounds of the tapped view; older systems
     * start it with no animation.
     */
    public static void start(Activity activity, View view, Video video) {
        Intent intent = IntentRouter.getVideoPlayIntent(video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The intent carries a CommentWrapper, so onCreate takes the video from it and onStart opens
     * the reply dialog.
     */
    public static void startForReply(Activity activity, CommentWrapper wrapper) {
        activity.startActivity(IntentRouter.getVideoPlayIntent(wrapper));
    }

    /**
     * Both branches use request code 100. The caller receives the result intent that
     * finishWithResult builds, with the video and the "is_remove" flag.
     */
    public static void startForResult(Activity activity, View view, Video video, int ignored) {
        Intent intent = IntentRouter.getVideoPlayIntent(video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.startActivityForResult(activity, intent, 100,
                    ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        } else {
            activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // comes before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        // Binding must follow setContentView so that the annotated views exist. All later steps
        // use the bound views.
        ButterKnife.bind(this);
        // Remove the notification of new video
        NotificationUtils.clearNotification("发布了新视频");
        // Every presenter posts to the same EventBus singleton. The stores created here are
        // registered with it at the end of onCreate and unregistered in onDestroy.
        eventManager = EventBus.getInstance();
        commentAction = new CommentApi(eventManager);
        commentStore = new CommentStore();

        likeStore = new LoginStore();
        followAction = new FollowPresenter(eventManager);

        videoAction = new VideoDataSource(eventManager);
        videoStore = new VideoStore();

        // When both extras are present, the wrapper's video replaces the plain video extra.
        video = getIntent().getParcelableExtra("extra_video_info");
        commentWrapper = getIntent().getParcelableExtra("extra_commentWrapper");

        String.valueOf(commentWrapper == null);
        if (commentWrapper != null) {
            video = commentWrapper.getVideoDetails();
        }

        // Called before the URI fallback runs, so a page opened only by deep link first gets the
        // black title with the 48dp margin.
        applyTitleStyle(video);

        // Deep-link fallback: parse the "content" query parameter as Video JSON. If that yields
        // nothing, keep the "videoId" parameter as the id.
        if (video == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String videoJson = UriParamUtils.getQueryParamOrEmpty(uri, "content");
                video = GsonUtil.fromJson(videoJson, Video.class);
                if (video == null) {
                    videoIdFromUri = UriParamUtils.getQueryParamOrEmpty(uri, "videoId");
                }
            }
        }

        String videoId = null;
        if (video != null) {
            videoId = video.getVideoId();
        } else {
            videoId = videoIdFromUri;
        }

        // With no id from any source, no request is sent and the page stays without a video.
        if (!TextUtils.isEmpty(videoId)) {
            int storeHash = videoStore.hashCode();
            RetrofitFactory.getInstance();
            // The detail result is tagged with videoStore's hash so that
            // onStoreChange(VideoStore.VideoStoreEvent) applies it.
            RetrofitFactory.createService(VideoApiService.class).getVideoDetail(videoId).enqueue(new VideoDetailInitCallback(videoAction, storeHash));
            // First comment page, with cursor "0". Its result replaces the whole list in
            // OnStoreChane.
            commentAction.getCommentList2(commentStore.hashCode(), videoId, 20, "0");
        }

        displayCommentOnBottom.setOnClickListener(this);

        socialLayout.setOnVideoInfoChangeListener(this);

        addCommentBtn.setOnClickListener(addCommentClickListener);

        // Stores the current visible window area in visibleFrame.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        //初始化播放容器
        LinearLayout videoLayout = new LinearLayout(this);
        // The player and the detail view share one vertical header, so both scroll away together
        // with the comments.
        videoLayout.setOrientation(LinearLayout.VERTICAL);
        playerView = new UgcPlayerViewImpl(this);
        videoLayout.addView(playerView);

        videoDetailView = new VideoDetailView(this);
        // Must come after videoDetailView is created, because updateVideo binds into it. It does
        // nothing while video is null.
        updateVideo(video, true);
        videoDetailView.setVideoDetailCallback(detailCallback);
        videoLayout.addView(videoDetailView);
        listView.setOnScrollListener(scrollListener1);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(videoLayout);

        footerView = getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        emptyView = getLayoutInflater().inflate(R.layout.comment_list_empty_view, null);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        // The video owner's id, or an empty string with no video. The adapter marks comments whose
        // user id equals this value.
        String videoUserId = null == video ? "" : video.getUserId();
        commentAdapter = new CommentAdapter(this, videoUserId);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Set just before onResume can run, so the first resume sends no resume statistic.
        firstResume = true;
        updateVideo(video, true);
        // With no video this only attaches the player callback. With a video it prepares playback,
        // reports the click and starts the play-count request.
        setupPlayer();
        // Each register call pairs this page with one store, and onDestroy undoes the same three
        // pairs.
        eventManager.register(this, commentStore);
        eventManager.register(this, likeStore);
        eventManager.register(this, videoStore);
        SocialLayout social = socialLayout;
        // The social layout is registered for its own store events here, on its own event manager.
        social.eventManager.register(social, social.store);
        layoutListener = new ToolbarScrollListener(this, listView, replyOnlyDisplayOnBottomLayout);
    }

    /**
     * Update the title style according to the shape of the video.
     *
     * @param video
     */
    private void applyTitleStyle(Video video) {
        // The list's layout params are cast to FrameLayout.LayoutParams, so the list must sit
        // directly inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        if (video == null) {
            socialLayout.setTitleStype("type_black", false);
            layoutParams.setMargins(0, DensityUtils2.dpToPx(48.0F), 0, 0);
        } else {
            // A tall video fills the top of the screen under a white title with no margin. Any
            // other video, or none, gets a black title and a 48dp top margin, which is 144 px at a
            // density of 3.
            if (CameraMediaLoader.isTallVideo(video)) {
                titleWhite = true;
                socialLayout.setTitleStype("type_white", false);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                titleWhite = false;
                socialLayout.setTitleStype("type_black", false);
                layoutParams.setMargins(0, DensityUtils2.dpToPx(48.0F), 0, 0);
            }
        }
    }

    private void setupPlayer() {
        // A page without a video only gets the callback. The init-detail event calls this method
        // again once a video has loaded, but only when the deep link asks for it.
        if (video == null) {
            playerView.setUGCPlayerViewCallback(playerCallback);
        } else {

            // 清理当前线程池中待加载的task
            RequestPool.getInstance().release();

            // The player height is computed from the video's own width and height.
            playerView.setVideoSize(CameraMediaLoader.computeItemHeight(video.getWidth(), video.getHeight()));
            ShareData shareData = new ShareData();
            PrefStore videoCache = InstanceProvider.getInstance();
            if (videoCache != null) {
                // Whether the video was cached is recorded before the URL is rewritten and ends up
                // in shareData.selected.
                boolean isCache = videoCache.isCached(video.getUrl());
                String urlOrPath = video.getUrl();
                if (videoCache.isCached(urlOrPath)) {
                    File file = videoCache.getCacheFile(urlOrPath);
                    videoCache.markAccessed(file);
                    urlOrPath = Uri.fromFile(file).toString();
                } else if (videoCache.isServerRunning()) {
                    urlOrPath = String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", videoCache.port, UrlEncoder.encode(urlOrPath));
                }
                // ShareData carries the player input: title holds the playable URL or path, image
                // the cover bitmap, link the cover URL, subtitle the cover colour, and width and
                // height the staggered size.
                shareData.title = urlOrPath;
                shareData.selected = isCache;
            }

            // Cover from the local image cache, if present
            ImageCache imageCache = ImageCache.getInstance();
            String coverUrl = video.getCoverUrl();
            Bitmap cover = null;
            // The cover is read from the disk image cache at cacheDir plus the encoded cover URL,
            // and only if that file exists. A null cover URL throws when the disk cache is
            // enabled.
            if (imageCache.diskCacheEnabled) {
                StringBuilder pathBuilder = new StringBuilder().append(imageCache.cacheDir);
                if (coverUrl == null) {
                    throw new RuntimeException("Null url passed in");
                }
                String path = pathBuilder.append(CodecUtil.encode(coverUrl)).toString();
                if (new File(path).exists()) {
                    cover = BitmapFactory.decodeFile(path);
                }
            }
            shareData.image = cover;
            shareData.link = video.getCoverUrl();
            shareData.width = video.getStaggeredWidth();
            shareData.height = video.getStaggerHeight();
            shareData.subtitle = video.getCoverColour();
            // The init timer starts just before the player receives the video info, so it measures
            // time from this point.
            initTimeTrace.start();
            playerView.setVideoInfo(shareData);
            playerView.setUGCPlayerViewCallback(playerCallback);

            int storeHash = videoStore.hashCode();
            String videoId = video.getVideoId();
            RetrofitFactory.getInstance();
            // The play-count result comes back as "action_play_count" and updates the count in the
            // detail view.
            RetrofitFactory.createService(VideoApiService.class).playCount(videoId).enqueue(new PlayCountCallback(videoAction, storeHash));
            // Starts the watched-time clock for this play.
            playStartTime = System.currentTimeMillis();

            //Play the reporting action.
            O2OParams params = buildStatParams(true);
            // Reports the click-to-play statistic, including the current watchedTime.
            O2OHelper.getInstance().addReachVideoClick(params);
        }
    }

    /**
     * Likes the current video, or asks the user to log in first.
     */
    private void likeVideo() {
        // A logged-out user is sent to login with request code 0. onActivityResult case 0 calls
        // likeVideo again once the user is logged in.
        if (UserManager.getInstance().isLoggedIn()) {
            // Only liking is possible here; an already-liked video is left unchanged.
            if (video.isBeLiked()) {
                return;
            }
            // The like flag and count are changed locally before the server answers.
            // "action_like_error" reloads the detail to restore the server's values.
            video.setBeLiked(true);
            video.setLikeCount(video.getLikeCount() + 1);
            followAction.actionByType(likeStore.hashCode(), video.getVideoId(), 1);

            updateVideo(video, true);
            //Like the stat interface.
            O2OParams params = buildStatParams(false);
            O2OHelper.getInstance().addReachVideoLike(params);
        } else {
            LoginLauncher.launchForResult(this, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != commentWrapper) {
            if (null != commentWrapper) {
                // Opens the reply dialog with the original commenter's nickname as the hint. This
                // happens on every start while commentWrapper is held.
                showCommentDialog(commentWrapper.getFromUserProfile().getNickname());
            }
        }
        if (null != playerView) {
            playerView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the watched-time clock. The resume statistic is sent only after the
        // first resume and only once playback has started.
        O2OHelper.getInstance().trackScreenView(getClass().getName());
        if (null != playerView) {
            playerView.onResume();
            playStartTime = System.currentTimeMillis();
            if (!firstResume && hasStarted) {
                O2OParams params = buildStatParams(true);
                O2OHelper.getInstance().addReachVideoResume(params);
            }
            firstResume = false;
        }
        // Records this activity in ActivityHolder as the current one.
        ActivityHolder.getInstance().setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        O2OHelper.getInstance().trackScreenExit(getClass().getName());
        if (null != playerView) {
            playerView.onPause();
            // The pause statistic is built before watchedTime is updated, so it carries the total
            // as it stood before this play period.
            pauseTime = System.currentTimeMillis();
            if (hasStarted) {
                O2OParams params = buildStatParams(true);
                O2OHelper.getInstance().addReachVideoPause(params);
                // For example, a resume at 10000 ms and a pause at 25000 ms add 15000 ms.
                watchedTime += (pauseTime - playStartTime);
            }
        }
        // Stops the open-button animation of the red-envelope dialog while the page is hidden.
        if (null != socialLayout && null != socialLayout.redEnvelopesDialog) {
            socialLayout.redEnvelopesDialog.openButton.clearAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != playerView) {
            playerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same three stores that onCreate registered.
        eventManager.unregister(this, commentStore);
        eventManager.unregister(this, likeStore);
        eventManager.unregister(this, videoStore);
        socialLayout.release();
        ActivityReleaser.release(this.getApplication());
        socialLayout.release();
        if (null != playerView) {
            playerView.onDestroy();
            //The browsing and playing behavior.
            if (hasStarted) {
                // The final statistics are built before watchedTime is reset below, so they carry
                // the full total of watched time.
                O2OParams params = buildStatParams(true);
                O2OHelper.getInstance().addReachVideoComplete(params);
                O2OHelper.getInstance().addReachVideoBrowse(params);
            }
        }
        // The counters are reset to zero after the final report.
        watchedTime = 0l;
        playStartTime = 0l;
        pauseTime = 0l;
        super.onDestroy();
        if (null != replyDialog) {
            InputDialogHelper dialogHelper = replyDialog;
            // Dismisses the dialog only while its decor view still has a window token, so a window
            // that is already detached is never dismissed.
            if (dialogHelper.dialog != null && dialogHelper.dialog.getWindow().getDecorView() != null
                    && dialogHelper.dialog.getWindow().getDecorView().getRootView().getWindowToken() != null) {
                dialogHelper.dialog.dismiss();
            }
            replyDialog = null;
        }
        if (null != layoutListener) {
            // Removes the pre-draw listener that ToolbarScrollListener uses.
            layoutListener.listView.getViewTreeObserver().removeOnPreDrawListener(layoutListener);
        }
        // Clears any croutons still queued for this activity.
        Crouton.clearCroutonsForActivity(this);
    }


    /**
     * A null video is ignored. Otherwise this refreshes the social bar and the title style,
     * replaces the video field and rebinds the detail view, passing hasBindComment on.
     */
    private void updateVideo(Video videos, boolean hasBindComment) {
        if (null != videos) {
            socialLayout.setDate(videos);
            applyTitleStyle(videos);
            video = videos;
            videoDetailView.bindVideo(video, hasBindComment);
        }
    }

    /**
     * Construct parameters for the play behaviour reporting.
     */
    private O2OParams buildStatParams(boolean withWatchTime) {
        // Without a video this returns null, and callers pass that straight to O2OHelper.
        if (video == null) {
            return null;
        }
        O2OParams.Builder builder = new O2OParams.Builder(video.getVideoId())
                .position(video.getPosition())
                .reachTime(System.currentTimeMillis())
                .itemType("video")
                .itemCategory(video.getTag())
                .traceId(video.getTraceId())
                .eid(video.getEid())
                .itemSubCategory(video.getSubCategory());
        // Duration is the accumulated watchedTime when requested and 0 otherwise; after 15000 ms
        // of viewing, a request with watched time reports 15000.
        builder.duration(withWatchTime ? watchedTime : 0l);
        return builder.builder();
    }

    /**
     * Sends a new comment on the video to the server.
     */
    private void submitComment() {
        if (null != replyDialog) {
            String content = replyDialog.getText();
            // An empty or all-space text fails the trim check and shows limit_comment_msg2; text
            // longer than the cloud limit shows limit_comment_msg1.
            if (content.length() > CloudSettings.getCommentMaxLength()) {
                Toast.makeText(this, R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
            } else if (content.trim().length() <= 0) {
                Toast.makeText(this, R.string.limit_comment_msg2, Toast.LENGTH_SHORT).show();
            } else {
                int storeHash = commentStore.hashCode();
                String videoId = video.getVideoId();
                String text = content == null ? "" : content;
                // The request body holds the video id and the comment text. AddCommentCallback
                // reports back on commentStore, and "action_add_comment" then reloads the list and
                // adds one to the comment count.
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("videoId", videoId);
                params.put("comment", text);
                RetrofitFactory.getInstance();
                RetrofitFactory.createService(CommentApiService.class).addComment(params).enqueue(new AddCommentCallback(commentAction, storeHash));
                replyDialog.setText("");
                displayCommentOnBottom.setText("");
                replyDialog.dismiss();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, Back first rotates the page to portrait; only in portrait does it finish
        // the page with a result.
        if (this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finishWithResult();
        }
    }


    /**
     * Removing the empty view before adding it again keeps repeated calls from adding it twice.
     * The hint text changes only when a non-empty hint is given.
     */
    private void setEmptyState(boolean isEmpty, String hint) {
        if (isEmpty) {
            if (!AppUtils.isEmpty(hint) && emptyView != null) {
                TextView text = (TextView) emptyView.findViewById(R.id.empty_text);
                text.setText(hint);
            }
            listView.removeHeaderView(emptyView);
            listView.addHeaderView(emptyView);
            footerView.setVisibility(View.GONE);
        } else {
            listView.removeHeaderView(emptyView);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("videoplay : requestCode = ").append(requestCode).append(" , resultCode = ").append(resultCode);
        switch (requestCode) {
            case 1:
                // Case 1: when the returned intent says a comment was added, the first page and
                // the detail are loaded again.
                if (null != data && data.getBooleanExtra("extra_add_comment", false)) {
                    if (video != null) {
                        commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
                        videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
                    }
                }
                break;
            case 2:
                // Case 2: after a login, a pending comment is submitted again.
                if (UserManager.getInstance().isLoggedIn()) {
                    submitComment();
                }
                break;
            case 3:
                // Case 3: the detail is reloaded, and the page closes when the returned data marks
                // this same video as removed.
                if (video != null) {
                    videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
                    if (null != data && data.getBooleanExtra("is_remove", false) && data.getStringExtra("video_id").equals(video.getVideoId())) {
                        finishWithResult();
                    }
                }
                break;
            case 0:
                // Case 0 matches the login that likeVideo starts, and retries the like.
                if (UserManager.getInstance().isLoggedIn()) {
                    likeVideo();
                }
                break;
            case 17:
                // Case 17: a crouton is shown when the returned intent reports a successful share.
                if (data != null) {
                    if (data.getIntExtra("share_success", 0) == 1) {
                        showErrorCrouton(R.string.share_success);
                    }
                }
                break;

            case 4:
                // Case 4: after a login, this follows the video's owner and shows the success
                // crouton.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (video != null) {
                        showErrorCrouton(R.string.followed_success);
                        followAction.followByType(likeStore.hashCode(), video.getUserInfo().getUserid(), 1);

                    }
                }
                break;
            default:
                break;
        }
        // The result is passed to the superclass after this page has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onVideoUpdated(Video changed) {
        // Replaces the video and rebinds only the detail view; the title style and the social bar
        // are not refreshed here.
        video = changed;
        videoDetailView.bindVideo(changed, true);
    }

    @Override
    public final void onLikeFailed() {
        showErrorCroutonAlt(R.string.msg_failed_like_video);
    }

    @Override
    public final void onVideoMissing() {
        showErrorCroutonAlt(R.string.video_deleted);
    }

    @Override
    public final void onRedEnvelopeReceived() {
        // Reloads the detail after a red envelope is received so that the shown counts update.
        videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
    }

    @Subscribe
    public void OnShareSuccessEventListener(ShareSuccessEvent e) {
        // Starts the open-button animation, records when it started, and asks the presenter to
        // open red envelopes for the social layout's video.
        if (null != socialLayout) {
            SocialLayout social = socialLayout;
            if (null != social.redEnvelopesDialog) {
                ReceiveRedEnvelopesDialog dialog = social.redEnvelopesDialog;
                dialog.animation = (AnimationDrawable) dialog.openButton.getDrawable();
                dialog.animation.start();
                dialog.openTime = System.currentTimeMillis();
            }
            if (null != social.redEnvelopePresenter) {
                RedEnvelopeOpenPresenter presenter = social.redEnvelopePresenter;
                String videoId = social.video.getVideoId();
                if (null != presenter.openModel) {
                    presenter.openModel.openRedEnvelopes(videoId, presenter);
                }
            }
        }
    }

    @Subscribe
    public void onStoreChange(VideoStore.VideoStoreEvent event) {
        // The EventBus is shared, so this filter keeps detail, play-count and delete results for
        // other pages' VideoStores from being applied to this video.
        if (null == event || !event.validStore(videoStore)) {
            return;
        }
        switch (event.getOperationType()) {
            // The loaded detail does not keep traceId and subCategory, so both are copied from the
            // video the page was opened with. When that video was null, both are set to null.
            case "action_init_video_detail":
                if (null != videoStore.video) {
                    String traceId = null;
                    String subCategory = null;
                    if (null != video) {
                        traceId = video.getTraceId();
                        subCategory = video.getSubCategory();
                    }
                    video = videoStore.video;
                    video.setTraceId(traceId);
                    video.setSubCategory(subCategory);
                    updateVideo(videoStore.video, false);

                    Video loaded = videoStore.video;
                    if (loaded != null) {
                        Uri clickedEmailUrl = getIntent().getData();
                        if (clickedEmailUrl != null) {
                            // The player is set up again only when a deep-link parameter is equal
                            // to its own name, such as is_from_push=is_from_push; this lets a page
                            // opened by id alone start playing once the detail arrives.
                            boolean isPlayWithVideoId = TextUtils.equals(UriParamUtils.getQueryParamOrEmpty(clickedEmailUrl, "is_from_push"), "is_from_push")
                                    || TextUtils.equals(UriParamUtils.getQueryParamOrEmpty(clickedEmailUrl, "play_with_video_id"), "play_with_video_id");
                            if (isPlayWithVideoId) {
                                video = loaded;
                                setupPlayer();
                            }
                        }
                    }
                }
                break;
            case "action_get_video_detail":
                // A later detail load rebinds everything through updateVideo.
                updateVideo(videoStore.video, true);

                break;
            case "action_get_video_detail_error":
                if (null != videoStore.httpError) {
                    // Shows a network error. For one specific error code, a resume task is also
                    // posted on the list after 1000 ms.
                    showNetErrorCrouton();
                    if (-1012 == videoStore.httpError.code) {
                        listView.postDelayed(new VideoPlayResumeTask(this), 1000);
                    }
                }

                break;
            case "action_play_count":
                // Only the play count is changed on the current video before the detail view is
                // rebound.
                video.setPlayCount(videoStore.playCount.getPlayCount());
                videoDetailView.bindVideo(video, true);
                break;
            case "action_delete_video":
                // Every removal case sets removed, posts a VideoHolder on greenrobot's default
                // bus, which is separate from this page's EventBus, and runs a follow-up task 1000
                // ms later.
                showErrorCrouton(R.string.delete_success);
                removed = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoHolder(video));
                mainHandler.postDelayed(new VideoPlayCommentsRefreshTask(this), 1000);
                break;
            case "action_delete_video_error":
                showErrorCrouton(R.string.delete_fail);
                break;
            case "action_off_line":
                showErrorCrouton(R.string.off_line_success);
                removed = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoHolder(video));
                mainHandler.postDelayed(new VideoPlayReloadTask(this), 1000);
                break;
            case "action_off_line_error":
                showErrorCrouton(R.string.off_line_fail);
                break;
            case "reduce_recomment_video_detail":
                showErrorCrouton(R.string.toast_take_success_text);
                removed = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoHolder(video));
                mainHandler.postDelayed(new VideoPlayReloadTask(this), 1000);

                break;
            case "reduce_recomment_error_video_detail":

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        // Accepts only events for this page's likeStore. Like and unlike broadcast
        // LikeChangedEvent only when the local like flag already matches the result.
        if (event == null || !event.validStore(likeStore)) {
            return;
        }

        switch (event.getOperationType()) {
            case "action_like":
                if (video.isBeLiked()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LikeChangedEvent(video));
                }
                break;
            case "action_unlike":
                if (!video.isBeLiked()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LikeChangedEvent(video));
                }
                break;
            case "action_like_error":
                showErrorCroutonAlt(R.string.msg_failed_like_video);
                // Reloading the detail replaces the liked flag and count that likeVideo set before
                // the server answered.
                videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
                break;
            case "action_follow":
                String.valueOf(video.getLikeCount());
                // After a follow, the detail is reloaded so that the owner's follow state shows.
                videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
                break;
            default:
                break;
        }
    }

    /**
     * End the current page.
     */
    private void finishWithResult() {
        // The video and the removed flag are added to this page's own intent, which is returned
        // with RESULT_OK. Back, request case 3, removal tasks and finishPage all end here.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_video_info", video);
        bundle.putBoolean("is_remove", removed);
        getIntent().putExtras(bundle);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Subscribe
    public void OnStoreChane(CommentStore.CommentChangeEvent e) {
        // Besides the store match, the store's resultCode must equal its own hashCode; any other
        // result is ignored.
        if (e == null || !e.validStore(commentStore) || commentStore == null || commentStore.hashCode() != commentStore.resultCode) {
            return;
        }
        switch (e.getOperationType()) {
            case "action_get_comment_list":
                //返回所有comment列表
                CommentData data = commentStore.commentData;
                // A first page replaces everything: cursor, sections, adapter contents and the
                // empty state.
                nextCursor = data.getAfter();
                commentSections = CommentSection.convertCommentSection(data);
                commentAdapter.clear();
                commentAdapter.addAll(commentSections);
                commentAdapter.notifyDataSetChanged();
                setEmptyState(commentSections.size() == 0, getString(R.string.comment_empty_text));
                break;
            case "action_get_comment_list_more":
                //增加更多的在后面
                data = commentStore.commentData;
                nextCursor = data.getAfter();
                // A "more" page is merged into the existing sections and the whole adapter is
                // refilled; the empty state is left as it was.
                commentSections = CommentSection.convertMoreCommentSection(commentSections, data);
                commentAdapter.clear();
                commentAdapter.addAll(commentSections);
                commentAdapter.notifyDataSetChanged();
                break;
            case "action_get_comment_list_error": //评论列表读取失败.
                // The empty view with the network-error text appears only when nothing has loaded
                // yet; loaded comments stay visible.
                setEmptyState(commentSections == null || commentSections.size() == 0, getString(R.string.net_error_text));
                showErrorCroutonAlt(R.string.net_error_text);
                break;
            // After a new comment, the first page is loaded again and the count goes up by one
            // locally, for example from 12 to 13.
            case "action_add_comment":
                commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
                video.setCommentCount(video.getCommentCount() + 1);
                videoDetailView.bindVideo(video, true);
                break;
            case "action_add_comment_error":
                showErrorCroutonAlt(R.string.msg_failed_comment);
                break;
            case "action_like_comment":

                //成功后需要刷新评论列表
                commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
                break;
            case "action_like_comment_error":

                break;
            case "action_add_comment_reply":
                //评论后刷新评论列表
                commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
                // A reply also adds one to the local comment count before the detail view is
                // rebound.
                video.setCommentCount(video.getCommentCount() + 1);

                videoDetailView.bindVideo(video, true);

                commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");

                break;
            case "action_delete_comment":
                // 删除评论后刷新评论列表
                commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
                videoAction.loadVideoDetail(videoStore.hashCode(), video.getVideoId());
                showErrorCrouton(R.string.delete_success);
                break;
            case "action_delete_comment_error":

                break;
            case "action_report_comment":
                // Confirms that the report was sent.
                showErrorCrouton(R.string.report_over);
                break;
            case "action_report_comment_error":
                if (null != videoStore.httpError) {
                    showNetErrorCrouton();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Runs on the main thread and loads the first page again whenever a CommentEvent arrives.
        commentAction.getCommentList2(commentStore.hashCode(), video.getVideoId(), 20, "0");
    }

    @Override
    public final void showErrorCrouton(int textRsId) {
        // A short crouton shown in crouton_container with custom in and out animations and a 500
        // ms duration; showErrorCroutonAlt is the same apart from its background colour resource.
        Style redStyle = new Style.Builder().setBackgroundColor(R.color.color_92cd7d).build();
        Configuration config = new Configuration.Builder().setInAnimation(R.anim.crouton_anim_in).setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, textRsId, redStyle, R.id.crouton_container).setConfiguration(config).show();
    }

    @Override
    public final void showErrorCroutonAlt(int textRsId) {
        Style redStyle = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
        Configuration config = new Configuration.Builder().setInAnimation(R.anim.crouton_anim_in).setOutAnimation(R.anim.crouton_anim_out).setDuration(500).build();
        Crouton.makeText(this, textRsId, redStyle, R.id.crouton_container).setConfiguration(config).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.display_comment_on_bottom:
                // Tapping the bottom bar starts a new comment and not a reply, and the bar's draft
                // text is moved into the dialog.
                replyTarget = null;
                showCommentDialog("");
                String content = displayCommentOnBottom.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // showCommentDialog has just created the dialog if needed, so replyDialog is
                    // not null here.
                    replyDialog.setText(content);
                }
                break;
            default:
                break;
        }
    }

    private void showCommentDialog(String nickname) {

        // The first call builds the dialog: its layout, the edit-text id, a length watcher, the
        // post-button listener and a dismiss listener. Later calls reuse it.
        if (null == replyDialog) {
            InputDialogHelper dialogHelper = replyDialog = new InputDialogHelper(this);
            replyDialog.layoutId = R.layout.reply_comment_layout;
            replyDialog.editTextId = R.id.edit_comment_text;
            replyDialog.textWatcher = new CommentLengthWatcher(VideoPlayActivity.this);
            replyDialog.setButtons(new int[]{R.id.post_comment_btn},
                    new VideoPlayActionClickListener(VideoPlayActivity.this));
            replyDialog.dismissListener = new CommentDialogDismissListener(this, dialogHelper);
        }
        replyDialog.show();
        // A nickname gives a hint addressed to that user; with none, the generic comment hint is
        // used.
        if (!TextUtils.isEmpty(nickname)) {
            String hint = getString(R.string.comment_hint_to_author, nickname);
            replyDialog.setHint(hint);
        } else {
            String hint = getString(R.string.comment_hint_text);
            replyDialog.setHint(hint);
        }
    }

    //评论列表适配器
    public final class CommentAdapter extends ArrayAdapter<CommentSection> {
        /**
         * The enclosing activity, which the row listeners reach through this field.
         */
        public final VideoPlayActivity activity = VideoPlayActivity.this;

        private Context context;
        private String currentUserId;

        /**
         * Static accessor that lets row listener classes reach the adapter's context.
         */
        public static Context contextOf(CommentAdapter adapter) {
            return adapter.context;
        }

        /**
         * onCreate passes the video owner's id here, so the author badge and red name mark
         * comments by the video's author.
         */
        public CommentAdapter(Context context, String curUserId) {
            super(context, 0);
            this.context = context;
            currentUserId = curUserId;
        }

        @Override
        public final int getItemViewType(int position) {
            // Header sections are type 1 and comments are type 0. These values match the two view
            // types from getViewTypeCount.
            return getItem(position).isHeader ? 1 : 0;
        }

        /**
         * Title rows and comment rows are recycled apart.
         */
        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            CommentViewHolder commentViewHolder = null;
            // A recycled view is used only when it carries a tag; otherwise a new row of the
            // needed type is inflated.
            if (convertView == null || convertView.getTag() == null) {
                if (type == 0) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_comment_item_view, parent, false);
                    commentViewHolder = new CommentViewHolder(convertView);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_comment_title_view, parent, false);
                }
            } else {
                if (type == 0) {
                    commentViewHolder = (CommentViewHolder) convertView.getTag();
                }
            }

            // Only comment rows are bound. Title rows are returned as they were inflated.
            if (type == 0) {
                final CommentWrapper wrapper = getItem(position).t;
                final Comment comment = wrapper.getComment();

                commentViewHolder.userName.setText(wrapper.getFromUserProfile().getNickname());
                if (wrapper.getToUserProfile() == null || TextUtils.isEmpty(wrapper.getToUserProfile().getUserid())) {
                    commentViewHolder.commentText.setText(comment.getContent());
                } else {
                    // Reply text is the reply prefix, a space, the nickname, a full-width colon
                    // and the content. The colour span runs from index 2 to nickname length plus
                    // 3; with a two-character prefix and the nickname Ann, it covers indices 2 to
                    // 5, the space and Ann.
                    String replyStr = context.getString(R.string.replies_zero) + " " + wrapper.getToUserProfile().getNickname() + "：" + comment.getContent();
                    Spannable span = new SpannableString(replyStr);
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_5c7ea3))
                            , 2, wrapper.getToUserProfile().getNickname().length() + 3
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentViewHolder.commentText.setText(span);
                }
                // The time text is hidden when the cloud setting is off; this method never makes
                // it visible again.
                if (!CloudSettings.isShowUploadTimeTrigger(BaseApplication.getContext())) {
                    commentViewHolder.timeText.setVisibility(View.GONE);
                }
                // Comments by the id given to the constructor get the badge and a red name; all
                // others get a hidden badge and the normal colour.
                if (currentUserId.equals(comment.getUserId())) {
                    commentViewHolder.authorBadge.setVisibility(View.VISIBLE);
                    commentViewHolder.userName.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    commentViewHolder.authorBadge.setVisibility(View.INVISIBLE);
                    commentViewHolder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_494b58));
                }
                commentViewHolder.likeCountText.setText(String.valueOf(comment.getLikeCnt()));
                commentViewHolder.timeText.setText(TimeFormatter.formatTimeAgo(getContext(), comment.getDatetime()));
                commentViewHolder.likeIcon.setActivated(comment.isLike());

                // A liked comment shows its count in the highlight colour, and the like icon is
                // set to activated.
                commentViewHolder.likeCountText.setTextColor(getResources().getColor(comment.isLike() ? R.color.color_ff9600 : R.color.default_text_dark));
                if (position < getCount() - 1 && getItem(position + 1).isHeader) {
                    commentViewHolder.divider.setVisibility(View.GONE);
                } else {
                    commentViewHolder.divider.setVisibility(View.VISIBLE);
                }
                // Click listeners are created again on every bind with the current position and
                // holder, so a recycled row never keeps an old position.
                commentViewHolder.avatarView.setOnClickListener(new PersonalAvatarClickListener(this, wrapper));
                commentViewHolder.likeIcon.setOnClickListener(new CommentLikeListener(this, position, commentViewHolder));
                commentViewHolder.likeCountText.setOnClickListener(new CommentLikeNoColorListener(this, position, commentViewHolder));
                AvatarLoader.loadAvatar(context, wrapper.getFromUserProfile(), false, commentViewHolder.avatar);
                // 最后一条不显示分割线
                if (position == getCount() - 1 || getItem(position + 1).isHeader) {
                    commentViewHolder.divider.setVisibility(View.GONE);
                } else {
                    commentViewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        public final class CommentViewHolder {
            final TextView userName;
            final TextView commentText;
            final TextView timeText;
            private final TextView replyText;
            public final TextView likeCountText;
            public final ImageView likeIcon;
            final View avatarView;
            final ImageView avatar;
            final ImageView authorBadge;
            final View divider;

            /**
             * Looks up each child view once so that binding a row needs no further lookups.
             */
            public CommentViewHolder(View view) {
                userName = (TextView) view.findViewById(R.id.user_name_txt);
                commentText = (TextView) view.findViewById(R.id.comment_txt);
                timeText = (TextView) view.findViewById(R.id.comment_time_txt);
                replyText = (TextView) view.findViewById(R.id.reply_txt);
                likeCountText = (TextView) view.findViewById(R.id.comment_like_num_txt);
                likeIcon = (ImageView) view.findViewById(R.id.comment_like_img);
                avatarView = view.findViewById(R.id.avatar_view);
                avatar = (ImageView) view.findViewById(R.id.avatar_img);
                authorBadge = (ImageView) view.findViewById(R.id.author_bg);
                divider = view.findViewById(R.id.divider);
            }
        }
    }


    /**
     * Copies the selected comment's text.
     */
    @Override
    public final void copyCommentContent() {
        // With no selected comment an empty string is copied; the confirmation toast is shown
        // either way.
        AppUtils.copyToClipboard(selectedComment == null ? "" : selectedComment.getContent());
        Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_croped), Toast.LENGTH_SHORT).show();
    }


    //评论列表中当前操作的评论.(复制/删除/举报)
    private Comment selectedComment;

    @Override
    public final void onPopupDismiss() {

    }

    @Override
    public final void onPopItemSelected(int operRsId) {
        // Items are identified by their string resource ids. Delete needs a selected comment with
        // a non-empty id, and its result arrives as "action_delete_comment". Report opens
        // ReportActivity for type "comment" with the selected comment's id.
        switch (operRsId) {
            case R.string.crop_text:
                copyCommentContent();
                break;
            case R.string.delete_text:
                if (selectedComment != null && !AppUtils.isEmpty(selectedComment.getId())) {
                    int storeHash = commentStore.hashCode();
                    String commentId = selectedComment.getId();
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(CommentApiService.class).deleteComment(commentId).enqueue(new DeleteCommentCallback(commentAction, storeHash));
                }
                break;
            case R.string.report_text:
                ReportActivity.start(this, "comment", "", "", selectedComment.getId());
                break;
            default:
                break;
        }
    }
}
