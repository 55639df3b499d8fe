/*
 * Describes one APICaller request: the target URL, the HTTP method and the JSON body. Each field
 * stays null until it is set.
 */
package com.app.pdfbs_v2.api;

import org.json.JSONObject;

public class APIRequestBean {
    private boolean isJsonObj;
    /**
     * Sent as the body only when the method is POST.
     */
    private JSONObject requestJson;
    private String url;
    /**
     * Must be set before the call, because APICaller reads its name as the HTTP method string and
     * a null would throw there.
     */
    private APICaller.method method;

    public void setIsJsonObj(boolean isJsonObj) {
        this.isJsonObj = isJsonObj;
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public APICaller.method getMethod() {
        return method;
    }

    public void setMethod(APICaller.method method) {
        this.method = method;
    }
}
