/*
 * Unlike the read-only server beans, this one has setters, so code can build it locally and update
 * it as more messages arrive. Being Serializable lets it pass through an Intent or a Bundle.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * A sender whose chat messages are shown as one local notification, with the number of messages.
 */
public class NotificationBean implements Serializable {
    private String uid;
    /**
     * This is the count merged into one notification for this sender. It stays 0 until set.
     */
    private int notificationNum;
    private String nickName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
