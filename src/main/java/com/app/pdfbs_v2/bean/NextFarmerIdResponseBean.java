/*
 * Next-farmer-id reply: the status string and the raw farmer object, null when absent, with no
 * fields pulled out of it here.
 */
package com.app.pdfbs_v2.bean;

import org.json.JSONObject;

public class NextFarmerIdResponseBean {
    private String status;
    private JSONObject farmer;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JSONObject getFarmer() {
        return farmer;
    }

    public void setFarmer(JSONObject farmer) {
        this.farmer = farmer;
    }
}
