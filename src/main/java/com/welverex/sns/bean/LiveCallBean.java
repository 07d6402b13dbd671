/*
 * Serializable down to its nested types, because the whole object travels inside an intent. The
 * getters use camel case, while the fields keep the snake-case keys from_user, to_user and
 * call_id.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * A video call over the socket: the caller, the callee and the call id. Travels to the call screens
 * as the Serializable extra "liveCallBean".
 */
public class LiveCallBean implements Serializable {
    /**
     * The same UserBean type describes both ends of the call.
     */
    private UserBean from_user;
    private UserBean to_user;
    private DataBean data;

    public UserBean getFromUser() {
        return from_user;
    }

    public UserBean getToUser() {
        return to_user;
    }

    public DataBean getData() {
        return data;
    }

    public static class UserBean implements Serializable {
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
     * The nested beans must be Serializable too, or putting the outer bean into an intent throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String call_id;

        public String getCallId() {
            return call_id;
        }
    }
}
