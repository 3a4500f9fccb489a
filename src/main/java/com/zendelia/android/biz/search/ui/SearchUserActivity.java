/*
 * Runs a user search screen. Typed queries go to a controller that posts to a shared event
 * dispatcher, and results come back as store change events that fill a paged recycler list. Past
 * queries live in a stack, which is saved to shared preferences as one space-joined string and
 * shown newest first in a list view. Listener classes reach the private state through the static
 * accessor methods. The `position` field, set by those listeners, picks the row that follow and
 * fan-count updates apply to. Both stores are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zendelia.android.biz.search.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.base.view.CustomSearchView;
import com.zendelia.android.biz.login.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FollowPresenter;
import unnamed.ImageLoader2;
import unnamed.LoginStore;
import unnamed.RefreshLoadMoreView;
import unnamed.SearchController;
import unnamed.SearchEditorActionListener2;
import unnamed.SearchHistoryItemListener;
import unnamed.SearchStore;
import unnamed.SearchUserItemListener;
import unnamed.SearchUserTask;
import unnamed.SearchViewListener;
import unnamed.SharedPrefsUtils;
import unnamed.UserHolder;
import unnamed.UserListAdapter;
import unnamed.UserManager;

/**
 * Search
 */
public class SearchUserActivity extends SwipeBackBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.search_view)
    public CustomSearchView mSearchView;
    @BindView(R.id.avatar_img)
    public CircleImageView mAvatar;
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @BindView(R.id.id)
    TextView mIdText;
    @BindView(R.id.empty_record)
    public ViewGroup mEmptyRecordView;
    public UserListAdapter userAdapter;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.list_view)
    public ListView mListView;
    private SearchStore searchStore;
    private LoginStore followStore;
    private FollowPresenter followActionCreator;
    private EventBus dispatcher;

    /**
     * Paging cursor, set from searchStore.userData.after on each refresh and load-more. The
     * load-more handler compares the new cursor with this value to detect a repeated page.
     */
    private String nextPage = "0";
    /**
     * Display copy of historyStack in reverse order, backing historyAdapter. onCreate is the only
     * place in this class that fills it.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * Holds the oldest query at index 0 and the newest on top. joinHistory writes it to
     * preferences in that order.
     */
    private Stack<String> historyStack = new Stack<String>();
    public SearchController searchActionCreator;
    private ArrayAdapter<String> historyAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new SearchHistoryItemListener(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener2(this);
    private CustomSearchView.SearchListener searchTextWatcher = new SearchViewListener(this);
    /**
     * Row index of the user item last acted on, stored through setPosition. The follow handlers
     * read it, so every row update below targets this index.
     */
    private int position;

    // Accessors used by the listener classes.
    public static int setPosition(SearchUserActivity activity, int position) {
        activity.position = position;
        return position;
    }

    public static ArrayAdapter getHistoryAdapter(SearchUserActivity activity) {
        return activity.historyAdapter;
    }

    public static void changeFans(SearchUserActivity activity, int position, boolean isIncrease) {
        activity.updateFans(position, isIncrease);
    }

    public static void refreshUser(SearchUserActivity activity, User user) {
        activity.notifyUserChanged(user);
    }

    /**
     * Empties the stack and saves the joined result, which is the empty string for an empty stack,
     * so later loads rebuild an empty stack. historyList and its adapter are not touched here.
     */
    public static void clearHistory(SearchUserActivity activity) {
        activity.historyStack.removeAllElements();
        SharedPrefsUtils.putString2(activity, SharedPrefsUtils.searchFileName,
                SharedPrefsUtils.searchKeysKey, joinHistory(activity.historyStack));
    }

    public static ArrayList getHistoryList(SearchUserActivity activity) {
        return activity.historyList;
    }

    public static SearchController getSearchActionCreator(SearchUserActivity activity) {
        return activity.searchActionCreator;
    }

    public static void finishActivity(SearchUserActivity activity) {
        activity.finishWithResult();
    }

    public static Stack getHistoryStack(SearchUserActivity activity) {
        return activity.historyStack;
    }

    public static UserListAdapter getUserAdapter(SearchUserActivity activity) {
        return activity.userAdapter;
    }

    public static LoginStore getFollowStore(SearchUserActivity activity) {
        return activity.followStore;
    }

    public static FollowPresenter getFollowActionCreator(SearchUserActivity activity) {
        return activity.followActionCreator;
    }

    public static void saveHistory(SearchUserActivity activity) {
        activity.saveSearchHistory();
    }

    public static String getNextPage(SearchUserActivity activity) {
        return activity.nextPage;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_user_activity);
        dispatcher = EventBus.getInstance();
        searchActionCreator = new SearchController(dispatcher);
        followActionCreator = new FollowPresenter(dispatcher);
        searchStore = new SearchStore();
        followStore = new LoginStore();
        // Registers both stores so their change events reach this activity's @Subscribe methods.
        // onDestroy undoes both registrations.
        dispatcher.register(this, searchStore);
        dispatcher.register(this, followStore);

        getToolBar().setTitleContent(R.string.title_search_friend);

        mSearchView.mSearchEdittext.setOnEditorActionListener(editorActionListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data. setAutoLoadMoreSize(5) asks BaseQuickAdapter to request
        // the next page once the list scrolls within five items of its end.
        userAdapter = new UserListAdapter(null);
        userAdapter.setOnLoadMoreListener(this);
        RefreshLoadMoreView footView = new RefreshLoadMoreView();
        userAdapter.setLoadMoreView(footView);
        userAdapter.setAutoLoadMoreSize(5);
        mRecyclerView.setAdapter(userAdapter);
        mRecyclerView.addOnItemTouchListener(new SearchUserItemListener(this));
        mSearchView.setTextChangedListener(searchTextWatcher);

        // Entries stored as a set under searchRecordKey are moved into the stack, saved as a
        // joined string under searchKeysKey, and then the old key is removed, so this branch runs
        // at most once. A Set gives no order guarantee, so moved entries keep whatever order it
        // iterates in.
        HashSet<String> set = new HashSet<>();
        Set<String> dbHistory = SharedPrefsUtils.getStringSet2(SearchUserActivity.this,
                SharedPrefsUtils.searchFileName, SharedPrefsUtils.searchRecordKey, set);

        if (dbHistory.size() > 0) {
            Iterator<String> iterator = dbHistory.iterator();
            while (iterator.hasNext()) {
                historyStack.push(iterator.next());
            }
            SharedPrefsUtils.putString2(SearchUserActivity.this, SharedPrefsUtils.searchFileName,
                    SharedPrefsUtils.searchKeysKey, joinHistory(historyStack));
            SharedPrefsUtils.remove2(SearchUserActivity.this, SharedPrefsUtils.searchFileName, SharedPrefsUtils.searchRecordKey);
        } else {
            // Otherwise the stack is parsed from the joined string. The "" default splits to
            // nothing and gives an empty stack.
            historyStack = splitHistory(SharedPrefsUtils.getString2(SearchUserActivity.this,
                    SharedPrefsUtils.searchFileName, SharedPrefsUtils.searchKeysKey, ""));
        }

        // Requires UserManager to hold a current user, since its head URL is read directly.
        ImageLoader2.loadCircleImage(this,UserManager.getInstance().getCurrentUser().getHeadurl(),mAvatar);
        mIdText.setText(UserManager.getCurrentUserId());
        Iterator<String> iterator = historyStack.iterator();
        while (iterator.hasNext()) {
            historyList.add(iterator.next());
        }

        // The stack iterates from index 0 (oldest), so reversing puts the newest query first. For
        // example, stack [a, b, c] is shown as c, b, a.
        Collections.reverse(historyList);

        mListView.setDivider(null);
        historyAdapter = new ArrayAdapter<String>(SearchUserActivity.this,
            R.layout.search_key_item, historyList);
        mListView.setAdapter(historyAdapter);
        mListView.setOnItemClickListener(itemClickListener);

        View footView2 = getLayoutInflater().inflate(R.layout.search_key_list_foot, null);
        mListView.addFooterView(footView2);

        // Shows the empty-record view instead of the list when no history exists.
        if (historyList.size() == 0) {
            mEmptyRecordView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyRecordView.setVisibility(View.GONE);
        }

    }

    /**
     * Moves a repeated query to the top, or drops the oldest entry when five are already stored,
     * then pushes the query and saves. For example, [a,b,c,d,e] plus "f" gives [b,c,d,e,f], and
     * [b,c,d,e,f] plus "c" gives [b,d,e,f,c].
     */
    public void saveSearchHistory() {
        String text = mSearchView.mSearchEdittext.getText().toString().trim();
        if (historyStack.contains(text)) {
            historyStack.remove(text);
        } else if (historyStack.size() >= 5) {
            historyStack.remove(0);
        }

        historyStack.push(text);
        SharedPrefsUtils.putString2(SearchUserActivity.this, SharedPrefsUtils.searchFileName,
                SharedPrefsUtils.searchKeysKey, joinHistory(historyStack));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registrations in onCreate so the dispatcher stops delivering events to
        // this activity.
        dispatcher.unregister(this, searchStore);
        dispatcher.unregister(this, followStore);
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs SearchUserTask on the main thread about 100 ms later, instead of inside the
        // adapter's callback.
        mRecyclerView.postDelayed(new SearchUserTask(SearchUserActivity.this), 100);
    }

    @Subscribe
    public void OnStoreChane(final SearchStore.SearchChangeEvent event) {
        // Ignores events raised by other SearchStore instances.
        if (null == event || !event.validStore(searchStore)) {
            return;
        }

        switch (event.getOperationType()) {

            case "search_result_refresh":
                // A fresh result replaces the history views with the results list.
                mEmptyRecordView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // A null or empty list clears the adapter and installs an empty view with the
                // search-specific image and text.
                if (null == searchStore.userData.list
                        || searchStore.userData.list.size() == 0) {

                    View emptyView = getLayoutInflater().inflate(
                            R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                    ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_image);
                    emptyImg.setImageResource(R.drawable.search_empty_img);
                    TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
                    emptyText.setText(R.string.search_empty_text);
                    userAdapter.setNewData(null);
                    userAdapter.setEmptyView(emptyView);
                } else {
                    userAdapter.setNewData(searchStore.userData.list);
                    nextPage = searchStore.userData.after;
                    userAdapter.setEnableLoadMore(true);

                    // With no cursor there is no further page, so paging ends at once. The true
                    // argument asks the adapter to hide its end footer.
                    if (null == nextPage || nextPage.length() == 0) {
                        userAdapter.loadMoreEnd(true);
                    }
                }
                break;

            case "search_result_load_more":
                final List<User> list = searchStore.userData.list;
                final String after = searchStore.userData.after;

                // A null list ends paging and leaves nextPage unchanged.
                if (null == list) {
                    userAdapter.loadMoreEnd();
                    break;
                }
                userAdapter.addData(list);
                // Paging ends on a short page (under 20 items), a missing cursor, or a cursor
                // equal to the previous one. The comparison must run before nextPage is
                // overwritten below. For example, with nextPage "40", a page of 20 items with
                // after "40" ends paging.
                if (list.size() < 20
                        || null == after || after.length() == 0 || after.equals(nextPage)) {
                    userAdapter.loadMoreEnd();
                } else {
                    userAdapter.loadMoreComplete();
                }

                nextPage = searchStore.userData.after;
                break;

            case "search_result_error":
                // Error code -101 shows the network-error string resource. Any other code toasts
                // the message text carried by the store.
                if (searchStore.httpError.code == -101) {
                    showMsg(R.string.net_error_text);
                } else {
                    Toast.makeText(
                        getApplicationContext(),
                        searchStore.httpError.message,
                        Toast.LENGTH_SHORT).show();
                }

                // Puts the load-more footer into its failed state.
                userAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sets the result and finishes. The method returns false for every key, including
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }

        return false;
    }

    /**
     * Joins the entries bottom to top with single spaces. For example, [a, b, c] gives "a b c",
     * and an empty stack gives "".
     */
    private static String joinHistory(Stack<String> stack) {
        String result = "";
        for (String str : stack) {
            if (result.length() == 0) {
                result = str;
                continue;
            }
            result = result + " " + str;
        }
        return result;
    }

    /**
     * Splits on spaces and skips empty pieces, so "a  b" gives [a, b] and "" gives an empty stack.
     */
    private static Stack<String> splitHistory(String content) {
        String[] array = content.split(" ");
        Stack<String> stack = new Stack<String>();
        for (String str : array) {
            if (!TextUtils.isEmpty(str)) {
                stack.push(str);
            }
        }

        return stack;
    }

    /**
     * Rebinds the row at `position` with the user as payload, whichever row that user actually
     * occupies.
     */
    private void notifyUserChanged(User user) {
        user.setFollow(user.isFollow());
        userAdapter.notifyItemChanged(position, user);
    }

    public final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * `position` must be a valid index into the adapter data. For example, fans 10 with isIncrease
     * false becomes 9.
     */
    private void updateFans(int position, boolean isIncrease) {
        User user = (User) userAdapter.getData().get(position);
        if (isIncrease) {
            user.setFans(user.getFans() + 1);
        } else {
            user.setFans(user.getFans() - 1);
        }
        userAdapter.notifyItemChanged(position, user);
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        // Handles only events from this activity's followStore whose targetId equals that store's
        // hashCode.
        if (null == event || !event.validStore(followStore) || followStore.hashCode() != followStore.targetId) {
            return;
        }

        switch (event.getOperationType()) {
            case "action_follow":
                break;

            case "action_follow_error":
                // A failed follow clears the follow flag on the row at `position`, lowers its fan
                // count by one, and rebinds the row.
                User user = userAdapter.getData().get(position);
                user.setFollow(false);
                updateFans(position, false);
                notifyUserChanged(user);
                break;
        }
    }

    private void finishWithResult() {
        // Returns result code 3 with the launching intent. On Lollipop and later,
        // finishAfterTransition lets the activity's exit transition play before it closes.
        setResult(3, getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            finish();
        }
    }

    /**
     * Delivered on the main thread. Copies the follow flag and fan count from the event's user
     * into the row at `position` and rebinds it.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(UserHolder event) {
                    User user = userAdapter.getData().get(position);
                    user.setFollow(event.user.isFollow());
                    user.setFans(event.user.getFans());
                    userAdapter.notifyItemChanged(position, user);
    }
}
