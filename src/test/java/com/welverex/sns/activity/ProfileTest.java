/*
 * Covers the own-profile screens: account settings, the avatar grid, nickname, signature and
 * portrait replacement. Each test runs as a freshly signed-in user and drives a screen by clicks.
 * It then reads the stored profile through info(), so every change is checked both on screen and
 * on the server. click() drains the main looper so handlers and posted UI work finish, and
 * TestSession.idleUntil polls for results that wait on a network reply.
 */
package com.welverex.sns.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welverex.sns.R;
import com.welverex.sns.TestSession;
import com.welverex.sns.adapter.AvatarAdapter;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.view.SelectPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private UserInfoBean me;

    @Before
    public void signIn() {
        me = TestSession.signIn();
    }

    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // Account settings: rows from getInfo (sex "2" reads 女), row navigation, sex popup sends 1 and the row reads 男.
    @Test
    public void settingsRowsAndSexPopup() {
        // The fields are written through the API before the screen opens, so the rows must come
        // from getInfo and not from local state.
        TestSession.call("api/User.Info/update", "sex", "2", "city", "成都", "text_signature", "hi", "birthday", "1990-01-01");
        AccountSettingsActivity a = settings();
        assertEquals(me.getNickname(), text(a.tvNickName));
        assertEquals("女", text(a.tvSex));
        assertEquals("成都", text(a.tvAddress));
        assertEquals(me.getUid(), text(a.tvId));
        assertEquals("签名：hi", text(a.tvSignature));
        // Age is expected to be the current year minus the birth year only, so 1990-01-01 reads as
        // that difference plus 岁 whatever today's month and day are.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", text(a.tvAge));
        click(a.rlAvatarContain);
        assertEquals(SelectAvatarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.rlNicknameContain);
        assertEquals(me.getNickname(), shadowOf(a).getNextStartedActivity().getStringExtra("nick_name_extra"));
        click(a.rlSexContain);
        // The sex popup opens with the stored value checked, here the woman button, because the
        // server holds "2".
        assertTrue(((RadioButton) a.findViewById(R.id.rb_woman)).isChecked());
        click(a.findViewById(R.id.rb_man));
        TestSession.idleUntil(() -> "男".equals(text(a.tvSex)));
        // Once a choice is made, the popup is expected to close, so its button is no longer found
        // from the activity.
        assertNull(a.findViewById(R.id.rb_man));
        assertEquals("1", info().get("sex").getAsString());
    }

    // Age picker sends birthday y-m-d and labels the age from the year; address picker starts at 四川/阿坝 and sends it.
    @Test
    public void settingsPickersSendBirthdayAndAddress() {
        AccountSettingsActivity a = settings();
        click(a.rlAgeContain);
        Dialog ages = ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        // With null text, find() returns the first NumberPicker met in a depth-first walk of the
        // dialog, and this test treats that picker as the year.
        find(ages.getWindow().getDecorView(), NumberPicker.class, null).setValue(year);
        click(find(ages.getWindow().getDecorView(), TextView.class, "确定"));
        assertEquals("30岁", text(a.tvAge));
        // The label changes at once, but the stored birthday, the chosen year with month-day
        // 05-18, only appears after the server replies.
        TestSession.idleUntil(() -> (year + "-05-18").equals(info().get("birthday").getAsString()));
        click(a.rlAddressContain);
        // The address dialog is told apart from the age dialog by identity, because
        // getLatestDialog keeps returning the age dialog until a new one is shown.
        TestSession.idleUntil(() -> ShadowDialog.getLatestDialog() != ages);
        // Confirming without scrolling takes the picker's starting selection, so 四川省 and 阿坝藏族羌族自治州
        // must be stored.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定"));
        assertEquals("阿坝藏族羌族自治州", text(a.tvAddress));
        TestSession.idleUntil(() -> "阿坝藏族羌族自治州".equals(info().get("city").getAsString()));
        assertEquals("四川省", info().get("province").getAsString());
    }

    // Logout ends the token, clears the preferences and starts LoginNewActivity as a new task.
    @Test
    public void settingsLogout() {
        AccountSettingsActivity a = settings();
        click(a.tvLoginOut);
        ShadowActivity s = shadowOf(a);
        TestSession.idleUntil(() -> s.peekNextStartedActivity() != null);
        Intent login = s.getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, login.getFlags() & task);
        assertEquals("", SpUtils.getInstance().getString("user_token", ""));
        // The old token is put back only to ask the server about it; a reply containing "700"
        // shows the logout ended the token on the server too.
        SpUtils.getInstance().putString("user_token", me.getToken());
        assertTrue(TestSession.call("api/User.Info/getInfo").contains("\"700\""));
    }

    // Avatar grid: 4 columns from getAvatars; a tap sends the picture as avatar and closes.
    @Test
    public void selectAvatar() {
        SelectAvatarActivity a = Robolectric.buildActivity(SelectAvatarActivity.class).setup().get();
        // More than one child is needed because position 1 is the picture tapped below.
        TestSession.idleUntil(() -> a.rvPhoto.getChildCount() > 1);
        assertEquals(4, ((GridLayoutManager) a.rvPhoto.getLayoutManager()).getSpanCount());
        // The URL is read from the adapter data at the same position as the tapped child, so it is
        // the value the server must end up storing.
        String url = ((AvatarAdapter) a.rvPhoto.getAdapter()).getData().get(1);
        click(a.rvPhoto.getChildAt(1));
        TestSession.idleUntil(a::isFinishing);
        assertEquals(url, info().get("avatar").getAsString());
    }

    // Nickname: titled, prefilled with its count; save sends the typed name.
    @Test
    public void nicknameSaved() {
        SetNickNameActivity a = nickname();
        assertEquals("设置昵称", text(a.titleTv));
        assertEquals("Tom", text(a.etNickName));
        // The counter is the prefilled length over the 16-character limit: "Tom" gives 3/16.
        assertEquals("3/16", text(a.tvWordLimitName));
        a.etNickName.setText("Jerry");
        click(a.rightTv);
        TestSession.idleUntil(() -> "Jerry".equals(info().get("nickname").getAsString()));
    }

    // A cleared nickname shows 不能为空 and sends nothing.
    @Test
    public void nicknameEmptyNotSent() {
        SetNickNameActivity a = nickname();
        click(a.ivClear);
        assertEquals("0/16", text(a.tvWordLimitName));
        click(a.rightTv);
        // The stored nickname is unchanged and exactly one toast was shown, so an empty save is
        // refused on the screen.
        assertEquals(me.getNickname(), info().get("nickname").getAsString());
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // Signature: prefilled; done sends text_signature and returns it with RESULT_OK.
    @Test
    public void signatureSaved() {
        PersonSignatureActivity a = signature();
        assertEquals("old", text(a.etPersonText));
        a.etPersonText.setText("new words");
        click(a.tvTitleRight);
        TestSession.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("new words", shadowOf(a).getResultIntent().getStringExtra("signature"));
        // The result carries the new text under both "signature" and "text_signature", so a caller
        // may read either key.
        assertEquals("new words", shadowOf(a).getResultIntent().getStringExtra("text_signature"));
        assertEquals("new words", info().get("text_signature").getAsString());
    }

    // A non-zero code (signed-out token) shows the server's message and stays.
    @Test
    public void signatureFailureStays() {
        PersonSignatureActivity a = signature();
        // The token is swapped only after the screen is built, so only the save request runs with
        // a token the server rejects, and the server's message becomes the toast.
        SpUtils.getInstance().putString("user_token", "signed-out");
        a.etPersonText.setText("new words");
        click(a.tvTitleRight);
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // Portrait: album pick → square crop shown → uploaded to storage → avatar set to its URL; back returns the path.
    @Test
    public void portraitReplaced() throws Exception {
        PersonImageActivity a = pickPortrait();
        // A "/oss/" path in the avatar marks that both the upload and the profile update have
        // finished.
        TestSession.idleUntil(() -> info().get("avatar").getAsString().contains("/oss/"));
        click(a.ivBack);
        // Back returns the local path of the cropped file under "imageUrl", and the 60×30 source
        // must come out square.
        byte[] cropped = Files.readAllBytes(new File(shadowOf(a).getResultIntent().getStringExtra("imageUrl")).toPath());
        Bitmap shown = BitmapFactory.decodeByteArray(cropped, 0, cropped.length);
        assertEquals(shown.getWidth(), shown.getHeight());
        // The bytes served at the stored avatar URL must equal the local crop byte for byte, so
        // that exact file was uploaded.
        try (InputStream stored = new URL(info().get("avatar").getAsString()).openStream()) {
            assertArrayEquals(cropped, Okio.buffer(Okio.source(stored)).readByteArray());
        }
    }

    // A failed upload (storage unreachable) is told.
    @Test
    public void portraitUploadFailureTold() throws Exception {
        // Pointing the storage host at port 1 on the loopback address makes the upload fail to
        // connect, and the screen must show its network error text.
        AppSettings.getInstance().putString("oss_host", "http://127.0.0.1:1/oss/");
        PersonImageActivity a = pickPortrait();
        TestSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared by both portrait tests. It checks the starting layout and goes through the photo
     * dialog to the album. It then answers the ACTION_PICK request with a real PNG file, which is
     * what starts the crop and the upload.
     */
    private PersonImageActivity pickPortrait() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PersonImageActivity.class).putExtra("user_avator", me.getAvatar());
        PersonImageActivity a = Robolectric.buildActivity(PersonImageActivity.class, in).setup().get();
        assertEquals(View.VISIBLE, a.personImagePortrait.getVisibility());
        assertEquals(View.GONE, a.ivImageBj.getVisibility());
        click(a.tvReplacePicture);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectPhotoDialog);
        click(dialog.findViewById(R.id.tv_select_album));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(a.getCacheDir(), "picked.png");
        // A 60 by 30 bitmap gives the crop a non-square source, so the square check after the crop
        // means something.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return a;
    }

    private static AccountSettingsActivity settings() {
        AccountSettingsActivity a = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // tvId is filled from getInfo, so a non-empty id means the account data has arrived.
        TestSession.idleUntil(() -> a.tvId.length() > 0);
        return a;
    }

    private static SetNickNameActivity nickname() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SetNickNameActivity.class).putExtra("nick_name_extra", "Tom");
        return Robolectric.buildActivity(SetNickNameActivity.class, in).setup().get();
    }

    private static PersonSignatureActivity signature() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PersonSignatureActivity.class).putExtra("signature", "old");
        return Robolectric.buildActivity(PersonSignatureActivity.class, in).setup().get();
    }

    private static JsonObject info() {
        // Each call makes a fresh getInfo request and returns its "data" object, so it always
        // reads the server's current state.
        return new JsonParser().parse(TestSession.call("api/User.Info/getInfo")).getAsJsonObject().getAsJsonObject("data");
    }

    private static void click(View view) {
        // Asserting the return value fails the test when the view has no click listener, rather
        // than letting the click do nothing.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Walks depth-first, parent before children, and returns the first view of the given type
     * whose text equals text, or the first of that type when text is null; it returns null if none
     * matches. A non-null text casts the view to TextView, so only pass text with TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(text((TextView) view)))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
