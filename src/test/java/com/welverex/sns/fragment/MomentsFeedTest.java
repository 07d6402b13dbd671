/*
 * Robolectric tests of MainActivity's moments feed, follow list and square tabs against the test
 * server. Each test creates users and posts through TestSession.signIn and call, then openFeed
 * stores android_state and builds the activity. The tests act through performClick or through
 * touch drags on the list's parent layout (pull), and use idleUntil to keep running the looper
 * until the server's answer shows in the views. Started activities are taken in order from the
 * shadow activity, and rows are read by adapter position. The controller is kept in a field so
 * tearDown can take the activity down after each test.
 */
package com.welverex.sns.fragment;

import static android.os.Looper.getMainLooper;
import static com.welverex.sns.TestSession.call;
import static com.welverex.sns.TestSession.idleUntil;
import static com.welverex.sns.TestSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.sns.R;
import com.welverex.sns.activity.FeedbackExmineActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.PersonUserActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.square.PhotoSquareActivity;
import com.welverex.sns.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MomentsFeedTest {
    /**
     * Set by openFeed; tearDown dereferences it, so every test must open the feed first.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Drives the activity through pause, stop and destroy, then drains what those callbacks
        // posted.
        main.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
    }

    // Feed: own row hides follow/more; like toggles; follow; comment; head; more.
    @Test
    public void feedLikesFollowsCommentsAndOpens() {
        // The first user posts "theirs"; the second signIn switches the session to a new user, who
        // posts "mine". Because the feed lists the newest first, row 0 is the viewer's own post
        // and row 1 is the other user's.
        UserInfoBean other = signIn();
        call("api/Third.Moments/addMoments", "content", "theirs");
        signIn();
        call("api/Third.Moments/addMoments", "content", "mine");
        RecyclerView rv = openFeed(true);
        // On the viewer's own row, both follow and more must be hidden.
        assertFalse(row(rv, 0).findViewById(R.id.iv_follow).isShown() || row(rv, 0).findViewById(R.id.iv_more).isShown());
        assertTrue(row(rv, 1).findViewById(R.id.iv_follow).isShown());
        click(rv, 1, R.id.btn_dianzan);
        // The count text on btn_dianzan goes from "0" to "1" and back to "0" on the second tap;
        // the test waits each time because the count changes only after the server answers.
        idleUntil(() -> "1".equals(text(row(rv, 1), R.id.btn_dianzan)));
        click(rv, 1, R.id.btn_dianzan);
        idleUntil(() -> "0".equals(text(row(rv, 1), R.id.btn_dianzan)));
        click(rv, 1, R.id.iv_follow);
        idleUntil(() -> main.get().getString(R.string.add_attention_success).equals(ShadowToast.getTextOfLatestToast()));
        // btn_more opens the activity-level input et_input_content; sending must add exactly one
        // child to that row's comment_rv, and the child's text must contain the comment.
        click(rv, 1, R.id.btn_more);
        ((EditText) main.get().findViewById(R.id.et_input_content)).setText("nice one");
        main.get().findViewById(R.id.iv_send).performClick();
        idleUntil(() -> ((ViewGroup) row(rv, 1).findViewById(R.id.comment_rv)).getChildCount() == 1);
        assertTrue(text(row(rv, 1).findViewById(R.id.comment_rv), R.id.tv_content).contains("nice one"));
        click(rv, 1, R.id.iv_head);
        // The head opens PersonUserActivity for the post's author, the first user, passed in the
        // extra square_to_uid.
        assertEquals(other.getUid(), started(PersonUserActivity.class).getStringExtra("square_to_uid"));
        click(rv, 1, R.id.iv_more);
        started(FeedbackExmineActivity.class);
    }

    // Pull up appends after the last _request_id; pull down and the event reload.
    @Test
    public void feedPagesByLastRequestId() {
        signIn();
        // 21 moments make one full page of 20 plus one left over for load-more.
        for (int i = 0; i < 21; i++) {
            call("api/Third.Moments/addMoments", "content", "m" + i);
        }
        RecyclerView rv = openFeed(true);
        // A negative dy drags upward at the end of the list; true means the layout moved, so it
        // accepted the pull.
        assertTrue(pull(rv, -300));
        idleUntil(() -> rv.getAdapter().getItemCount() > 20);
        // The feed holds at most two pages of 20 rows; when the top id is below 40, the row count
        // must equal it. For example, a top id of 21 expects 21 rows, which holds only if the
        // server numbers moments consecutively from 1.
        assertEquals(Math.min(40, id(rv, 0)), rv.getAdapter().getItemCount());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Consecutive descending ids show that the appended page starts right after the last
            // row, with no gap or duplicate.
            assertEquals(id(rv, 0) - i, id(rv, i));
        }
        // A positive dy drags down at the top; the refresh replaces the list with just the first
        // 20 rows.
        pull(rv, 300);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        pull(rv, -300);
        idleUntil(() -> rv.getAdapter().getItemCount() > 20);
        int top = id(rv, 0);
        call("api/Third.Moments/addMoments", "content", "newest");
        // The "event_list_comments" String event makes the feed reload, so the moment posted just
        // before it becomes the new top row, with id top + 1.
        EventBus.getDefault().post("event_list_comments");
        idleUntil(() -> id(rv, 0) == top + 1);
    }

    // Follow list: empty tips; a short page stops load-more and a full refresh starts it again; a row opens the profile.
    @Test
    public void followListPagesAndOpensProfile() {
        // Each signIn makes a new user; the 21 uids are kept so the viewer can follow them, one
        // more than a page.
        String[] uids = new String[21];
        for (int i = 0; i < 21; i++) {
            uids[i] = signIn().getUid();
        }
        signIn();
        openFeed(true);
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = main.get().findViewById(R.id.recycler_view);
        idleUntil(() -> rv.findViewById(R.id.empty_tips_tv) != null);
        // Before any follows, the list shows the empty view with no_attention_tips.
        assertEquals(main.get().getString(R.string.no_attention_tips), text(rv, R.id.empty_tips_tv));
        for (String uid : uids) {
            call("api/User.Attention/add", "to_uid", uid);
        }
        // A refresh after the 21 follows gives a full first page of 20, and the full page enables
        // load-more.
        pull(rv, 300);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        assertTrue(pull(rv, -300));
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);
        pull(rv, 300);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        // A second refresh must enable load-more again, even though the previous load-more
        // returned a short page of 1.
        assertTrue(pull(rv, -300));
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);
        // After that short page, an upward drag no longer moves the layout, so load-more is off.
        assertFalse(pull(rv, -300));
        // Row 20 is the last of the 21 rows and holds uids[0], the first user followed, since the
        // newest follow is listed first.
        row(rv, 20).performClick();
        assertEquals(uids[0], started(PersonUserActivity.class).getStringExtra("square_to_uid"));
    }

    // Square tabs load when shown; a row never tapped takes no comment; a photo opens the viewer; the event selects
    // tab 1.
    @Test
    public void squareTabsLoadWhenShown() {
        signIn();
        // With android_state "0", openFeed does not wait for feed rows.
        openFeed(false);
        click(main.get().findViewById(R.id.entertainment_rb));
        // Tab 1 has not been shown yet, so its list has no adapter: tabs load only when shown.
        assertNull(page(1).getAdapter());
        RecyclerView square = tab(0);
        idleUntil(() -> square.getChildCount() > 1);
        RecyclerView comments = row(square, 0).findViewById(R.id.comment_rv);
        int before = comments.getAdapter().getItemCount();
        // A comment event on a row that was never tapped must leave that row's comment count
        // unchanged.
        EventBus.getDefault().post(new MomentsListBean.ListBean.CommentBean());
        assertEquals(before, comments.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = tab(i);
            idleUntil(() -> rv.getChildCount() > 1);
        }
        // Tapping the second child view of tab 2 starts the photo viewer with every photo of that
        // list and position 1.
        page(2).getChildAt(1).performClick();
        Intent viewer = started(PhotoSquareActivity.class);
        assertEquals(page(2).getAdapter().getItemCount(), ((List) viewer.getExtras().get("photo_urls")).size());
        assertEquals(1, viewer.getIntExtra("position", 0));
        EventBus.getDefault().post("event_list_comments");
        // tab(3) was the last tab clicked; after the event, the selected tab position is 0.
        assertEquals(0, ((TabLayout) main.get().findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    private RecyclerView openFeed(boolean examine) {
        // Stored before the activity is built, so the activity reads the new android_state when it
        // sets up.
        AppSettings.getInstance().putString("android_state", examine ? "1" : "0");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = main.get().findViewById(R.id.moments_rv);
        // With examine false, the condition is true at once, so the call returns without waiting.
        idleUntil(() -> !examine || rv.getChildCount() > 0);
        return rv;
    }

    private RecyclerView tab(int i) {
        // The first child of the TabLayout is the strip that holds the tab views; tab i is the
        // strip's child i.
        click(((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i));
        return page(i);
    }

    private RecyclerView page(int i) {
        ViewPager pager = main.get().findViewById(R.id.container);
        // getView is not null only if the adapter's getItem hands back the fragment that the pager
        // already attached; a newly created fragment would have no view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.moments_rv);
    }

    private Intent started(Class<?> type) {
        // Takes the next started intent in start order and fails unless it targets the given
        // class.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean pull(RecyclerView rv, int dy) {
        // An upward drag (dy < 0) starts at the last row and a downward drag starts at row 0; the
        // one-second idle lets the scroll settle first.
        rv.scrollToPosition(dy < 0 ? rv.getAdapter().getItemCount() - 1 : 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Sends one DOWN at y 300 and then two MOVEs to 300 + dy, all to the list's parent
            // layout; for example, dy -300 moves the finger from 300 to 0.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, i == 0 ? 300 : 300 + dy, 0));
        }
        // The list's translation is read before UP, while the layout still holds the list offset
        // by the drag.
        boolean moved = rv.getTranslationY() != 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        return moved;
    }

    private static void click(RecyclerView rv, int position, int id) {
        click(row(rv, position).findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int id(RecyclerView rv, int position) {
        // The row's bean id is parsed as an int; a non-numeric id throws NumberFormatException.
        return Integer.parseInt(((MomentsListBean.ListBean) ((BaseQuickAdapter) rv.getAdapter()).getItem(position)).getId());
    }

    private static View row(RecyclerView rv, int position) {
        // Throws a NullPointerException if the position has no view holder, that is, if the row is
        // not laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
