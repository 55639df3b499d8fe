/*
 * Callback for acting on a tapped crop row with a chosen action.
 */
package com.app.pdfbs_v2.listeners;

import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.enumclass.Action;

public interface CropItemClickListener {
    void onCropItemClick(CropItemBean bean, Action action);
}
