/*
 * This has the same page shape as ThirdLifeBean, but each row carries only a picture URL and its
 * _request_id. list is null when the key is absent.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * data of api/Third.Sketch/Image: one page of pictures.
 */
public class ThirdPhotoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String url;
        private String _request_id;

        public String getUrl() {
            return url;
        }

        public String get_request_id() {
            return _request_id;
        }
    }
}
