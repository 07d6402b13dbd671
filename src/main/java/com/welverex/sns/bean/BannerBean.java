/*
 * Has only getters, so each field keeps the value it was built with, and a field the response
 * lacks reads as null.
 */
package com.welverex.sns.bean;

/**
 * A row of api/Home.banner/lists: its picture, and what a tap does by bannerType ("1" opens url).
 */
public class BannerBean {
    private String image;
    private String url;
    private String bannerType;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerType() {
        return bannerType;
    }
}
