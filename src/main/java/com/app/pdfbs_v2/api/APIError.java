/*
 * A title and message pair describing a failed call, fixed at construction and read-only
 * afterwards.
 */
package com.app.pdfbs_v2.api;

public class APIError {
    private String title;
    private String msg;

    public APIError(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
