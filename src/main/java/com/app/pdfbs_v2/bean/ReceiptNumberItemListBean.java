/*
 * One line of an issue as strings: item, desc, unit, qty, rate and val. It is parsed from an
 * issue's item array, while outgoing lines are built directly from strings by issueLine rather
 * than from this bean.
 */
package com.app.pdfbs_v2.bean;

public class ReceiptNumberItemListBean {
    private String item;
    private String desc;
    private String unit;
    private String qty;
    private String rate;
    /**
     * Stored as received; nothing here checks it against qty times rate.
     */
    private String val;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
