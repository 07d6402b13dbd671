/*
 * One page of moments parsed from the response. Each ListBean is one moment: its author, text,
 * images, like state and comments. After parsing, only the like state, follow state, item type and
 * comments can change, through the setters and the live comment list.
 */
package com.welverex.sns.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * data of api/Third.Moments/listMoments: one page of moments.
 */
public class MomentsListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String uid;
        private String avatar;
        private String nickname;
        private String content;
        /**
         * The like flag and count are strings, so a like toggle replaces them with new string
         * values, such as a love_count taken from CountBean.
         */
        private String is_love;
        private String love_count;
        private String is_attention;
        private List<String> imgs;
        private List<CommentBean> comments;
        /**
         * Keeps its JSON name in both the field and the getter get_request_id.
         */
        private String _request_id;
        private int itemType;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getIs_love() {
            return is_love;
        }

        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public String getLove_count() {
            return love_count;
        }

        public void setLove_count(String love_count) {
            this.love_count = love_count;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public List<String> getImgs() {
            return imgs;
        }

        /**
         * The row's comment list keeps this list, so a comment added to the row stays with the moment.
         */
        public List<CommentBean> getComments() {
            // Created on the first call, so callers always get a list they can add to, even when
            // the response has no comments key.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            return comments;
        }

        public String get_request_id() {
            return _request_id;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * The setters let the app build a comment locally from a nickname and text before adding
         * it to getComments().
         */
        public static class CommentBean {
            private String nickname;
            private String content;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
