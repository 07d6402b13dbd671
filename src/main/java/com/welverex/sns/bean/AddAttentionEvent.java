/*
 * Holds one flag that is set before the event is posted. It stays false unless
 * setHasAttention(true) is called.
 */
package com.welverex.sns.bean;

/**
 * EventBus event posted after following (true) or unfollowing (false) a user.
 */
public class AddAttentionEvent {
    private boolean hasAttention;

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
