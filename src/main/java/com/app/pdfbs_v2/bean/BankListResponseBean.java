/*
 * Parsed bank-list reply: the status string plus the banks, an empty list when the reply lacked a
 * bankList array.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class BankListResponseBean {
    private String status;
    private ArrayList<BankBean> bankList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<BankBean> getBankList() {
        return bankList;
    }

    public void setBankList(ArrayList<BankBean> bankList) {
        this.bankList = bankList;
    }
}
