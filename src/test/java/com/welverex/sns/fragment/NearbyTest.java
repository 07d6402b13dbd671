/*
 * Robolectric tests of MainActivity's nearby tab: a two-column grid of users, a banner, and a VIP
 * gate before a profile opens. openNearby builds the activity with userType "2", so the tab is
 * there, then stores the user type under test before tapping tongcheng_rb. It then waits for both
 * the grid's data and the banner's pager adapter. cell forces a measure and layout, so the grid
 * has view holders; tapFirstUser taps position 1 and returns the uid of data item 0. next takes
 * started activities in order from the shadow activity, and TestServer switches a user's VIP
 * state.
 */
package com.welverex.sns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.sns.R;
import com.welverex.sns.TestServer;
import com.welverex.sns.TestSession;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonUserActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.SpUtils;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private MainActivity main;
    private RecyclerView grid;

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The nearby tab shows for user type "2"; the stored type read when the page opens picks its list and gate.
    private String openNearby(String userType) {
        String uid = TestSession.signIn().getUid();
        SpUtils.getInstance().putString("userType", "2");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The type is changed only after setup and before the tab opens, so the tab is present
        // while the page opening it reads the new type.
        SpUtils.getInstance().putString("userType", userType);
        click(main.findViewById(R.id.tongcheng_rb));
        grid = main.findViewById(R.id.recycler_view);
        // Both must be ready: the grid's data list is not empty, and the banner's first child, its
        // ViewPager, has an adapter.
        TestSession.idleUntil(() -> ((BaseQuickAdapter) grid.getAdapter()).getData().size() > 0
                && ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        return uid;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int position) {
        // The grid is measured at exactly 480 by 1600 and laid out there, so view holders exist
        // for the visible positions; a position beyond them gives a NullPointerException.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tapFirstUser() {
        click(cell(1));
        // Adapter position 1 shows data item 0, so one position comes ahead of the data.
        return ((NearbyBean) ((BaseQuickAdapter) grid.getAdapter()).getItem(0)).getUid();
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    // Grid + banner; for user type "1" a tap is gated by checkVip: unpaid -> VipDialog -> OpenVipActivity, paid -> profile.
    @Test
    public void nearbyGridBannerAndVipGate() {
        String uid = openNearby("1");
        // The grid's layout manager must have 2 spans.
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The banner's pager adapter must report 3 pages.
        assertEquals(3, ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        tapFirstUser();
        // The VIP check answers asynchronously, so the test waits until a showing dialog contains
        // vip_confirm_tv.
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.vip_confirm_tv) != null);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.open_vip_toast),
                ((TextView) vip.findViewById(R.id.vip_message_tv)).getText().toString());
        // Confirming must start OpenVipActivity and dismiss the dialog.
        click(vip.findViewById(R.id.vip_confirm_tv));
        assertEquals(OpenVipActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(!vip.isShowing());

        // Once the server marks the user as VIP, the same tap passes the check and opens the
        // tapped user's profile.
        TestServer.get().setVip(uid, true);
        String tapped = tapFirstUser();
        TestSession.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent profile = next();
        assertEquals(PersonUserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(tapped, profile.getStringExtra("square_to_uid"));
    }

    // checkVip's other codes toast the server's message (a signed-out token answers 700) and open nothing.
    @Test
    public void nearbyVipCheckOtherCodeToasts() {
        openNearby("1");
        // Logging out through the API makes the stored token invalid, so the VIP check gets a code
        // other than paid or unpaid.
        TestSession.call("api/User.Account/logout");
        tapFirstUser();
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must show the server's message exactly as sent.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    // Other user types open the profile directly; banner type 1 opens its URL through UrlOpener, type 0 only shows.
    @Test
    public void nearbyDirectProfileAndBannerTypes() {
        openNearby("2");
        String tapped = tapFirstUser();
        // For user type "2", the tap starts the profile at once with no check, so no waiting is
        // needed.
        assertEquals(tapped, next().getStringExtra("square_to_uid"));

        // The banner's first child is its ViewPager; the two pages clicked below stand for the two
        // banner types.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        click(pager.getChildAt(0));
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page's URL is passed in the extra "url", which must end in /welfare/taolu.html.
        assertTrue(web.getStringExtra("url").endsWith("/welfare/taolu.html"));
        click(pager.getChildAt(1));
        // The second page opens nothing.
        assertNull(next());
    }
}
