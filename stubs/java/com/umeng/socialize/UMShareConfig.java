// Stand-in for Umeng share (com.umeng.socialize): sign-in options.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
