/*
 * Gson parses one page into list, which is null if the response has no list key. Each row keeps
 * the server's strings as they are, create_at included unparsed, so any date formatting is left to
 * the caller.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * data of api/Third.Sketch/life and joke: one page of text posts.
 */
public class ThirdLifeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String create_at;
        /**
         * Each row's id is read back through get_request_id. The fragments here send a _request_id
         * of "0" for a first page.
         */
        private String _request_id;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String get_request_id() {
            return _request_id;
        }
    }
}
