/*
 * When the screen opens, it posts an empty-parameter request to api/System.Msg/system_list, parses
 * the reply as a list of plain strings, and shows one per row. It then posts UnReadMsgUpdateEvent
 * so unread counts elsewhere can refresh. Nothing reloads while the screen stays open; reopening
 * it fetches again.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The system messages screen: the user's system messages from the server, which listing marks
 * read; the empty text once the list has come and holds none.
 */
public class SystemMessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.videochat_system_message);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the callback can set the adapter and empty view on it.
        final ListView listView = findViewById(R.id.system_lv);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseListBean<String> bean = new Gson().fromJson((String) response,
                        new TypeToken<BaseListBean<String>>() {
                        }.getType());
                // Any code but "0" leaves the list with no adapter and no empty view, so the
                // screen stays blank instead of showing the empty text.
                if (!"0".equals(bean.getCode())) {
                    return;
                }
                listView.setAdapter(new ArrayAdapter<>(SystemMessageActivity.this,
                        android.R.layout.simple_list_item_1, bean.getData().getList()));
                // Set only once data has arrived, so the empty text does not appear while the
                // request is pending or after it fails.
                listView.setEmptyView(findViewById(R.id.system_empty_tv));
                EventBus.getDefault().post(new UnReadMsgUpdateEvent());
            }

            // Failures are ignored; the list stays blank.
            @Override
            public void onFail(Object error) {
            }
        }, "post", new HashMap<String, String>(), "api/System.Msg/system_list");
    }
}
