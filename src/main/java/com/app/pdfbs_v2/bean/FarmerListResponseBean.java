/*
 * Parsed farmer-search reply: the status string, a more-results marker and the matching farmers,
 * with an empty list when no farmerList array came back.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class FarmerListResponseBean {
    private String status;
    /**
     * Kept as the raw optString value, so a missing key reads as an empty string rather than null;
     * nothing here turns it into a boolean.
     */
    private String moreResultsExist;
    private ArrayList<FarmerListBean> farmerList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoreResultsExist() {
        return moreResultsExist;
    }

    public void setMoreResultsExist(String moreResultsExist) {
        this.moreResultsExist = moreResultsExist;
    }

    public ArrayList<FarmerListBean> getFarmerList() {
        return farmerList;
    }

    public void setFarmerList(ArrayList<FarmerListBean> farmerList) {
        this.farmerList = farmerList;
    }
}
