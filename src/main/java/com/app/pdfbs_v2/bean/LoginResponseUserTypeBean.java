/*
 * Login user-type reply: the status string plus the raw user object, which is null when the reply
 * had none and is left for the caller to read.
 */
package com.app.pdfbs_v2.bean;

import org.json.JSONObject;

public class LoginResponseUserTypeBean {
    private String status;
    private JSONObject user;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JSONObject getUser() {
        return user;
    }

    public void setUser(JSONObject user) {
        this.user = user;
    }
}
