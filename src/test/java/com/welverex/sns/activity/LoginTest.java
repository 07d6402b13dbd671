/*
 * Robolectric tests of the two login screens, LoginNewActivity and TelephoneLoginActivity, against
 * the local TestServer. Phone login asks the server for an SMS code, reads the issued code back
 * with lastSmsCode and expects the screen to finish and start MainActivity with a user token saved
 * in SpUtils. Third-party login goes through UMShareAPI, whose next sign-in endNextSignIn can end
 * with cancel or error. Most checks run on both screens through bothScreens(), and click() idles
 * the main looper so work posted by a click runs before the assertions.
 */
package com.welverex.sns.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.welverex.sns.R;
import com.welverex.sns.TestServer;
import com.welverex.sns.TestSession;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.SpUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void idle() {
        // Drains tasks still queued on the main looper so they do not run during the next test.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void phoneLoginOnLoginScreen() {
        phoneLogin(open(LoginNewActivity.class));
    }

    @Test
    public void phoneLoginOnTelephoneScreenWithClearAndClose() {
        TelephoneLoginActivity a = open(TelephoneLoginActivity.class);
        View clear = a.findViewById(R.id.iv_clear);
        // The clear icon is shown only while the phone field has text and hides again once the
        // field is cleared.
        assertEquals(View.GONE, clear.getVisibility());
        type(a, R.id.et_telephone, "123");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(a, R.id.iv_clear);
        assertEquals("", text(a, R.id.et_telephone));
        assertEquals(View.GONE, clear.getVisibility());
        phoneLogin(a);
        // The first screen finished after login, so a fresh one is opened to test the close
        // button.
        TelephoneLoginActivity b = open(TelephoneLoginActivity.class);
        click(b, R.id.iv_close);
        assertTrue(b.isFinishing());
    }

    @Test
    public void thirdPartyLoginThroughEachIcon() {
        LoginNewActivity a = open(LoginNewActivity.class);
        for (int id : new int[]{R.id.weChat, R.id.QQ, R.id.sina, R.id.telephone_icon}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        click(a, R.id.telephone_icon);
        // The telephone icon opens the phone screen instead of logging in.
        assertEquals(TelephoneLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        int[] icons = {R.id.weChat, R.id.QQ, R.id.sina};
        // Nickname prefixes stored for users created through WeChat, QQ and Weibo, matched to the
        // icons by index.
        String[] names = {"微信用户", "QQ用户", "微博用户"};
        for (int i = 0; i < icons.length; i++) {
            // A successful login finishes the screen, so each icon gets a fresh one.
            LoginNewActivity b = open(LoginNewActivity.class);
            click(b, icons[i]);
            assertMainOpened(b);
            assertTrue(SpUtils.getInstance().getString("nickName", "").startsWith(names[i]));
        }
    }

    @Test
    public void thirdPartyCancelAndErrorToastAndStay() {
        LoginNewActivity a = open(LoginNewActivity.class);
        UMShareAPI.endNextSignIn("cancel");
        click(a, R.id.QQ);
        assertEquals(a.getString(R.string.login_cancel_text), ShadowToast.getTextOfLatestToast());
        UMShareAPI.endNextSignIn("error");
        click(a, R.id.weChat);
        // The error toast appends the failure reason after the screen's error text.
        assertEquals(a.getString(R.string.login_error_text) + "授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginSwitchesOffHideTheirIcons() {
        // A login switch set to "0" hides its icon; sina has no switch among these and stays
        // visible.
        for (String key : new String[]{"weixin_login", "qq_login", "phone_login"}) {
            AppSettings.getInstance().putString(key, "0");
        }
        LoginNewActivity a = open(LoginNewActivity.class);
        for (int id : new int[]{R.id.weChat, R.id.QQ, R.id.telephone_icon}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.sina).getVisibility());
    }

    @Test
    public void registerProtocolOpensWebPage() {
        LoginNewActivity a = open(LoginNewActivity.class);
        click(a, R.id.ll_user_agreement);
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tv_register_protocol);
        Intent intent = shadowOf(a).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        // The URL is base_url plus the register-protocol path, followed by an appName query whose
        // value is not checked.
        assertTrue(url, url.startsWith(a.getString(R.string.base_url) + "protocol/android_register.php?appName="));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.login_registration_protocol_text), text(web, R.id.title_tv));
        // The web view loads exactly the URL that was passed in.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(web, R.id.back_img);
        assertTrue(web.isFinishing());
    }

    @Test
    public void codeNeedsElevenCharactersOnBothScreens() {
        for (Activity a : bothScreens()) {
            ShadowToast.reset();
            // Ten digits, one short of eleven: the request is refused locally, the server issues
            // no code and the button stays enabled.
            type(a, R.id.et_telephone, "1390000000");
            click(a, R.id.tv_get_verification_code);
            assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
            assertNull(TestServer.get().lastSmsCode("1390000000"));
            assertTrue(a.findViewById(R.id.tv_get_verification_code).isEnabled());
        }
    }

    @Test
    public void loginButtonNeedsBothFieldsOnBothScreens() {
        for (Activity a : bothScreens()) {
            View login = a.findViewById(R.id.tv_login);
            assertFalse(login.isEnabled());
            type(a, R.id.et_telephone, "13900000000");
            assertFalse(login.isEnabled());
            type(a, R.id.et_verification_code, "1234");
            assertTrue(login.isEnabled());
            // A whitespace-only phone counts as empty and disables login again.
            type(a, R.id.et_telephone, " ");
            assertFalse(login.isEnabled());
        }
    }

    @Test
    public void wrongCodeShowsServerMessageAndCountdownRunsOnBothScreens() {
        for (Activity a : bothScreens()) {
            ShadowToast.reset();
            requestCode(a);
            // The countdown label starts at 59 seconds right after the code is issued.
            assertEquals("59秒", text(a, R.id.tv_get_verification_code));
            type(a, R.id.et_verification_code, "wrong");
            click(a, R.id.tv_login);
            TestSession.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
            // Advancing the looper clock by 60 s finishes the countdown, which restores the label
            // and re-enables the button.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("获取验证码", text(a, R.id.tv_get_verification_code));
            assertTrue(a.findViewById(R.id.tv_get_verification_code).isEnabled());
        }
    }

    // A second login whose config also arrives opens main again rather than crash.
    @Test
    public void secondLoginOpensMainAgainOnBothScreens() {
        for (Activity a : bothScreens()) {
            String phone = requestCode(a);
            type(a, R.id.et_verification_code, TestServer.get().lastSmsCode(phone));
            click(a, R.id.tv_login);
            // A successful login consumes the code, so lastSmsCode returns null once the first
            // login has gone through.
            TestSession.idleUntil(() -> TestServer.get().lastSmsCode(phone) == null);
            // The button is still counting down, so the second code is requested through the API
            // directly.
            TestSession.call("api/User.Account/getphonecode", "phone", phone);
            type(a, R.id.et_verification_code, TestServer.get().lastSmsCode(phone));
            click(a, R.id.tv_login);
            // A one-element array acts as a mutable counter, since a lambda may only capture
            // effectively final variables.
            int[] mains = {0};
            // Counts started activities across polls until two MainActivity starts have been seen,
            // one for each login.
            TestSession.idleUntil(() -> (mains[0] += shadowOf(a).getNextStartedActivity() != null ? 1 : 0) == 2);
        }
    }

    private static Activity[] bothScreens() {
        // Both screens are built up front, each freshly set up with the test server running.
        return new Activity[]{open(LoginNewActivity.class), open(TelephoneLoginActivity.class)};
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Called before setup so the test server exists before the screen's first requests go out.
        TestServer.get();
        return Robolectric.setupActivity(screen);
    }

    private static void phoneLogin(Activity a) {
        String phone = requestCode(a);
        type(a, R.id.et_verification_code, TestServer.get().lastSmsCode(phone));
        click(a, R.id.tv_login);
        assertMainOpened(a);
        // Phone login stores user type "1".
        assertEquals("1", SpUtils.getInstance().getString("userType", ""));
    }

    private static String requestCode(Activity a) {
        String phone = TestSession.newPhone();
        type(a, R.id.et_telephone, phone);
        click(a, R.id.tv_get_verification_code);
        // The button turns disabled when the countdown starts after the request, so the code
        // exists by the time this returns.
        TestSession.idleUntil(() -> !a.findViewById(R.id.tv_get_verification_code).isEnabled());
        return phone;
    }

    private static void assertMainOpened(Activity a) {
        // Waits until the screen finishes, which follows the login response.
        TestSession.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SpUtils.getInstance().getString("user_token", "").isEmpty());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Lets handlers posted by the click, such as toasts and activity starts, run before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
    }
}
