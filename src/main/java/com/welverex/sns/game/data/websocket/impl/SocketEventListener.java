/*
 * Turns each socket frame into a typed bean and posts it on the default EventBus, choosing the
 * bean class by the frame's type string. For a chat message the whole frame is parsed, so the
 * wrapper keeps its type and to_uid. For the other types only the data member is parsed.
 * Subscribers receive the result by its posted class.
 */
package com.welverex.sns.game.data.websocket.impl;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.game.data.base.GoGson;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each socket frame {"type", "to_uid", "data"} on the EventBus as the bean of its type:
 * <ul>
 * <li>"message.send": the frame as SocketBaseBean&lt;MessageSocketBean&gt; (data: from_user, data.type, data.msg),
 * then an UnReadMsgUpdateEvent;</li>
 * <li>"live.call": data as LiveCallBean (from_user, to_user, data.call_id);</li>
 * <li>"video.recommend": data as RecommendBean (from_user, data.image_url, data.video_url);</li>
 * <li>"lottery": data as LotteryBean.DataBean (url).</li>
 * </ul>
 * The server fills data.from_user with the sender. Other types are ignored.
 */
public class SocketEventListener extends WsResponseListener<JsonObject> {

    public SocketEventListener() {
        super(JsonObject.class);
    }

    @Override
    public void handleData(JsonObject frame) {
        String type = frame.get("type").getAsString();
        // toString gives the JSON text of the data member, which is parsed again into the bean
        // class below.
        String data = frame.get("data").toString();
        if ("message.send".equals(type)) {
            EventBus.getDefault().post(GoGson.toClass(frame.toString(),
                    new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                    }.getType()));
            // The unread-count event is posted only after the message itself.
            EventBus.getDefault().post(new UnReadMsgUpdateEvent());
        } else if ("live.call".equals(type)) {
            EventBus.getDefault().post(GoGson.toClass(data, LiveCallBean.class));
        } else if ("video.recommend".equals(type)) {
            EventBus.getDefault().post(GoGson.toClass(data, RecommendBean.class));
        } else if ("lottery".equals(type)) {
            EventBus.getDefault().post(GoGson.toClass(data, LotteryBean.DataBean.class));
        }
    }
}
