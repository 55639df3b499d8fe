/*
 * An item looked up by id: its name, unit and cprice, all strings as the server's item object gave
 * them.
 */
package com.app.pdfbs_v2.bean;

public class ItemBean {
    private String name;
    private String unit;
    private String cprice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }
}
