package com.app.pdfbs_v2.bean;

// a farmer row of a list: the same fields as FarmerBean
public class FarmerListBean extends FarmerBean {
}
