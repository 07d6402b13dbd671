/*
 * Gson fills list with plain URL strings. It stays null when the key is absent.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * Data of api/Third.Moments/getAvatars: the picture URLs a user can take as avatar.
 */
public class UserAvatarBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
