/*
 * A read-only holder: Gson fills the four string fields from JSON keys of the same names, and with
 * no setters that parsing is the only source of values.
 */
package com.welverex.sns.bean;

/**
 * A user row of api/Home.Citywide/lists and userLists.
 */
public class NearbyBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String city;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }
}
