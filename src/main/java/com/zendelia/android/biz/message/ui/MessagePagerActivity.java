package com.zendelia.android.biz.message.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackActivity;
import com.zendelia.android.base.view.CustomMessageTabView;
import com.zendelia.android.base.widget.BaseLinearLayoutManager;
import com.zendelia.android.biz.login.model.User;

import unnamed.CloudSettings;
import unnamed.AppUtils;
import unnamed.BaseViewFragment;
import unnamed.MessagePageChangeListener;
import unnamed.SwipeBackHelper;
import unnamed.SwipeBackLayoutHolder;
import unnamed.UserManager;

public class MessagePagerActivity extends SwipeBackActivity implements View.OnClickListener {
    private MessagePagerAdapter pagerAdapter;
    private String currentTab = "";

    private ViewPager.OnPageChangeListener pageChangeListener = new MessagePageChangeListener(this);

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.view_pager_message)
    ViewPager mViewPagerMessageHolder;
    @BindView(R.id.tab_comment)
    public CustomMessageTabView mTabComment;
    @BindView(R.id.tab_like)
    public CustomMessageTabView mTabLike;
    @BindView(R.id.tab_message)
    public CustomMessageTabView mTabMessage;

    final class MessagePagerAdapter extends FragmentPagerAdapter {
        private CommentFragment commentFragment;
        private NoticeFragment noticeFragment;
        private LikeFragment likeFragment;

        public MessagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            BaseViewFragment baseViewFragment = null;
            switch (position) {
                case 0:
                    if (this.commentFragment == null) {
                        this.commentFragment = new CommentFragment();
                    }
                    baseViewFragment = this.commentFragment;
                    break;
                case 1:
                    if (this.likeFragment == null) {
                        this.likeFragment = new LikeFragment();
                    }
                    baseViewFragment = this.likeFragment;
                    break;
                case 2:
                    if (this.noticeFragment == null) {
                        this.noticeFragment = new NoticeFragment();
                    }
                    baseViewFragment = this.noticeFragment;
                    break;
            }
            return baseViewFragment;
        }

        // Pages are kept alive; nothing is destroyed.
        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        }

        @Override
        public final int getCount() {
            return 3;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessagePagerActivity.class));
    }

    public static void startWithTab(Context context, String tab) {
        Intent intent = new Intent(context, MessagePagerActivity.class);
        intent.putExtra("extraTab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_pager);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        this.mViewPagerMessageHolder.setOnPageChangeListener(this.pageChangeListener);
        this.pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        this.mViewPagerMessageHolder.setAdapter(this.pagerAdapter);
        this.mTabComment.setText(R.string.comment_text);
        this.mTabLike.setText(R.string.like);
        this.mTabMessage.setText(R.string.message);
        String stringExtra = getIntent().getStringExtra("extraTab");
        StringBuilder sb = new StringBuilder("extra : ");
        sb.append(stringExtra);
        if (AppUtils.isEmpty(stringExtra)) {
            // No explicit tab: derive it from the deep link path, if any
            Uri data = getIntent().getData();
            if (data != null) {
                String path = data.getPath();
                StringBuilder sb2 = new StringBuilder("uriPath : ");
                sb2.append(path);
                if (path.equals("/onlooker/message") || path.equals("/onlooker/message/")) {
                    stringExtra = "tab_comment";
                } else if (path.equals("/onlooker/like_message") || path.equals("/onlooker/like_message/")) {
                    stringExtra = "tab_like";
                } else if (path.equals("/onlooker/notification") || path.equals("/onlooker/notification/")) {
                    stringExtra = "tab_notification";
                }
            }
        }
        if (!AppUtils.isEmpty(stringExtra)) {
            if (stringExtra.equals("tab_comment")) {
                this.mViewPagerMessageHolder.setCurrentItem(0);
            } else if (stringExtra.equals("tab_like")) {
                this.mViewPagerMessageHolder.setCurrentItem(1);
            } else if (stringExtra.equals("tab_notification")) {
                this.mViewPagerMessageHolder.setCurrentItem(2);
            }
            switchTab(stringExtra);
        } else {
            // Open the first tab that has unread items
            User currentUser = UserManager.getInstance().getCurrentUser();
            refreshBadges();
            int newCommentCnts = currentUser.getNewCommentCnts();
            int newBeLikeCnts = currentUser.getNewBeLikeCnts();
            int newNoticeCount = CloudSettings.getNewInfoCount(this);
            if (newCommentCnts > 0) {
                this.mViewPagerMessageHolder.setCurrentItem(0, false);
                switchTab("tab_comment");
                clearNewCount("tab_comment");
            } else if (newBeLikeCnts > 0) {
                this.mViewPagerMessageHolder.setCurrentItem(1, false);
                switchTab("tab_like");
                clearNewCount("tab_like");
            } else if (newNoticeCount > 0) {
                this.mViewPagerMessageHolder.setCurrentItem(2, false);
                switchTab("tab_notification");
                clearNewCount("tab_notification");
            } else {
                switchTab("tab_comment");
                clearNewCount("tab_comment");
            }
        }
        this.mBack.setOnClickListener(this);
        this.mTabComment.setOnClickListener(this);
        this.mTabLike.setOnClickListener(this);
        this.mTabMessage.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackLayoutHolder holder = SwipeBackHelper.getHolder(this);
        holder.swipeLayout.setSensitivity(holder.layoutView, 0.5f);
    }

    public static void selectTab(MessagePagerActivity messagePagerActivity, String tab) {
        messagePagerActivity.switchTab(tab);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.tab_comment:
                this.mViewPagerMessageHolder.setCurrentItem(0, false);
                this.currentTab = "tab_comment";
                return;
            case R.id.tab_like:
                this.mViewPagerMessageHolder.setCurrentItem(1, false);
                this.currentTab = "tab_like";
                return;
            case R.id.tab_message:
                this.mViewPagerMessageHolder.setCurrentItem(2, false);
                this.currentTab = "tab_notification";
                return;
            default:
                return;
        }
    }

    private void clearNewCount(String tab) {
        User currentUser = UserManager.getInstance().getCurrentUser();
        switch (tab) {
            case "tab_comment":
                currentUser.setNewCommentCnts(0);
                UserManager.getInstance().saveUser(currentUser, null);
                return;
            case "tab_like":
                currentUser.setNewBeLikeCnts(0);
                UserManager.getInstance().saveUser(currentUser, null);
                return;
            case "tab_notification":
                CloudSettings.clearNewInfoCount(getApplicationContext());
                return;
            default:
        }
    }

    // Selecting the current tab again scrolls its list back to the top
    private void switchTab(String tab) {
        char c = 65535;
        if (this.currentTab.equals(tab)) {
            switch (tab) {
                case "tab_comment":
                    c = 0;
                    break;
                case "tab_like":
                    c = 1;
                    break;
                case "tab_notification":
                    c = 2;
                    break;
            }
            switch (c) {
                case 0:
                    CommentFragment commentFragment = (CommentFragment) this.pagerAdapter.getItem(0);
                    if (commentFragment != null && commentFragment.isAdded() && commentFragment.recyclerView != null && commentFragment.layoutHelper != null) {
                        commentFragment.layoutHelper.enqueue(BaseLinearLayoutManager.SmoothScrollQueue.createRequest(0));
                        return;
                    }
                    return;
                case 1:
                    LikeFragment likeFragment = (LikeFragment) this.pagerAdapter.getItem(1);
                    if (likeFragment != null && likeFragment.isAdded() && likeFragment.recyclerView != null && likeFragment.layoutHelper != null) {
                        likeFragment.layoutHelper.enqueue(BaseLinearLayoutManager.SmoothScrollQueue.createRequest(0));
                        return;
                    }
                    return;
                case 2:
                    NoticeFragment noticeFragment = (NoticeFragment) this.pagerAdapter.getItem(2);
                    if (noticeFragment != null && noticeFragment.isAdded() && noticeFragment.recyclerView != null && noticeFragment.layoutHelper != null) {
                        noticeFragment.layoutHelper.enqueue(BaseLinearLayoutManager.SmoothScrollQueue.createRequest(0));
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            refreshBadges();
            clearNewCount(tab);
            this.mTabComment.setSelected(false);
            this.mTabLike.setSelected(false);
            this.mTabMessage.setSelected(false);
            switch (tab) {
                case "tab_comment":
                    c = 0;
                    break;
                case "tab_like":
                    c = 1;
                    break;
                case "tab_notification":
                    c = 2;
                    break;
            }
            switch (c) {
                case 0:
                    this.mTabComment.setSelected(true);
                    this.currentTab = "tab_comment";
                    return;
                case 1:
                    this.mTabLike.setSelected(true);
                    this.currentTab = "tab_like";
                    return;
                case 2:
                    this.mTabMessage.setSelected(true);
                    this.currentTab = "tab_notification";
                    return;
                default:
                    return;
            }
        }
    }

    private void refreshBadges() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        int newCommentCnts = currentUser.getNewCommentCnts();
        int newBeLikeCnts = currentUser.getNewBeLikeCnts();
        int newNoticeCount = CloudSettings.getNewInfoCount(this);
        this.mTabComment.setNewNum(newCommentCnts);
        this.mTabLike.setNewNum(newBeLikeCnts);
        this.mTabMessage.setNewNum(newNoticeCount);
    }
}
