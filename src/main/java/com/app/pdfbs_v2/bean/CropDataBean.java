/*
 * Parsed crop-list reply: the status string and the crop rows, with an empty list rather than null
 * when no cropList array came back.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class CropDataBean {
    private String status;
    private ArrayList<CropItemBean> cropList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<CropItemBean> getCropList() {
        return cropList;
    }

    public void setCropList(ArrayList<CropItemBean> cropList) {
        this.cropList = cropList;
    }
}
