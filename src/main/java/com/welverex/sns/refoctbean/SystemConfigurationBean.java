/*
 * Plain data holder for a set of configuration values plus a nested upgrade record. Thirty-one
 * fields are Strings and one, upgrade, is an UpgradeBean. Each field has one getter and one setter
 * that read or write it directly, with no validation, defaults or copying. Accessor names keep the
 * fields' snake_case spelling, such as getIs_new_user, and nothing in the class computes anything,
 * so every numeric or flag reading of a value is left to callers.
 */
package com.welverex.sns.refoctbean;

public class SystemConfigurationBean {

    /**
     * No field has an initializer, so each String starts as null; a caller that parses one as a
     * number must handle null as well as text that does not parse.
     */
    private String overseas_video_coin_vip;
    private String overseas_video_coin;
    private String match_timeout;
    private String default_message_coin;
    private String vip_message_coin;
    private String live_close_time;
    private String match_cancel_time;
    private String text_check_wx;
    private String coin_ratio;
    private String custom_anchor_wx;
    private String custom_user_wx;
    /**
     * Each of these is a single String, so any structure inside it is parsed by callers; nothing
     * here splits or checks it.
     */
    private String call_voice_range;
    private String call_video_range;
    /**
     * The only non-String field; it stays null until setUpgrade runs, so a chained call such as
     * getUpgrade().getVersion() needs a null check on getUpgrade() first.
     */
    private UpgradeBean upgrade;
    /**
     * ios_state and android_state are independent values; setting one leaves the other unchanged.
     */
    private String ios_state;
    private String android_state;
    private String custom_service;
    private String skip_guide;
    /**
     * oss_endpoint, oss_bucket and oss_host are stored separately, and nothing here checks that
     * they agree with one another.
     */
    private String oss_endpoint;
    private String oss_bucket;
    private String video_coin;
    private String video_coin_vip;
    private String voice_coin;
    private String pay_type;
    private String oss_host;
    private String official_accounts;
    private String game_anchor_id;
    private String game_room_id;
    private String room_tip;
    /**
     * Kept as a String rather than a boolean, so its getter is getIs_new_user and callers compare
     * text.
     */
    private String is_new_user;
    private String quality_match_vip;
    private String quality_match_coin;

    /**
     * Getters return the stored reference as is and setters store whatever they are given, null
     * included, replacing the earlier value.
     */
    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getQuality_match_vip() {
        return quality_match_vip;
    }

    public void setQuality_match_vip(String quality_match_vip) {
        this.quality_match_vip = quality_match_vip;
    }

    public String getQuality_match_coin() {
        return quality_match_coin;
    }

    public void setQuality_match_coin(String quality_match_coin) {
        this.quality_match_coin = quality_match_coin;
    }

    public String getOfficial_accounts() {
        return official_accounts;
    }

    public void setOfficial_accounts(String official_accounts) {
        this.official_accounts = official_accounts;
    }

    public String getGame_anchor_id() {
        return game_anchor_id;
    }

    public void setGame_anchor_id(String game_anchor_id) {
        this.game_anchor_id = game_anchor_id;
    }

    public String getGame_room_id() {
        return game_room_id;
    }

    public void setGame_room_id(String game_room_id) {
        this.game_room_id = game_room_id;
    }

    public String getAndroid_state() {
        return android_state;
    }

    public void setAndroid_state(String android_state) {
        this.android_state = android_state;
    }

    public String getOverseas_video_coin_vip() {
        return overseas_video_coin_vip;
    }

    public void setOverseas_video_coin_vip(String overseas_video_coin_vip) {
        this.overseas_video_coin_vip = overseas_video_coin_vip;
    }

    public String getOss_host() {
        return oss_host;
    }

    public void setOss_host(String oss_host) {
        this.oss_host = oss_host;
    }

    public String getOss_bucket() {
        return oss_bucket;
    }

    public void setOss_bucket(String oss_bucket) {
        this.oss_bucket = oss_bucket;
    }

    public String getOss_endpoint() {
        return oss_endpoint;
    }

    public void setOss_endpoint(String oss_endpoint) {
        this.oss_endpoint = oss_endpoint;
    }

    /**
     * getVideo_coin and setVideo_coin sit on either side of the video_coin_vip pair; the order of
     * accessors has no effect on behaviour.
     */
    public String getVideo_coin() {
        return video_coin;
    }

    public String getVideo_coin_vip() {
        return video_coin_vip;
    }

    public void setVideo_coin_vip(String video_coin_vip) {
        this.video_coin_vip = video_coin_vip;
    }

    public void setVideo_coin(String video_coin) {
        this.video_coin = video_coin;
    }

    public String getVoice_coin() {
        return voice_coin;
    }

    public void setVoice_coin(String voice_coin) {
        this.voice_coin = voice_coin;
    }

    public String getIos_state() {
        return ios_state;
    }

    public void setIos_state(String ios_state) {
        this.ios_state = ios_state;
    }

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    /**
     * Returns the same UpgradeBean instance that was set, so changes made through it are seen by
     * every holder of this configuration object.
     */
    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    public String getCall_video_range() {
        return call_video_range;
    }

    public void setCall_video_range(String call_video_range) {
        this.call_video_range = call_video_range;
    }

    public String getCall_voice_range() {
        return call_voice_range;
    }

    public void setCall_voice_range(String call_voice_range) {
        this.call_voice_range = call_voice_range;
    }

    public String getCustom_user_wx() {
        return custom_user_wx;
    }

    public void setCustom_user_wx(String custom_user_wx) {
        this.custom_user_wx = custom_user_wx;
    }

    public String getCustom_anchor_wx() {
        return custom_anchor_wx;
    }

    public void setCustom_anchor_wx(String custom_anchor_wx) {
        this.custom_anchor_wx = custom_anchor_wx;
    }

    public String getCoin_ratio() {
        return coin_ratio;
    }

    public void setCoin_ratio(String coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public String getRoom_tip() {
        return room_tip;
    }

    public void setRoom_tip(String room_tip) {
        this.room_tip = room_tip;
    }

    public String getText_check_wx() {
        return text_check_wx;
    }

    public void setText_check_wx(String text_check_wx) {
        this.text_check_wx = text_check_wx;
    }

    public String getMatch_cancel_time() {
        return match_cancel_time;
    }

    public void setMatch_cancel_time(String match_cancel_time) {
        this.match_cancel_time = match_cancel_time;
    }

    public String getLive_close_time() {
        return live_close_time;
    }

    public void setLive_close_time(String live_close_time) {
        this.live_close_time = live_close_time;
    }

    public String getVip_message_coin() {
        return vip_message_coin;
    }

    public void setVip_message_coin(String vip_message_coin) {
        this.vip_message_coin = vip_message_coin;
    }

    public String getDefault_message_coin() {
        return default_message_coin;
    }

    public void setDefault_message_coin(String default_message_coin) {
        this.default_message_coin = default_message_coin;
    }

    public String getMatch_timeout() {
        return match_timeout;
    }

    public void setMatch_timeout(String match_timeout) {
        this.match_timeout = match_timeout;
    }

    public String getOverseas_video_coin() {
        return overseas_video_coin;
    }

    public void setOverseas_video_coin(String overseas_video_coin) {
        this.overseas_video_coin = overseas_video_coin;
    }

    public String getSkip_guide() {
        return skip_guide;
    }

    public void setSkip_guide(String skip_guide) {
        this.skip_guide = skip_guide;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Static nested class, so it can be created without an outer SystemConfigurationBean. All five
     * fields are Strings, force and version included, so any comparison on them is a String
     * comparison made by callers, and each starts as null.
     */
    public static class UpgradeBean {

        private String version;
        private String desc;
        private String version_name;
        private String force;
        private String url;

        /**
         * Same pattern as the outer class: one direct getter and setter per field, with no checks.
         */
        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }


        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
