/*
 * Edits one stored crop record, taken from the application object, and sends the changes back to
 * the server. On start the form is filled from that record, then the season list and area list are
 * loaded one after the other, and each spinner is set to the record's stored value. Editing a
 * grade, reject or in weight field recomputes gross and net weight and shows a warning when net
 * differs from the in weight. The farmer can be looked up again by number, and all server replies
 * come back through onAPIComplete, which chooses its handling by the request URL.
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

import com.app.pdfbs_v2.MainApplication;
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

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EditCropActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener, View.OnClickListener, TextWatcher {

    /**
     * Preferences wrapper that supplies the auth token sent with every request and holds the login
     * flags changed by the menu.
     */
    private Settings settings;
    /**
     * One progress dialog reused by all requests; each request shows it and onAPIComplete hides it
     * before handling any reply.
     */
    private ProgressDialog dialog;
    private RadioButton goodRadioButton, badRadioButton;
    private Button getFarmerDetailsButton, updateCropButton;
    private TextView dateEditTextView;
    private TextView framerNameEditTextView, centerEditTextView;
    private EditText grade01EditEditText, grade02EditEditText, grade03EditEditText, grade04EditEditText, grade05EditEditText, grade06EditEditText, rejectEditEditText, grossEditEditText, netEditEditText;
    private EditText farmerNoEditEditText;

    /**
     * Raw text last read from the grade and reject fields by calculateGrossValues; refreshed on
     * each recalculation.
     */
    private String grade01,grade02,grade03,grade04,grade05,grade06,rejected;
    private EditText inEditEditText;
    /**
     * Raw in weight text, compared against the computed net weight.
     */
    private String inText;

    private ArrayList<SeasonDataBean> seasonList;
    private SeasonSpinnerAdapter seasonSpinnerAdapter;
    private ArrayList<AreaBean> areaList;
    private AreaSpinnerAdapter areaSpinnerAdapter;
    private Spinner seasonEditSpinner, areaEditSpinner;

    /**
     * Date the picker opens on; set to today in onCreate and updated by each date the user picks.
     */
    private int day;
    private int month;
    private int year;
    private TextView slipNoEditTextView;
    private TextView notEqualTextView;

    private static final int DATE_PICKER_ID = 1111;
    /**
     * Farmer the update is sent for. Update is refused when this is null or its number differs
     * from the farmer number field.
     */
    private FarmerBean selectedFramerBean;
    /**
     * Crop record being edited; it supplies every initial field value and the season and area
     * names to preselect.
     */
    private CropItemBean dataBean;
    private MainApplication application;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup falls to the catch below, which shows an alert;
        // onAlertButtonClick then finishes the activity if OK is pressed.
        super.onCreate(savedInstanceState);
        try {
            application = (MainApplication) getApplication();
            // The record must already be set on the application object before this screen starts,
            // because the title and every field read from it.
            dataBean = application.selectedCropItem;
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Edit Crop : " + dataBean.getSlipno());
            customActionBar.show();
            settings = new Settings(this);
            setContentView(R.layout.activity_edit_crop);
            // The date picker opens on today's date, not on the record's stored date.
            final Calendar cal = Calendar.getInstance();
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);

            // Builds the form and starts the season request, so the network chain begins during
            // onCreate.
            uiInitialize();
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, true, 100, this);
        }
    }

    private void uiInitialize() throws Exception {
        try {

            notEqualTextView = (TextView) findViewById(R.id.notEqualTextView);

            dateEditTextView = (TextView) findViewById(R.id.dateEditTextView);
            slipNoEditTextView = (TextView) findViewById(R.id.slipNoEditTextView);
            framerNameEditTextView = (TextView) findViewById(R.id.framerNameEditTextView);
            centerEditTextView = (TextView) findViewById(R.id.centerEditTextView);

            dateEditTextView.setOnClickListener(this);

            slipNoEditTextView.setText(dataBean.getSlipno());
            dateEditTextView.setText(dataBean.getDate());
            framerNameEditTextView.setText(dataBean.getName());
            centerEditTextView.setText(dataBean.getCentre());

            // Seeds the farmer from the stored record so an update can go out without a new
            // lookup, as long as the farmer number field is left unchanged.
            selectedFramerBean = new FarmerBean();
            selectedFramerBean.setName(dataBean.getName());
            selectedFramerBean.setNumber(dataBean.getFarmerno());
            selectedFramerBean.setCentre(dataBean.getCentre());

            goodRadioButton = (RadioButton) findViewById(R.id.goodRadioButton);
            badRadioButton = (RadioButton) findViewById(R.id.badRadioButton);

            // Any quality other than "Good", in any case, selects the bad button.
            if(dataBean.getQuality().equalsIgnoreCase("Good")){
                goodRadioButton.setChecked(true);
                badRadioButton.setChecked(false);
            }else{
                goodRadioButton.setChecked(false);
                badRadioButton.setChecked(true);
            }

            // The in weight field is not filled from the record, so it starts empty and counts as
            // 0 in calculateGrossValues.
            inEditEditText = (EditText) findViewById(R.id.inEditEditText);
            grade01EditEditText = (EditText) findViewById(R.id.grade01EditEditText);
            grade02EditEditText = (EditText) findViewById(R.id.grade02EditEditText);
            grade03EditEditText = (EditText) findViewById(R.id.grade03EditEditText);
            grade04EditEditText = (EditText) findViewById(R.id.grade04EditEditText);
            grade05EditEditText = (EditText) findViewById(R.id.grade05EditEditText);
            grade06EditEditText = (EditText) findViewById(R.id.grade06EditEditText);

            rejectEditEditText = (EditText) findViewById(R.id.rejectEditEditText);
            grossEditEditText = (EditText) findViewById(R.id.grossEditEditText);
            netEditEditText = (EditText) findViewById(R.id.netEditEditText);

            farmerNoEditEditText = (EditText) findViewById(R.id.farmerNoEditEditText);
            farmerNoEditEditText.setText(dataBean.getFarmerno());


            getFarmerDetailsButton = (Button) findViewById(R.id.getFarmerDetailsButton);
            getFarmerDetailsButton.setOnClickListener(this);

            updateCropButton = (Button) findViewById(R.id.updateCropButton);
            updateCropButton.setOnClickListener(this);


            // Grades, reject, gross and net are filled before the watchers below are added, so
            // this initial fill does not trigger a recalculation. Gross and net keep their stored
            // values until a watched field is edited.
            grade01EditEditText.setText(dataBean.getG1());
            grade02EditEditText.setText(dataBean.getG2());
            grade03EditEditText.setText(dataBean.getG3());
            grade04EditEditText.setText(dataBean.getG4());
            grade05EditEditText.setText(dataBean.getG5());
            grade06EditEditText.setText(dataBean.getG6());

            rejectEditEditText.setText(dataBean.getReject());


            grossEditEditText.setText(dataBean.getGrosstot()); 
            netEditEditText.setText(dataBean.getNettot());

            //Add Text Watcher
            grade01EditEditText.addTextChangedListener(this);
            grade02EditEditText.addTextChangedListener(this);
            grade03EditEditText.addTextChangedListener(this);
            grade04EditEditText.addTextChangedListener(this);
            grade05EditEditText.addTextChangedListener(this);
            grade06EditEditText.addTextChangedListener(this);
            rejectEditEditText.addTextChangedListener(this);
            inEditEditText.addTextChangedListener(this);

            seasonEditSpinner = (Spinner) findViewById(R.id.seasonEditSpinner);
            areaEditSpinner = (Spinner) findViewById(R.id.areaEditSpinner);

            // Area cannot be changed by the user; it is only preselected from the record once the
            // area list arrives.
            areaEditSpinner.setEnabled(false);


            // Must run after both spinners are found, because the replies fill their adapters.
            getSessionList();

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parses each field as a double. Empty or unparseable text counts as 0, so a partly filled
     * form still gives totals. Gross is the sum of the six grades and net is gross minus reject.
     * For example, grades "10" and "5.5" with the rest empty, and reject "2", give gross 15.5 and
     * net 13.5. An in weight of "13.5" hides the warning, while "13" shows it because the gap is
     * 0.5.
     */
    private void calculateGrossValues() throws Exception{
        try {

            grade01 = grade01EditEditText.getText().toString();
            grade02 = grade02EditEditText.getText().toString();
            grade03 = grade03EditEditText.getText().toString();
            grade04 = grade04EditEditText.getText().toString();
            grade05 = grade05EditEditText.getText().toString();
            grade06 = grade06EditEditText.getText().toString();
            rejected = rejectEditEditText.getText().toString();


            inText = inEditEditText.getText().toString();

            //in
            double in = 0;
            // Only this parse logs its failure; failures in the grade and reject parses below are
            // dropped without output.
            try {
                in = Double.parseDouble(inText);
            }catch (Exception e){
                e.printStackTrace();
            }

            //grade1
            double g1 = 0;
            try {
                g1 = Double.parseDouble(grade01);
            }catch (Exception e){

            }


            //grade2
            double g2 = 0;
            try {
                g2 = Double.parseDouble(grade02);
            }catch (Exception e){

            }


            //grade3
            double g3 = 0;
            try {
                g3 = Double.parseDouble(grade03);
            }catch (Exception e){

            }

            //grade4
            double g4 = 0;
            try {
                g4 = Double.parseDouble(grade04);
            }catch (Exception e){

            }

            //grade5
            double g5 = 0;
            try {
                g5 = Double.parseDouble(grade05);
            }catch (Exception e){

            }

            //grade6
            double g6 = 0;
            try {
                g6 = Double.parseDouble(grade06);
            }catch (Exception e){

            }

            //reject
            double reject = 0;
            try {
                reject = Double.parseDouble(rejected);
            }catch (Exception e){

            }

            double gross = g1+g2+g3+g4+g5+g6;
            try {
                grossEditEditText.setText(String.valueOf(gross));
            }catch (Exception e){

            }



            double net = gross-reject;
            try {
                netEditEditText.setText(String.valueOf(net));
            }catch (Exception e){

            }


            // Compares with a small tolerance rather than ==, so tiny rounding differences from
            // double addition do not show the warning.
            if(Math.abs(net - in) > 0.000001){
                notEqualTextView.setVisibility(View.VISIBLE);
            }else{
                notEqualTextView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            throw e;
        }
    }



    /**
     * First step of the loading chain. The area list is requested only after this reply arrives
     * with status 200.
     */
    private void getSessionList() throws Exception {
        try {
            dialog = CustomDialog.showProgressDialog(dialog, this);
            JSONObject jsonObject = JsonValueParser.getIntance().getSeasonListJson2();

            APIRequestBean apiRequestBean = new APIRequestBean();
            apiRequestBean.setIsJsonObj(true);
            apiRequestBean.setRequestJson(jsonObject);
            apiRequestBean.setURL("https://pdfbs.example/pdfbs/index.php/Season/season");
            apiRequestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(this).startHttpConnection(this, apiRequestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_crop_activity_menu, menu);
        // Items come from the edit crop menu resource; selections are handled in
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Profile sets the launched flag to true and opens the profile screen on top, leaving
            // this screen on the back stack.
            case R.id.action_myProfile23: {
                Utils.logMsg("my profile", "yes");
                Settings settings1 = new Settings(this);
                settings1.setLaunched(true);
                callMyProfile();
            }
            break;
            // Sign out clears the launched flag, then callLoginPage removes the stored
            // credentials.
            case R.id.action_signOut23: {
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();

            }
            break;
            // Up arrow closes this screen and reports the item as handled; the other items also
            // fall through to the default handling.
            case android.R.id.home: {
                callBack();
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAlertButtonClick(int id, boolean isOkPressed) {
        if (isOkPressed) {
            callBack();
        }
    }

    private void callBack() {
        finish();
    }

    @Override
    public void onAPIComplete(APIResponseBean apiResponseBean, boolean isSuccess) {
        try {
            // The dialog is hidden before any branch runs. The season branch shows it again for
            // the follow-up area request.
            CustomDialog.hideProgressDialog(dialog);
            if (isSuccess) {
                Utils.logMsg("isSuccess", "YES");
                // Edit reply: on status 200 the message is shown, and any button press clears the
                // farmer and closes the screen. Otherwise the server message is shown through the
                // shared callback.
                if (apiResponseBean.getUrl().equalsIgnoreCase("https://pdfbs.example/pdfbs/index.php/Crop/editcrop")) {
                    if (JsonValueParser.getIntance().statusCode(apiResponseBean.getResult().getJSONObject("EditCropResponse")) == 200) {
                        CustomDialog.generalInfoAlert("Response", JsonValueParser.getIntance().getMessage(apiResponseBean.getResult().getJSONObject("EditCropResponse")), this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int i, boolean b) {
                                selectedFramerBean = null;
                                callBack();
                            }
                        });


                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(apiResponseBean.getResult().getJSONObject("EditCropResponse")), this, false, 101, this);

                    }
                } else if (apiResponseBean.getUrl().equalsIgnoreCase("https://pdfbs.example/pdfbs/index.php/Farmer/getfarmerbyid")) {
                    if (JsonValueParser.getIntance().statusCode(apiResponseBean.getResult().getJSONObject("GetFarmerByIdResponse")) == 200) {
                        // Replaces the seeded farmer with the server's copy. Its number must still
                        // equal the field text for the update check in onClick to pass.
                        selectedFramerBean = JsonValueParser.getIntance().getFamerSearchByIDJson(apiResponseBean.getResult().getJSONObject("GetFarmerByIdResponse"));
                        setFarmerDetailsToView();
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(apiResponseBean.getResult().getJSONObject("GetFarmerByIdResponse")), this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int i, boolean b) {
                                // A failed lookup clears the farmer and blanks name and centre, so
                                // updates stay blocked until a lookup succeeds.
                                selectedFramerBean = null;
                                try {
                                    setFarmerDetailsToView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }else if(apiResponseBean.getUrl().equalsIgnoreCase("https://pdfbs.example/pdfbs/index.php/Area/getarea")){
                    if(JsonValueParser.getIntance().statusCode(apiResponseBean.getResult().getJSONObject("GetAreaResponse")) == 200){
                        // The area list is parsed from the whole result object, not only from the
                        // status sub-object checked above.
                        areaList = JsonValueParser.getIntance().getAreaList(apiResponseBean.getResult());
                        setAreaAdapter(true);
                    }else{
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(apiResponseBean.getResult().getJSONObject("GetAreaResponse")), this, false, 101, this);
                    }
                }else if (apiResponseBean.getUrl().equalsIgnoreCase("https://pdfbs.example/pdfbs/index.php/Season/season")) {
                    if (JsonValueParser.getIntance().statusCode(apiResponseBean.getResult().getJSONObject("GetSeasonListResponse")) == 200) {
                        // Season list loaded; the area request below is the second and last step
                        // of the loading chain.
                        seasonList = JsonValueParser.getIntance().getSeasonList(apiResponseBean.getResult());
                        setSeasonAdapter(true);
                        dialog = CustomDialog.showProgressDialog(dialog, this);
                        JsonValueParser.getIntance().getAreaListJson2();

                        APIRequestBean apiRequestBean = new APIRequestBean();
                        apiRequestBean.setIsJsonObj(true);
                        // The area request is sent with no JSON body.
                        apiRequestBean.setRequestJson(null);
                        apiRequestBean.setURL("https://pdfbs.example/pdfbs/index.php/Area/getarea");
                        apiRequestBean.setMethod(APICaller.method.GET);
                        APICaller.getInstance(this).startHttpConnection(this, apiRequestBean, settings.getToken());

                    }else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(apiResponseBean.getResult().getJSONObject("GetSeasonListResponse")), this, false, 101, this);
                    }
                }

            } else {

                // On a failed call, a structured error's title and message are preferred;
                // otherwise a generic title with the raw API error text is shown.
                if (apiResponseBean.getError() != null) CustomDialog.generalInfoAlert(apiResponseBean.getError().getTitle(), apiResponseBean.getError().getMsg(), this, false, 101, this);
                else CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), apiResponseBean.getApiError(), this, false, 101, this);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading a reply, such as a missing response key, ends in a
            // generic alert.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    /**
     * Only true is passed here, so the spinner is always preselected. The first season whose name
     * matches the record's season, ignoring case, is chosen. With no match the spinner keeps its
     * default position. The update later sends the selected season's id, not its name.
     */
    private void setSeasonAdapter(boolean isFirstTime) {
        try {
            seasonSpinnerAdapter = new SeasonSpinnerAdapter(this, seasonList);
            seasonEditSpinner.setAdapter(seasonSpinnerAdapter);
            if(isFirstTime){
                for(int i=0; i<seasonList.size(); i++){
                    if(seasonList.get(i).getName().equalsIgnoreCase(dataBean.getSeason())){
                        seasonEditSpinner.setSelection(i);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Works like setSeasonAdapter: matches the record's area by name, ignoring case, and the
     * update sends the chosen area's id.
     */
    private void setAreaAdapter(boolean isFirstTime) throws Exception {
        try {
            areaSpinnerAdapter = new AreaSpinnerAdapter(this, areaList);
            areaEditSpinner.setAdapter(areaSpinnerAdapter);

            if(isFirstTime){
                for(int i=0; i<areaList.size(); i++){
                    if(areaList.get(i).getName().equalsIgnoreCase(dataBean.getArea())){
                        areaEditSpinner.setSelection(i);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Shows the farmer's name and surname joined by a space, plus the centre, or clears both views
     * when no farmer is selected.
     */
    private void setFarmerDetailsToView() throws Exception {
        try {

            if (selectedFramerBean != null) {
                framerNameEditTextView.setText(selectedFramerBean.getName()+" "+selectedFramerBean.getSurname());
                centerEditTextView.setText(selectedFramerBean.getCentre());
            } else {
                framerNameEditTextView.setText("");
                centerEditTextView.setText("");
            }

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Looks up the farmer by the typed number with a POST request. An empty number
                // gives an alert and no request.
                case R.id.getFarmerDetailsButton:
                    String farmerno = farmerNoEditEditText.getText().toString();
                    if (!farmerno.isEmpty()) {
                        //Correct
                        JSONObject jsonObject = JsonValueParser.getIntance().getFarmerSearchByIDRequestJson(farmerno);
                        dialog = CustomDialog.showProgressDialog(dialog, this);
                        Utils.logMsg("farmerSearchJson", jsonObject.toString());
                        APIRequestBean apiRequestBean = new APIRequestBean();
                        apiRequestBean.setIsJsonObj(true);
                        apiRequestBean.setRequestJson(jsonObject);
                        apiRequestBean.setURL("https://pdfbs.example/pdfbs/index.php/Farmer/getfarmerbyid");
                        apiRequestBean.setMethod(APICaller.method.POST);
                        APICaller.getInstance(this).startHttpConnection(this, apiRequestBean, settings.getToken());
                    } else {
                        //Alert
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), this, false, 100, this);
                    }
                    break;
                case R.id.dateEditTextView: {
                    // Managed dialog call; the activity builds the picker in onCreateDialog under
                    // this id.
                    showDialog(DATE_PICKER_ID);
                }
                break;

                case R.id.updateCropButton:
                    // Checks are made in order: internet, then a farmer matching the typed number,
                    // then in weight, then net weight. Only the first failure is reported.
                    if (InternetConnection.getInstance(this).isConnectingToInternet()) {
                        String inStr = inEditEditText.getText().toString();
                        String nettot = netEditEditText.getText().toString();

                        if (selectedFramerBean == null || !farmerNoEditEditText.getText().toString().equals(selectedFramerBean.getNumber())) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please enter farmer details", this, false, 100, this);

                        } else if (inStr.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please enter In weight", this, false, 100, this);

                        } else if (nettot.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), "Please calculate net weight", this, false, 100, this);

                        } else {
                            String slipno = slipNoEditTextView.getText().toString();
                            String date = dateEditTextView.getText().toString();
                            Utils.logMsg("PP", "Upload okkkkkkk");

                            // If the season or area list has not loaded, getSelectedItem returns
                            // null and the cast call throws, which ends in the generic exception
                            // alert below.
                            Utils.logMsg("SE ID", "p : " + ((SeasonDataBean)seasonEditSpinner.getSelectedItem()).getId());
                            Utils.logMsg("AREA ID", "p : " + ((AreaBean)areaEditSpinner.getSelectedItem()).getId());
                            Utils.logMsg("slipNo1", "p : " + slipno);
                            CropItemBean bean = new CropItemBean();
                            bean.setSlipno(slipno);
                            // Farmer number, name and centre come from the selected farmer, not
                            // from the on-screen text views.
                            bean.setFarmerno(selectedFramerBean.getNumber());
                            bean.setName(selectedFramerBean.getName());
                            bean.setSeason(((SeasonDataBean)seasonEditSpinner.getSelectedItem()).getId());
                            bean.setArea(((AreaBean) areaEditSpinner.getSelectedItem()).getId());
                            bean.setCentre(selectedFramerBean.getCentre());
                            bean.setDate(date);
                            bean.setG1(grade01EditEditText.getText().toString());
                            bean.setG2(grade02EditEditText.getText().toString());
                            bean.setG3(grade03EditEditText.getText().toString());
                            bean.setG4(grade04EditEditText.getText().toString());
                            bean.setG5(grade05EditEditText.getText().toString());
                            bean.setG6(grade06EditEditText.getText().toString());
                            bean.setReject(rejectEditEditText.getText().toString());
                            // Net and gross are sent as the fields show them, so untouched stored
                            // totals go unchanged unless a watched field was edited.
                            bean.setNettot(netEditEditText.getText().toString());
                            bean.setGrosstot(grossEditEditText.getText().toString());

                            if(goodRadioButton.isChecked()){
                                // Quality is sent in lowercase; loading compares it ignoring case,
                                // so either form reselects the right button.
                                bean.setQuality("good");
                            }else{
                                bean.setQuality("bad");
                            }

                            JSONObject jsonObject = JsonValueParser.getIntance().getCropEditJson(bean);
                            Utils.logMsg("crop json ", "ff : " + jsonObject.toString());
                            dialog = CustomDialog.showProgressDialog(dialog, this);

                            APIRequestBean apiRequestBean = new APIRequestBean();
                            apiRequestBean.setIsJsonObj(true);
                            apiRequestBean.setRequestJson(jsonObject);
                            apiRequestBean.setURL("https://pdfbs.example/pdfbs/index.php/Crop/editcrop");
                            apiRequestBean.setMethod(APICaller.method.POST);
                            APICaller.getInstance(this).startHttpConnection(this, apiRequestBean, settings.getToken());
                        }
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.no_internet), this, false, 100, this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog _date = null;
        switch (id) {
            case DATE_PICKER_ID:
                _date = new DatePickerDialog(this, pickerListener, year, month, day);
                break;
            default:
                break;
        }
        return _date;
    }

    /**
     * Stores the picked date and shows it as year/month/day without zero padding. The month is
     * zero-based, so it is shifted by one: the fifth of March appears as year/3/5.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            dateEditTextView.setText(year + "/" + (month + 1) + "/" + day);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {

            calculateGrossValues();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Removes the token, user name and user type before returning to the main screen. Finishing
     * keeps Back from returning to this form.
     */
    private void callLoginPage() {
        try {
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(this, MainActivity.class);
            startActivity(callLogout);
            finish();

        } catch (Exception e) {
            throw e;
        }

    }

    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }
}
