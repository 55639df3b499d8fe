/*
 * Records one crop delivery: it fetches setup data, looks up a farmer, checks the graded weights
 * and uploads the entry. On start it runs a chain of network calls: the next slip number, then the
 * season list, then the area list, with each step started from the previous step's success branch
 * in onAPIComplete. The farmer lookup runs when its button is pressed. Every edit to a grade or
 * reject field recalculates the gross and net totals and flags a mismatch against the in weight.
 * The add button checks the form, builds a CropItemBean from the views and posts it. All requests
 * report back to the one onAPIComplete callback, which tells responses apart by their URL.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.adapter.AreaSpinnerAdapter;
import com.app.pdfbs_v2.adapter.SeasonSpinnerAdapter;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.AreaBean;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.bean.FarmerBean;
import com.app.pdfbs_v2.bean.SeasonDataBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.InternetConnection;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddCropActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener, View.OnClickListener, TextWatcher {

    /**
     * Raw text read from the weight fields by calculateGrossValues. It overwrites these on every
     * call, and nothing else reads them.
     */
    private String inText, grade01, grade02, grade03, grade04, grade05, grade06, rejected;
    private TextView framerNameAddTextView, centerAddTextView, slipNoAddTextView, dateAddTextView, notEqualTextView;
    private EditText inAddEditText, farmerNoAddEditText, grade01AddEditText, grade02AddEditText, grade03AddEditText, grade04AddEditText, grade05AddEditText, grade06AddEditText, rejectAddEditText, grossAddEditText, netAddEditText;
    private RadioButton goodRadioButton;
    private Button getFarmerDetailsButton, addCropCalculateNetButton, addCropResetButton, addCropButton;
    private Settings settings;
    private ProgressDialog dialog;
    private Spinner seasonSpinner, areaSpinner;
    private SeasonSpinnerAdapter seasonSpinnerAdapter;
    private AreaSpinnerAdapter areaSpinnerAdapter;
    private ArrayList<SeasonDataBean> seasonList;
    private ArrayList<AreaBean> areaList;
    /**
     * The farmer returned by the last successful lookup. It is cleared when a lookup fails or
     * after a crop is saved. Submitting requires it to be set and to match the farmer number
     * currently typed.
     */
    private FarmerBean selectedFramerBean;
    /**
     * When true, reset only finishes the screen and the add button does nothing. When false, reset
     * relaunches the screen and the add button validates and uploads.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after the super call sits in one try block. Any failure shows an alert
        // flagged to finish, so the screen closes rather than staying half set up.
        super.onCreate(savedInstanceState);
        try {
            ActionBar customActionBar = getSupportActionBar();
            // The bar is hidden, configured with an Up arrow and a title, then shown again.
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);

            customActionBar.setTitle("Add Crop");
            customActionBar.show();

            settings = new Settings(this);


            // The layout must be set before UIInitialize, because UIInitialize looks up every view
            // by id.
            setContentView(R.layout.activity_add_crop);

            UIInitialize();

            // This replaces the placeholder date that UIInitialize wrote. The date is formatted
            // zero-padded as year/month/day.
            Date cDate = new Date();
            String fDate = new SimpleDateFormat("yyyy/MM/dd").format(cDate);
            dateAddTextView.setText(fDate);

            // Seeds the date picker with today. Calendar.MONTH is zero-based, which is what
            // DatePickerDialog expects.
            final Calendar cal = Calendar.getInstance();
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);

            // Starts the network chain: slip number, then seasons, then areas. Each later step is
            // issued only from the previous step's success branch in onAPIComplete.
            getSlipNo();

        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddCropActivity.this, true, 100, AddCropActivity.this);
        }
    }

    /**
     * Looks up every view and wires the listeners. The activity itself handles clicks on the date
     * label and the three buttons. It also handles text changes on the six grade fields and the
     * reject field.
     */
    private void UIInitialize() throws Exception {
        try {
            framerNameAddTextView = (TextView) findViewById(R.id.framerNameAddTextView);
            notEqualTextView = (TextView) findViewById(R.id.notEqualTextView);
            centerAddTextView = (TextView) findViewById(R.id.centerAddTextView);
            slipNoAddTextView = (TextView) findViewById(R.id.slipNoAddTextView);
            dateAddTextView = (TextView) findViewById(R.id.dateAddTextView);
            dateAddTextView.setOnClickListener(this);
            // At this point year, month and day are still 0, so this text is only temporary.
            // onCreate overwrites it straight after this method returns.
            dateAddTextView.setText(year + "/" + month + "/" + day);

            inAddEditText = (EditText) findViewById(R.id.inAddEditText);
            farmerNoAddEditText = (EditText) findViewById(R.id.farmerNoAddEditText);
            grade01AddEditText = (EditText) findViewById(R.id.grade01AddEditText);
            grade02AddEditText = (EditText) findViewById(R.id.grade02AddEditText);
            grade03AddEditText = (EditText) findViewById(R.id.grade03AddEditText);
            grade04AddEditText = (EditText) findViewById(R.id.grade04AddEditText);
            grade05AddEditText = (EditText) findViewById(R.id.grade05AddEditText);
            grade06AddEditText = (EditText) findViewById(R.id.grade06AddEditText);
            rejectAddEditText = (EditText) findViewById(R.id.rejectAddEditText);
            grossAddEditText = (EditText) findViewById(R.id.grossAddEditText);
            netAddEditText = (EditText) findViewById(R.id.netAddEditText);

            // Only the grade and reject fields are watched. The gross and net fields are not, so
            // calculateGrossValues writing to them does not re-trigger itself.
            grade01AddEditText.addTextChangedListener(this);
            grade02AddEditText.addTextChangedListener(this);
            grade03AddEditText.addTextChangedListener(this);
            grade04AddEditText.addTextChangedListener(this);
            grade05AddEditText.addTextChangedListener(this);
            grade06AddEditText.addTextChangedListener(this);
            rejectAddEditText.addTextChangedListener(this);

            goodRadioButton = (RadioButton) findViewById(R.id.goodRadioButton);

            getFarmerDetailsButton = (Button) findViewById(R.id.getFarmerDetailsButton);
            getFarmerDetailsButton.setOnClickListener(this);

            seasonSpinner = (Spinner) findViewById(R.id.seasonSpinner);
            areaSpinner = (Spinner) findViewById(R.id.areaSpinner);

            addCropCalculateNetButton = (Button) findViewById(R.id.addCropCalculateNetButton);
            addCropCalculateNetButton.setOnClickListener(this);
            addCropResetButton = (Button) findViewById(R.id.addCropResetButton);
            addCropResetButton.setOnClickListener(this);
            addCropButton = (Button) findViewById(R.id.addCropButton);
            addCropButton.setOnClickListener(this);

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds a fresh adapter around the season list that the season response has just parsed.
     */
    private void setSeasonAdapter() {
        try {
            seasonSpinnerAdapter = new SeasonSpinnerAdapter(this, seasonList);
            seasonSpinner.setAdapter(seasonSpinnerAdapter);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id. The outer catch turns any exception here into the generic
            // error alert without closing the screen.
            switch (v.getId()) {
                case R.id.dateAddTextView:
                    // Opens the managed dialog with this id, which onCreateDialog builds as a date
                    // picker.
                    showDialog(DATE_PICKER_ID);
                    break;
                case R.id.getFarmerDetailsButton:
                    String farmerNo = farmerNoAddEditText.getText().toString();
                    // An empty farmer number never reaches the network; a warning is shown
                    // instead.
                    if (farmerNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), AddCropActivity.this, false, 100, AddCropActivity.this);
                    } else {
                        JSONObject farmerSearchJson = JsonValueParser.getIntance().getFarmerSearchByIDRequestJson(farmerNo);
                        // The progress dialog is kept in the shared field so that onAPIComplete
                        // can hide it when the lookup answers.
                        dialog = CustomDialog.showProgressDialog(dialog, AddCropActivity.this);
                        Utils.logMsg("farmerSearchJson", farmerSearchJson.toString());

                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(farmerSearchJson);
                        requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/getfarmerbyid");
                        requestBean.setMethod(APICaller.method.POST);
                        // The request carries the saved session token. The reply comes back
                        // through onAPIComplete and is matched there by URL.
                        APICaller.getInstance(AddCropActivity.this).startHttpConnection(AddCropActivity.this, requestBean, settings.getToken());
                    }

                    break;
                case R.id.addCropCalculateNetButton:
                    calculateGrossValues();
                    break;
                case R.id.addCropResetButton:
                    // Reset needs a connection because a relaunch fetches a new slip number and
                    // the season and area lists again.
                    if (InternetConnection.getInstance(AddCropActivity.this).isConnectingToInternet()) {
                        if (isEdit) {
                            callBack();
                        } else {
                            // Relaunching this activity and finishing the current one clears every
                            // field, the loaded farmer and the totals at once.
                            Intent callReset = new Intent(AddCropActivity.this, AddCropActivity.class);
                            startActivity(callReset);
                            finish();
                        }
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.no_internet), AddCropActivity.this, false, 100, AddCropActivity.this);
                    }
                    break;
                case R.id.addCropButton:
                    if (InternetConnection.getInstance(AddCropActivity.this).isConnectingToInternet()) {
                        if (!isEdit) {
                            String inValue = inAddEditText.getText().toString();
                            String netValue = netAddEditText.getText().toString();

                            // The typed farmer number must still equal the number of the loaded
                            // farmer. This stops an entry from being saved under a farmer number
                            // that was edited after the lookup.
                            if (selectedFramerBean == null || !farmerNoAddEditText.getText().toString().equals(selectedFramerBean.getNumber())) {
                                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please enter farmer details", AddCropActivity.this, false, 100, AddCropActivity.this);
                            } else if (inValue.isEmpty()) {
                                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please enter In weight", AddCropActivity.this, false, 100, AddCropActivity.this);
                            } else if (netValue.isEmpty()) {
                                // The net field is filled only by calculateGrossValues, so an
                                // empty value means no recalculation has run yet.
                                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please calculate net weight", AddCropActivity.this, false, 100, AddCropActivity.this);


                            } else {

                                String slipNo1 = slipNoAddTextView.getText().toString();
                                String date = dateAddTextView.getText().toString();

                                Utils.logMsg("PP", "Upload okkkkkkk");
                                // If the season or area list has not loaded, getSelectedItem
                                // returns null and the cast-and-getId call throws. The catch at
                                // the bottom then shows the generic error alert.
                                Utils.logMsg("SE ID", "p : " + ((SeasonDataBean) seasonSpinner.getSelectedItem()).getId());
                                Utils.logMsg("AREA ID", "p : " + ((AreaBean) areaSpinner.getSelectedItem()).getId());
                                Utils.logMsg("slipNo1", "p : " + slipNo1);

                                CropItemBean itemBean = new CropItemBean();
                                // Slip number, date and the grade, reject and total values are
                                // copied as the text the views show. Farmer number, name and
                                // centre come from the looked-up farmer, and season and area come
                                // from the selected spinner items' ids.
                                itemBean.setSlipno(slipNo1);
                                itemBean.setFarmerno(selectedFramerBean.getNumber());
                                itemBean.setName(selectedFramerBean.getName());
                                itemBean.setSeason(((SeasonDataBean) seasonSpinner.getSelectedItem()).getId());
                                itemBean.setArea(((AreaBean) areaSpinner.getSelectedItem()).getId());
                                itemBean.setCentre(selectedFramerBean.getCentre());
                                itemBean.setDate(date);
                                itemBean.setG1(grade01AddEditText.getText().toString());
                                itemBean.setG2(grade02AddEditText.getText().toString());
                                itemBean.setG3(grade03AddEditText.getText().toString());
                                itemBean.setG4(grade04AddEditText.getText().toString());
                                itemBean.setG5(grade05AddEditText.getText().toString());
                                itemBean.setG6(grade06AddEditText.getText().toString());
                                itemBean.setReject(rejectAddEditText.getText().toString());
                                itemBean.setNettot(netAddEditText.getText().toString());
                                itemBean.setGrosstot(grossAddEditText.getText().toString());
                                // Quality is stored as the string good when the good radio button
                                // is checked, and as bad otherwise.
                                if (goodRadioButton.isChecked()) {
                                    itemBean.setQuality("good");
                                } else {
                                    itemBean.setQuality("bad");
                                }
                                // JsonValueParser turns the bean into the upload body. The
                                // add-crop branch of onAPIComplete handles the reply.
                                JSONObject json = JsonValueParser.getIntance().getCropUploadJson(itemBean);
                                Utils.logMsg("crop json ", "ff : " + json.toString());


                                dialog = CustomDialog.showProgressDialog(dialog, AddCropActivity.this);
                                APIRequestBean requestBean = new APIRequestBean();
                                requestBean.setIsJsonObj(true);
                                requestBean.setRequestJson(json);
                                requestBean.setURL("https://api.example/pdfbs/index.php/Crop/addcrop");
                                requestBean.setMethod(APICaller.method.POST);
                                APICaller.getInstance(AddCropActivity.this).startHttpConnection(AddCropActivity.this, requestBean, settings.getToken());
                            }
                        }
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.no_internet), AddCropActivity.this, false, 100, AddCropActivity.this);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddCropActivity.this, false, 100, AddCropActivity.this);
        }
    }

    /**
     * Recomputes the totals from the field text. For example, grades 10, 20 and 30 with the other
     * grades blank and reject 5 give gross 60.0 and net 55.0. An in weight of 55 then hides the
     * mismatch label, while 56 shows it.
     */
    private void calculateGrossValues() throws Exception {
        try {
            grade01 = grade01AddEditText.getText().toString();
            grade02 = grade02AddEditText.getText().toString();
            grade03 = grade03AddEditText.getText().toString();
            grade04 = grade04AddEditText.getText().toString();
            grade05 = grade05AddEditText.getText().toString();
            grade06 = grade06AddEditText.getText().toString();
            rejected = rejectAddEditText.getText().toString();
            inText = inAddEditText.getText().toString();

            double inValue;
            // If the in weight cannot be parsed, including when it is empty, it counts as 0. Any
            // nonzero net then shows the mismatch label.
            try {
                inValue = Double.parseDouble(inText);
            } catch (Exception e) {
                e.printStackTrace();
                inValue = 0;
            }

            double grade01Value, grade02Value, grade03Value, grade04Value, grade05Value, grade06Value, rejectedValue;

            // A grade that cannot be parsed counts as 0. If the field is not being typed in, it is
            // also filled with 0. That setText fires afterTextChanged again, but the nested pass
            // parses 0 cleanly, so the recursion stops after one level. The field being edited is
            // left alone so the user can clear it and type.
            try {
                grade01Value = Double.parseDouble(grade01);
            } catch (Exception e) {
                grade01Value = 0;
                if (!grade01AddEditText.hasFocus()) grade01AddEditText.setText("0");
            }

            try {
                grade02Value = Double.parseDouble(grade02);
            } catch (Exception e) {
                grade02Value = 0;
                if (!grade02AddEditText.hasFocus()) grade02AddEditText.setText("0");
            }

            try {
                grade03Value = Double.parseDouble(grade03);
            } catch (Exception e) {
                grade03Value = 0;
                if (!grade03AddEditText.hasFocus()) grade03AddEditText.setText("0");
            }

            try {
                grade04Value = Double.parseDouble(grade04);
            } catch (Exception e) {
                grade04Value = 0;
                if (!grade04AddEditText.hasFocus()) grade04AddEditText.setText("0");
            }

            try {
                grade05Value = Double.parseDouble(grade05);
            } catch (Exception e) {
                grade05Value = 0;
                if (!grade05AddEditText.hasFocus()) grade05AddEditText.setText("0");
            }

            try {
                grade06Value = Double.parseDouble(grade06);
            } catch (Exception e) {
                grade06Value = 0;
                if (!grade06AddEditText.hasFocus()) grade06AddEditText.setText("0");
            }
            // The reject field follows the same parse-or-zero rule as the grades.
            try {
                rejectedValue = Double.parseDouble(rejected);
            } catch (Exception e) {
                rejectedValue = 0;
                if (!rejectAddEditText.hasFocus()) rejectAddEditText.setText("0");
            }

            // Gross is the sum of the six grades only; reject is not part of it.
            double grossValue = grade01Value + grade02Value + grade03Value + grade04Value + grade05Value + grade06Value;

            try {
                grossAddEditText.setText(String.valueOf(grossValue));
            } catch (Exception e) {
                grossAddEditText.setText("0");
            }

            // Net is gross minus reject. It can go negative when reject exceeds the grade total.
            double netValue = grossValue - rejectedValue;
            try {
                netAddEditText.setText(String.valueOf(netValue));
            } catch (Exception e) {
                netAddEditText.setText("0");
            }

            // The small tolerance absorbs floating-point rounding in the double sums, so values
            // that print the same are not flagged as different.
            if (Math.abs(netValue - inValue) > 0.000001) {
                notEqualTextView.setVisibility(View.VISIBLE);
            } else {
                notEqualTextView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Inflates the sign-out and profile actions shown in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_crop_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            // Every branch falls through to the super call at the end, whose result is returned to
            // the framework.
            switch (item.getItemId()) {

                case R.id.action_signOut16:
                    Utils.logMsg("correct logout", "yes");
                    // Signing out clears the launched flag, then callLoginPage wipes the token,
                    // user name and user type before opening the login screen.
                    Settings settings = new Settings(AddCropActivity.this);
                    settings.setLaunched(false);
                    callLoginPage();
                    break;
                case R.id.action_myProfile16:
                    Utils.logMsg("my profile", "yes");
                    Settings settings1 = new Settings(AddCropActivity.this);
                    // Opening the profile keeps the launched flag true, and this screen stays on
                    // the back stack underneath.
                    settings1.setLaunched(true);
                    callMyProfile();
                    break;

                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                    callBack();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddCropActivity.this, false, 100, AddCropActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared alert callback. Alerts raised with isFinish true close this screen: a failure during
     * setup, or no connection for the slip-number fetch. Every other alert only dismisses.
     */
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish)
            callBack();
    }

    /**
     * Back, the Up arrow and several alerts all leave through callBack, so they behave the same
     * way.
     */
    @Override
    public void onBackPressed() {
        callBack();
    }

    private void callBack() {
        finish();
    }

    /**
     * The first request of the startup chain. Without a connection, the alert is flagged to
     * finish, because the form cannot be filled without a slip number.
     */
    public void getSlipNo() throws Exception {
        try {
            if (InternetConnection.getInstance(AddCropActivity.this).isConnectingToInternet()) {
                // The progress dialog opened here is hidden at the top of onAPIComplete.
                dialog = CustomDialog.showProgressDialog(dialog, AddCropActivity.this);
                JSONObject slpJson = JsonValueParser.getIntance().getSlipNoJson();
                APIRequestBean requestBean = new APIRequestBean();
                requestBean.setIsJsonObj(true);
                requestBean.setRequestJson(slpJson);
                requestBean.setURL("https://api.example/pdfbs/index.php/Crop/getnextcropslipno");
                requestBean.setMethod(APICaller.method.POST);
                APICaller.getInstance(AddCropActivity.this).startHttpConnection(AddCropActivity.this, requestBean, settings.getToken());
            } else {
                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.no_internet), AddCropActivity.this, true, 100, AddCropActivity.this);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        try {
            // The progress dialog is always hidden first. A branch that chains another request
            // opens it again.
            CustomDialog.hideProgressDialog(dialog);
            if (isSuccess) {
                Utils.logMsg("isSuccess", "YES");

                // Responses are told apart by comparing the request URL. Each branch then reads
                // the status from its own named wrapper object in the result.
                if (responseBean.getUrl().equalsIgnoreCase("https://api.example/pdfbs/index.php/Crop/getnextcropslipno")) {
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetNextCropSlipNooResponse")) == 200) {
                        String slipNo = JsonValueParser.getIntance().getSlipNumberFromResponse(responseBean.getResult());
                        // After the slip number is shown, the season list is requested. This is
                        // the second step of the startup chain.
                        slipNoAddTextView.setText(slipNo);

                        dialog = CustomDialog.showProgressDialog(dialog, AddCropActivity.this);
                        JSONObject seasonListJson = JsonValueParser.getIntance().getSeasonListJson2();
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(seasonListJson);
                        requestBean.setURL("https://api.example/pdfbs/index.php/Season/season");
                        requestBean.setMethod(APICaller.method.GET);
                        APICaller.getInstance(AddCropActivity.this).startHttpConnection(AddCropActivity.this, requestBean, settings.getToken());

                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetNextCropSlipNooResponse")), AddCropActivity.this, false, 101, AddCropActivity.this);
                    }
                } else if (responseBean.getUrl().equalsIgnoreCase("https://api.example/pdfbs/index.php/Crop/addcrop")) {
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("AddCropResponse")) == 200) {
                        // A successful save shows the server message. Dismissing it clears the
                        // loaded farmer and closes the screen.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("AddCropResponse")), AddCropActivity.this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int pos, boolean isFinish) {
                                selectedFramerBean = null;
                                callBack();
                            }
                        });

                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("AddCropResponse")), AddCropActivity.this, false, 101, AddCropActivity.this);
                    }

                }  else if (responseBean.getUrl().equalsIgnoreCase("https://api.example/pdfbs/index.php/Farmer/getfarmerbyid")) {
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")) == 200) {
                        // The parsed farmer is stored, and its name and centre are copied into the
                        // form.
                        selectedFramerBean = JsonValueParser.getIntance().getFamerSearchByIDJson(responseBean.getResult().getJSONObject("GetFarmerByIdResponse"));

                        setFarmerDetailsToView();

                    } else {
                        // A failed lookup shows the server message. Dismissing it clears any
                        // previously loaded farmer, so the form cannot submit under stale farmer
                        // details.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")), AddCropActivity.this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int pos, boolean isFinish) {
                                selectedFramerBean = null;
                                try {
                                    setFarmerDetailsToView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (responseBean.getUrl().equalsIgnoreCase("https://api.example/pdfbs/index.php/Area/getarea")) {
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetAreaResponse")) == 200) {
                        // The last step of the startup chain; nothing further is requested after
                        // the area list is bound.
                        areaList = JsonValueParser.getIntance().getAreaList(responseBean.getResult());

                        setAreaAdapter();
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetAreaResponse")), AddCropActivity.this, false, 101, AddCropActivity.this);

                    }
                } else if (responseBean.getUrl().equalsIgnoreCase("https://api.example/pdfbs/index.php/Season/season")) {
                    if (JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetSeasonListResponse")) == 200) {

                        seasonList = JsonValueParser.getIntance().getSeasonList(responseBean.getResult());
                        // Once the seasons are bound, the area list is requested as a GET with no
                        // request body.
                        setSeasonAdapter();

                        dialog = CustomDialog.showProgressDialog(dialog, AddCropActivity.this);
                        JsonValueParser.getIntance().getAreaListJson2();
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(null);
                        requestBean.setURL("https://api.example/pdfbs/index.php/Area/getarea");
                        requestBean.setMethod(APICaller.method.GET);
                        APICaller.getInstance(AddCropActivity.this).startHttpConnection(AddCropActivity.this, requestBean, settings.getToken());

                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetSeasonListResponse")), AddCropActivity.this, false, 101, AddCropActivity.this);
                    }
                }
            } else {

                // On a transport or server failure, a structured error supplies the alert title
                // and text. Otherwise the plain API error text is shown under the generic title.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), AddCropActivity.this, false, 101, AddCropActivity.this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), AddCropActivity.this, false, 101, AddCropActivity.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), AddCropActivity.this, false, 100, AddCropActivity.this);
        }
    }

    /**
     * Builds a fresh adapter around the area list parsed from the area response.
     */
    private void setAreaAdapter() throws Exception {
        try {
            areaSpinnerAdapter = new AreaSpinnerAdapter(this, areaList);
            areaSpinner.setAdapter(areaSpinnerAdapter);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Writes the farmer's full name and centre to the form, or blanks both when no farmer is
     * loaded.
     */
    private void setFarmerDetailsToView() throws Exception {
        try {
            if (selectedFramerBean != null) {
                framerNameAddTextView.setText(selectedFramerBean.getName() + " " + selectedFramerBean.getSurname());
                centerAddTextView.setText(selectedFramerBean.getCentre());
            } else {
                framerNameAddTextView.setText("");
                centerAddTextView.setText("");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Id used by showDialog and matched in onCreateDialog to build the date picker.
     */
    private static final int DATE_PICKER_ID = 1111;

    /**
     * Stores the picked date so that a later opening of the picker starts from it. The label is
     * written as year/month/day without zero padding, unlike the format set in onCreate.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        // Called when the user sets a date in the picker.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            // The month is kept zero-based for DatePickerDialog, and one is added only for
            // display.
            day = selectedDay;

            // Show selected date
            dateAddTextView.setText(new StringBuilder().append(year).append("/")
                    .append(month + 1).append("/").append(day));

        }
    };

    /**
     * Picker state seeded from Calendar in onCreate and updated by pickerListener. The month is
     * zero-based.
     */
    private int year, month, day;

    /**
     * Activity.showDialog calls this the first time an id is shown. Any id other than the date
     * picker's gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DATE_PICKER_ID:
                return new DatePickerDialog(this, pickerListener, year, month, day);
        }

        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires after every edit to a watched weight field, so the gross, net and mismatch label
     * always follow the latest input. Errors are only logged, so typing is never interrupted by an
     * alert.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            calculateGrossValues();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored session values before opening the login screen. This screen is finished
     * so Back cannot return to it signed out.
     */
    private void callLoginPage() {
        try {
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(AddCropActivity.this, MainActivity.class);
            startActivity(callLogout);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Starts the profile screen on top without finishing this one.
     */
    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(AddCropActivity.this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }
}
