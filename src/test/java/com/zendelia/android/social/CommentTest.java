/*
 * Covers replying to, liking and deleting comments on a video page, plus the reply thread page,
 * each test running against a fresh fake backend from the rule. setUp logs in, opens the first
 * video and its comment panel, and posts one comment, so every test starts with a comment of its
 * own at the top of the list. Comment rows are read from the ListView adapter through
 * firstCommentPosition and firstComment. Outcomes are checked in the UI, and for replies also on
 * the server, by calling the comment API directly through replies.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentData;
import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.comments.service.CommentApiService;
import com.zendelia.android.biz.comments.ui.CommentReplyActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RetrofitFactory;
import unnamed.UserManager;

/** Jobs H7–H10: replying to, liking and deleting a comment on the video page; the reply thread page. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Set anew by setUp before each test; page is the video screen and list is its comment
     * ListView.
     */
    private VideoPlayActivity page;
    private ListView list;

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000002");
        page = VideoPageTest.openFirstVideo();
        list = page.findViewById(R.id.list_view);
        page.findViewById(R.id.display_comment_on_bottom).performClick();
        // Counting before the post lets the wait below look for growth rather than a fixed size,
        // so firstComment reads the new comment and not an older section.
        int before = list.getAdapter().getCount();
        send("Lovely cat");
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() > before));
    }

    private void send(String text) {
        // Works on whichever dialog opened last, so a dialog must already be up: the comment panel
        // in setUp, or the reply dialog after an item click in h7.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment_text)).setText(text);
        dialog.findViewById(R.id.post_comment_btn).performClick();
    }

    /** The first comment row: its list position (headers and the section title before it). */
    private int firstCommentPosition() {
        // Example: with one header view, the header sits at 0, the section title at 1 and the
        // first comment at 2.
        return list.getHeaderViewsCount() + 1;
    }

    private Comment firstComment() {
        // The adapter item is a CommentSection whose t field holds the comment; calling this again
        // re-reads the adapter, which is how h8 sees the refreshed like state.
        return ((CommentSection) list.getAdapter().getItem(firstCommentPosition())).t.getComment();
    }

    private List<?> replies(String commentId) throws IOException {
        // Asks for page 1 with 20 per page and runs the call blocking on the current thread; it
        // throws the checked IOException, so callers go through SocialRun.call.
        CommentData data = RetrofitFactory.createService(CommentApiService.class)
                .getCommentReply(commentId, 1, 20, "0").execute().body().getData();
        return data.getComments();
    }

    @Test
    public void h7_tapOnACommentRepliesToIt() throws Exception {
        // Captured before the reply so the id used for the server check stays fixed even if the
        // list reloads.
        Comment root = firstComment();
        // Clicking the comment row opens the reply dialog that send then fills.
        list.performItemClick(null, firstCommentPosition(), 0);
        send("Thanks");
        // Exactly one reply is expected, because setUp's comment is new and this is its only
        // reply.
        assertTrue(AppRun.await(() -> SocialRun.call(() -> replies(root.getId()).size() == 1)));
    }

    @Test
    public void h10_replyThreadPageShowsTheRepliesAndSendsOne() throws Exception {
        Comment root = firstComment();
        // The thread page gets the root comment, the video's id and a display name through intent
        // extras.
        Intent intent = new Intent(page, CommentReplyActivity.class).putExtra("comment", root)
                .putExtra("video_id", VideoPlayActivity.getVideo(page).getVideoId()).putExtra("name", "Lin");
        // setup() takes the activity through create, start and resume so its first load begins.
        CommentReplyActivity thread = Robolectric.buildActivity(CommentReplyActivity.class, intent).setup().get();
        // The first (empty) page is back before the reply, so its answer can't come after the reload.
        assertTrue(AppRun.await(() -> CommentReplyActivity.getCommentStore(thread).commentData != null));
        // The input and send button are reached through the activity's fields rather than by view
        // lookup.
        thread.commentEditText.setText("Me too");
        thread.addCommentBtn.performClick();
        assertTrue(AppRun.await(() -> CommentReplyActivity.getAdapter(thread).getData().size() == 1));
        RecyclerView rows = thread.findViewById(R.id.recycler_view);
        // A reply to the thread's author reads "reply <name>: text".
        assertTrue(AppRun.await(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0)
                .findViewById(R.id.comment_txt)).getText().toString().endsWith("Me too")));
        // The server must agree with the UI: one reply stored under the root comment.
        assertTrue(SocialRun.call(() -> replies(root.getId()).size() == 1));
    }

    @Test
    public void h8_likeIconLikesTheComment() {
        // Scrolling to the row makes the ListView lay it out; a ListView only creates child views
        // for rows on screen.
        list.setSelection(firstCommentPosition());
        AppRun.await(() -> list.getChildCount() > 1);
        // Child index is adapter position minus the first visible position, e.g. position 2 with
        // first visible 1 gives child 1.
        View row = list.getChildAt(firstCommentPosition() - list.getFirstVisiblePosition());
        row.findViewById(R.id.comment_like_img).performClick();
        // Both the like flag and a count of exactly 1 are required, since the comment was unliked
        // when setUp posted it.
        assertTrue(AppRun.await(() -> firstComment().isLike() && firstComment().getLikeCnt() == 1));
    }

    @Test
    public void h9_longPressDeletesOwnComment() throws Exception {
        // Row count before the delete; the final assertion only needs the list to be shorter than
        // this.
        int rows = list.getAdapter().getCount();
        list.setSelection(firstCommentPosition());
        AppRun.await(() -> list.getChildCount() > 1);
        View row = list.getChildAt(firstCommentPosition() - list.getFirstVisiblePosition());
        // The long-click listener is called directly with the laid-out row, as a long press on
        // that row would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, firstCommentPosition(), 0);
        // The delete menu is a PopupWindow, found through the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SocialRun.withText(menu, page.getString(R.string.delete_text)).performClick();
        String done = page.getString(R.string.delete_success);
        // Success is shown as text inside the crouton container, so the wait searches that view
        // for the delete message.
        assertTrue(AppRun.await(() -> SocialRun.withText(page.findViewById(R.id.crouton_container), done) != null));
        // The list is reloaded from the server, without the comment.
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() < rows));
    }
}
