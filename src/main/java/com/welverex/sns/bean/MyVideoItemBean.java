/*
 * A plain holder with getters only, so the three fields are filled by parsing. Being Serializable
 * lets a whole list of these travel in an Intent extra.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * A video of the video tab (a row of api/Home.Video/lists); the swipe player gets a list of them
 * as a Serializable extra.
 */
public class MyVideoItemBean implements Serializable {
    private String url;
    private String cover;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }
}
