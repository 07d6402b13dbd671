/*
 * Status is a string, so callers compare it to "0" rather than to a number.
 */
package com.welverex.sns.bean;

/**
 * Novice guide state from api/Home.Novice/getGuidance: status "0" means the guide has not been done.
 */
public class GuideBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
