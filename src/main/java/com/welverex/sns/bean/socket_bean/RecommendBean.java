/*
 * This is parsed from a frame's data, so it nests one more level. from_user says who is
 * recommended, and data holds the invitation's media. Either part is null if its key is missing,
 * so check both before use.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * The data of a recommendation frame: the recommended user (from_user) and the picture and video
 * the invitation shows.
 */
public class RecommendBean {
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

    public static class DataBean {
        /**
         * Both media values are kept as raw URL strings, and nothing here checks them.
         */
        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
