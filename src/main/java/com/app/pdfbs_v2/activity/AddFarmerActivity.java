/*
 * Collects a new farmer's details on a form and posts them to the server as JSON. Setup fetches
 * the next farmer number at once, the bank list after one second and the area list after a second
 * and a half. Each of these requests, and the final add-farmer post, reports back through the
 * single onAPIComplete callback, which works out which request finished by comparing the response
 * URL. Choosing a bank loads its branches and choosing an area loads its centres, so the four
 * spinners fill in two chained pairs. A successful add restarts the activity with an empty form.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.AreaBean;
import com.app.pdfbs_v2.bean.AreaListResponseBean;
import com.app.pdfbs_v2.bean.BankBean;
import com.app.pdfbs_v2.bean.BankListResponseBean;
import com.app.pdfbs_v2.bean.BranchBean;
import com.app.pdfbs_v2.bean.BranchesListResponseBean;
import com.app.pdfbs_v2.bean.CenterBean;
import com.app.pdfbs_v2.bean.CenterListResponseBean;
import com.app.pdfbs_v2.bean.FarmerBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.NextFarmerIdResponseBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own listener for dialog buttons, view clicks and API results, so every
 * request started here passes `this` and its response comes back to onAPIComplete.
 */
public class AddFarmerActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener, APIResponseListener {
    /**
     * acherage and category are free text, and numberED is pre-filled from the next-farmer-number
     * response but can still be edited.
     */
    private EditText numberED,nameED,surnameED,addressED,telephoneED,nicED,acherageED,categoryED,accNumberED,accHolderED;
    private Button buttonSubmit;
    private RadioButton radiob;
    public RadioGroup radioMaleFemale;
    private RadioButton radioButtonMale,radioButtonFemale;
    private Spinner nationalitySpinner,areaSpinner,bankSpinner,branchSpinner,centreSpinner;
    /**
     * Farmer JSON from the next-number response; only its "number" key is read.
     */
    private JSONObject nextFarmer;
    /**
     * Display strings that back the spinner adapters; index 0 holds the "-- Please Select --"
     * placeholder once a response has been handled.
     */
    private ArrayList bankArray = new ArrayList();
    private ArrayList areaArray = new ArrayList();
    private ArrayList centerArray = new ArrayList();
    private ArrayList branchArray = new ArrayList();
    /**
     * Parsed beans from the latest response of each list request; only their names are copied into
     * the matching display list.
     */
    private ArrayList<BankBean> bankList;
    private ArrayList<AreaBean> areaList;
    private ArrayList<CenterBean> centerList;
    private ArrayList<BranchBean> branchList;

    /**
     * Builds the form, attaches the listeners and starts the first server requests; the lists fill
     * in later as their responses arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, including one thrown by GetNextFarmerId, lands in the catch
        // below and shows the generic error dialog.
        try{
            setContentView(R.layout.activity_add_farmer);
            // Action bar
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide(); // for action bar
            // Icon
            getSupportActionBar().setIcon(null);
            // Back Arrow
            customActionBar.setDisplayHomeAsUpEnabled(true);
            // Show home
            customActionBar.setDisplayShowHomeEnabled(true);
            // Title
            customActionBar.setTitle("Add Farmer");
            customActionBar.show();


            // Initializing UI
            UIInitialize();


            // get next farmer id
            GetNextFarmerId();

            //get Bank list
            final Handler handlerGetBankList = new Handler();
            // The Handler is created on the UI thread, so the runnable also runs there one second
            // later; GetDropDownBankList rethrows its exceptions, and they are only printed here.
            handlerGetBankList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        //get all banks drop down values
                        GetDropDownBankList();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

            //get area list
            final Handler handlerGetAreaList = new Handler();
            // Runs half a second after the bank request; the area response comes back through
            // onAPIComplete like the others.
            handlerGetAreaList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        //get all areas drop down values
                        GetDropDownAreaList();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);

            // fill the account holder from name and surname
            surnameED.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus the account holder becomes the first name alone, or a
                    // single space if the name is empty. On losing focus it becomes "name
                    // surname": for example "Ana" and "Silva" give "Ana Silva", and an empty
                    // surname gives a single space.
                    if(hasFocus){
                        if(!nameED.getText().toString().isEmpty()){
                            accHolderED.setText(nameED.getText().toString());
                        } else {
                            accHolderED.setText(" ");
                        }
                    } else {
                        try{
                            if(!surnameED.getText().toString().isEmpty()){
                                accHolderED.setText(nameED.getText().toString()+" "+surnameED.getText().toString());
                            } else{
                                if(surnameED.getText().toString().isEmpty()){
                                    accHolderED.setText(" ");
                                }
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Runs for every selection, including the one that can follow setting a new adapter.
            // The position is not checked, so picking the placeholder also sends a branch request
            // using the placeholder text.
            bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        //get branches of the selected bank
                        GetDropDownBranchList();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Mirrors the bank listener: each area selection requests the centres for the selected
            // area's display text.
            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        //get centres of the selected area
                        GetDropDownCenterList();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch(Exception e){
            // The dialog uses code 100 and isFinish false, so closing it leaves this screen open.
            e.printStackTrace();
            String okMsg = this.getResources().getString(R.string.opz);
            String msg = this.getResources().getString(R.string.exception);
            CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
        }
    }

    /**
     * GET request whose body comes from getBankListJson, sent with the stored session token; the
     * result is handled in the bank branch of onAPIComplete.
     */
    private void GetDropDownBankList() throws Exception {
        try{
            //Initialize Setting
            Settings appSession = new Settings(this);
            //Call Json Value Parser to create JSon Obj
            JsonValueParser JSONParser = JsonValueParser.getIntance();
            // The request is described by an APIRequestBean; APICaller.startHttpConnection runs it
            // and calls back this listener.
            JSONObject requestJSon = JSONParser.getBankListJson();

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(requestJSon);
            requestBean.setURL("https://api.example/pdfbs/index.php/Bank/getbanklist");
            requestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * POST that sends the bank spinner's selected text, which is a bank name and not an id, as the
     * key for the branch lookup.
     */
    private void GetDropDownBranchList() throws Exception {
        try{
            //Initialize Setting
            Settings appSession = new Settings(this);
            //Call Json Value Parser to create JSon Obj
            JsonValueParser JSONParser = JsonValueParser.getIntance();
            // getSelectedItem is read at call time, so the request follows whatever entry is
            // selected when the listener fires.
            JSONObject requestJSon = JSONParser.getBranchesListJson(bankSpinner.getSelectedItem().toString());

            Log.e("request branches list:", bankSpinner.getSelectedItem().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(requestJSon);
            requestBean.setURL("https://api.example/pdfbs/index.php/Branch/getbarnchlistbybank");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * GET for the area list, built the same way as the bank request; the response fills areaArray
     * and the area spinner.
     */
    private void GetDropDownAreaList() throws Exception {
        try{
            //Initialize Setting
            Settings appSession = new Settings(this);
            //Call Json Value Parser to create JSon Obj
            JsonValueParser JSONParser = JsonValueParser.getIntance();
            JSONObject requestJSon = JSONParser.getAreaListJson();

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(requestJSon);
            requestBean.setURL("https://api.example/pdfbs/index.php/Area/getarea");
            requestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * POST that sends the area spinner's selected text so the server can return that area's
     * centres.
     */
    private void GetDropDownCenterList() throws Exception {
        try{
            //Initialize Setting
            Settings appSession = new Settings(this);
            //Call Json Value Parser to create JSon Obj
            JsonValueParser JSONParser = JsonValueParser.getIntance();
            JSONObject requestJSon = JSONParser.getCenterListJson(areaSpinner.getSelectedItem().toString());

            Log.e("request area list:", areaSpinner.getSelectedItem().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(requestJSon);
            requestBean.setURL("https://api.example/pdfbs/index.php/Centre/getcentrelistbyarea");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * POST for the next free farmer number; the response writes it into numberED.
     */
    private void GetNextFarmerId() throws Exception {
        try{
            //Initialize Setting
            Settings appSession = new Settings(this);
            //Call Json Value Parser to create JSon Obj
            JsonValueParser JSONParser = JsonValueParser.getIntance();
            JSONObject requestJSon = JSONParser.getNextFarmerIdJson();

            Log.e("request next farmer id:", "request sending");
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(requestJSon);
            requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/getnextfarmerid");
            requestBean.setMethod(APICaller.method.POST);
            // This call runs straight from onCreate's try block, so if it throws, the rethrow
            // below brings up onCreate's error dialog.
            APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }
    //options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_farmer_activity_menu, menu);
        // The menu resource supplies the profile and sign-out items that onOptionsItemSelected
        // handles.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the profile and sign-out items; for home and unknown items it returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle action bar item clicks
        boolean handled = true;
        switch (item.getItemId()){
            case android.R.id.home:
                // finish() is called first, then FarmerActivity is started and finish() is called
                // again in farmerActivity, so the home arrow replaces this screen with the farmer
                // screen.
                callBack();
                farmerActivity(); // call farmer view  activity
                handled = super.onOptionsItemSelected(item);
                break;

            case R.id.action_myProfile3:
                Utils.logMsg("my profile", "yes");
                Settings appSession1 = new Settings(this);
                // The launched flag is set to true before the profile screen opens; this screen
                // stays underneath.
                appSession1.setLaunched(true);
                callMyProfile(); // call my profile activity
                break;

            case R.id.action_signOut3:
                Utils.logMsg("correct logout", "yes");
                Settings appSession = new Settings(this);
                // Clears the launched flag here; callLoginPage then clears the token, user name
                // and user type.
                appSession.setLaunched(false);
                callLoginPage(); //call login activity
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    //Back button
    private void callBack(){
        // Only closes this activity; no result is returned to the caller.
        this.finish();
    }
    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so the back key goes straight through callBack.
        callBack();
    }

    /**
     * Must run after setContentView and before any listener is attached in onCreate, because those
     * listeners are set on the fields assigned here.
     */
    private void UIInitialize() {
        try{
            buttonSubmit = (Button)findViewById(R.id.addFarmerSubmitButton);
            buttonSubmit.setOnClickListener(this);

            numberED = (EditText)findViewById(R.id.EDaddFarmerNumber);
            nameED = (EditText)findViewById(R.id.EDaddFarmerName);
            surnameED = (EditText)findViewById(R.id.EDaddFarmerSurname);
            addressED = (EditText)findViewById(R.id.EDaddFarmerAddress);
            telephoneED = (EditText)findViewById(R.id.EDaddFarmerTelephone);
            radioMaleFemale = (RadioGroup) findViewById(R.id.malefemaleRadio);
            radioButtonMale = (RadioButton) findViewById(R.id.radioButtonMale);
            radioButtonFemale = (RadioButton) findViewById(R.id.radioButtonFemale);
            nicED = (EditText)findViewById(R.id.EDaddFarmerNic);
            nationalitySpinner = (Spinner)findViewById(R.id.SPaddFarmerNationality);
            acherageED = (EditText)findViewById(R.id.EDaddFarmerAcherage);
            categoryED = (EditText)findViewById(R.id.EDaddFarmerCategory);
            bankSpinner = (Spinner)findViewById(R.id.SPaddFarmerBank);
            areaSpinner = (Spinner)findViewById(R.id.SPaddFarmerArea);
            branchSpinner = (Spinner)findViewById(R.id.SPaddFarmerBranch);
            centreSpinner = (Spinner)findViewById(R.id.SPaddFarmerCentre);
            accNumberED = (EditText)findViewById(R.id.EDaddFarmerAccNumber);
            accHolderED = (EditText)findViewById(R.id.EDaddFarmerAccHolder);
        } catch (Exception e){
            throw e;
        }
    }

    // Alert Button click event listener
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // The dialog code in pos is ignored. Every dialog raised in this class passes false for
        // isFinish, so none of them close the activity through this path.
        if (isFinish) {
            callBack();
        }
    }

    // On Click listener of the buttons in the add farmer activity
    @Override
    public void onClick(View v) {
        // Any exception while reading, validating or sending the form is only printed, and the
        // form stays as it is.
        try{
            int selected_id;
            switch (v.getId()) {

                case R.id.addFarmerSubmitButton:
                    //get Gender
                    selected_id = radioMaleFemale.getCheckedRadioButtonId();
                    // The label of the checked gender button is the gender value sent to the
                    // server.
                    radiob = (RadioButton) findViewById(selected_id);

                    String number = numberED.getText().toString();
                    String name = nameED.getText().toString();
                    String surname = surnameED.getText().toString();
                    String address = addressED.getText().toString();
                    String telephone = telephoneED.getText().toString();
                    String gender = radiob.getText().toString();
                    String nic = nicED.getText().toString();
                    String nationality = nationalitySpinner.getSelectedItem().toString();
                    String acherage = acherageED.getText().toString();
                    String category = categoryED.getText().toString();
                    // A spinner with no adapter yet returns null, which is mapped to the
                    // placeholder text so the checks below treat it as not chosen.
                    String bank = bankSpinner.getSelectedItem() == null ? "-- Please Select --" : bankSpinner.getSelectedItem().toString();
                    String branch = branchSpinner.getSelectedItem() == null ? "-- Please Select --" : branchSpinner.getSelectedItem().toString();
                    String centre = centreSpinner.getSelectedItem() == null ? "-- Please Select --" : centreSpinner.getSelectedItem().toString();
                    String area = areaSpinner.getSelectedItem() == null ? "-- Please Select --" : areaSpinner.getSelectedItem().toString();
                    String acno = accNumberED.getText().toString();
                    // All values are read first. The checks below then run in order: number, name,
                    // surname, acherage, bank, branch, area, centre. Only the first failure shows
                    // its dialog with code 100. Address, telephone, NIC, category and account
                    // fields are not checked.
                    String acholder = accHolderED.getText().toString();

                    //validate fields
                    if(number.isEmpty()) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.number_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(name.isEmpty()) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.name2_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(surname.isEmpty()) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.surname_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(acherage.isEmpty()) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.acherage_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(bank.equals("-- Please Select --")) {
                        // Bank, branch, area and centre count as missing when their text equals
                        // the placeholder inserted at index 0 of each display list.
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.bank_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(branch.equals("-- Please Select --")) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.branch_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(area.equals("-- Please Select --")) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.area_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else if(centre.equals("-- Please Select --")) {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.centre2_empty);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 100, this);
                    }
                    else {
                        //get add farmer request Bean
                        FarmerBean farmer = new FarmerBean();

                        // Each form value is copied into the bean one to one; getAddFarmerJson
                        // turns the bean into the request body.
                        farmer.setNumber(number);
                        farmer.setName(name);
                        farmer.setSurname(surname);
                        farmer.setAddress(address);
                        farmer.setTelephone(telephone);
                        farmer.setGender(gender);
                        farmer.setNic(nic);
                        farmer.setNationality(nationality);
                        farmer.setAcherage(acherage);
                        farmer.setCategory(category);
                        farmer.setBank(bank);
                        farmer.setBranch(branch);
                        farmer.setCentre(centre);
                        farmer.setAcno(acno);
                        farmer.setAcholder(acholder);

                        //Initialize Setting
                        Settings appSession = new Settings(this);

                        //Call Json Value Parser to create JSon Obj
                        JsonValueParser JSONParser = JsonValueParser.getIntance();
                        JSONObject requestJSon = JSONParser.getAddFarmerJson(farmer);
                        // The full request JSON is logged through Utils.logMsg before it is sent.
                        Utils.logMsg("Farmer request json", requestJSon.toString());

                        //Call api to add the farmer
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(requestJSon);
                        requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/addfarmer");
                        requestBean.setMethod(APICaller.method.POST);
                        // The add-farmer response comes back through onAPIComplete, and success
                        // there restarts this screen.
                        APICaller.getInstance(this).startHttpConnection(this, requestBean, appSession.getToken());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // On API complete
    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Requests all share this callback and can complete in any order, so each branch matches
        // the response URL exactly against the URL it was sent with. A URL that matches no branch
        // is ignored.
        try{
            if (isSuccess) {
                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/addfarmer")) {
                    //get data parser instance
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    // Here the result is passed as a string, and the status is compared as an int.
                    // The list branches below compare their status with the string "200".
                    LoginResponseBean dataBean = dataParser.getAddFarmerResponseData(responseBean.getResult().toString());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");

                    //getStatus
                    if (dataBean.getStatus() == 200) {
                        // A status of 200 shows a toast and restarts the form. Any other status,
                        // for example 400, shows the server's own message in a dialog with code
                        // 101.
                        Toast.makeText(getApplicationContext(), "Farmer added Successfully!", Toast.LENGTH_SHORT).show();

                        // reload the add farmer screen
                        callFarmer();
                    } else {
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = dataBean.getMessage();
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
                    }

                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Bank/getbanklist")) {
                    // Inserts the placeholder at index 0 so that the first spinner entry means
                    // "nothing chosen", which onClick rejects.
                    bankArray.add(0, "-- Please Select --");

                    //get data parser instance
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    // The list responses pass the raw result object to the parser instead of its
                    // string form.
                    BankListResponseBean dataBean = dataParser.getBankListResponseData(responseBean.getResult());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());

                    //getStatus
                    if (dataBean.getStatus().equals("200")){
                        // get banks
                        bankList = dataBean.getBankList();
                    } else {
                        // On a non-200 status the list becomes empty, so the loop adds nothing and
                        // the spinner shows only the placeholder, along with the error dialog.
                        bankList = new ArrayList<BankBean>();
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.exception);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
                    }

                    for(int i = 0; i < bankList.size(); i++){
                        bankArray.add(bankList.get(i).getName());
                    }
                    Utils.logMsg("bank array ", ": " + bankArray);

                    // Setting the adapter can select its first entry and fire the bank listener,
                    // which starts a branch request.
                    addBankListOnSpinner();

                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Area/getarea")) {
                    // Same placeholder rule as the bank list, so areaSpinner's first entry fails
                    // the area check in onClick.
                    areaArray.add(0, "-- Please Select --");

                    //get data parser instance
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    AreaListResponseBean dataBean = dataParser.getAreaListResponseData(responseBean.getResult());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());

                    //getStatus
                    if (dataBean.getStatus().equals("200")){
                        // get areas
                        areaList = dataBean.getAreaList();
                    } else {
                        areaList = new ArrayList<AreaBean>();
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.exception);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
                    }

                    for(int i = 0; i < areaList.size(); i++){
                        areaArray.add(areaList.get(i).getName());
                    }
                    Utils.logMsg("area array ", ": " + areaArray);

                    // A new adapter on areaSpinner can trigger its listener and, through it, a
                    // centre request.
                    addAreaListOnSpinner();

                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Centre/getcentrelistbyarea")) {
                    // Cleared before refilling, so a new area replaces the earlier centres instead
                    // of adding to them. For example, an area with 3 centres gives 4 entries;
                    // switching to an area with 2 gives 3. Centre list index i appears at spinner
                    // position i + 1.
                    centerArray.clear();
                    centerArray.add(0, "-- Please Select --");
                    //get data parser instance
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    CenterListResponseBean dataBean = dataParser.getCenterListResponseData(responseBean.getResult());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());

                    //getStatus
                    if (dataBean.getStatus().equals("200")){
                        // get centres
                        centerList = dataBean.getCenterList();
                    } else {
                        centerList = new ArrayList<CenterBean>();
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.exception);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
                    }

                    for(int i = 0; i < centerList.size(); i++){
                        centerArray.add(centerList.get(i).getName());
                    }
                    Utils.logMsg("center array ", ": " + centerArray);

                    // Each call installs a new adapter, which resets centreSpinner to its first
                    // entry, the placeholder.
                    addCenterListOnSpinner();

                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Branch/getbarnchlistbybank")) {
                    // Same clear-then-placeholder step as for centres, so a bank change replaces
                    // the branch entries and resets the branch choice.
                    branchArray.clear();
                    branchArray.add(0, "-- Please Select --");
                    //get data parser instance
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    BranchesListResponseBean dataBean = dataParser.getBranchesListResponseData(responseBean.getResult());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());

                    //getStatus
                    if (dataBean.getStatus().equals("200")){
                        // get branches
                        branchList = dataBean.getBranchList();
                    } else {
                        branchList = new ArrayList<BranchBean>();
                        String okMsg = this.getResources().getString(R.string.opz);
                        String msg = this.getResources().getString(R.string.exception);
                        CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
                    }

                    for(int i = 0; i < branchList.size(); i++){
                        branchArray.add(branchList.get(i).getName());
                    }
                    Utils.logMsg("branch array ", ": " + branchArray);

                    addBranchListOnSpinner();

                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/getnextfarmerid")) {
                    JsonValueParser dataParser = JsonValueParser.getIntance();
                    // A non-200 status is skipped without a dialog, and numberED keeps whatever it
                    // holds.
                    NextFarmerIdResponseBean dataBean = dataParser.getNextFarmerIdResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Statussssss ", ": " + dataBean.getStatus());

                    //getStatus
                    if (dataBean.getStatus().equals("200")) {
                        nextFarmer = dataBean.getFarmer();
                        Utils.logMsg("iddddddddddd ", ": " + nextFarmer);
                        // JSONObject.getString throws if "number" is absent; the outer catch
                        // prints it and numberED stays unchanged.
                        String idd = nextFarmer.getString("number");
                        Utils.logMsg("sssssssssss ", ": " + idd);
                        numberED.setText(idd);
                    }
                }

            } else if (responseBean.getError() != null) {
                // A failed call with a structured error shows that error's own title and message.
                String okMsg = responseBean.getError().getTitle();
                String msg = responseBean.getError().getMsg();
                CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
            } else {
                // Otherwise the generic title is paired with the raw API error text.
                String okMsg = this.getResources().getString(R.string.opz);
                String msg = responseBean.getApiError();
                CustomDialog.generalInfoAlert(okMsg, msg, this, false, 101, this);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reload the add farmer activity
    private void callFarmer() {
        try{
            // Starts a fresh copy of this activity and then finishes the current one. The form
            // comes back empty and onCreate requests the next farmer number and the lists again.
            Intent callFarmer = new Intent(this,AddFarmerActivity.class);
            startActivity(callFarmer);
            finish();
        } catch (Exception e){
            throw e;
        }
    }

    private void callLoginPage(){
        try{
            // Session data is cleared before MainActivity starts, and finish() removes this
            // screen.
            Settings appSession1 = new Settings(this);
            appSession1.destroyToken(); //session destroy
            appSession1.destroyUserName();
            appSession1.destroyUserType();
            Intent callLogout = new Intent(this, MainActivity.class);
            startActivity(callLogout);
            finish();
        } catch (Exception e){
            throw e;
        }
    }

    private void callMyProfile(){
        try{
            // finish() is not called, so backing out of the profile returns to this form as it
            // was.
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception e){
            throw e;
        }
    }

    private void farmerActivity(){
        try{
            // Reached only from the home arrow, after callBack has already called finish().
            Intent SearchFarmer = new Intent(this,FarmerActivity.class);
            startActivity(SearchFarmer);
            finish();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Wraps the shared bankArray in a new adapter on every call. The three methods below do the
     * same for area, centre and branch, each with its own list and spinner.
     */
    public void addBankListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankSpinner.setAdapter(dataAdapter);
        } catch (Exception e){
            throw e;
        }
    }

    public void addAreaListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(dataAdapter);
        } catch (Exception e){
            throw e;
        }
    }

    public void addCenterListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, centerArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            centreSpinner.setAdapter(dataAdapter);
        } catch (Exception e){
            throw e;
        }
    }

    public void addBranchListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, branchArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            branchSpinner.setAdapter(dataAdapter);
        } catch (Exception e){
            throw e;
        }
    }

}
