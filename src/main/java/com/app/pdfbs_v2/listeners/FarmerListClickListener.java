/*
 * Callback for acting on a tapped farmer row with a chosen action.
 */
package com.app.pdfbs_v2.listeners;

import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.enumclass.Action;

public interface FarmerListClickListener {
    void onFarmerListClick(FarmerListBean bean, Action action);
}
