/*
 * Lets a logged-in user report a user, video or comment: it fetches the report reasons for the
 * type passed to start, lists them, and submits the chosen reason with optional text. Requests go
 * out through RetrofitFactory services and are answered by callbacks built on reportPresenter and
 * its model, which return results through the ReportView methods such as showReasons,
 * showLoadError and showSubmitSuccess. When loading fails and no reasons are shown yet, the list,
 * input and button are hidden and mLayoutEmpty shows an error view with a refresh control. Once
 * reasons arrive, that layout is swapped back. Text edits update a length counter, and the chosen
 * reason decides whether the input field is shown and what content is sent.
 */
package com.zendelia.android.biz.report.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.report.model.ReportReason;
import com.zendelia.android.biz.report.service.ReportRetrofitService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ListUtils;
import unnamed.LoginLauncher;
import unnamed.ReportClickListener;
import unnamed.ReportCommentCallback;
import unnamed.ReportFinishRunnable;
import unnamed.ReportItemClickListener;
import unnamed.ReportPresenter;
import unnamed.ReportReasonAdapter;
import unnamed.ReportReasonsCallback;
import unnamed.ReportSubmitCallback;
import unnamed.ReportExtraCallback;
import unnamed.ReportView;
import unnamed.RetrofitFactory;
import unnamed.UserManager;

public class ReportActivity extends BaseActivity implements TextWatcher,ReportView {
    @BindView(R.id.reason_list)
    RecyclerView mReasonList;
    @BindView(R.id.layout_input_root)
    LinearLayout mLayoutInputRoot;
    @BindView(R.id.layout_input)
    FrameLayout mLayoutInput;
    @BindView(R.id.reason_input_view)
    EditText mReasonInputView;
    @BindView(R.id.num_text)
    TextView mNumText;
    @BindView(R.id.label_reason)
    TextView mLabelReason;
    @BindView(R.id.report_btn)
    TextView mReportBtn;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    /**
     * Read from the intent in onCreate; type selects the title, the reason list and the submit
     * endpoint, and only the id that matches type is sent.
     */
    private String type;
    private String userId;
    private String videoId;
    private String commentId;

    private View emptyView;
    private ReportPresenter reportPresenter;
    private ReportReasonAdapter reasonAdapter;

    /**
     * Static accessors used by helper listeners and callbacks that hold this activity.
     */
    public static ReportReasonAdapter getReasonAdapter(ReportActivity activity) {
        return activity.reasonAdapter;
    }

    public static ReportPresenter getReportPresenter(ReportActivity activity) {
        return activity.reportPresenter;
    }

    public static void reloadReasons(ReportActivity activity) {
        activity.loadReasons();
    }

    /**
     * onCreate reads these extras back under the same keys; only the id matching type is used on
     * submit, so the others may be null.
     */
    public static void start(Context context, String type, String userId, String videoId, String commentId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_video_id", videoId);
        intent.putExtra("extra_comment_id", commentId);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkNetOnCreate() {
        return false;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);

        type = getIntent().getStringExtra("extra_type");
        userId = getIntent().getStringExtra("extra_user_id");
        videoId = getIntent().getStringExtra("extra_video_id");
        commentId = getIntent().getStringExtra("extra_comment_id");

        // type must not be null, since a switch on a null String throws NullPointerException; an
        // unrecognised value leaves the title unset.
        switch (type) {
            case "comment":
                getToolBar().setTitleContent(R.string.report_comment_text);
                break;
            case "user":
                getToolBar().setTitleContent(R.string.report_user_text);
                break;
            case "video":
                getToolBar().setTitleContent(R.string.report_video_text);
                break;
        }

        reportPresenter = new ReportPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReasonList.setLayoutManager(layoutManager);
        reasonAdapter = new ReportReasonAdapter(new ArrayList<ReportReason>());
        mReasonList.setAdapter(reasonAdapter);

        mReasonInputView.addTextChangedListener(this);

        // Inflated with the list's parent so it gets proper layout params, but not attached;
        // showNetError adds it to mLayoutEmpty when needed.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup)mReasonList.getParent(), false);
        mReasonList.addOnItemTouchListener(new ReportItemClickListener(this));
        // The loading view fills mLayoutEmpty until showEmptyState clears that container.
        View load = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mReasonList.getParent(), false);
        mLayoutEmpty.addView(load);

        loadReasons();
    }

    private void loadReasons() {
        // getInstance is called before every static createService call in this class.
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(ReportRetrofitService.class).getReportReason(type)
                .enqueue(new ReportReasonsCallback(reportPresenter.model, reportPresenter));
    }

    @Override
    public final void showReasons(List<ReportReason> reasons) {
        // A null list counts as a failed load, while an empty non-null list still shows the reason
        // layout.
        if (null == reasons) {
            showNetError();
        } else {
            showEmptyState(false);
            reasonAdapter.setNewData(reasons);
        }
    }

    @Override
    public final void showLoadError(String error) {
        showMsg(error);
        showNetError();
    }

    private void showNetError() {
        // Replaces the screen only when there is no data yet, so a failed reload keeps any reasons
        // already shown.
        if (reasonAdapter == null || ListUtils.isEmpty(reasonAdapter.getData())) {
            // showEmptyState(true) removes every view from mLayoutEmpty, so emptyView has no
            // parent when it is added again below and repeated errors do not stack copies.
            showEmptyState(true);
            emptyView.setVisibility(View.VISIBLE);
            ((ImageView)emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.img_net_error);
            ((TextView)emptyView.findViewById(R.id.empty_text)).setText(R.string.msg_net_error_empty);
            ((TextView)emptyView.findViewById(R.id.action_btn)).setVisibility(View.GONE);
            mLayoutEmpty.addView(emptyView);
            TextView refresh = (TextView) emptyView.findViewById(R.id.action_text);
            refresh.setText(getString(R.string.msg_net_error_btn));
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new ReportClickListener(this));
        }
    }

    private void showEmptyState(boolean empty) {
        if (empty) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutEmpty.removeAllViews();
            mLabelReason.setVisibility(View.GONE);
            mReasonList.setVisibility(View.GONE);
            mReportBtn.setVisibility(View.GONE);
            mLayoutInputRoot.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLabelReason.setVisibility(View.VISIBLE);
            mReasonList.setVisibility(View.VISIBLE);
            mReportBtn.setVisibility(View.VISIBLE);
            mLayoutInputRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showSubmitSuccess() {
        showSuccessMsg(R.string.report_over);
        // ReportFinishRunnable runs 1000 ms later on the list's message queue, after the success
        // message has been shown.
        mReasonList.postDelayed(new ReportFinishRunnable(this), 1000);
    }

    @Override
    public final void showSubmitError(String error) {
        showMsg(error);
    }

    @OnClick(R.id.report_btn)
    public void reportBtnClick(View view) {
        // Users who are not logged in are sent to login, and nothing is submitted.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginLauncher.launch(this);
        } else {
            if (reasonAdapter != null && reasonAdapter.selectedReason != null) {
                ReportReason reason = reasonAdapter.selectedReason;
                String content = mReasonInputView.getText().toString();
                ReportView reportView = reportPresenter.getView();
                // A reason that needs text blocks the submit while the input is empty, and the
                // view's dismissLoading reports it; in this class that method shows the
                // empty-detail message.
                if (reason.isTextRequired() && AppUtils.isEmpty(content) && reportView != null) {
                    reportView.dismissLoading();
                } else {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("reasonCode", reason.getCode());
                    // Reasons that need no text send their own description as content, so any
                    // typed text is ignored for them.
                    params.put("content", !reason.isTextRequired() ? reason.getDesc() : content);
                    // Each type posts to its own endpoint with its own id and callback; an
                    // unrecognised type sends nothing.
                    switch (type) {
                        case "user":
                            RetrofitFactory.getInstance();
                            RetrofitFactory.createService(ReportRetrofitService.class).reportUser(userId, params)
                                    .enqueue(new ReportSubmitCallback(reportPresenter.model, reportPresenter));
                            break;
                        case "video":
                            RetrofitFactory.getInstance();
                            RetrofitFactory.createService(ReportRetrofitService.class).reprotVideo(videoId, params)
                                    .enqueue(new ReportExtraCallback(reportPresenter.model, reportPresenter));
                            break;
                        case "comment":
                            RetrofitFactory.getInstance();
                            RetrofitFactory.createService(ReportRetrofitService.class).reprotComment(commentId, params)
                                    .enqueue(new ReportCommentCallback(reportPresenter.model, reportPresenter));
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showMsg(R.string.report_please_choose_report_reason);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts trimmed characters, so typing ' ab ' shows 2 followed by the slash and
        // two_hundred strings, through showToast.
        String content = s.toString().trim();
        ReportView reportView = reportPresenter.getView();
        if (reportView != null) {
            reportView.showToast(content.length() + BaseApplication.getContext().getString(R.string.slash)
                    + BaseApplication.getContext().getString(R.string.two_hundred));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public final void showSelectedReason(ReportReason reason) {
        if (null != reasonAdapter) {
            reasonAdapter.selectedReason = reason;
            // Redraws every row so that both the old and the new selection marks update.
            reasonAdapter.notifyDataSetChanged();

            // The text box appears only for reasons that require text.
            mLayoutInput.setVisibility(reason.isTextRequired() ? View.VISIBLE : View.GONE);
            reason.isTextRequired();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for this window, using the decor view's window token.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public final void showToast(String content) {
        // Guards against calls after unbinding has set the bound views to null.
        if (mNumText != null) {
            mNumText.setText(content);
        }
    }

    @Override
    public final void dismissLoading() {
        // Shows the message asking for a detailed reason; reportBtnClick reaches this when
        // required text is empty.
        showMsg(R.string.report_detail_reason_empty);
    }

}
