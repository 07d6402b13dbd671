/*
 * Helpers for tests that need a signed-in user. They make calls through the app's own HttpClient
 * and wait by running Robolectric's main looper until the answer arrives. signIn fetches a login
 * code and logs in. It then stores the token, uid, config and profile where SpUtils, ConfigManager
 * and UserManager keep them.
 */
package com.welverex.sns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.refoctbean.SystemConfigurationBean;
import com.welverex.sns.utils.ConfigManager;
import com.welverex.sns.utils.SpUtils;
import com.welverex.sns.utils.UserManager;

import org.java_websocket.server.WebSocketServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: a signed-in user as the login screens leave it, and waiting for the app's server calls. */
public final class TestSession {
    /**
     * The counter is seeded from the clock, modulo one million, so separate runs against one
     * server usually start from different numbers.
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSession() {
    }

    /** A new phone number: every test gets a user of its own on the shared stand-in server. */
    public static String newPhone() {
        // The counter is zero-padded to eight digits, so 42 gives "13900000042".
        return String.format("139%08d", NEXT_PHONE.incrementAndGet());
    }

    /** Signs a new phone user in through the app's HttpClient and saves token, uid, user and config. */
    public static UserInfoBean signIn() {
        return signIn(newPhone());
    }

    /** Signs the user of this phone in (a seeded one, or a new user for a new number). */
    public static UserInfoBean signIn(String phone) {
        // Asking for a code first makes the server record one for this phone, which lastSmsCode
        // then reads back.
        call("api/User.Account/getphonecode", "phone", phone);
        String body = call("api/User.Account/loginByPhone", "phone", phone, "code", TestServer.get().lastSmsCode(phone));
        BaseBean<UserInfoBean> login = new Gson().fromJson(body, new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType());
        UserInfoBean user = login.getData();
        // The token and uid are saved under the keys the app reads for its login state.
        SpUtils.getInstance().putString("user_token", user.getToken());
        SpUtils.getInstance().putString("user_uid", user.getUid());
        BaseBean<SystemConfigurationBean> config = new Gson().fromJson(call("api/User.Info/getConfig"),
                new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType());
        // An upgrade is saved only when the config contains one; the full config is saved in every
        // case.
        if (config.getData().getUpgrade() != null) {
            ConfigManager.getInstance().saveUpgrade(config.getData().getUpgrade());
        }
        ConfigManager.getInstance().saveConfig(config.getData());
        UserManager.getInstance().saveUserInfo(user);
        return user;
    }

    /** One call through the app's HttpClient; returns the body. Params come as name, value pairs. */
    public static String call(String path, String... params) {
        TestServer.get();
        Map<String, String> map = new HashMap<>();
        // Arguments are read in name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // The callback may fire on another thread. The atomic reference carries either the body or
        // a wrapped failure back to the test thread.
        final AtomicReference<Object> result = new AtomicReference<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onFail(Object error) {
                // A failure is stored rather than thrown here, so it surfaces on the test thread
                // and ends the wait, because the reference is no longer null.
                result.set(new AssertionError("call failed: " + error));
            }
        }, "post", map, path);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        // A successful response is cast to String, so this helper relies on HttpClient passing the
        // raw body to onSuccess.
        return (String) result.get();
    }

    /** Whether the stand-in server holds a socket of this user (the app's, once MainActivity started it). */
    public static boolean online(String uid) {
        try {
            // Reads StandInServer's private "socket" field by reflection. Renaming that field
            // breaks this helper with an AssertionError.
            Field f = StandInServer.class.getDeclaredField("socket");
            f.setAccessible(true);
            // A connection belongs to the user whose uid equals the attachment stored on it.
            return ((WebSocketServer) f.get(TestServer.get())).getConnections().stream()
                    .anyMatch(c -> uid.equals(c.getAttachment()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is fixed once, so the loop waits about 10 seconds in total, however many
        // rounds it takes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs every task already posted to the main looper, which is where the app's
            // HTTP callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so an answer that arrives just in time
            // still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time to post their results before the
                // looper is run again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
