/*
 * Robolectric tests drive MainActivity and the chat, call, invite and system-message screens
 * against the local test server by sending JSON frames over a second user's WebSocket to the app's
 * user. startMain signs both users in, registers this instance on the default EventBus and starts
 * MainActivity, waiting until the app's user is online so that frames are delivered live. Every
 * SocketBaseBean the app posts increments `arrived`, which say() uses to wait until a frame has
 * been handled before the test asserts on notifications, badges or started intents. Frames the
 * server forwards to the second user's socket collect in `heard`, and tearDown unsubscribes and
 * destroys MainActivity so nothing carries into the next test.
 */
package com.welverex.sns.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.TestServer;
import com.welverex.sns.TestSession;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The sending user, set by startMain and signed in before `me`.
     */
    private UserInfoBean other;
    /**
     * The app's user; frames are addressed to its uid.
     */
    private UserInfoBean me;
    private ActivityController<MainActivity> main;
    /**
     * Only ever increases, so say() snapshots it before each send and waits for it to grow rather
     * than comparing it with a fixed count.
     */
    private int arrived;
    /**
     * OkHttp runs listener callbacks on its own threads while the test thread reads this list, so
     * it needs a thread-safe list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton, so this instance must be removed
        // before the next test's instance registers.
        EventBus.getDefault().unregister(this);
        // `main` stays null in openedPushOpensChatOrSystemMessages, which never calls startMain.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Runs main-looper tasks left queued by the destroy so they cannot run during a later
        // test.
        shadowOf(getMainLooper()).idle();
    }

    @Subscribe
    public void onChat(SocketBaseBean<MessageSocketBean> message) {
        arrived++;
    }

    // A text from a second user becomes a notification; sending its intent opens the titled chat screen.
    @Test
    public void chatMessageNotifiesAndTapOpensChat() {
        WebSocket peer = startMain();
        say(peer, "text", "hello");
        // Exactly one message has arrived, so the first notification is the one under test.
        Notification n = notifications().get(0);
        assertEquals(other.getNickname(), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent goes through MainActivity, and tap returns the activity MainActivity
        // then started.
        Intent chat = tap(n.contentIntent);
        assertEquals(other.getUid(), chat.getStringExtra("toUid"));
        assertEquals(other.getNickname(), chat.getStringExtra("to_nickname"));
        assertEquals(1, chat.getIntExtra("unread_count", 0));
        ActivityController<FriendChatActivity> c = Robolectric.buildActivity(FriendChatActivity.class, chat).setup();
        assertEquals(other.getNickname(), text(c.get().findViewById(R.id.title_tv)));
        // The banner renders the unread_count extra, so one message gives the count 1.
        assertEquals("1条未读消息", text(c.get().findViewById(R.id.chat_unread_tv)));
        assertTrue(AppSettings.getInstance().getBoolean("isMessageChatRunning", false));
        c.pause();
        // The default here is the opposite of the one on the line above, so the assertion passes
        // only if pausing actually stored false and not just because the key is missing.
        assertFalse(AppSettings.getInstance().getBoolean("isMessageChatRunning", true));
    }

    // A message raises the open main screen's badge and is a row on the message tab opened afterwards; the row's
    // chat lists it and sends a typed text (an empty one sends nothing); reading it and the system messages hides the badge.
    @Test
    public void chatRaisesBadgeListsConversationAndReplies() {
        WebSocket peer = startMain();
        // Before any chat the badge already shows 1 for the new user's welcome system message, so
        // two chats raise it to 2 and then 3.
        TestSession.idleUntil(() -> "1".equals(badge()));
        say(peer, "text", "one");
        TestSession.idleUntil(() -> "2".equals(badge()));
        say(peer, "text", "two");
        TestSession.idleUntil(() -> "3".equals(badge()));
        // The message tab is opened only after the messages arrive, so its list must load them
        // from the server.
        main.get().findViewById(R.id.message_rb).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = main.get().findViewById(R.id.message_lv);
        TestSession.idleUntil(() -> list.getAdapter().getCount() == 1);
        // Robolectric does not lay out a detached ListView, so getChildAt(0) would be null without
        // this measure and layout pass.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals(other.getNickname(), text(row.findViewById(R.id.item_nickname_tv)));
        assertEquals("two", text(row.findViewById(R.id.item_last_msg_tv)));
        // The row counts only the two chat messages, not the welcome message that makes up the
        // badge's third unread item.
        assertEquals("2", text(row.findViewById(R.id.item_count_tv)));
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("unread_count", 0));
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, intent).setup().get();
        ListView messages = chat.findViewById(R.id.chat_lv);
        // Opening the chat marks both messages read, so the badge falls from 3 to 1 and only the
        // welcome stays unread.
        TestSession.idleUntil(() -> messages.getAdapter().getCount() == 2 && "1".equals(badge()));
        // Entries read as the sender's nickname, a full-width colon and the text; index 1 is the
        // later message.
        assertEquals(other.getNickname() + "：two", messages.getAdapter().getItem(1));
        TextView input = chat.findViewById(R.id.chat_input_et);
        // A whitespace-only input must send nothing; otherwise heard.get(0) below would not be "hi
        // back" and the list would hold 4 entries.
        input.setText(" ");
        chat.findViewById(R.id.chat_send_tv).performClick();
        input.setText("hi back");
        chat.findViewById(R.id.chat_send_tv).performClick();
        // The server forwards the reply to the second user's socket, and that socket's listener
        // fills `heard`.
        TestSession.idleUntil(() -> !heard.isEmpty());
        assertTrue(heard.get(0).contains("\"msg\":\"hi back\""));
        // Two received messages plus the one sent reply.
        assertEquals(3, messages.getAdapter().getCount());
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView notices = system.findViewById(R.id.system_lv);
        // Opening the system messages reads the welcome, which empties the unread total, so the
        // badge text becomes null.
        TestSession.idleUntil(() -> notices.getAdapter() != null && badge() == null);
        assertEquals("欢迎来到这里，完善资料可以认识更多朋友。", notices.getAdapter().getItem(0));
        assertEquals(View.GONE, system.findViewById(R.id.system_empty_tv).getVisibility());
    }

    // A live.call addressed to the app's user opens the answer screen with the caller.
    @Test
    public void callMessageOpensAnswerScreen() {
        WebSocket peer = startMain();
        // The call_id sits under data.data; the caller is not in the frame and comes from the
        // socket it was sent on.
        peer.send("{\"type\":\"live.call\",\"to_uid\":\"" + me.getUid() + "\",\"data\":{\"data\":{\"call_id\":\"c1\"}}}");
        // The frame is handled asynchronously, so the test polls until MainActivity has queued an
        // activity start.
        TestSession.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LiveCallAnswerActivity.class.getName(), answer.getComponent().getClassName());
        LiveCallBean call = (LiveCallBean) answer.getSerializableExtra("liveCallBean");
        // The caller is the second user because the frame went out on that user's socket.
        assertEquals(other.getUid(), call.getFromUser().getUid());
        assertEquals("c1", call.getData().getCallId());
        LiveCallAnswerActivity a = Robolectric.buildActivity(LiveCallAnswerActivity.class, answer).setup().get();
        assertEquals(other.getNickname(), text(a.findViewById(R.id.answer_nickname_tv)));
    }

    // A video recommendation opens the invitation from its sender after the 10-16 s delay.
    @Test
    public void recommendationOpensInviteAfterDelay() throws Exception {
        WebSocket peer = startMain();
        // The delay runs on wall-clock time, so the test measures real elapsed milliseconds rather
        // than advancing the looper clock.
        long sent = System.currentTimeMillis();
        peer.send("{\"type\":\"video.recommend\",\"to_uid\":\"" + me.getUid()
                + "\",\"data\":{\"data\":{\"image_url\":\"i.png\",\"video_url\":\"v.mp4\"}}}");
        // Polls for up to 17 s, one second past the upper end of the 10–16 s window, idling the
        // looper every 100 ms so posted work can run.
        while (shadowOf(main.get()).peekNextStartedActivity() == null && System.currentTimeMillis() - sent < 17000) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Asserts the lower bound: the invite must not open before 10 s have passed.
        assertTrue(System.currentTimeMillis() - sent >= 10000);
        Intent invite = shadowOf(main.get()).getNextStartedActivity();
        // If the loop stopped at its time limit, `invite` is null here and the test fails.
        assertEquals(FakeInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(other.getNickname(), invite.getStringExtra("fromuser_nickname"));
        assertEquals("v.mp4", invite.getStringExtra("fromuser_video_url"));
    }

    // An opened push opens the chat with its sender, or the system messages for system.msg.
    @Test
    public void openedPushOpensChatOrSystemMessages() {
        // The sender's uid and nickname come only from the push payload's from_user, since no main
        // screen or socket is involved.
        Intent chat = push("{\"push_data\":{\"type\":\"message.send\",\"data\":{\"from_user\":"
                + "{\"uid\":\"42\",\"nickname\":\"Ann\",\"level\":\"3\"}}}}");
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("42", chat.getStringExtra("toUid"));
        assertEquals("Ann", chat.getStringExtra("to_nickname"));
        // The chat intent is marked as started by a push.
        assertTrue(chat.getBooleanExtra("isStartByPush", false));
        // A system.msg push needs no sender data.
        Intent system = push("{\"push_data\":{\"type\":\"system.msg\"}}");
        assertEquals(SystemMessageActivity.class.getName(), system.getComponent().getClassName());
        SystemMessageActivity s = Robolectric.buildActivity(SystemMessageActivity.class, system).setup().get();
        assertEquals("系统消息", text(s.findViewById(R.id.title_tv)));
    }

    // No notification while chat runs, for "hi" or from oneself; a second message counts; a wrong token is ignored.
    @Test
    public void notificationRules() throws Exception {
        WebSocket peer = startMain();
        // A resumed chat screen, even one with no partner extras, suppresses notifications for the
        // message that follows.
        ActivityController<FriendChatActivity> c = Robolectric.buildActivity(FriendChatActivity.class).setup();
        say(peer, "text", "unseen");
        c.pause().stop().destroy();
        // Messages of type "hi" never raise a notification.
        say(peer, "hi", "hi");
        // A socket opened with the app user's own token sends a message from the user to themself,
        // which must not notify.
        say(socket(me.getToken()), "text", "to myself");
        assertTrue(notifications().isEmpty());
        say(peer, "text", "first");
        say(peer, "text", "second");
        List<Notification> all = notifications();
        // Two messages from the same sender merge into one notification rather than two.
        assertEquals(1, all.size());
        // The merged text carries the message count in brackets, then the sender's nickname, a
        // full-width colon and the latest message.
        assertEquals("[2条]" + other.getNickname() + "：second", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Copies the notification's saved intent with a different notification_token and
        // broadcasts it; MainActivity must start nothing for it.
        Intent wrong = new Intent(shadowOf(all.get(0).contentIntent).getSavedIntent()).putExtra("notification_token", "x");
        main.get().sendBroadcast(wrong);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // The unchanged intent still works and carries both unread messages.
        assertEquals(2, tap(all.get(0).contentIntent).getIntExtra("unread_count", 0));
    }

    /** Signs a second user and then the app's user in, starts MainActivity and returns the second user's socket. */
    private WebSocket startMain() {
        // Signed in first; the later sign-in in the next line is the session the app uses.
        other = TestSession.signIn();
        me = TestSession.signIn();
        // Registers before MainActivity is built so that no early event escapes `arrived`.
        EventBus.getDefault().register(this);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Frames sent before the app's own socket is connected would not reach it live, so the
        // test waits until the server reports the user online.
        TestSession.idleUntil(() -> TestSession.online(me.getUid()));
        return socket(other.getToken());
    }

    private WebSocket socket(String token) {
        // The WebSocket server listens one port above TestServer's HTTP port.
        int port = TestServer.get().getPort() + 1;
        return new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://127.0.0.1:" + port + "/socket?token=" + token).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                heard.add(text);
            }
        });
    }

    /** Sends a chat message to the app's user and waits until the app has posted it. */
    private void say(WebSocket from, String type, String msg) {
        // Snapshot for the wait below; any later event, chat or not, ends the wait.
        int before = arrived;
        from.send("{\"type\":\"message.send\",\"to_uid\":\"" + me.getUid()
                + "\",\"data\":{\"data\":{\"type\":\"" + type + "\",\"msg\":\"" + msg + "\"}}}");
        // The app's EventBus post marks the frame as handled, so notifications and badges can be
        // checked right after this returns.
        TestSession.idleUntil(() -> arrived > before);
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tap(PendingIntent content) {
        try {
            // send() declares a checked exception; wrapping it in AssertionError keeps the helper
            // free of a throws clause.
            content.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
        // Reads MainActivity's shadow because the notification intent is handled there, so `main`
        // must have been started.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static Intent push(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        // Imitates the push SDK's "notification opened" broadcast, with category and package set
        // to the app's package so its receiver matches.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(getMainLooper()).idle();
        // With no activity running, the resulting start is recorded on the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String badge() {
        // The badge view is the red_dot container's second child; its text is null while the badge
        // is hidden.
        return ((QBadgeView) ((ViewGroup) main.get().findViewById(R.id.red_dot)).getChildAt(1)).getBadgeText();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
