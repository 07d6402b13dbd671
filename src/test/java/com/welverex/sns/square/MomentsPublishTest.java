/*
 * Robolectric tests of EditActivity, the screen that publishes a moment, and of
 * PhotoSquareActivity, the photo viewer. publishTextAndPicture registers the test on the default
 * EventBus so onEvent records the last String event; tearDown unregisters it. pick drives the
 * add-photo cell, the dialog and the picker result: it returns a temporary PNG file and waits for
 * the new cell. The publish itself goes to the test server, and the test waits for the activity to
 * finish before reading the posted moment back.
 */
package com.welverex.sns.square;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.TestSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MomentsPublishTest {
    /**
     * The last String event seen on the default EventBus; null until one is posted after
     * registration.
     */
    private String event;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        shadowOf(getMainLooper()).idle();
    }

    @Subscribe
    public void onEvent(String e) {
        event = e;
    }

    // Publish: enabled by text or picture; a picture uploads, its mark removes it.
    @Test
    public void publishTextAndPicture() throws Exception {
        String uid = TestSession.signIn().getUid();
        EventBus.getDefault().register(this);
        EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
        View publish = a.findViewById(R.id.iv_fabu);
        EditText edit = a.findViewById(R.id.circle_edt);
        RecyclerView photos = a.findViewById(R.id.my_photo_rv);
        // With empty text and no picture, the publish button is not clickable.
        assertFalse(publish.isClickable());
        edit.setText("hello");
        // The counter shows the text length over 500; "hello" gives 5/500.
        assertEquals("5/500", ((TextView) a.findViewById(R.id.tv_maxlength)).getText().toString());
        assertTrue(publish.isClickable());
        // Text made only of whitespace does not count, so a single space disables publishing.
        edit.setText(" ");
        assertFalse(publish.isClickable());
        pick(a, photos);
        assertTrue(publish.isClickable());
        // iv_select on the photo cell removes the picture and leaves only the add cell, so the
        // count is 1; with blank text, publishing turns off again.
        click(photos.getChildAt(0).findViewById(R.id.iv_select));
        assertEquals(1, photos.getAdapter().getItemCount());
        assertFalse(publish.isClickable());
        pick(a, photos);
        edit.setText("with picture");
        click(publish);
        // Publishing waits for the upload and the server answer, so the test polls until the
        // activity is finishing.
        TestSession.idleUntil(a::isFinishing);
        assertEquals("event_list_comments", event);
        String mine = TestSession.call("api/Third.Moments/listMoments", "to_uid", uid);
        // The server's list for the user must hold the text and an /oss/image/ path, which shows
        // the picture was uploaded.
        assertTrue(mine.contains("with picture") && mine.contains("/oss/image/"));
    }

    // Photo viewer: the title "n/total" follows the swipe; back closes.
    @Test
    public void photoViewerTitleFollowsSwipe() {
        Intent intent = new Intent().putStringArrayListExtra("photo_urls", new ArrayList<>(Arrays.asList("a", "b", "c")));
        PhotoSquareActivity a = Robolectric.buildActivity(PhotoSquareActivity.class, intent.putExtra("position", 1))
                .setup().get();
        TextView title = a.findViewById(R.id.title_tv);
        // The title is position + 1 over the number of URLs: position 1 of 3 gives 2/3.
        assertEquals("2/3", title.getText().toString());
        ((ViewPager) a.findViewById(R.id.photo_view_pager)).setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        click(a.findViewById(R.id.back_img));
        assertTrue(a.isFinishing());
    }

    private static void pick(EditActivity a, RecyclerView photos) throws Exception {
        int before = photos.getAdapter().getItemCount();
        // The last cell is the add cell; tapping it opens the dialog that holds picker_photo_tv.
        click(photos.getChildAt(before - 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_photo_tv));
        // picker_photo_tv must have started an activity for a result; the test answers it with
        // RESULT_OK and the file URI of a new, empty temporary PNG.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        Uri png = Uri.fromFile(File.createTempFile("pick", ".png"));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(png));
        // Waits until the adapter has grown by exactly one cell.
        TestSession.idleUntil(() -> photos.getAdapter().getItemCount() == before + 1);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
