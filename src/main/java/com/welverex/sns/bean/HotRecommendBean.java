/*
 * The outer class has no fields of its own. DataBean is the data object holding list, and ListBean
 * is one user with uid, nickname and avatar.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * Data of api/User.Info/recommendList: the recommended users shown on the search screen.
 */
public class HotRecommendBean {

    public static class DataBean {
        /**
         * Null when the response has no list key.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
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
    }
}
