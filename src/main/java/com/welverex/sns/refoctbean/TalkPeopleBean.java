/*
 * Plain data holder whose fields are mostly public and read or written directly, with
 * quality_anchor alone kept private behind a getter and setter.
 */
package com.welverex.sns.refoctbean;

import q.rorbin.badgeview.Badge;

public class TalkPeopleBean {

    public String nickname;
    public String _request_id;
    public String user_type;
    public String is_svip;
    public String level;
    public String last_msg;
    public String update_at;
    public String avatar;
    public String uid;
    public String msg_count;
    public String is_vip;
    /**
     * A Badge object rather than text; it stays null until assigned.
     */
    public Badge badge;

    private String quality_anchor;

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public void setQuality_anchor(String quality_anchor) {
        this.quality_anchor = quality_anchor;
    }
}
