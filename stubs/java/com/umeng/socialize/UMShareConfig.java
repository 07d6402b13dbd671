// Stand-in for Umeng share (com.umeng.socialize): sign-in options.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        // The flag is ignored here; the library keeps it to decide whether getPlatformInfo
        // authorises again.
        return this;
    }
}
