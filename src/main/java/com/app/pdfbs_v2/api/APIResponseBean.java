/*
 * Carries the outcome of one APICaller request back to its listener: the URL, plus either a parsed
 * result or one of two error forms.
 */
package com.app.pdfbs_v2.api;

import org.json.JSONObject;

public class APIResponseBean {
    private String url;
    /**
     * Set only when the server answered 200 with a JSON object.
     */
    private JSONObject result;
    /**
     * Set when the reply has a status code other than 200.
     */
    private APIError error;
    /**
     * Set when sending the request or parsing the reply threw an exception.
     */
    private String apiError;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public APIError getError() {
        return error;
    }

    public void setError(APIError error) {
        this.error = error;
    }

    public String getApiError() {
        return apiError;
    }

    public void setApiError(String apiError) {
        this.apiError = apiError;
    }
}
