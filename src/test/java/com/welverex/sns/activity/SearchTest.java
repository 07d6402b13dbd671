/*
 * Exercises the user search screen: the recommended block shown before any search, keyword results
 * that open profiles, the empty-result row, and pull-up paging. A search is fired the way the
 * keyboard fires it, by setting the box text and sending IME_ACTION_SEARCH. Results come from the
 * server, so the tests poll with TestSession.idleUntil. rows() counts adapter data, while
 * getItemCount() also counts the empty-tips row, so a no-match search shows one item but zero data
 * rows.
 */
package com.welverex.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.sns.R;
import com.welverex.sns.TestSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchActivity open() {
        TestSession.signIn();
        // The activity is made visible so its views are attached and receive the touch events sent
        // by pullUpMoves.
        return Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
    }

    private static RecyclerView list(SearchActivity a, int id) {
        return a.findViewById(id);
    }

    private static void search(SearchActivity a, String keyword) {
        EditText box = a.findViewById(R.id.search_edt);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    private static View cell(RecyclerView rv, int position) {
        // Measuring and laying out at 480×800 makes the RecyclerView bind view holders, without
        // which findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String clickRow(SearchActivity a, RecyclerView rv, int position) {
        cell(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonUserActivity.class.getName(), started.getComponent().getClassName());
        // Returns the uid the profile was opened for, after checking that the started screen is
        // PersonUserActivity.
        return started.getStringExtra("square_to_uid");
    }

    // Recommended block for gender "1", keyword search, taps to profiles, encounter entry, cancel.
    @Test
    public void searchFindsUsersAndOpensProfiles() {
        SearchActivity a = open();
        RecyclerView recommended = list(a, R.id.rycler_referrer_contain);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_cnchor_contain).getVisibility());
        TestSession.idleUntil(() -> rows(recommended) > 0);
        // Both the first recommended row and the single 小雨 match are expected to carry uid 10001.
        assertEquals("10001", clickRow(a, recommended, 0));

        search(a, "小雨");
        RecyclerView results = list(a, R.id.recycler_view);
        TestSession.idleUntil(() -> rows(results) == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_cnchor_contain).getVisibility());
        assertEquals("10001", clickRow(a, results, 0));

        a.findViewById(R.id.encounter_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewEncounterListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    // Blank keyword toasts and sends nothing; no match shows the empty tips; a short page stops load-more;
    // a new search after load-more starts again from the first row.
    @Test
    public void searchRules() {
        // The 51 extra accounts give the "2" search below more than one 50-row page, as the later
        // checks for 50 and then more than 50 rows require.
        for (int i = 0; i < 51; i++) {
            TestSession.signIn();
        }
        SearchActivity a = open();
        RecyclerView results = list(a, R.id.recycler_view);
        search(a, "   ");
        assertEquals(a.getString(R.string.search_not_empty_text), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // A keyword of only spaces must produce the toast, show no dialog and leave the list
        // empty.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, results.getAdapter().getItemCount());

        search(a, "no-such-user-zz");
        TestSession.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        TextView tips = cell(results, 0).findViewById(R.id.empty_tips_tv);
        assertEquals(a.getString(R.string.search_empty_tips), tips.getText().toString());

        // Ending with ACTION_CANCEL checks whether the content follows the drag without releasing
        // it, so no load-more is triggered.
        assertTrue(pullUpMoves(a, MotionEvent.ACTION_CANCEL));
        search(a, "小雨");
        TestSession.idleUntil(() -> rows(results) == 1);
        // One row is a short page, so pulling up must no longer move the content.
        assertTrue(!pullUpMoves(a, MotionEvent.ACTION_CANCEL));

        search(a, "2");
        TestSession.idleUntil(() -> rows(results) == 50);
        // Scrolling to the last of the 50 rows puts the list at its end, where a pull released
        // with ACTION_UP asks for the next page.
        results.scrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pullUpMoves(a, MotionEvent.ACTION_UP));
        TestSession.idleUntil(() -> rows(results) > 50);
        // A new keyword after paging must replace the rows with the new search's first page, not
        // append to the rows already loaded.
        search(a, "小雨");
        TestSession.idleUntil(() -> rows(results) == 1);
    }

    /**
     * Drags up by 200 px in two moves from y 400 and reads whether the swipe layout's first child
     * was translated. It then ends the gesture with the given action. The result is read before
     * the end event, so it reflects the drag itself.
     */
    private static boolean pullUpMoves(SearchActivity a, int end) {
        View layout = a.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        boolean moved = ((android.view.ViewGroup) layout).getChildAt(0).getTranslationY() != 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, end, 100, 200, 0));
        return moved;
    }
}
