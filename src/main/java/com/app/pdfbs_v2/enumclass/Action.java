/*
 * The three row buttons that a list adapter reports to its listener.
 */
package com.app.pdfbs_v2.enumclass;

public enum Action {
    EDIT, DELETE, VIEW
}
