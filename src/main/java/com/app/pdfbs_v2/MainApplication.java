/*
 * Holds the crop, farmer and issue rows last picked on screen, as public fields shared app-wide
 * through the Application object.
 */
package com.app.pdfbs_v2;

import android.app.Application;

import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;

public class MainApplication extends Application {
    public CropItemBean selectedCropItem;
    public FarmerListBean selectedFarmerItem;
    public ReceiptNumberListBean selectedIssueItem;
}
