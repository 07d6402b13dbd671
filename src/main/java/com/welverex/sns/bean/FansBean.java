/*
 * A read-only user row. The JSON key _request_id maps onto requestId through SerializedName, while
 * the other fields use the JSON key as their name.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A user row of api/User.Attention/lists and api/User.Info/search; id is the user's uid.
 */
public class FansBean {
    /**
     * A string, which FansAdapter passes as the argument of the id_number format.
     */
    private String id;
    private String nickname;
    private String avatar;
    private String text_signature;
    @SerializedName("_request_id")
    private String requestId;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getRequestId() {
        return requestId;
    }
}
