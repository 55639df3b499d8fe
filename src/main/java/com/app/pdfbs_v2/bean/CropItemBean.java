/*
 * One crop record mirroring a cropList entry, with every value kept as a string exactly as
 * received. JsonValueParser fills all eighteen fields from a reply and, for upload or edit, writes
 * every field back except id. CropItemListAdapter shows slipno, name and date, and MainApplication
 * can hold one record as the selected crop.
 */
package com.app.pdfbs_v2.bean;

public class CropItemBean {
    /**
     * Read from list replies only; cropJson never writes it, so an edit body carries no id.
     */
    private String id;
    /**
     * Key for crop search and delete requests, and shown after "Slip No: " in list rows.
     */
    private String slipno;
    private String farmerno;
    private String name;
    private String season;
    private String area;
    private String centre;
    /**
     * Stored and sent as free text with no parsing, so its format is whatever the server sent.
     */
    private String date;
    /**
     * g1 to g6 travel unchanged under keys g1 to g6; no arithmetic links them to reject, grosstot
     * or nettot here, so the totals are stored as given.
     */
    private String g1;
    private String g2;
    private String g3;
    private String g4;
    private String g5;
    private String g6;
    private String reject;
    private String grosstot;
    private String nettot;
    private String quality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlipno() {
        return slipno;
    }

    public void setSlipno(String slipno) {
        this.slipno = slipno;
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

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getG1() {
        return g1;
    }

    public void setG1(String g1) {
        this.g1 = g1;
    }

    public String getG2() {
        return g2;
    }

    public void setG2(String g2) {
        this.g2 = g2;
    }

    public String getG3() {
        return g3;
    }

    public void setG3(String g3) {
        this.g3 = g3;
    }

    public String getG4() {
        return g4;
    }

    public void setG4(String g4) {
        this.g4 = g4;
    }

    public String getG5() {
        return g5;
    }

    public void setG5(String g5) {
        this.g5 = g5;
    }

    public String getG6() {
        return g6;
    }

    public void setG6(String g6) {
        this.g6 = g6;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getGrosstot() {
        return grosstot;
    }

    public void setGrosstot(String grosstot) {
        this.grosstot = grosstot;
    }

    public String getNettot() {
        return nettot;
    }

    public void setNettot(String nettot) {
        this.nettot = nettot;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
