/*
 * One item issue with its header fields and lines, all values as strings. JsonValueParser builds
 * one from each issueList entry. IssueItemAdapter reads recno, name and date for the row, and
 * processed and username for the edit rule.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class ReceiptNumberListBean {
    /**
     * Receipt number: shown after "Receipt No: " and used as the key to search and delete issues.
     */
    private String recno;
    private String date;
    private String season;
    private String farmerno;
    private String name;
    private String area;
    private String centre;
    /**
     * Kept as given and not summed from the lines here.
     */
    private String total;
    /**
     * The user who recorded the issue; a Supervisor may change only rows whose username matches
     * their own, ignoring case.
     */
    private String username;
    /**
     * Only "0" lets a row be edited or deleted; any other value hides those buttons for every
     * user.
     */
    private String processed;
    /**
     * Never null after parsing, because an issue without an item array gets an empty list.
     */
    private ArrayList<ReceiptNumberItemListBean> item;

    public String getRecno() {
        return recno;
    }

    public void setRecno(String recno) {
        this.recno = recno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getFarmerno() {
        return farmerno;
    }

    public void setFarmerno(String farmerno) {
        this.farmerno = farmerno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProcessed() {
        return processed;
    }

    public void setProcessed(String processed) {
        this.processed = processed;
    }

    public ArrayList<ReceiptNumberItemListBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<ReceiptNumberItemListBean> item) {
        this.item = item;
    }
}
