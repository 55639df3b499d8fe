/*
 * A centre, known only by the name the server lists.
 */
package com.app.pdfbs_v2.bean;

public class CenterBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
