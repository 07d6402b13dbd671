/*
 * Has two levels: getFromUser gives who sent the frame and getData gives what was sent. The
 * getters use camel case, while the fields keep the from_user key.
 */
package com.welverex.sns.bean;

/**
 * The data of a "message.send" frame: the sender (filled in by the server) and the message, whose
 * type is "text", "hi" or "call_video".
 */
public class MessageSocketBean {
    private FromUserBean from_user;
    private DataBean data;

    public FromUserBean getFromUser() {
        return from_user;
    }

    public DataBean getData() {
        return data;
    }

    public static class FromUserBean {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Unlike LiveCallBean's nested beans, neither nested class here is Serializable, so this bean
     * cannot go into an intent as it stands.
     */
    public static class DataBean {
        private String type;
        private String msg;

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }
}
