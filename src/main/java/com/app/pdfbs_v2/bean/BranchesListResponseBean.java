/*
 * Parsed branch-list reply for one bank: the status string plus the branches, an empty list when
 * the reply had no branchList array.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class BranchesListResponseBean {
    private String status;
    private ArrayList<BranchBean> branchList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<BranchBean> getBranchList() {
        return branchList;
    }

    public void setBranchList(ArrayList<BranchBean> branchList) {
        this.branchList = branchList;
    }
}
