/*
 * The outer class has no fields of its own. The nested DataBean, holding just the url, is the part
 * that gets parsed and used.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * A lottery frame; its data (DataBean: the page to open) is what is posted on the EventBus.
 */
public class LotteryBean {
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
