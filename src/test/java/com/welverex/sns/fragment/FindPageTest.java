/*
 * Robolectric tests of MainActivity's game tab, which shows a WebView. openGameTab signs in,
 * stores userType "2", builds the visible activity, taps game_rb and keeps the activity and its
 * WebView in fields for the test to use. The shadow WebView records loaded URLs, history entries
 * and goBack calls, so the tests read those records instead of rendering pages. click and load
 * idle the main looper after each step, so work posted by click handlers and page callbacks has
 * run before the next assertion.
 */
package com.welverex.sns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.welverex.sns.R;
import com.welverex.sns.TestServer;
import com.welverex.sns.TestSession;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.utils.JsBridge;
import com.welverex.sns.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FindPageTest {
    /**
     * Set by openGameTab, so every test must call it before using click, load or backKey.
     */
    private MainActivity main;
    private WebView web;

    @After
    public void idle() {
        // Runs whatever the test left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openGameTab() {
        String uid = TestSession.signIn().getUid();
        // Written before the activity is built, so MainActivity already finds userType "2" when it
        // sets up.
        SpUtils.getInstance().putString("userType", "2");
        // setup() runs create, start and resume; visible() attaches the window, so the clicks and
        // visibility checks below act on a shown view tree.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(R.id.game_rb);
        web = main.findViewById(R.id.web_view);
        return uid;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Drains the main looper, so any work the click posted has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Robolectric's WebView provider drops key events, so the back key is handed to the view's key listener.
    private boolean backKey() {
        // Reads View's private mListenerInfo holder and, from it, the listener installed with
        // setOnKeyListener; this throws a NullPointerException if no key listener was ever set.
        // The listener's return value tells whether it consumed the back key.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        return keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The game tab loads the welfare page with the user's params and the bridge; back goes back, close returns to it.
    @Test
    public void webPageLoadsAndCloseReturnsToFirstPage() {
        String uid = openGameTab();
        ShadowWebView shadow = shadowOf(web);
        // Only the prefix is checked: the host, the TestServer port, the path, the signed-in uid
        // and the token parameter name; the token's value is not compared.
        String first = shadow.getLastLoadedUrl();
        assertTrue(first, first.startsWith("http://127.0.0.1:" + TestServer.get().getPort()
                + "/welfare/taolu.html?uid=" + uid + "&token="));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge must be registered under the JavaScript name "welverex".
        assertTrue(shadow.getJavascriptInterface("welverex") instanceof JsBridge);

        String second = "http://127.0.0.1:" + TestServer.get().getPort() + "/welfare/taolu.html?page=2";
        // The two history entries give the view a page to go back to, so the back control calls
        // goBack, and the shadow counts that call once.
        shadow.pushEntryToHistory(first);
        web.loadUrl(second);
        shadow.pushEntryToHistory(second);
        click(R.id.back_img);
        assertEquals(1, shadow.getGoBackInvocations());
        click(R.id.close_img);
        // Close makes the view load the first URL again, so it becomes the last loaded URL once
        // more.
        assertEquals(first, shadow.getLastLoadedUrl());
    }

    /**
     * The shadow's loadUrl does not add a history entry, so the entry is pushed by hand; idling
     * then lets the page callbacks run.
     */
    private void load(String url) {
        web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A full-screen page hides back and close, and the back key is left to the screen; otherwise it goes back.
    @Test
    public void fullScreenPageHidesControls() {
        openGameTab();
        ShadowWebView shadow = shadowOf(web);
        // From now on the shadow calls the WebViewClient's page-load callbacks on each load; the
        // visibility checks below depend on those callbacks running.
        shadow.performSuccessfulPageLoadClientCallbacks();
        load("http://127.0.0.1/game");
        // The fullscreen=1 query on the newest page is what hides the progress bar, back and
        // close.
        load("http://127.0.0.1/game?fullscreen=1");
        assertEquals(View.GONE, main.findViewById(R.id.web_progress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.back_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.close_img).getVisibility());
        // false means the key listener did not consume the key, so it goes on to the screen
        // instead of moving the page back.
        assertFalse(backKey());

        // A page without fullscreen=1 shows the controls again; the back key is then consumed and
        // calls goBack exactly once.
        load("http://127.0.0.1/game?page=2");
        assertEquals(View.VISIBLE, main.findViewById(R.id.back_img).getVisibility());
        assertTrue(backKey());
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
