/*
 * Robolectric tests of MainActivity's tab bar, guides, startup dialogs, unread badge, back
 * handling and socket events. Each test signs in through TestSession, sometimes seeds AppSettings
 * first, then calls open(), which builds the activity, makes it visible and idles the main looper.
 * tap() clicks a view and returns the simple class name of the one unhidden fragment in
 * R.id.content, so tab checks compare class names. Server state is read through TestSession.call
 * on API paths, and frames arrive over OkHttp WebSockets opened on the socket_url resource.
 * close() runs after each test and is also called in the middle of a test before reopening the
 * screen.
 */
package com.welverex.sns.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.TestSession;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.square.EditActivity;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.PickerDialog;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.UpgradeDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Short aliases keep the expected-visibility arrays readable.
     */
    private static final int GONE = View.GONE;
    private static final int VISIBLE = View.VISIBLE;
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private MainActivity open() {
        // visible() attaches the activity's window so views can be laid out and clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shown(a);
    }

    private static String shown(MainActivity a) {
        String name = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Counts only fragments placed in the content container and not hidden; a second match
            // fails the assertNull, so at most one page is shown.
            if (f.getId() == R.id.content && !f.isHidden()) {
                assertNull("two pages shown", name);
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }

    private static boolean checked(MainActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static int[] visibility(MainActivity a, int... ids) {
        int[] v = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = a.findViewById(ids[i]).getVisibility();
        }
        return v;
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Intents without a component, such as the home, settings and install intents, are
        // reported by their action instead.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private static String badge(MainActivity a) {
        return ((QBadgeView) ((ViewGroup) a.findViewById(R.id.red_dot)).getChildAt(1)).getBadgeText();
    }

    private static long dialogs(Class<?> type) {
        // Counts every dialog shown so far in the test, including ones already dismissed and ones
        // from a screen that was closed.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    private static WebSocket socket(String token) {
        // Unlike ChatTest, the socket address comes from the app's own socket_url resource.
        String url = RuntimeEnvironment.getApplication().getString(R.string.socket_url) + "?token=" + token;
        return new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
        });
    }

    private static void sendChats(WebSocket ws, String toUid, int n, String expectChatted) {
        for (int i = 0; i < n; i++) {
            ws.send("{\"type\":\"message.send\",\"to_uid\":\"" + toUid + "\",\"data\":{\"data\":{\"type\":\"text\",\"msg\":\"m\"}}}");
        }
        // Frames are delivered asynchronously, so the test polls the server's msg_count until
        // chatted_msg_count equals the expected total; that total is cumulative, not per call.
        TestSession.idleUntil(() -> TestSession.call("api/System.Msg/msg_count")
                .contains("\"chatted_msg_count\":\"" + expectChatted + "\""));
    }

    // User type "1" shows match, message and my; each tab shows its page; the match page's game control.
    @Test
    public void userTabsShowTheirPages() {
        TestSession.signIn();
        MainActivity a = open();
        assertTrue(checked(a, R.id.match_rb));
        assertEquals("MatchFragment", shown(a));
        // Type "1" users get the message and my tabs and never the examine-mode tabs.
        assertArrayEquals(new int[]{VISIBLE, VISIBLE, GONE, GONE}, visibility(a, R.id.message_check_layout, R.id.my_rb,
                R.id.examine_my_rb, R.id.examine_square_rb));
        assertEquals("EntertainmentFragment", tap(a, R.id.entertainment_rb));
        // Tabs are exclusive, so checking another tab unchecks match.
        assertFalse(checked(a, R.id.match_rb));
        assertEquals("CityVideoFragment", tap(a, R.id.video_rb));
        assertEquals("MessageListFragment", tap(a, R.id.message_rb));
        assertEquals("MyFragment", tap(a, R.id.my_rb));
        assertEquals("MatchFragment", tap(a, R.id.match_rb));
        // The match page's game control both switches the page and checks the game tab.
        assertEquals("GameFragment", tap(a, R.id.match_game_tv));
        assertTrue(checked(a, R.id.game_rb));
    }

    // Examine mode shows square and examine-my (no guide); "event_list_comments" returns to the square; add opens EditActivity.
    @Test
    public void examineModeTabs() {
        TestSession.signIn();
        // Saved before open() because the tab layout is chosen when the activity starts.
        AppSettings.getInstance().putString("android_state", "1");
        MainActivity a = open();
        assertTrue(checked(a, R.id.examine_square_rb));
        assertEquals("FindNewFragment", shown(a));
        assertArrayEquals(new int[]{GONE, GONE, GONE, VISIBLE, VISIBLE}, visibility(a, R.id.match_rb, R.id.my_rb,
                R.id.message_check_layout, R.id.examine_my_rb, R.id.add_img));
        assertEquals("ExamineMyFragment", tap(a, R.id.examine_my_rb));
        // The event is posted on the test thread and handled after the looper idles.
        EventBus.getDefault().post("event_list_comments");
        idle();
        assertEquals("FindNewFragment", shown(a));
        // Examine mode never adds the video guide.
        assertNull(a.findViewById(R.id.video_guide));
        tap(a, R.id.add_img);
        assertEquals(EditActivity.class.getName(), started(a));
    }

    // A seeded type-2 user (phone login) gets match, game and nearby, without entertainment and video;
    // the match tab's video screen has no partner: no "null" shown, follow sends nothing.
    @Test
    public void otherUserTypeTabs() {
        // This phone number belongs to a user the server seeds as type 2.
        TestSession.signIn("13800010001");
        MainActivity a = open();
        assertEquals("2", SpUtils.getInstance().getString("userType", ""));
        assertTrue(checked(a, R.id.match_rb));
        assertArrayEquals(new int[]{VISIBLE, VISIBLE, VISIBLE, GONE, GONE}, visibility(a, R.id.match_rb, R.id.game_rb,
                R.id.tongcheng_rb, R.id.entertainment_rb, R.id.video_rb));
        assertEquals("NearbyFragment", tap(a, R.id.tongcheng_rb));
        assertEquals("GameFragment", tap(a, R.id.game_rb));
        assertEquals("MatchFragment", tap(a, R.id.match_rb));
        tap(a, R.id.video_match_tv);
        Intent live = shadowOf(a).getNextStartedActivity();
        Activity v = Robolectric.buildActivity(VideoLiveWithFaceUActivity.class, live).setup().get();
        // With no partner extras the id label stays empty rather than showing "null".
        assertEquals("", ((TextView) v.findViewById(R.id.id_tv)).getText().toString());
        ShadowToast.reset();
        v.findViewById(R.id.follow_btn).performClick();
        // A server round trip before checking that the follow button produced no toast.
        TestSession.call("api/System.Msg/msg_count");
        assertNull(ShadowToast.getLatestToast());
        assertEquals(VISIBLE, v.findViewById(R.id.follow_btn).getVisibility());
    }

    // A new user sees guide 03 (no skip); its video image marks the guide done and opens the live screen; then the game guide.
    @Test
    public void guideLeadsToLiveScreen() {
        TestSession.signIn();
        MainActivity a = open();
        // The guide is added asynchronously after open, so the test polls for it.
        TestSession.idleUntil(() -> a.findViewById(R.id.video_guide) != null);
        // Guide 03 offers no skip button.
        assertEquals(GONE, a.findViewById(R.id.match_guide_page_skip_img).getVisibility());
        View guide = (View) a.findViewById(R.id.video_guide).getParent();
        tap(a, R.id.video_guide);
        assertEquals(GONE, guide.getVisibility());
        assertEquals(VideoLiveWithFaceUActivity.class.getName(), started(a));
        // The server reports guidance type 0 done once it holds "1".
        TestSession.idleUntil(() -> TestSession.call("api/Home.Novice/getGuidance", "type", "0").contains("\"1\""));
        tap(a, R.id.entertainment_rb);
        // The game guide appears on first entry to the entertainment tab.
        View game = (View) a.findViewById(R.id.guide_know_img).getParent();
        assertEquals(VISIBLE, game.getVisibility());
        tap(a, R.id.guide_know_img);
        assertEquals(GONE, game.getVisibility());
        tap(a, R.id.video_rb);
        // Once the guide is dismissed, returning to the tab shows the plain page.
        assertEquals("EntertainmentFragment", tap(a, R.id.entertainment_rb));
    }

    // With no saved config the screen fetches it; server version = app's: no upgrade; permission dialog once; picker at start.
    @Test
    public void configFetchedAndPermissionAskedOnce() {
        TestSession.signIn();
        // Clearing the saved flag makes the screen fetch the config, which sets the flag back to
        // true.
        AppSettings.getInstance().putBoolean("hasSaveConfigInfo", false);
        MainActivity a = open();
        TestSession.idleUntil(() -> dialogs(PermissionApplyDialog.class) == 1);
        assertEquals(1, dialogs(PickerDialog.class));
        // The fetched server version equals the app's, so no upgrade dialog appears.
        assertEquals(0, dialogs(UpgradeDialog.class));
        assertTrue(AppSettings.getInstance().getBoolean("hasSaveConfigInfo", false));
        // Reopening keeps the permission count at 1 while the picker count grows to 2, because the
        // picker shows on every start and the permission dialog only once.
        close();
        open();
        assertEquals(1, dialogs(PermissionApplyDialog.class));
        assertEquals(2, dialogs(PickerDialog.class));
    }

    // A saved server version above the app's shows the upgrade; confirm downloads, asks for unknown sources, installs.
    @Test
    public void upgradeAboveAppVersionInstalls() {
        TestSession.signIn();
        // A saved version above the app's makes the upgrade dialog show at start, taking the place
        // of the permission dialog.
        AppSettings.getInstance().putString("serverVersionCode", "2");
        MainActivity a = open();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpgradeDialog && d.isShowing());
        assertEquals(0, dialogs(PermissionApplyDialog.class));
        d.findViewById(R.id.upgrade_confirm_tv).performClick();
        // The dialog closes once the download ends; only then does the app ask for the
        // unknown-sources permission.
        TestSession.idleUntil(() -> !d.isShowing());
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Returning RESULT_OK for the permission screen lets the app go on to the install intent.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered through the app's file provider from its cache directory.
        assertEquals("content://com.welverex.sns.fileprovider/cache/upgrade.apk", install.getData().toString());
    }

    // The badge shows the unread total (a new user's welcome) and the match page the system count.
    @Test
    public void badgeShowsUnreadCount() {
        TestSession.signIn();
        MainActivity a = open();
        // A new user's only unread item is the welcome system message, so both the badge and the
        // system count read 1.
        TestSession.idleUntil(() -> "1".equals(badge(a)));
        assertEquals("系统消息：1", ((TextView) a.findViewById(R.id.system_msg_count_tv)).getText().toString());
    }

    // 99 unread shows "99"; a chat message arriving on the open screen raises it to "99+".
    @Test
    public void badgeCapsAt99() {
        UserInfoBean sender = TestSession.signIn();
        UserInfoBean me = TestSession.signIn();
        WebSocket ws = socket(sender.getToken());
        // 98 chat messages before opening, plus the welcome, make 99 unread, the largest number
        // shown in full.
        sendChats(ws, me.getUid(), 98, "98");
        MainActivity a = open();
        // Also waits until the app's socket is online, so the next frame arrives while the screen
        // is open.
        TestSession.idleUntil(() -> "99".equals(badge(a)) && TestSession.online(me.getUid()));
        // One more brings the total to 100, which the badge shows as "99+".
        sendChats(ws, me.getUid(), 1, "99");
        TestSession.idleUntil(() -> "99+".equals(badge(a)));
        ws.close(1000, null);
    }

    // Back once toasts and stays; twice within 2 s goes home.
    @Test
    public void doubleBackGoesHome() {
        TestSession.signIn();
        MainActivity a = open();
        a.onBackPressed();
        // The first back press only toasts and starts nothing.
        assertEquals("再按一次将回到桌面", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        a.onBackPressed();
        // A second press within 2 s starts the home screen.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The second press shows no second toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // Events: "show_game_fragment_tag" checks the game tab; a lottery frame on the socket opens its page.
    @Test
    public void eventsSwitchTabAndOpenLottery() {
        UserInfoBean sender = TestSession.signIn();
        UserInfoBean me = TestSession.signIn();
        MainActivity a = open();
        EventBus.getDefault().post("show_game_fragment_tag");
        idle();
        assertEquals("GameFragment", shown(a));
        WebSocket ws = socket(sender.getToken());
        Intent[] page = new Intent[1];
        // The frame is resent on every poll because the app's socket may not be connected yet, and
        // frames sent before then are not delivered.
        TestSession.idleUntil(() -> {
            ws.send("{\"type\":\"lottery\",\"to_uid\":\"" + me.getUid() + "\",\"data\":{\"url\":\"http://x/lot\"}}");
            page[0] = shadowOf(a).getNextStartedActivity();
            return page[0] != null;
        });
        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        // The page URL comes straight from the frame's data.url.
        assertEquals("http://x/lot", page[0].getStringExtra("url"));
        ws.close(1000, null);
    }
}
