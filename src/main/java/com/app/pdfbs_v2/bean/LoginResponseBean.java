/*
 * Generic status reply that serves login as well as the add, edit and delete results and the next
 * receipt number.
 */
package com.app.pdfbs_v2.bean;

public class LoginResponseBean {
    /**
     * An int, unlike the string status of the list replies, because reply() reads it with getInt;
     * token and number are empty strings when absent.
     */
    private int status;
    private String message;
    private String token;
    private String number;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
