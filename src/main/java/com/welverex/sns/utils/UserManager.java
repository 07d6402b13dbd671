/*
 * Copies four fields of a UserInfoBean into SpUtils through a shared singleton.
 */
package com.welverex.sns.utils;

import com.welverex.sns.bean.UserInfoBean;

/**
 * Keeps the signed-in user's profile in SpUtils under the keys the screens read: userType, gender,
 * nickName and avatar.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        SpUtils sp = SpUtils.getInstance();
        // Each field is a separate put with its own apply. A field that is read back before it has
        // ever been saved returns whatever default the reader passes.
        sp.putString("userType", userInfo.getUser_type());
        sp.putString("gender", userInfo.getSex());
        sp.putString("nickName", userInfo.getNickname());
        sp.putString("avatar", userInfo.getAvatar());
    }
}
