/*
 * Drives another user's profile screen under Robolectric against the server reached through
 * TestSession. Two accounts sign in one after the other, and each posts one moment. The later
 * sign-in is the viewer, so the test expects its own profile to hide the follow button. The
 * earlier user's profile must show that user's moment, take a like and a follow, and then open
 * chat. Each helper waits for server data to reach the views before any assertion reads them.
 */
package com.welverex.sns.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.TestSession;
import com.welverex.sns.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MomentsProfileTest {

    // Another user's profile: moments, like, follow, then chat; back closes.
    @Test
    public void profileLikesFollowsThenChats() {
        UserInfoBean other = TestSession.signIn();
        TestSession.call("api/Third.Moments/addMoments", "content", "theirs");
        UserInfoBean me = TestSession.signIn();
        TestSession.call("api/Third.Moments/addMoments", "content", "mine");
        assertFalse(open(me).findViewById(R.id.iv_follow).isShown());
        PersonUserActivity a = open(other);
        RecyclerView rv = a.findViewById(R.id.moments_rv);
        assertEquals("theirs", text(rv, R.id.tv_content));
        ImageView follow = a.findViewById(R.id.iv_follow);
        assertEquals(R.mipmap.examine_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        click(rv.findViewById(R.id.btn_dianzan));
        // The like button's own text becomes the like count, so polling for "1" waits out the
        // network round trip.
        TestSession.idleUntil(() -> "1".equals(text(rv, R.id.btn_dianzan)));
        click(follow);
        TestSession.idleUntil(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.eamine_send_message_icon);
        // After the follow succeeds, the same button shows the message icon, and a second tap
        // opens chat instead of following again.
        click(follow);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getUid(), chat.getStringExtra("toUid"));
        click(a.findViewById(R.id.back_img));
        assertTrue(a.isFinishing());
    }

    private static PersonUserActivity open(UserInfoBean user) {
        PersonUserActivity a = Robolectric.buildActivity(PersonUserActivity.class,
                new Intent().putExtra("square_to_uid", user.getUid())).setup().get();
        // setup() only starts the requests, so both the nickname and at least one moment row must
        // be present before the screen is read.
        TestSession.idleUntil(() -> user.getNickname().equals(text(a.getWindow().getDecorView(), R.id.nick_name_tv))
                && ((RecyclerView) a.findViewById(R.id.moments_rv)).getChildCount() > 0);
        return a;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
