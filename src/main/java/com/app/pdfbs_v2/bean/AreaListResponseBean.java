/*
 * Parsed area-list reply: the server's status string and the areas it listed, an empty list when
 * the reply had no areaList array.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class AreaListResponseBean {
    private String status;
    private ArrayList<AreaBean> areaList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<AreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaBean> areaList) {
        this.areaList = areaList;
    }
}
