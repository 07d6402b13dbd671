/*
 * Lists conversations and reloads them whenever a chat message frame arrives over EventBus. The
 * fragment registers in onCreate and unregisters in onDestroy, so it receives frames for its whole
 * life, even while its view is hidden. talks is the one list shared by the adapter, the click
 * handler and the loader. loadData replaces its contents on a "0" response and notifies the
 * adapter. A tap opens FriendChatActivity with the row's user and unread count, then clears the
 * row's badge locally.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.refoctbean.TalkPeopleBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The conversations from the server, one row per user who exchanged messages with the signed-in
 * user, the latest on top, with the last message and the unread count; loaded when the page is
 * made and again on each chat message. A row opens the chat with that user.
 */
public class MessageListFragment extends BaseFragment {
    /**
     * Must be set before initView, because the title's visibility is read only there.
     */
    private boolean fromMain;
    private View rootView;
    /**
     * This is the adapter's only data source. It is changed in place and never reassigned, so the
     * adapter always sees the current rows.
     */
    private final List<TalkPeopleBean> talks = new ArrayList<>();
    /**
     * Created at field initialisation, so it exists before any callback or frame can reach it.
     */
    private final TalkAdapter adapter = new TalkAdapter();

    /**
     * On the main screen the page shows its own title.
     */
    public void setFromMain(boolean fromMain) {
        this.fromMain = fromMain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view means frames can trigger loadData
        // before the view is built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.message_list_fragment, null);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        rootView.findViewById(R.id.message_title_tv).setVisibility(fromMain ? View.VISIBLE : View.GONE);
        ListView listView = rootView.findViewById(R.id.message_lv);
        // The empty view shows whenever talks is empty, including before the first response
        // arrives.
        listView.setEmptyView(rootView.findViewById(R.id.message_empty_tv));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TalkPeopleBean talk = talks.get(position);
                Intent intent = new Intent(getActivity(), FriendChatActivity.class);
                intent.putExtra("toUid", talk.uid);
                intent.putExtra("to_nickname", talk.nickname);
                // msg_count must be a numeric string here, such as "3". Otherwise Integer.parseInt
                // throws.
                intent.putExtra("unread_count", Integer.parseInt(talk.msg_count));
                startActivity(intent);
                // Reset after launching so the badge disappears at once. The next reload replaces
                // it with whatever count the server reports.
                talk.msg_count = "0";
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseListBean<TalkPeopleBean> bean = new Gson().fromJson((String) response,
                        new TypeToken<BaseListBean<TalkPeopleBean>>() {
                        }.getType());
                // A code other than "0" keeps the old rows.
                if ("0".equals(bean.getCode())) {
                    // Clearing before adding replaces the rows, so repeated reloads on each
                    // message never duplicate conversations.
                    talks.clear();
                    talks.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", new HashMap<String, String>(), "api/System.Msg/talk_list");
    }

    /**
     * Delivery on the main thread keeps loadData's start and the later list changes on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(SocketBaseBean<MessageSocketBean> message) {
        // Frames of any other type are ignored. Each chat message triggers a full reload rather
        // than a local update.
        if ("message.send".equals(message.getType())) {
            loadData();
        }
    }

    private class TalkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return talks.size();
        }

        @Override
        public Object getItem(int position) {
            return talks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is set again, so no stale values
            // remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
            }
            TalkPeopleBean talk = talks.get(position);
            ((TextView) convertView.findViewById(R.id.item_nickname_tv)).setText(talk.nickname);
            ((TextView) convertView.findViewById(R.id.item_last_msg_tv)).setText(talk.last_msg);
            TextView countTv = convertView.findViewById(R.id.item_count_tv);
            countTv.setText(talk.msg_count);
            // Only the exact string "0" hides the badge. Any other value, null included, keeps it
            // visible.
            countTv.setVisibility("0".equals(talk.msg_count) ? View.GONE : View.VISIBLE);
            Glide.with(parent.getContext()).load(talk.avatar).placeholder(R.mipmap.default_head)
                    .into((ImageView) convertView.findViewById(R.id.item_avatar_img));
            return convertView;
        }
    }
}
