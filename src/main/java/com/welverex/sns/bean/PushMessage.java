/*
 * Gson maps the EXTRA JSON onto three nested levels: push_data, then data, then from_user. Gson
 * leaves absent keys null, so callers must check each level before reading the sender's uid or
 * nickname.
 */
package com.welverex.sns.bean;

/**
 * The EXTRA JSON of a push notification: push_data.type is "message.send" (with the sender in
 * push_data.data.from_user) or "system.msg".
 */
public class PushMessage {
    /**
     * The field is named push_data to match the JSON key, since Gson uses field names as keys by
     * default.
     */
    private PushDataBean push_data;

    public PushDataBean getPushData() {
        return push_data;
    }

    public static class PushDataBean {
        private String type;
        private DataBean data;

        public String getType() {
            return type;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private FromUserBean from_user;

        public FromUserBean getFromUser() {
            return from_user;
        }
    }

    public static class FromUserBean {
        private String uid;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
