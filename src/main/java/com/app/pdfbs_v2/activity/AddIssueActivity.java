/*
 * Records an issue of up to five items to a farmer and posts it to a remote service. On start it
 * requests the season list and the next receipt number, and every answer arrives in onAPIComplete,
 * which picks the handler by matching the request URL. Leaving an item code field checks that code
 * against the rows above it and then looks up the item. ItemRowListener stores the requesting row
 * in itemRow so the shared handler fills the right row. Each edit to a rate or quantity recomputes
 * the row values through getValues and clears the total. Calculate sums the row values into the
 * total, and Add checks the header fields and sends all five rows in one request.
 */
package com.app.pdfbs_v2.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.FarmerBean;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.ItemBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.SeasonBean;
import com.app.pdfbs_v2.bean.SeasonListResponseBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.FarmerListClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is its own listener for button and date clicks, API answers, alert closes and text
 * changes on the rate and quantity fields, so most callbacks meet in this one object and share its
 * fields.
 */
public class AddIssueActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener,
        View.OnClickListener, FarmerListClickListener, TextWatcher {

    private Spinner seasonSpinner;
    private TextView dateTextView;
    /**
     * Each row has a value field showing rate times quantity, a rate field filled from the item
     * lookup, and a unit field. Rows 2 to 5 below follow the same pattern.
     */
    private TextView valuesTextView1, rateTextView1, unitTextView1;
    private TextView valuesTextView2, rateTextView2, unitTextView2;
    private TextView valuesTextView3, rateTextView3, unitTextView3;
    private TextView valuesTextView4, rateTextView4, unitTextView4;
    private TextView valuesTextView5, rateTextView5, unitTextView5;
    /**
     * totalTextView holds the sum that Calculate writes. It is blanked whenever a row changes, and
     * Add refuses an empty total, so Calculate must be pressed again after any edit.
     */
    private TextView nameTextView , centreTextView , areaTextView , totalTextView;
    private TextView itemNameTextView1 , itemNameTextView2 , itemNameTextView3 , itemNameTextView4 , itemNameTextView5;
    /**
     * recnoEditText is filled from the next-receipt response. Its text is sent once as the receipt
     * number and again as the per-row receipt number for each of the five rows.
     */
    private EditText recnoEditText , farmernoEditText;
    private EditText itemCodeEditText1 , itemCodeEditText2 , itemCodeEditText3 , itemCodeEditText4,itemCodeEditText5;
    private EditText quantityEditText1 , quantityEditText2 , quantityEditText3 , quantityEditText4 , quantityEditText5;
    private Button addItemIssueCalculateButton , getFarmerDetailButton , addItemIssueResetButton , addItemIssueButton;
    private ProgressDialog dialog;

    private ArrayList<FarmerListBean> farmerListForIssue;

    private MainApplication application;

    /**
     * This is the farmer from the last successful lookup. Setting it to null and calling
     * setFarmerDetailsToView blanks the name, centre and area fields.
     */
    private FarmerBean selectedFamerBean;
    /**
     * selectedItemBean is the item from the latest lookup answer. itemRow records which row, 1 to
     * 5, that answer belongs to, and ItemRowListener sets it just before the shared handler runs.
     */
    private ItemBean selectedItemBean;
    private int itemRow;

    /**
     * Season names from the response are appended to seasonArray, which backs the spinner adapter.
     * The spinner items are therefore the names, and onClick sends the selected name as the
     * season.
     */
    private ArrayList<SeasonBean> seasonList;
    private ArrayList seasonArray = new ArrayList();

    /**
     * This is the dialog id that onClick passes to showDialog and that onCreateDialog matches to
     * build the date picker.
     */
    private static final int DATE_PICKER_ID = 3333;
    /**
     * These hold the date used to seed the picker. month is zero-based, as Calendar.MONTH and
     * DatePickerDialog expect, so January is 0.
     */
    private int day;
    private int month;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_add_issue);

            // The action bar gets a home-as-up arrow, which is handled as android.R.id.home in
            // onOptionsItemSelected, and the title "Add Item Issue".
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Add Item Issue");
            customActionBar.show();

            // The views must be looked up before the focus listeners below are attached, because
            // those listeners and the text watchers read the fields that UIInitialize assigns.
            UIInitialize();

            // This request and the one below are asynchronous. Their answers come back through
            // onAPIComplete and are told apart by URL, so either one may finish first.
            GetDropDownSeasonList();

            GetNextReceipNo();


            // When row 1's code field gains focus with a code in it, the total is blanked. When
            // the field loses focus, an empty code clears the row and a code unlike row 2's
            // triggers a lookup. A code equal to row 2's shows an error and clears the row. For
            // example, with "A7" in both rows, leaving row 1 shows the same-code alert and blanks
            // row 1's name, unit, rate, quantity and value.
            itemCodeEditText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!itemCodeEditText1.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {
                            if (itemCodeEditText1.getText().toString().isEmpty()) {
                                itemNameTextView1.setText("");
                                unitTextView1.setText("");
                                rateTextView1.setText("");
                                quantityEditText1.setText("");
                                valuesTextView1.setText("");
                            } else if (!itemCodeEditText1.getText().toString().isEmpty() && !itemCodeEditText1.getText().toString().equals(itemCodeEditText2.getText().toString())) {
                                GetRequestItemDetails1();
                            } else if (!itemCodeEditText1.getText().toString().isEmpty() && itemCodeEditText1.getText().toString().equals(itemCodeEditText2.getText().toString())) {
                                // sameItemCodeErrorMsg can throw. The catch below only prints the
                                // exception, so a failed alert still leaves focus handling to
                                // finish.
                                sameItemCodeErrorMsg();
                                itemNameTextView1.setText("");
                                unitTextView1.setText("");
                                rateTextView1.setText("");
                                quantityEditText1.setText("");
                                valuesTextView1.setText("");
                            }

                            // The total is blanked after every branch so a sum computed before
                            // this edit can never reach the Add check.
                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            });
            // The quantity listeners only blank the total, both on gaining focus with text present
            // and on losing focus. The row value itself is recomputed by the text watcher on every
            // keystroke.
            quantityEditText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!quantityEditText1.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {

                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
            // Row 2 is checked against row 1 only. A non-empty code that equals row 1's code shows
            // the same-code alert and clears row 2. Any other non-empty code is looked up.
            itemCodeEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!itemCodeEditText2.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {
                            if (itemCodeEditText2.getText().toString().isEmpty()) {
                                itemNameTextView2.setText("");
                                unitTextView2.setText("");
                                rateTextView2.setText("");
                                quantityEditText2.setText("");
                                valuesTextView2.setText("");
                            } else if (!itemCodeEditText2.getText().toString().isEmpty() && !itemCodeEditText1.getText().toString().equals(itemCodeEditText2.getText().toString())) {
                                GetRequestItemDetails2();
                            } else if (!itemCodeEditText2.getText().toString().isEmpty() && !itemCodeEditText1.getText().toString().isEmpty() && itemCodeEditText1.getText().toString().equals(itemCodeEditText2.getText().toString())) {
                                sameItemCodeErrorMsg();
                                itemNameTextView2.setText("");
                                unitTextView2.setText("");
                                rateTextView2.setText("");
                                quantityEditText2.setText("");
                                valuesTextView2.setText("");
                            }
                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
            quantityEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!quantityEditText2.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {

                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Row 3 is looked up only when its code differs from both rows 1 and 2. A match with
            // either row shows the alert and clears row 3.
            itemCodeEditText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!itemCodeEditText3.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {
                            if (itemCodeEditText3.getText().toString().isEmpty()) {
                                itemNameTextView3.setText("");
                                unitTextView3.setText("");
                                rateTextView3.setText("");
                                quantityEditText3.setText("");
                                valuesTextView3.setText("");
                            } else if (!itemCodeEditText3.getText().toString().isEmpty() && !itemCodeEditText3.getText().toString().equals(itemCodeEditText1.getText().toString()) && !itemCodeEditText3.getText().toString().equals(itemCodeEditText2.getText().toString())) {
                                GetRequestItemDetails3();
                            } else if (!itemCodeEditText3.getText().toString().isEmpty() && (itemCodeEditText3.getText().toString().equals(itemCodeEditText2.getText().toString()) || itemCodeEditText3.getText().toString().equals(itemCodeEditText1.getText().toString()))) {
                                sameItemCodeErrorMsg();
                                itemNameTextView3.setText("");
                                unitTextView3.setText("");
                                rateTextView3.setText("");
                                quantityEditText3.setText("");
                                valuesTextView3.setText("");
                            }
                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            quantityEditText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!quantityEditText3.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {

                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Row 4 is compared with rows 1, 2 and 3. For example, code "B2" already in row 3
            // blocks the lookup and clears row 4.
            itemCodeEditText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!itemCodeEditText4.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {
                            if (itemCodeEditText4.getText().toString().isEmpty()) {
                                itemNameTextView4.setText("");
                                unitTextView4.setText("");
                                rateTextView4.setText("");
                                quantityEditText4.setText("");
                                valuesTextView4.setText("");
                            } else if (!itemCodeEditText4.getText().toString().isEmpty() && !itemCodeEditText4.getText().toString().equals(itemCodeEditText1.getText().toString()) && !itemCodeEditText4.getText().toString().equals(itemCodeEditText2.getText().toString()) && !itemCodeEditText4.getText().toString().equals(itemCodeEditText3.getText().toString())) {
                                GetRequestItemDetails4();
                            } else if (!itemCodeEditText4.getText().toString().isEmpty() && (itemCodeEditText4.getText().toString().equals(itemCodeEditText1.getText().toString()) || itemCodeEditText4.getText().toString().equals(itemCodeEditText2.getText().toString()) || itemCodeEditText4.getText().toString().equals(itemCodeEditText3.getText().toString()))) {
                                sameItemCodeErrorMsg();
                                itemNameTextView4.setText("");
                                unitTextView4.setText("");
                                rateTextView4.setText("");
                                quantityEditText4.setText("");
                                valuesTextView4.setText("");
                            }
                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            quantityEditText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!quantityEditText4.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {

                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Row 5 is compared with all four rows above it before a lookup is sent.
            itemCodeEditText5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!itemCodeEditText5.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {
                            if (itemCodeEditText5.getText().toString().isEmpty()) {
                                itemNameTextView5.setText("");
                                unitTextView5.setText("");
                                rateTextView5.setText("");
                                quantityEditText5.setText("");
                                valuesTextView5.setText("");
                            } else if (!itemCodeEditText5.getText().toString().isEmpty() && !itemCodeEditText5.getText().toString().equals(itemCodeEditText1.getText().toString()) && !itemCodeEditText5.getText().toString().equals(itemCodeEditText2.getText().toString()) && !itemCodeEditText5.getText().toString().equals(itemCodeEditText3.getText().toString()) && !itemCodeEditText5.getText().toString().equals(itemCodeEditText4.getText().toString())) {
                                GetRequestItemDetails5();
                            } else if (!itemCodeEditText5.getText().toString().isEmpty() && (itemCodeEditText5.getText().toString().equals(itemCodeEditText1.getText().toString()) || itemCodeEditText5.getText().toString().equals(itemCodeEditText2.getText().toString()) || itemCodeEditText5.getText().toString().equals(itemCodeEditText3.getText().toString()) || itemCodeEditText5.getText().toString().equals(itemCodeEditText4.getText().toString()))) {
                                sameItemCodeErrorMsg();
                                itemNameTextView5.setText("");
                                unitTextView5.setText("");
                                rateTextView5.setText("");
                                quantityEditText5.setText("");
                                valuesTextView5.setText("");
                            }
                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            quantityEditText5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (!quantityEditText5.getText().toString().isEmpty()) {
                            totalTextView.setText("");
                        }
                    } else {

                        try {

                            totalTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });


            dateTextView = (TextView) findViewById(R.id.dateTextView);
            dateTextView.setOnClickListener(this);
            // The three fields still hold their default of zero at this point. The text is
            // overwritten at once with today's date just below.
            dateTextView.setText(year + "/" + month + "/" + day);

            Date cDate = new Date();
            // SimpleDateFormat("yyyy/MM/dd") gives zero-padded month and day. pickerListener pads
            // its output the same way, so both sources of the date send one format.
            String fDate = new SimpleDateFormat("yyyy/MM/dd").format(cDate);

            dateTextView.setText(fDate);




            // get current date with Calendar
            Calendar cal = Calendar.getInstance();
            // Today's date is kept in the fields so the first date picker opens on today.
            // Calendar.MONTH is zero-based, which matches the DatePickerDialog constructor.
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);



        } catch (Exception e) {
            // Any failure during setup, including a throw from the request builders, ends here
            // with a generic exception alert using alert id 100.
            CustomDialog.hideProgressDialog(dialog);
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddIssueActivity.this, false, 100, AddIssueActivity.this);
        }

    }


    /**
     * sameItemCodeErrorMsg shows the same-code alert with alert id 101. A failure is rethrown to
     * the focus listener, which prints it.
     */
    private void sameItemCodeErrorMsg() throws Exception {
        try {

            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.item_code_same), AddIssueActivity.this, false, 101, AddIssueActivity.this);

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The request body is built from row 1's code and posted to the item lookup with the stored
     * token. The five GetRequestItemDetails methods differ only in which code field they read and
     * which row number the ItemRowListener carries.
     */
    private void GetRequestItemDetails1() throws Exception {

        try {

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeEditText1.getText().toString());


            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);

            // A fresh ItemRowListener is passed instead of this activity. That is how the shared
            // handler learns the answer belongs to row 1.
            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(new ItemRowListener(1), requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * This does the same as row 1's lookup, reading row 2's code and tagging the answer with row
     * 2.
     */
    private void GetRequestItemDetails2() throws Exception {

        try {

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeEditText2.getText().toString());


            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(new ItemRowListener(2), requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * This does the same as row 1's lookup, for row 3.
     */
    private void GetRequestItemDetails3() throws Exception {

        try {

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeEditText3.getText().toString());


            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(new ItemRowListener(3), requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * This does the same as row 1's lookup, for row 4.
     */
    private void GetRequestItemDetails4() throws Exception {

        try {

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeEditText4.getText().toString());


            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(new ItemRowListener(4), requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * This does the same as row 1's lookup, for row 5.
     */
    private void GetRequestItemDetails5() throws Exception {

        try {

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeEditText5.getText().toString());


            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(new ItemRowListener(5), requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Answers an item lookup for the row that sent it
     */
    private class ItemRowListener implements APIResponseListener {
        /**
         * row is fixed at construction to the row number, 1 to 5, whose code was sent.
         */
        private final int row;

        ItemRowListener(int row) {
            this.row = row;
        }

        @Override
        public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
            // itemRow is written just before delegating, because the shared onAPIComplete reads it
            // to choose which row's views receive the item.
            itemRow = row;
            AddIssueActivity.this.onAPIComplete(responseBean, isSuccess);
        }
    }

    /**
     * The season list is fetched with GET. Its answer fills seasonArray and sets the spinner
     * adapter in onAPIComplete.
     */
    private void GetDropDownSeasonList() throws Exception {
        try {
            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject seasonListJson = JsonValueParser.getIntance().getSeasonListJson();

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(seasonListJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Season/season");
            requestBean.setMethod(APICaller.method.GET);


            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(AddIssueActivity.this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This asks for the next receipt number. A status 200 answer puts the number into
     * recnoEditText, and any other status shows the server message.
     */
    private void GetNextReceipNo() throws Exception {

        try {
            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject receiptNoJson = JsonValueParser.getIntance().getNextReceiptNoJson();

            Log.e("request next receipt:", "request sending");

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(receiptNoJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Issue/getnextreceiptno");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(AddIssueActivity.this, requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * onClick calls this only after checking that the farmer number is not empty. The number is
     * sent as typed, and the answer fills name, centre and area.
     */
    private void getFarmerDetailsRequest() throws Exception {
        try {
            Log.e("request farmer detail:", farmernoEditText.getText().toString());

            String farmerId = farmernoEditText.getText().toString();

            Settings settings = new Settings(AddIssueActivity.this);

            JSONObject farmerListJson = JsonValueParser.getIntance().getFarmerSearchByIDRequestJson(farmerId);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerListJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/getfarmerbyid");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(AddIssueActivity.this).startHttpConnection(AddIssueActivity.this, requestBean, settings.getToken());

        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.add_issue_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes this screen and opens IssueActivity. The profile item sets the launched flag to
     * true and opens the profile on top of this screen. Sign-out sets the flag to false and
     * returns to login. flag is the value given back to the menu system.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // finish only marks the activity to close, so callIssueActivity can still start
                // IssueActivity from here.
                callBack();
                callIssueActivity();
                flag = super.onOptionsItemSelected(item);
                break;
            case R.id.action_myProfile5:
                Utils.logMsg("my profile", "yes");
                Settings settings2 = new Settings(AddIssueActivity.this);
                settings2.setLaunched(true);
                callMyProfile();
                break;

            case R.id.action_signOut5:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(AddIssueActivity.this);
                settings.setLaunched(false);
                callLoginPage();
                break;

            default:
                flag = super.onOptionsItemSelected(item);

        }

        return flag;
    }


    /**
     * Call back to last Activity
     */
    private void callBack() {
        this.finish();
    }


    /**
     * The screen closes only when the alert reports isFinish. The alert id (100 or 101) is not
     * examined.
     */
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {

        if (isFinish) {
            callBack();
        }

    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen and does not start IssueActivity, unlike the home arrow.
        callBack();
    }


    /**
     * UI initialization
     */
    private void UIInitialize() throws Exception {

        try {
            // Each of the four buttons routes to onClick, which tells them apart by view id.
            addItemIssueButton = (Button) findViewById(R.id.addItemIssueButton);
            addItemIssueButton.setOnClickListener(AddIssueActivity.this);
            addItemIssueCalculateButton = (Button) findViewById(R.id.addItemIssueCalculateButton);
            addItemIssueCalculateButton.setOnClickListener(AddIssueActivity.this);
            getFarmerDetailButton = (Button) findViewById(R.id.getFarmerDetailButton);
            getFarmerDetailButton.setOnClickListener(AddIssueActivity.this);
            addItemIssueResetButton = (Button) findViewById(R.id.addItemIssueResetButton);
            addItemIssueResetButton.setOnClickListener(AddIssueActivity.this);

            recnoEditText = (EditText) findViewById(R.id.recnoEditText);
            farmernoEditText = (EditText) findViewById(R.id.farmernoEditText);

            nameTextView = (TextView) findViewById(R.id.nameTextView);
            seasonSpinner = (Spinner) findViewById(R.id.SPAddIssueSeason);
            areaTextView = (TextView) findViewById(R.id.areaTextView);
            centreTextView = (TextView) findViewById(R.id.centreTextView);
            totalTextView = (TextView) findViewById(R.id.totalTextView);


            itemNameTextView1 = (TextView) findViewById(R.id.itemNameTextView1);
            itemNameTextView2 = (TextView) findViewById(R.id.itemNameTextView2);
            itemNameTextView3 = (TextView) findViewById(R.id.itemNameTextView3);
            itemNameTextView4 = (TextView) findViewById(R.id.itemNameTextView4);
            itemNameTextView5 = (TextView) findViewById(R.id.itemNameTextView5);

            itemCodeEditText1 = (EditText) findViewById(R.id.itemCodeEditText1);
            itemCodeEditText2 = (EditText) findViewById(R.id.itemCodeEditText2);
            itemCodeEditText3 = (EditText) findViewById(R.id.itemCodeEditText3);
            // Row 4's code and unit fields use the layout ids ItemCodeEditText4 and uniTextView4,
            // spelled differently from the other rows. Those spellings must match the layout.
            itemCodeEditText4 = (EditText) findViewById(R.id.ItemCodeEditText4);
            itemCodeEditText5 = (EditText) findViewById(R.id.itemCodeEditText5);

            unitTextView1 = (TextView) findViewById(R.id.unitTextView1);
            unitTextView2 = (TextView) findViewById(R.id.unitTextView2);
            unitTextView3 = (TextView) findViewById(R.id.unitTextView3);
            unitTextView4 = (TextView) findViewById(R.id.uniTextView4);
            unitTextView5 = (TextView) findViewById(R.id.unitTextView5);


            quantityEditText1 = (EditText) findViewById(R.id.quantityEditText1);
            quantityEditText2 = (EditText) findViewById(R.id.quantityEditText2);
            quantityEditText3 = (EditText) findViewById(R.id.quantityEditText3);
            quantityEditText4 = (EditText) findViewById(R.id.quantityEditText4);
            quantityEditText5 = (EditText) findViewById(R.id.quantityEditText5);

            rateTextView1 = (TextView) findViewById(R.id.rateTextView1);
            rateTextView2 = (TextView) findViewById(R.id.rateTextView2);
            rateTextView3 = (TextView) findViewById(R.id.rateTextView3);
            rateTextView4 = (TextView) findViewById(R.id.rateTextView4);
            rateTextView5 = (TextView) findViewById(R.id.rateTextView5);

            valuesTextView1 = (TextView) findViewById(R.id.valuesTextView1);
            valuesTextView2 = (TextView) findViewById(R.id.valuesTextView2);
            valuesTextView3 = (TextView) findViewById(R.id.valuesTextView3);
            valuesTextView4 = (TextView) findViewById(R.id.valuesTextView4);
            valuesTextView5 = (TextView) findViewById(R.id.valuesTextView5);

            // Rate fields are watched because a lookup answer writes the rate, and that write must
            // recompute the row value. Quantity fields are watched for the user's typing. Every
            // change runs getValues across all five rows.
            rateTextView1.addTextChangedListener(this);
            rateTextView2.addTextChangedListener(this);
            rateTextView3.addTextChangedListener(this);
            rateTextView4.addTextChangedListener(this);
            rateTextView5.addTextChangedListener(this);
            
            quantityEditText1.addTextChangedListener(this);
            quantityEditText2.addTextChangedListener(this);
            quantityEditText3.addTextChangedListener(this);
            quantityEditText4.addTextChangedListener(this);
            quantityEditText5.addTextChangedListener(this);

        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public void onClick(View v) {
        try {
            // All field values are read before the switch on every click, including date taps. The
            // cases below work from this snapshot rather than rereading the views.
            String username = new Settings(AddIssueActivity.this).getUserName();


            String recNo = recnoEditText.getText().toString();
            String date = dateTextView.getText().toString();
            // Before the season answer has filled the spinner there is no selected item. The
            // season is then empty, and Add rejects it.
            String season = seasonSpinner.getSelectedItem() == null ? "" : seasonSpinner.getSelectedItem().toString();
            String farmerNo = farmernoEditText.getText().toString();
            String name = nameTextView.getText().toString();
            String centre = centreTextView.getText().toString();
            String total = totalTextView.getText().toString();


            // Each row gets its own copy of the same receipt number, because getAddIssueJson takes
            // a receipt number per row.
            String recNum = recnoEditText.getText().toString();
            String item = itemCodeEditText1.getText().toString();
            String desc = itemNameTextView1.getText().toString();
            String unit = unitTextView1.getText().toString();
            String qty = quantityEditText1.getText().toString();
            String rate = rateTextView1.getText().toString();
            String val = valuesTextView1.getText().toString();


            String recNum2 = recnoEditText.getText().toString();
            String item2 = itemCodeEditText2.getText().toString();
            String desc2 = itemNameTextView2.getText().toString();
            String unit2 = unitTextView2.getText().toString();
            String qty2 = quantityEditText2.getText().toString();
            String rate2 = rateTextView2.getText().toString();
            String val2 = valuesTextView2.getText().toString();


            String recNum3 = recnoEditText.getText().toString();
            String item3 = itemCodeEditText3.getText().toString();
            String desc3 = itemNameTextView3.getText().toString();
            String unit3 = unitTextView3.getText().toString();
            String qty3 = quantityEditText3.getText().toString();
            String rate3 = rateTextView3.getText().toString();
            String val3 = valuesTextView3.getText().toString();


            String recNum4 = recnoEditText.getText().toString();
            String item4 = itemCodeEditText4.getText().toString();
            String desc4 = itemNameTextView4.getText().toString();
            String unit4 = unitTextView4.getText().toString();
            String qty4 = quantityEditText4.getText().toString();
            String rate4 = rateTextView4.getText().toString();
            String val4 = valuesTextView4.getText().toString();


            String recNum5 = recnoEditText.getText().toString();
            String item5 = itemCodeEditText5.getText().toString();
            String desc5 = itemNameTextView5.getText().toString();
            String unit5 = unitTextView5.getText().toString();
            String qty5 = quantityEditText5.getText().toString();
            String rate5 = rateTextView5.getText().toString();
            String val5 = valuesTextView5.getText().toString();


            switch (v.getId()) {
                case R.id.dateTextView:
                    // showDialog with DATE_PICKER_ID makes the framework call onCreateDialog,
                    // which builds the date picker.
                    showDialog(DATE_PICKER_ID);
                    break;


                case R.id.getFarmerDetailButton:

                    // An empty farmer number only shows an alert. No lookup is sent.
                    if (farmerNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else {
                        getFarmerDetailsRequest();
                    }
                    break;

                case R.id.addItemIssueCalculateButton:

                    // totalV accumulates row values in row order. For example, rows 1 and 3 with
                    // values 150.0 and 40.0 and the other rows empty end with the text "190.0". A
                    // row with a code but a missing quantity, rate or value shows an alert and is
                    // left out of the sum, while the rows after it are still added.
                    double totalV = 0;

                    // If every code is empty, the alert is shown and each row check below is
                    // skipped, so the total text is not changed.
                    if (item.isEmpty() && item2.isEmpty() && item3.isEmpty() && item4.isEmpty() && item5.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.item_code_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                    }
                    if (!item.isEmpty()) {
                        if (qty.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (rate.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (val.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else {
                            // The value text comes from String.valueOf(double) in getValues, so it
                            // parses back to the same number. A parse failure would reach the
                            // outer catch and show the generic exception alert.
                            double calculate = totalV + Double.parseDouble(valuesTextView1.getText().toString());
                            totalV = calculate;

                            // The total is written after each counted row, so the text ends up as
                            // the running sum after the last counted row.
                            String totalValues = Double.toString(calculate);
                            totalTextView.setText(totalValues);

                        }
                    }

                    if (!item2.isEmpty()) {
                        if (qty2.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (rate2.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (val2.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else {
                            double calculate = totalV + Double.parseDouble(valuesTextView2.getText().toString());
                            totalV = calculate;

                            String totalValues = Double.toString(calculate);
                            totalTextView.setText(totalValues);
                        }
                    }

                    if (!item3.isEmpty()) {
                        if (qty3.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (rate3.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (val3.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else {
                            double calculate = totalV + Double.parseDouble(valuesTextView3.getText().toString());
                            totalV = calculate;

                            String totalValues = Double.toString(calculate);
                            totalTextView.setText(totalValues);
                        }
                    }

                    if (!item4.isEmpty()) {
                        if (qty4.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (rate4.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (val4.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else {
                            double calculate = totalV + Double.parseDouble(valuesTextView4.getText().toString());
                            totalV = calculate;

                            String totalValues = Double.toString(calculate);
                            totalTextView.setText(totalValues);
                        }
                    }

                    if (!item5.isEmpty()) {
                        if (qty5.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (rate5.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else if (val5.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        } else {
                            double calculate = totalV + Double.parseDouble(valuesTextView5.getText().toString());

                            String totalValues = Double.toString(calculate);
                            totalTextView.setText(totalValues);
                        }
                    }
                    break;


                case R.id.addItemIssueResetButton:
                    // Reset starts a new copy of this screen and finishes this one. All fields are
                    // cleared, and the receipt number and seasons are requested again.
                    callAddIssue();
                    break;


                case R.id.addItemIssueButton:

                    // The checks run in order: receipt, date, season, farmer number, name, centre,
                    // total. The first one that fails shows its alert and nothing is sent. Item
                    // rows are not checked here. Name and centre come only from a farmer lookup,
                    // and the total comes only from Calculate.
                    if (recNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rec_no_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else if (date.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.date_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                    } else if (season.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.season_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                    } else if (farmerNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else if (name.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.name_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else if (centre.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.centre_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else if (total.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.total_empty), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                        break;
                    } else {


                        Settings settings = new Settings(AddIssueActivity.this);

                        // The body gets the user name and the header fields, then seven values for
                        // each of the five rows in order (receipt, code, name, unit, quantity,
                        // rate, value). Unused rows are sent as empty strings.
                        JSONObject loginJson = JsonValueParser.getIntance().getAddIssueJson(username
                                , recNo
                                , season
                                , farmerNo
                                , name
                                , centre
                                , date
                                , total
                                , recNum
                                , item
                                , desc
                                , unit
                                , qty
                                , rate
                                , val
                                , recNum2
                                , item2
                                , desc2
                                , unit2
                                , qty2
                                , rate2
                                , val2
                                , recNum3
                                , item3
                                , desc3
                                , unit3
                                , qty3
                                , rate3
                                , val3
                                , recNum4
                                , item4
                                , desc4
                                , unit4
                                , qty4
                                , rate4
                                , val4
                                , recNum5
                                , item5
                                , desc5
                                , unit5
                                , qty5
                                , rate5
                                , val5);


                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(loginJson);
                        requestBean.setURL("https://api.example/pdfbs/index.php/Issue/addissue");
                        requestBean.setMethod(APICaller.method.POST);


                        // The answer arrives in onAPIComplete under the add-issue URL branch.
                        APICaller.getInstance(AddIssueActivity.this).startHttpConnection(AddIssueActivity.this, requestBean, settings.getToken());

                    }


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddIssueActivity.this, false, 100, AddIssueActivity.this);
        }

    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // The progress dialog is hidden before any branch runs, so it is hidden on both success
        // and failure.
        CustomDialog.hideProgressDialog(dialog);

        try {

            if (isSuccess) {

                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Issue/addissue")) {


                    // The add-issue answer is parsed into a LoginResponseBean. Only its integer
                    // status and message are used.
                    LoginResponseBean dataAdd = JsonValueParser.getIntance().getAddIssueResponseData((responseBean.getResult().toString()));

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataAdd.getStatus());
                    Utils.logMsg("Msg : ", dataAdd.getMessage());
                    Utils.logMsg("==", "==============");


                    // On status 200 the screen restarts through callAddIssue, so the next issue
                    // starts blank with a newly fetched receipt number. Any other status shows the
                    // server's message and keeps the entered data.
                    if (dataAdd.getStatus() == 200) {


                        Toast.makeText(getApplicationContext(), "Items added Successfully!", Toast.LENGTH_SHORT).show();
                        callAddIssue();

                    } else {

                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataAdd.getMessage(), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                    }


                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Season/season")) {

                    SeasonListResponseBean dataBean = JsonValueParser.getIntance().getSeasonListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());

                    // The season answer's status is compared as the string "200", while the other
                    // branches compare an int with 200.
                    if (dataBean.getStatus().equals("200")) {
                        seasonList = dataBean.getSeasonList();
                        // Names are appended in the order the server lists them. The spinner shows
                        // this order and its first entry is selected by default.
                        for (int i = 0; i < seasonList.size(); i++) {

                            seasonArray.add(seasonList.get(i).getName());
                        }
                    }
                    Utils.logMsg("season array ", ": " + seasonArray);

                    // The adapter is set even when the status is not 200. The spinner is then
                    // empty, which Add reports as an empty season.
                    addSeasonListOnSpinner();

                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Issue/getnextreceiptno")) {


                    LoginResponseBean dataBean = JsonValueParser.getIntance().getNextReceiptNoResponseData((responseBean.getResult().toString()));

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("next receipt no : ", dataBean.getNumber());
                    Utils.logMsg("==", "==============");


                    if (dataBean.getStatus() == 200) {


                        // The receipt number is placed in the editable field, so the user can
                        // still change it before Add.
                        recnoEditText.setText(dataBean.getNumber());


                    } else {

                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean.getMessage(), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                    }

                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/getfarmerbyid")) {


                    // Both the status and the farmer fields are read from the object under the key
                    // "GetFarmerByIdResponse" in the result.
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")) == 200) {

                        selectedFamerBean = JsonValueParser.getIntance().getFamerSearchByIDJson(responseBean.getResult().getJSONObject("GetFarmerByIdResponse"));
                        setFarmerDetailsToView();

                    } else {

                        // On a non-200 status the server message is shown. Only after the user
                        // closes the alert is the farmer cleared and the name, centre and area
                        // blanked, so Add then fails on the empty name until a lookup succeeds.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")), AddIssueActivity.this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int alertId, boolean isPositive) {

                                selectedFamerBean = null;
                                try {
                                    setFarmerDetailsToView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }


                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Item/getitembyitemid")) {

                    // Item answers are nested under the key "GetItemByIdResponse", the same way as
                    // the farmer answer.
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetItemByIdResponse")) == 200) {

                        selectedItemBean = JsonValueParser.getIntance().getItemByItemIdResponseJson(responseBean.getResult().getJSONObject("GetItemByIdResponse"));


                        // Rows 1 to 4 are matched explicitly. Any other value of itemRow falls to
                        // the last branch and fills row 5.
                        if (itemRow == 1) {
                            setItemDetailsToView1();
                        } else if (itemRow == 2) {
                            setItemDetailsToView2();
                        } else if (itemRow == 3) {
                            setItemDetailsToView3();
                        } else if (itemRow == 4) {
                            setItemDetailsToView4();
                        } else {
                            setItemDetailsToView5();
                        }


                    } else {

                        // itemRow is copied into a final local because the alert callback runs
                        // only when the user closes the alert. By then another lookup answer may
                        // have overwritten itemRow, but this row number stays fixed.
                        final int row = itemRow;
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetItemByIdResponse")), AddIssueActivity.this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int alertId, boolean isPositive) {

                                // Clearing the bean makes setItemDetailsToView take its null
                                // branch. That blanks the row's name, rate, unit, quantity and
                                // value and the total.
                                selectedItemBean = null;

                                try {
                                    if (row == 1) {
                                        setItemDetailsToView1();
                                    } else if (row == 2) {
                                        setItemDetailsToView2();
                                    } else if (row == 3) {
                                        setItemDetailsToView3();
                                    } else if (row == 4) {
                                        setItemDetailsToView4();
                                    } else if (row == 5) {
                                        setItemDetailsToView5();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }


                }

            } else {

                // On a failed call a structured error supplies the alert title and text. Without
                // one, the raw API error text is shown under the standard title.
                if (responseBean.getError() != null) {

                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), AddIssueActivity.this, false, 101, AddIssueActivity.this);

                } else {

                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), AddIssueActivity.this, false, 101, AddIssueActivity.this);
                }
            }
        } catch (Exception e) {
            // Parse errors in any branch are only printed. The screen stays as it was, apart from
            // the progress dialog already hidden above.
            e.printStackTrace();
        }
    }

    // Add season list to the spinner
    public void addSeasonListOnSpinner() {


        try {
            // A new adapter over seasonArray replaces the spinner's adapter each time a season
            // answer arrives. The layouts used are the platform's simple spinner item and dropdown
            // item.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, seasonArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            seasonSpinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onFarmerListClick(FarmerListBean bean, Action action) {

    }

    // create dialog for date picker
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only DATE_PICKER_ID builds a dialog: a DatePickerDialog seeded with the stored year,
        // zero-based month and day. Any other id returns null.
        switch (id) {
            case DATE_PICKER_ID:
                return new DatePickerDialog(this,
                        pickerListener, year, month, day);
        }
        return null;
    }

    // call back method for date picker
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // The chosen values are stored so the fields match the picked date, and they seed the
            // picker if it is built again.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // month is zero-based, pad the displayed month and day to two digits
            if (month + 1 < 10) {
                if (day < 10) {

                    // For example, month index 2 and day 7 give month + 1 = 3, and both parts are
                    // padded, so the text is year/03/07.
                    dateTextView.setText(year + "/" + "0" + String.valueOf(month + 1)
                            + "/" + "0" + String.valueOf(day));
                } else {
                    dateTextView.setText(year + "/" + "0" + String.valueOf(month + 1)
                            + "/" + day);

                }

            } else {
                // For example, month index 10 and day 5 give month + 1 = 11, which is not padded,
                // while the day is, so the text is year/11/05.
                if (day < 10) {

                    dateTextView.setText(year + "/" + (month + 1) + "/" + "0"
                            + String.valueOf(day));
                } else {
                    dateTextView.setText(year + "/" + (month + 1) + "/" + day);

                }

            }
        }
    };

    /**
     * set farmer detail to view 
     * @throws Exception
     */
    private void setFarmerDetailsToView() throws Exception {
        try {
            if (selectedFamerBean != null) {
                // The name shown joins first name and surname with one space. That joined text is
                // what Add sends as the farmer name.
                nameTextView.setText(selectedFamerBean.getName() + " " + selectedFamerBean.getSurname());
                centreTextView.setText(selectedFamerBean.getCentre());
                areaTextView.setText(selectedFamerBean.getArea());

            } else {
                nameTextView.setText("");
                centreTextView.setText("");
                areaTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * set item detail to view1
     * @throws Exception
     */

    private void setItemDetailsToView1() throws Exception {

        try {
            // A non-null bean fills name, rate and unit only if the row's code is still present
            // when the answer arrives. If the code was cleared in the meantime, the answer is
            // dropped. Quantity is kept, so the rate write recomputes the value.
            if (selectedItemBean != null) {
                if (!itemCodeEditText1.getText().toString().isEmpty()) {

                    itemNameTextView1.setText(selectedItemBean.getName());
                    // Writing the rate fires afterTextChanged, which runs getValues. If a quantity
                    // is already typed, the row value and the blank total are refreshed at once.
                    rateTextView1.setText(selectedItemBean.getCprice());
                    unitTextView1.setText(selectedItemBean.getUnit());
                }

            } else {
                // The null branch also blanks quantity, value and total, so the row carries
                // nothing into the next Calculate.
                itemNameTextView1.setText("");
                rateTextView1.setText("");
                unitTextView1.setText("");
                quantityEditText1.setText("");
                valuesTextView1.setText("");
                totalTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * set item detail to view2
     * @throws Exception
     */
    private void setItemDetailsToView2() throws Exception {

        try {
            // This does the same as row 1 for row 2's views, filling them only if row 2's code is
            // still present.
            if (selectedItemBean != null) {
                if (!itemCodeEditText2.getText().toString().isEmpty()) {

                    itemNameTextView2.setText(selectedItemBean.getName());
                    rateTextView2.setText(selectedItemBean.getCprice());
                    unitTextView2.setText(selectedItemBean.getUnit());
                }

            } else {
                itemNameTextView2.setText("");
                rateTextView2.setText("");
                unitTextView2.setText("");
                quantityEditText2.setText("");
                valuesTextView2.setText("");
                totalTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * set item detail to view3
     * @throws Exception
     */
    private void setItemDetailsToView3() throws Exception {

        try {
            // This does the same as row 1 for row 3's views.
            if (selectedItemBean != null) {
                if (!itemCodeEditText3.getText().toString().isEmpty()) {

                    itemNameTextView3.setText(selectedItemBean.getName());
                    rateTextView3.setText(selectedItemBean.getCprice());
                    unitTextView3.setText(selectedItemBean.getUnit());
                }

            } else {
                itemNameTextView3.setText("");
                rateTextView3.setText("");
                unitTextView3.setText("");
                quantityEditText3.setText("");
                valuesTextView3.setText("");
                totalTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * set item detail to view4
     * @throws Exception
     */
    private void setItemDetailsToView4() throws Exception {

        try {
            // This does the same as row 1 for row 4's views.
            if (selectedItemBean != null) {
                if (!itemCodeEditText4.getText().toString().isEmpty()) {

                    itemNameTextView4.setText(selectedItemBean.getName());
                    rateTextView4.setText(selectedItemBean.getCprice());
                    unitTextView4.setText(selectedItemBean.getUnit());
                }

            } else {
                itemNameTextView4.setText("");
                rateTextView4.setText("");
                unitTextView4.setText("");
                quantityEditText4.setText("");
                valuesTextView4.setText("");
                totalTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * set item detail to view5
     * @throws Exception
     */
    private void setItemDetailsToView5() throws Exception {

        try {
            // This does the same as row 1 for row 5's views.
            if (selectedItemBean != null) {
                if (!itemCodeEditText5.getText().toString().isEmpty()) {

                    itemNameTextView5.setText(selectedItemBean.getName());
                    rateTextView5.setText(selectedItemBean.getCprice());
                    unitTextView5.setText(selectedItemBean.getUnit());
                }

            } else {
                itemNameTextView5.setText("");
                rateTextView5.setText("");
                unitTextView5.setText("");
                quantityEditText5.setText("");
                valuesTextView5.setText("");
                totalTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }

    }
    /**
     * Each row's value is recomputed as rate times quantity and the total is blanked. For example,
     * rate "12.5" and quantity "4" give the value text "50.0". Rows 1 to 4 are skipped while the
     * code or quantity is empty. If a rate or quantity text is not a number, parseDouble throws,
     * the rows after it are not updated in this pass, and the exception goes back to
     * afterTextChanged.
     */
    private void getValues() throws Exception {

        try {
            String rate01 = rateTextView1.getText().toString();
            String rate02 = rateTextView2.getText().toString();
            String rate03 = rateTextView3.getText().toString();
            String rate04 = rateTextView4.getText().toString();
            String rate05 = rateTextView5.getText().toString();

            String quantity01 = quantityEditText1.getText().toString();
            String quantity02 = quantityEditText2.getText().toString();
            String quantity03 = quantityEditText3.getText().toString();
            String quantity04 = quantityEditText4.getText().toString();
            String quantity05 = quantityEditText5.getText().toString();

            // Only rows with both a code and a quantity are priced. A row's old value text is left
            // as it is when its quantity is cleared.
            if (!itemCodeEditText1.getText().toString().isEmpty() && !quantity01.isEmpty()) {
                double value01 = Double.parseDouble(rate01) * Double.parseDouble(quantity01);

                String val1 = String.valueOf(value01);
                valuesTextView1.setText(val1);
                totalTextView.setText("");
            }
            if (!itemCodeEditText2.getText().toString().isEmpty() && !quantity02.isEmpty()) {
                double value02 = Double.parseDouble(rate02) * Double.parseDouble(quantity02);

                String val2 = String.valueOf(value02);
                valuesTextView2.setText(val2);
                totalTextView.setText("");
            }
            if (!itemCodeEditText3.getText().toString().isEmpty() && !quantity03.isEmpty()) {
                double value03 = Double.parseDouble(rate03) * Double.parseDouble(quantity03);

                String val3 = String.valueOf(value03);
                valuesTextView3.setText(val3);
                totalTextView.setText("");
            }
            if (!itemCodeEditText4.getText().toString().isEmpty() && !quantity04.isEmpty()) {
                double value04 = Double.parseDouble(rate04) * Double.parseDouble(quantity04);

                String val4 = String.valueOf(value04);
                valuesTextView4.setText(val4);
                totalTextView.setText("");
            }
            if (!itemCodeEditText5.getText().toString().isEmpty()) {
                double value05 = Double.parseDouble(rate05) * Double.parseDouble(quantity05);

                String val5 = String.valueOf(value05);
                valuesTextView5.setText(val5);
                totalTextView.setText("");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Only afterTextChanged does any work. This method and onTextChanged exist because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This one watcher serves all ten watched fields, so any single keystroke or rate fill
     * recomputes every row. Exceptions from getValues are printed and the edit itself stands.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {


            getValues();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call Add Issue Activity
     */
    private void callAddIssue() {
        try {
            // A new instance of this same activity is started and this one finished, which resets
            // all fields and repeats the season and receipt number requests.
            Intent callAddIssue = new Intent(AddIssueActivity.this, AddIssueActivity.class);
            startActivity(callAddIssue);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Call Login Activity
     */
    private void callLoginPage() {

        try {
            // The stored token, user name and user type are cleared before MainActivity opens.
            // This screen is finished, so back does not return to it.
            Settings settings = new Settings(AddIssueActivity.this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(AddIssueActivity.this, MainActivity.class);
            startActivity(callLogout);
            finish();

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Call profile Activity
     */
    private void callMyProfile() {
        try {

            // The profile opens without finishing this screen, so back from the profile returns
            // here with the entered data intact.
            Intent callMyProf = new Intent(AddIssueActivity.this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Call Issue Activity
     */

    private void callIssueActivity() {

        try {
            // IssueActivity is started and this screen finished. When the home arrow is used,
            // callBack has already requested the finish, so the second request has no further
            // effect.
            Intent GoIssue = new Intent(AddIssueActivity.this, IssueActivity.class);
            startActivity(GoIssue);
            finish();
        } catch (Exception e) {
            throw e;
        }

    }

}
