/*
 * Keeps an in-memory list of chat lines for one conversation. loadMessages fetches the history
 * from api/System.Msg/chat_list and replaces the list. send builds a JSON frame and passes it to
 * Bootstrapper. An EventBus subscription reloads the list whenever a socket message from the same
 * uid arrives. Each successful load posts UnReadMsgUpdateEvent so unread counts elsewhere can
 * refresh.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.utils.AppSettings;
import com.welverex.sns.utils.Bootstrapper;
import com.welverex.sns.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * The chat with one user (extras toUid, to_nickname, unread_count): titled with the nickname,
 * showing the unread count and the messages between the two, which listing marks read. A message
 * from that user reloads them; a typed text goes to the user as a message.send frame over the
 * app's socket. While shown, no chat notifications are made.
 */
public class FriendChatActivity extends BaseActivity {
    /**
     * Taken from the toUid extra. It is used as to_uid in both the history request and the sent
     * frames, and to filter incoming socket messages.
     */
    private String toUid;
    /**
     * Backs the ListView with lines of the form "nickname：text". A load replaces all lines; a
     * successful send appends one line.
     */
    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime, not only while visible, so onChatMessage also fires
        // while paused. The unregister in onDestroy keeps the bus from holding the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }

    @Override
    protected void initParams() {
        super.initParams();
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("to_nickname"));
        ((TextView) findViewById(R.id.chat_unread_tv)).setText(
                getString(R.string.videochat_unread_count, getIntent().getIntExtra("unread_count", 0)));
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_lv)).setAdapter(messages);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.chat_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // First load of the history when the screen opens; later loads come only from
        // onChatMessage.
        loadMessages();
    }

    private void send() {
        EditText input = findViewById(R.id.chat_input_et);
        String text = input.getText().toString();
        // Blank or whitespace-only input is dropped. Non-blank text is sent untrimmed, keeping its
        // outer spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The frame nests the text twice under data. For example, "hi" to uid 7 becomes
        // {"type":"message.send","to_uid":"7","data":{"data":{"type":"text","msg":"hi"}}}.
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "text");
        msg.addProperty("msg", text);
        JsonObject data = new JsonObject();
        data.add("data", msg);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message.send");
        frame.addProperty("to_uid", toUid);
        frame.add("data", data);
        // The line is echoed and the input cleared only when Bootstrapper.send returns true. On
        // false, the typed text stays in the box for another try.
        if (Bootstrapper.send(frame.toString())) {
            // Own lines use the nickName stored in SpUtils, or an empty name if none is stored,
            // with the same full-width colon as loaded lines.
            messages.add(SpUtils.getInstance().getString("nickName", "") + "：" + text);
            input.setText("");
        }
    }

    private void loadMessages() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseListBean<MessageSocketBean> bean = new Gson().fromJson((String) response,
                        new TypeToken<BaseListBean<MessageSocketBean>>() {
                        }.getType());
                // Code "0" means success; any other code leaves the current lines as they are.
                if (!"0".equals(bean.getCode())) {
                    return;
                }
                // Clearing first makes the server history replace the lines shown so far,
                // including lines echoed by send, instead of adding to them.
                messages.clear();
                for (MessageSocketBean m : bean.getData().getList()) {
                    messages.add(m.getFromUser().getNickname() + "：" + m.getData().getMsg());
                }
                EventBus.getDefault().post(new UnReadMsgUpdateEvent());
            }

            // Failures are ignored, so the list keeps whatever it showed before.
            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/System.Msg/chat_list");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(SocketBaseBean<MessageSocketBean> message) {
        // Only message.send events whose sender uid equals toUid cause a reload, and the reload
        // fetches the whole history rather than appending the one message.
        if ("message.send".equals(message.getType()) && message.getData().getFromUser().getUid().equals(toUid)) {
            loadMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on resume and false on pause, so a chat hidden behind another screen no longer
        // counts as running.
        AppSettings.getInstance().putBoolean("isMessageChatRunning", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().putBoolean("isMessageChatRunning", false);
    }
}
