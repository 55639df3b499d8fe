/*
 * Parsed centre-list reply for one area: the status string plus the centres, an empty list when
 * the reply had no centerList array.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class CenterListResponseBean {
    private String status;
    private ArrayList<CenterBean> centerList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CenterBean> getCenterList() {
        return centerList;
    }

    public void setCenterList(ArrayList<CenterBean> centerList) {
        this.centerList = centerList;
    }
}
