/*
 * Parsed flat season-list reply: the status string and the season names, an empty list when no
 * seasonList array came back.
 */
package com.app.pdfbs_v2.bean;

import java.util.ArrayList;

public class SeasonListResponseBean {
    private String status;
    private ArrayList<SeasonBean> seasonList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<SeasonBean> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(ArrayList<SeasonBean> seasonList) {
        this.seasonList = seasonList;
    }
}
