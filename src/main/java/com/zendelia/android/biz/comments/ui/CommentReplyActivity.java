/*
 * Shows the replies under one comment and lets the user post a new reply. onCreate reads the
 * parent comment, video id and author name from the intent extras, requests the first 20 replies
 * for the root comment id, and sets up the list and input box. Results arrive as CommentStore
 * change events, which are handled only between onStart and onStop, and onStoreChange replaces or
 * extends the adapter data. A successful post reloads the first page and marks replySubmitted, so
 * back navigation returns RESULT_OK. Static accessors expose private state to code outside the
 * class.
 */
package com.zendelia.android.biz.comments.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentData;
import com.zendelia.android.biz.comments.model.CommentWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudSettings;
import unnamed.CommentApi;
import unnamed.CommentEvent;
import unnamed.CommentInputWatcher;
import unnamed.CommentReplyAdapter;
import unnamed.CommentReplyClickListener;
import unnamed.CommentReplyItemClickListener;
import unnamed.CommentReplyScrollListener;
import unnamed.CommentStore;
import unnamed.ItemSpacingDecoration;
import unnamed.KeyboardVisibilityListener;
import unnamed.LoadMoreEndRunnable;
import unnamed.ReplyKeyboardListener;
import unnamed.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;

public class CommentReplyActivity extends SwipeBackBaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = CommentReplyActivity.class.getSimpleName();
    private Comment parentComment;
    private String videoId;
    private String rootCommentId;
    /**
     * Paging cursor: "0" requests the first page, and each response's after value replaces it,
     * falling back to "0" when that value is empty.
     */
    private String nextCursor = "0";
    private String draftReply;
    /**
     * Read and written only through the static accessors below.
     */
    private boolean loadingMore = false;
    /**
     * Set once an add-reply event arrives and never cleared here; it decides what onBackPressed
     * returns.
     */
    private boolean replySubmitted = false;// 是否已提交

    // ****** ui ******
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<CommentWrapper> commentWrappers;
    private CommentReplyAdapter commentAdapter;
    @BindView(R.id.comment_edit_text)
    public EditText commentEditText;
    @BindView(R.id.add_comment_btn)
    public TextView addCommentBtn;
    private String userName;
    /**
     * When non-null, sendReply addresses the reply to this comment's author instead of the user id
     * it was given.
     */
    private CommentWrapper replyTarget;// 回复的目标

    // ****** data ******
    private CommentStore commentStore;
    private EventBus commentDispatcher;
    private CommentApi requester;

    private TextWatcher textWatcher = new CommentInputWatcher(this);

    private View.OnClickListener clickListener = new CommentReplyClickListener(this);

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_reply_activity);
        getToolBar().setTitleContent(R.string.title_activity_comment_reply);
        getToolBar().setTitleLeftButtonImage();
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras that include a comment, because parentComment is
        // dereferenced below without a check.
        parentComment = bundle.getParcelable("comment");
        videoId = bundle.getString("video_id");
        userName = bundle.getString("name");
        // The hint names the author only when a name was passed.
        if (!TextUtils.isEmpty(userName)) {
            commentEditText.setHint(getString(R.string.comment_hint_to_author, userName));
        }

        commentDispatcher = EventBus.getInstance();
        requester = new CommentApi(commentDispatcher);
        commentStore = new CommentStore();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A parent that is itself a reply carries a reply id, which is used as the thread root;
        // otherwise the parent's own id is used. Every fetch and post in this class targets this
        // id.
        rootCommentId = TextUtils.isEmpty(parentComment.getReplyId()) ?
                parentComment.getId() : parentComment.getReplyId();
        // The response is delivered later as a store event, not as a return value.
        requester.getCommentReply2(rootCommentId, 20, nextCursor);
        recyclerView.addOnItemTouchListener(new CommentReplyItemClickListener(this));

        commentWrappers = new ArrayList<>();
        commentAdapter = new CommentReplyAdapter(commentWrappers);
        commentAdapter.setEnableLoadMore(true);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.comment_reply_head_margin_top),
                getResources().getDimensionPixelSize(R.dimen.comment_reply_head_margin_bottom)));
        recyclerView.setOnScrollListener(new CommentReplyScrollListener(this));
        // Puts the load-more footer in its ended state before any data arrives.
        commentAdapter.loadMoreEnd();

        addCommentBtn.setEnabled(false);
        addCommentBtn.setOnClickListener(clickListener);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.addTextChangedListener(textWatcher);
        KeyboardVisibilityListener keyboardHelper = new KeyboardVisibilityListener(getWindow().getDecorView());
        keyboardHelper.listener = new ReplyKeyboardListener(this);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard as the screen appears so the user can type at once.
        inputMethodManager.toggleSoftInputFromWindow(
                commentEditText.getApplicationWindowToken(), 2, 0);
        findViewById(R.id.title_left_layout).setOnClickListener(clickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is started, since onStop unregisters.
        commentDispatcher.register(this, commentStore);
    }

    @Override
    protected void onStop() {
        super.onStop();
        commentDispatcher.unregister(this, commentStore);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Defers the load-more handling by 300 ms to LoadMoreEndRunnable.
        recyclerView.postDelayed(new LoadMoreEndRunnable(this), 300);
    }

    /**
     * 提交评论
     */
    private void sendReply(String userId) {
        if (!TextUtils.isEmpty(commentEditText.getText())) {
            if (commentEditText.getText().length() > CloudSettings.getCommentMaxLength()) {
                Toast.makeText(CommentReplyActivity.this,
                        R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
            } else if (commentEditText.getText().toString().trim().length() <= 0) {
                Toast.makeText(CommentReplyActivity.this,
                        R.string.limit_comment_msg2, Toast.LENGTH_SHORT).show();
            } else {
                // 默认是回复作者
                String comment = commentEditText.getText() == null ?
                        "" : commentEditText.getText().toString();
                if (replyTarget == null) {
                    requester.addCommentReply2(UserManager.getCurrentUserId(), userId,
                            videoId, rootCommentId, comment);
                } else {
                    // 回复评论，需要指定被回复评论的作者
                    requester.addCommentReply2(UserManager.getCurrentUserId(), replyTarget.getFromUserProfile().getUserid(),
                            videoId, rootCommentId, comment);
                }

                commentEditText.setText("");
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(CommentReplyActivity.INPUT_METHOD_SERVICE);//隐藏键盘
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            }
        } else {
            Toast.makeText(CommentReplyActivity.this,
                    R.string.error_reply_input_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onStoreChange(CommentStore.CommentChangeEvent event) {
        // Ignores null events and events that belong to a different store.
        if (event == null || !event.validStore(commentStore)) {
            return;
        }

        switch (event.getOperationType()) {
            case "action_get_comment_reply":
                if (commentStore.commentData != null) {
                    CommentData commentData = commentStore.commentData;
                    nextCursor = TextUtils.isEmpty(commentData.getAfter()) ?
                            "0" : commentData.getAfter();
                    commentWrappers = commentData.getComments();
                    commentAdapter.setNewData(commentWrappers);
                    // A first page with fewer than 20 replies, such as 12, is treated as the last
                    // page, and load-more is ended.
                    if (commentWrappers.size() < 20
                            || nextCursor == null
                            || nextCursor.length() == 0) {
                        commentAdapter.loadMoreEnd(true);
                    }
                }
                break;
            case "action_get_comment_reply_more":
                if (commentStore.commentData != null) {
                    CommentData commentData = commentStore.commentData;
                    commentWrappers = commentData.getComments();
                    nextCursor = TextUtils.isEmpty(commentData.getAfter()) ?
                            "0" : commentData.getAfter();
                    // The first entry of each further page is dropped before the rest is appended.
                    // Afterwards commentWrappers holds only this page, not the full list shown by
                    // the adapter.
                    if (commentWrappers.size() > 0) {
                        commentWrappers.remove(0);
                    }
                    commentAdapter.addData(commentWrappers);
                }
                break;
            case "action_add_comment_reply":
                // Reloads from cursor "0", so the list resets to the first page, which now
                // includes the new reply.
                requester.getCommentReply2(rootCommentId, 20, "0");
                replySubmitted = true;
                // The video page behind reloads its comments too.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CommentEvent());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful post, the launching intent is returned with extra_add_comment set to
        // true and RESULT_OK; otherwise the default back behaviour applies.
        if (replySubmitted) {
            getIntent().putExtra("extra_add_comment", true);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the draft text and returns the value it was given.
     */
    public static String setDraftReply(CommentReplyActivity activity, String draftReply) {
        activity.draftReply = draftReply;
        return draftReply;
    }

    public static boolean isLoadingMore(CommentReplyActivity activity) {
        return activity.loadingMore;
    }

    public static boolean setLoadingMore(CommentReplyActivity activity, boolean loadingMore) {
        activity.loadingMore = loadingMore;
        return activity.loadingMore;
    }

    public static String getNextCursor(CommentReplyActivity activity) {
        return activity.nextCursor;
    }

    public static void submitReply(CommentReplyActivity activity, String userId) {
        activity.sendReply(userId);
    }

    public static Comment getParentComment(CommentReplyActivity activity) {
        return activity.parentComment;
    }

    public static String getRootCommentId(CommentReplyActivity activity) {
        return activity.rootCommentId;
    }

    public static CommentApi getRequester(CommentReplyActivity activity) {
        return activity.requester;
    }

    public static String getDraftReply(CommentReplyActivity activity) {
        return activity.draftReply;
    }

    /**
     * Passes the parent comment's author id; inside sendReply, a non-null replyTarget still takes
     * precedence.
     */
    public static void replyToAuthor(CommentReplyActivity activity) {
        // 默认是回复作者
        activity.sendReply(activity.parentComment.getUserId());
    }

    public static CommentReplyAdapter getAdapter(CommentReplyActivity activity) {
        return activity.commentAdapter;
    }

    public static List<CommentWrapper> getComments(CommentReplyActivity activity) {
        return activity.commentWrappers;
    }

    public static CommentStore getCommentStore(CommentReplyActivity activity) {
        return activity.commentStore;
    }
}
