/*
 * The count is kept as a string, the same type MomentsListBean.ListBean uses for love_count.
 */
package com.welverex.sns.bean;

/**
 * data of api/Third.Moments/love and cancellove: the moment's like count after the change.
 */
public class CountBean {
    private String love_count;

    public String getLove_count() {
        return love_count;
    }
}
