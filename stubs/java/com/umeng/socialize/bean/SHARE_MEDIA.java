// Stand-in for Umeng share (com.umeng.socialize): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three platforms exist here; the library's enum lists many more.
     */
    WEIXIN, QQ, SINA
}
