/*
 * Checks the video cover picker, the paged video player and the live-call screens. The cover tests
 * give ShadowMediaMetadataRetriever a 6000 ms duration and one frame per time point for a single
 * path. They drive the seek bar listener directly and compare pictures by their single pixel. The
 * player tests build a four-video list that starts at index 1 and swipe with synthetic touches,
 * checking the settled page and JCVideoPlayerManager's current player. The call tests share one
 * LiveCallBean across the answer and invite screens.
 */
package com.welverex.sns.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.TestSession;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.bean.UserInfoBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static final String VIDEO = "/sdcard/DCIM/v.mp4";

    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // The shadow retriever plays a 6 s video: a frame at every second (in µs) and the first frame at 1 µs.
    private static Bitmap[] feedVideo() {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Bitmap[] frames = new Bitmap[8];
        for (int i = 0; i < 8; i++) {
            // Each frame is a 1×1 bitmap whose only pixel differs with i, and that pixel is all
            // assertShows compares.
            frames[i] = Bitmap.createBitmap(new int[] {0xFF000000 + i * 0x201008}, 1, 1, Bitmap.Config.ARGB_8888);
            ShadowMediaMetadataRetriever.addFrame(VIDEO, i < 7 ? i * 1000000L : 1L, frames[i]);
        }
        return frames;
    }

    private static ActivityController<VideoCoverActivity> cover() {
        return Robolectric.buildActivity(VideoCoverActivity.class, new Intent().putExtra("url", VIDEO));
    }

    private static void drag(Activity a, int progress) {
        SeekBar bar = a.findViewById(R.id.seek_bar);
        // The listener is called by hand in the order a touch drag would call it (start, change
        // with fromUser true, stop), so the activity's seek logic runs without touch events.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    // The shadow retriever hands out copies: frames are told apart by colour.
    private static void assertShows(Bitmap frame, Object shown) {
        // shown must be either a Bitmap or an Activity whose current_frame_img holds a
        // BitmapDrawable; any other type fails with a ClassCastException.
        assertEquals(frame.getPixel(0, 0), (shown instanceof Bitmap ? (Bitmap) shown : ((BitmapDrawable) ((ImageView)
                ((Activity) shown).findViewById(R.id.current_frame_img)).getDrawable()).getBitmap()).getPixel(0, 0));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void videoCoverSavesTheDraggedFrame() throws IOException {
        Bitmap[] frames = feedVideo();
        Activity a = cover().setup().get();
        GridView grid = a.findViewById(R.id.frame_img_grid);
        // The grid holds six cells, one per second from 0 to 5, and the loading dialog closes once
        // all of them are in; position 5 must hold the 5 s frame.
        TestSession.idleUntil(() -> grid.getCount() == 6 && !ShadowDialog.getLatestDialog().isShowing());
        assertShows(frames[5], grid.getItemAtPosition(5));
        // Before any drag, the large image shows frame 7, the one stored at 1 µs.
        assertShows(frames[7], a);
        // Progress 100 over the 6000 ms duration selects the 6 s frame, and saving must report
        // time 6000 and a file whose decoded pixel matches that frame.
        drag(a, 100);
        assertShows(frames[6], a);
        click(a, R.id.right_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(6000, result.getIntExtra("time", 0));
        assertShows(frames[6], BitmapFactory.decodeStream(new FileInputStream(result.getStringExtra("url"))));
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoCoverIgnoresSeekingUntilAllFramesAreIn() throws InterruptedException {
        Bitmap[] frames = feedVideo();
        // Only create() runs here, and the loop waits up to about 10 s, 1000 sleeps of 10 ms,
        // until the adapter holds all six frames.
        Activity a = cover().create().get();
        GridView grid = a.findViewById(R.id.frame_img_grid);
        for (int i = 0; grid.getAdapter().getCount() < 6; i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
        }
        // A drag while the loading dialog still shows is expected to be ignored, so the 0 s frame
        // stays displayed.
        drag(a, 100);
        assertShows(frames[0], a);
        TestSession.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the dialog closes, progress 50 maps to half of 6000 ms, which selects the 3 s
        // frame.
        drag(a, 50);
        assertShows(frames[3], a);
    }

    // A time point without a frame: the grid still fills, and leaving the screen recycles the frames there are.
    @Test
    public void videoCoverSkipsAMissingFrame() {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        // Only the 1 s frame exists, so five time points return no frame. The test passes if the
        // grid still reaches six cells and pause, stop and destroy throw nothing.
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 1000000L, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ActivityController<VideoCoverActivity> cover = cover().setup();
        GridView grid = cover.get().findViewById(R.id.frame_img_grid);
        TestSession.idleUntil(() -> grid.getCount() == 6 && !ShadowDialog.getLatestDialog().isShowing());
        cover.pause().stop().destroy();
    }

    private static RecyclerView openPlayer() {
        ArrayList<MyVideoItemBean> urls = new Gson().fromJson("[{'url':'file:///0.mp4','title':'a'},"
                + "{'url':'file:///1.mp4','title':'b'},{'url':'file:///2.mp4','title':'c'},"
                + "{'url':'file:///3.mp4','title':'d'}]", new TypeToken<ArrayList<MyVideoItemBean>>() {
                }.getType());
        // Starting at index 1 of four videos leaves pages on both sides of the first page for the
        // swipes.
        Intent intent = new Intent().putExtra("urls", urls).putExtra("position", 1);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
    }

    // Drags the pager left by a share of its width, holds still and lets go: the page's video starts then and
    // again once the pager has settled on that page.
    private static void swipe(RecyclerView pager, float share, int page) {
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() * 0.9f;
        float y = pager.getHeight() / 2f;
        float dx = pager.getWidth() * share;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 1 to 10 slide the finger the full distance, 0.06 of the width per step for share
        // 0.6. Moves 11 to 15 hold it still for 250 ms, so the release carries almost no velocity
        // and distance alone decides the page.
        for (int i = 1; i <= 15; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE,
                    x - dx * Math.min(i, 10) / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x - dx, y, 0));
        LinearLayoutManager pages = (LinearLayoutManager) pager.getLayoutManager();
        // The target page's player must be current right at release, and again after 2 s of
        // idling, once the pager has settled on that page.
        assertSame(pages.findViewByPosition(page), JCVideoPlayerManager.getCurrentJcvd());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(page, pages.findFirstCompletelyVisibleItemPosition());
        assertSame(pages.findViewByPosition(page), JCVideoPlayerManager.getCurrentJcvd());
    }

    @Test
    public void videoPlayerStartsAtPositionAndMovesOnSwipesOverHalfAPage() {
        RecyclerView pager = openPlayer();
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // Each 0.6 swipe passes half a page and advances by one, from 1 to 2 and then from 2 to 3.
        swipe(pager, 0.6f, 2);
        swipe(pager, 0.6f, 3);
    }

    @Test
    public void videoPlayerStaysOnASwipeUnderHalfAPage() {
        // 0.4 stays under half a page, so the pager must return to page 1 and keep its video
        // current.
        swipe(openPlayer(), 0.4f, 1);
    }

    @Test
    public void videoLiveMasksLocalVideoFollowsAndLeaves() {
        UserInfoBean other = TestSession.signIn();
        TestSession.signIn();
        Activity a = Robolectric.buildActivity(VideoLiveWithFaceUActivity.class,
                new Intent().putExtra("toUid", other.getUid()).putExtra("to_nickname", "Ann")).setup().get();
        View mask = a.findViewById(R.id.local_video_mask_layout);
        // close_video_cb toggles: the first click shows the mask over the local video and the
        // second click hides it.
        click(a, R.id.close_video_cb);
        assertEquals(View.VISIBLE, mask.getVisibility());
        click(a, R.id.close_video_cb);
        assertEquals(View.GONE, mask.getVisibility());
        click(a, R.id.follow_btn);
        TestSession.idleUntil(() -> a.findViewById(R.id.follow_btn).getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.add_attention_success), ShadowToast.getTextOfLatestToast());
        // The server's attention list must contain the other user's uid, so the follow was stored
        // and not only shown on screen.
        assertTrue(TestSession.call("api/User.Attention/lists").contains("\"uid\":\"" + other.getUid() + "\""));
        click(a, R.id.close_img);
        assertTrue(a.isFinishing());
    }

    @Test
    public void callScreensAnswerDeclineAndCancel() {
        // The same extras feed all three screens, with from_user 7 Ann as the caller and to_user 8
        // Bob as the callee.
        Intent extras = new Intent().putExtra("liveCallBean", new Gson().fromJson("{'from_user':{'uid':'7',"
                + "'nickname':'Ann'},'to_user':{'uid':'8','nickname':'Bob'},'data':{'call_id':'c1'}}", LiveCallBean.class));
        Activity answer = Robolectric.buildActivity(LiveCallAnswerActivity.class, extras).setup().get();
        assertEquals("Ann", ((TextView) answer.findViewById(R.id.answer_nickname_tv)).getText().toString());
        click(answer, R.id.answer_accept_tv);
        Intent live = shadowOf(answer).getNextStartedActivity();
        assertEquals(VideoLiveWithFaceUActivity.class.getName(), live.getComponent().getClassName());
        // Accepting opens the live screen aimed at the caller's uid and closes the answer screen.
        assertEquals("7", live.getStringExtra("toUid"));
        assertTrue(answer.isFinishing());

        Activity declined = Robolectric.buildActivity(LiveCallAnswerActivity.class, extras).setup().get();
        click(declined, R.id.answer_decline_tv);
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        Activity invite = Robolectric.buildActivity(InviteCallActivity.class, extras).setup().get();
        // The invite screen shows the callee's nickname, while the answer screen shows the
        // caller's.
        assertEquals("Bob", ((TextView) invite.findViewById(R.id.call_nickname_tv)).getText().toString());
        click(invite, R.id.call_cancel_tv);
        assertTrue(invite.isFinishing());
    }
}
