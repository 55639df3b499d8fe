/*
 * Parsed issue-list reply: the status string, a more-results marker and the issues, with an empty
 * list when the reply had no issueList array.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class ReceiptNumberListResponseBean {
    private String status;
    /**
     * The raw optString value, which is an empty string when the key is missing.
     */
    private String moreResultsExist;
    private ArrayList<ReceiptNumberListBean> issueList;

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

    public ArrayList<ReceiptNumberListBean> getIssueList() {
        return issueList;
    }

    public void setIssueList(ArrayList<ReceiptNumberListBean> issueList) {
        this.issueList = issueList;
    }
}
