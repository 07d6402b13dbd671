/*
 * Every field is a String, including sex and age, so callers compare text rather than numbers. For
 * example, the fragments treat sex "1" as male and any other value, null included, as female.
 * There are no setters, so a fresh profile means a fresh parse.
 */
package com.welverex.sns.bean;

/**
 * A user's profile as the server sends it (login, getInfo, update). Field names are the JSON keys.
 */
public class UserInfoBean {
    private String uid;
    /**
     * This is null whenever a response omits the key, because Gson leaves absent fields unset.
     */
    private String token;
    private String user_type;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String city;
    private String text_signature;
    private String relation_attention;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getRelation_attention() {
        return relation_attention;
    }
}
