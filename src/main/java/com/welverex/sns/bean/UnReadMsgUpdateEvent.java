package com.welverex.sns.bean;

/**
 * EventBus event: the unread counts changed, so the main screen fetches them again.
 */
public class UnReadMsgUpdateEvent {
}
