/*
 * Shows a form prefilled with a farmer's saved details, lets the user change them, and posts the
 * result to the server. onCreate reads the farmer from the application object and fills the
 * fields. It then requests the bank and area lists; every reply comes back through onAPIComplete,
 * which tells replies apart by their request URL. Filling the bank or area spinner normally
 * reports its first entry as selected, and that selection requests the branches or centres for
 * that choice, so the dropdowns load in two stages. Submitting checks the required fields, builds
 * a FarmerBean, posts it and, on success, reopens the list screen named by the list token.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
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
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own alert, network and click listener, so every dialog button, API reply and submit
 * tap lands in a method of this class.
 */
public class EditFarmerActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener, View.OnClickListener{

    private MainApplication application;

    /**
     * Received from the launching intent and only forwarded to the list screen opened after a
     * successful save.
     */
    private String farmerId;
    private String farmerName;
    private String farmerNic;
    /**
     * Either "withLimit" or "withoutLimit" selects which list screen to reopen after saving; any
     * other value leaves the user on this form after a successful save.
     */
    private String listToken;

    /**
     * The farmer being edited, taken from the application. It prefills the form and supplies the
     * saved bank, branch, area and centre that are placed first in each dropdown.
     */
    private FarmerListBean itemBean;

    private TextView numberED;
    private EditText nameED, surnameED, addressED, telephoneED, nicED, acherageED, categoryED, accNumberED, accHolderED;

    private Spinner bankSpinner, branchSpinner, nationalitySpinner, areaSpinner, centreSpinner;
    /**
     * Parsed list replies; each is replaced on every reply and set to an empty list when the
     * server status is not "200".
     */
    private ArrayList<BankBean> bankList;
    private ArrayList<BranchBean> branchList;
    private ArrayList<AreaBean> areaList;
    private ArrayList<CenterBean> centerList;

    /**
     * Display names backing the four dropdown adapters. The branch and centre arrays are cleared
     * before each refill; the bank and area arrays are only appended to, because their requests
     * are sent only from onCreate.
     */
    private ArrayList bankArray = new ArrayList();
    private ArrayList branchArray = new ArrayList();
    private ArrayList areaArray = new ArrayList();
    private ArrayList centerArray = new ArrayList();

    private String genderStr;
    public RadioGroup radioMaleFemale;
    private RadioButton radiob;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // getExtras() is dereferenced directly, so a launch without extras throws and ends in
            // the closing alert raised in the catch below.
            farmerId = getIntent().getExtras().getString("farmer_id");
            farmerName = getIntent().getExtras().getString("farmer_name");
            farmerNic = getIntent().getExtras().getString("farmer_nic");
            listToken = getIntent().getExtras().getString("list_token");

            application=(MainApplication)getApplication();
            // Must be set before UIInitialize, which reads every field from it; a null farmer
            // makes UIInitialize throw.
            itemBean = application.selectedFarmerItem;

            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Edit Farmer Details");
            customActionBar.show();

            // The layout must be inflated before UIInitialize looks up its views.
            setContentView(R.layout.activity_edit_farmer);
            UIInitialize();

            // Both requests are asynchronous, and their replies fill the bank and area spinners
            // later in onAPIComplete. The branch and centre requests wait until those spinners
            // have a selection.
            GetDropDownBankList();
            GetDropDownAreaList();

            // Registered after UIInitialize because bankSpinner is null until then. Each
            // selection, including the one reported after the adapter is first set, requests that
            // bank's branches; a failure there is only printed.
            bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        GetDropDownBranchList();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Same pattern for areas: each selected area triggers a fresh centre request.
            areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        GetDropDownCenterList();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        } catch (Exception e){
            e.printStackTrace();
            // isFinish true together with code 100 makes onAlertButtonClick close the activity
            // once the user dismisses the alert.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), EditFarmerActivity.this, true, 100, EditFarmerActivity.this);
        }
    }

    /**
     * Sends the bank list request with the stored auth token, and onAPIComplete's bank branch
     * handles the reply. Exceptions are rethrown to onCreate.
     */
    private void GetDropDownBankList() throws Exception{
        try{

            Settings settings = new Settings(this);
            JSONObject bankListJson = JsonValueParser.getIntance().getBankListJson();
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(bankListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Bank/getbanklist");
            requestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(EditFarmerActivity.this).startHttpConnection(EditFarmerActivity.this, requestBean, settings.getToken());

        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Requests the branches of the bank currently shown in bankSpinner, using its display text as
     * the key. Only the bank spinner listener calls it, so the spinner already has an adapter and
     * a selection.
     */
    private void GetDropDownBranchList() throws Exception{
        try{

            Settings settings = new Settings(this);
            JSONObject branchesListJson = JsonValueParser.getIntance().getBranchesListJson(bankSpinner.getSelectedItem().toString());
            Log.e("branches list bank req:", bankSpinner.getSelectedItem().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(branchesListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Branch/getbarnchlistbybank");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(EditFarmerActivity.this).startHttpConnection(EditFarmerActivity.this, requestBean, settings.getToken());

        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Loads the area list; mirrors GetDropDownBankList and is called once, from onCreate.
     */
    private void GetDropDownAreaList() throws Exception{
        try{

            Settings settings = new Settings(this);
            JSONObject areaListJson = JsonValueParser.getIntance().getAreaListJson();
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(areaListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Area/getarea");
            requestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(EditFarmerActivity.this).startHttpConnection(EditFarmerActivity.this, requestBean, settings.getToken());

        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Requests, as a POST, the centres of the area selected in areaSpinner, keyed by its display
     * text. Only the area listener calls it.
     */
    private void GetDropDownCenterList() throws Exception{
        try{

            Settings settings = new Settings(this);
            JSONObject centersListJson = JsonValueParser.getIntance().getCenterListJson(areaSpinner.getSelectedItem().toString());
            Log.e("request area list:", areaSpinner.getSelectedItem().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(centersListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Centre/getcentrelistbyarea");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(EditFarmerActivity.this).startHttpConnection(EditFarmerActivity.this, requestBean, settings.getToken());

        } catch (Exception e){
            throw e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_farmer_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no return, so after callBack finishes the activity, control falls into
        // default and returns the superclass result.
        switch (item.getItemId()){
            case android.R.id.home:
                callBack();
            default:
                return super.onOptionsItemSelected(item);
            // setLaunched(true) is stored before the profile screen opens, and this activity stays
            // on the back stack.
            case R.id.action_myProfile11:
                Utils.logMsg("my profile", "yes");
                Settings settings2 = new Settings(this);
                settings2.setLaunched(true);
                callMyProfile();
                return true;
            // Sign-out stores setLaunched(false), then callLoginPage clears the stored
            // credentials.
            case R.id.action_signOut11:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                return true;
        }
    }

    /**
     * Single exit path used by the back key, the home arrow and alerts raised with isFinish true.
     */
    private void callBack(){

        finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // Only alerts raised with isFinish true close the screen, and only the onCreate failure
        // does that. Validation and server alerts pass false and leave the form open; pos is not
        // used.
        if(isFinish) callBack();
    }

    @Override
    public void onBackPressed() {
        callBack();
    }

    /**
     * Looks up the views and copies the saved farmer's values into them. The four location
     * spinners are only looked up here, since their contents come from the server. Any failure
     * propagates to onCreate.
     */
    private void UIInitialize() throws Exception{
        try{
            buttonSubmit = (Button) findViewById(R.id.editFarmerReSubmitButton);
            buttonSubmit.setOnClickListener(this);

            numberED = (TextView) findViewById(R.id.EDnumber);
            numberED.setText(itemBean.getNumber());
            nameED = (EditText) findViewById(R.id.EDname);
            nameED.setText(itemBean.getName());
            surnameED = (EditText) findViewById(R.id.EDsurname);
            surnameED.setText(itemBean.getSurname());
            addressED = (EditText) findViewById(R.id.EDaddress);
            addressED.setText(itemBean.getAddress());
            telephoneED = (EditText) findViewById(R.id.EDtelephone);
            telephoneED.setText(itemBean.getTelephone());

            radioMaleFemale = (RadioGroup) findViewById(R.id.radioMaleFemaleEdit);
            genderStr = itemBean.getGender();
            // Exact, case-sensitive match: any other value, including "Male", checks the female
            // button, and a null gender throws, which onCreate turns into the closing alert.
            if (genderStr.equals("male")){
                radioMaleFemale.check(R.id.radioButtonMale);
            } else {
                radioMaleFemale.check(R.id.radioButtonFemale);
            }

            nicED = (EditText) findViewById(R.id.EDnic);
            nicED.setText(itemBean.getNic());

            nationalitySpinner = (Spinner) findViewById(R.id.SPnationality);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.nationality_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nationalitySpinner.setAdapter(adapter);
            // Selects the entry of nationality_array whose text equals the saved nationality. When
            // no nationality is saved, the spinner keeps its default selection.
            if(itemBean.getNationality() != null){
                int spinnerPosition = adapter.getPosition(itemBean.getNationality());
                nationalitySpinner.setSelection(spinnerPosition);
            }

            acherageED = (EditText) findViewById(R.id.EDacherage);
            acherageED.setText(itemBean.getAcherage());
            categoryED = (EditText) findViewById(R.id.EDcategory);
            categoryED.setText(itemBean.getCategory());

            bankSpinner = (Spinner) findViewById(R.id.SPbank);
            branchSpinner = (Spinner) findViewById(R.id.SPbranch);

            areaSpinner = (Spinner) findViewById(R.id.SParea);
            centreSpinner = (Spinner) findViewById(R.id.SPcentre);

            accNumberED = (EditText) findViewById(R.id.EDaccNumber);
            accNumberED.setText(itemBean.getAcno());
            accHolderED = (EditText) findViewById(R.id.EDaccHolder);
            accHolderED.setText(itemBean.getAcholder());

        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Handles only the submit button. Any exception while reading the form or sending is printed,
     * and the tap is dropped.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.editFarmerReSubmitButton:

                    String number = numberED.getText().toString();
                    String name = nameED.getText().toString();
                    String surname = surnameED.getText().toString();
                    String address = addressED.getText().toString();
                    String telephone = telephoneED.getText().toString();

                    // The checked button's label text, not its id, becomes the gender placed in
                    // the FarmerBean.
                    int selected_id=radioMaleFemale.getCheckedRadioButtonId();
                    radiob = (RadioButton) findViewById(selected_id);
                    String gender = radiob.getText().toString();

                    String nic = nicED.getText().toString();
                    String nationality = nationalitySpinner.getSelectedItem().toString();
                    String acherage = acherageED.getText().toString();
                    String category = categoryED.getText().toString();
                    // getSelectedItem is null while a spinner has no adapter or no items, for
                    // example before its list reply arrives or after the branch rule leaves no
                    // entries. That null is what the checks below test.
                    String bank = bankSpinner.getSelectedItem() == null ? null : bankSpinner.getSelectedItem().toString();
                    String branch = branchSpinner.getSelectedItem() == null ? null : branchSpinner.getSelectedItem().toString();
                    String centre = centreSpinner.getSelectedItem() == null ? null : centreSpinner.getSelectedItem().toString();
                    String acno = accNumberED.getText().toString();
                    String acholder = accHolderED.getText().toString();


                    // The checks run in the order name, surname, acherage, bank, branch, centre;
                    // the first that fails shows its alert and returns without sending. Address,
                    // telephone, NIC, category and the account fields may be empty.
                    if(name.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.name2_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else if(surname.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.surname_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else if(acherage.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.acherage_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else if(bank == null) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.bank_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else if(branch == null) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.branch_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else if(centre == null) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.centre2_empty), EditFarmerActivity.this, false, 100, EditFarmerActivity.this);
                        return;

                    } else {
                        // The area is not copied into the bean; it only decides which centres are
                        // offered.
                        FarmerBean farmer = new FarmerBean();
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

                        Settings settings = new Settings(this);
                        // The request carries the stored token like the list requests, and
                        // onAPIComplete's edit branch handles the reply.
                        JSONObject farmerJson = JsonValueParser.getIntance().getEditAddFarmerJson(farmer);
                        Utils.logMsg("EDIT FARMER JSON", farmerJson.toString());
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(farmerJson);
                        requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Farmer/editfarmer");
                        requestBean.setMethod(APICaller.method.POST);
                        APICaller.getInstance(EditFarmerActivity.this).startHttpConnection(EditFarmerActivity.this, requestBean, settings.getToken());
                    }
                    break;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Routes each reply by its request URL, so any new request URL needs a matching branch here.
     * When isSuccess is false, the error object's title and message are shown if present;
     * otherwise the plain API error text is shown.
     */
    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        try{
            if(isSuccess){
                if(responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Bank/getbanklist")){

                    // List replies carry their status as the string "200". Any other status yields
                    // an empty list plus an alert that leaves the form open, and the spinner still
                    // gets the saved bank.
                    BankListResponseBean dataBean = JsonValueParser.getIntance().getBankListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    if (dataBean.getStatus().equals("200")){
                        bankList = dataBean.getBankList();
                    } else {
                        bankList = new ArrayList<BankBean>();
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                    }
                    // The saved bank goes first so the spinner preselects it, and matching server
                    // names are skipped so it is not listed twice. Example: saved "B" and server
                    // ["A","B","C"] give ["B","A","C"].
                    bankArray.add(0, itemBean.getBank());
                    for (int i=0; i<bankList.size(); i++){
                        if(!itemBean.getBank().equals(bankList.get(i).getName()))
                            bankArray.add(bankList.get(i).getName());
                    }
                    Utils.logMsg("bank array ", ": " + bankArray);
                    // Setting the adapter normally makes the spinner report its first entry as
                    // selected, which fires the bank listener and so the branch request.
                    addBankListOnSpinner();

                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Branch/getbarnchlistbybank")){

                    // Cleared because this reply arrives again for every bank chosen; without
                    // clearing, the branches of earlier banks would accumulate.
                    branchArray.clear();

                    BranchesListResponseBean dataBean = JsonValueParser.getIntance().getBranchesListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    if (dataBean.getStatus().equals("200")){
                        branchList = dataBean.getBranchList();
                    } else {
                        branchList = new ArrayList<BranchBean>();
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                    }

                    branchArray.add(0, itemBean.getBranch());
                    for (int i=0; i<branchList.size(); i++){
                        if(!itemBean.getBranch().equals(branchList.get(i).getName()))
                            branchArray.add(branchList.get(i).getName());
                    }

                    // the farmer's saved branch is only offered while the saved bank is selected
                    if(!bankSpinner.getSelectedItem().equals(itemBean.getBank())){
                        // Example: the saved bank is "A" with branch "X". Choosing bank "B", whose
                        // branches are ["Y","Z"], builds ["X","Y","Z"], and this removal leaves
                        // ["Y","Z"].
                        branchArray.remove(0);
                    }

                    Utils.logMsg("branch array ", ": " + branchArray);
                    addBranchListOnSpinner();

                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Area/getarea")){

                    // Handled like the bank list: the saved area comes first, then the other
                    // server areas, and installing the adapter leads to the first centre request.
                    AreaListResponseBean dataBean = JsonValueParser.getIntance().getAreaListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    if (dataBean.getStatus().equals("200")){
                        areaList = dataBean.getAreaList();
                    } else {
                        areaList = new ArrayList<AreaBean>();
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                    }

                    areaArray.add(0, itemBean.getArea());
                    for (int i=0; i<areaList.size(); i++){
                        if(!itemBean.getArea().equals(areaList.get(i).getName()))
                            areaArray.add(areaList.get(i).getName());
                    }

                    Utils.logMsg("area array ", ": " + areaArray);
                    addAreaListOnSpinner();

                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Centre/getcentrelistbyarea")){

                    // Cleared for the same reason as branchArray, since each area choice sends a
                    // new centre request.
                    centerArray.clear();

                    CenterListResponseBean dataBean = JsonValueParser.getIntance().getCenterListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    if (dataBean.getStatus().equals("200")){
                        centerList = dataBean.getCenterList();
                    } else {
                        centerList = new ArrayList<CenterBean>();
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                    }

                    centerArray.add(0, itemBean.getCentre());
                    for (int i=0; i<centerList.size(); i++){
                        if(!itemBean.getCentre().equals(centerList.get(i).getName()))
                            centerArray.add(centerList.get(i).getName());
                    }
                    // the farmer's saved centre is only offered while the saved area is selected
                    if(!areaSpinner.getSelectedItem().equals(itemBean.getArea())){
                        // Example: the saved area is "N" with centre "C1". Picking area "S", whose
                        // centres are ["C2"], builds ["C1","C2"], and this removal leaves ["C2"].
                        centerArray.remove(0);
                    }

                    Utils.logMsg("center array ", ": " + centerArray);
                    addCenterListOnSpinner();

                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Farmer/editfarmer")){

                    // The edit reply is parsed into a LoginResponseBean whose status is compared
                    // as a number, unlike the list replies, which are compared as strings.
                    LoginResponseBean dataBean = JsonValueParser.getIntance().getEditFarmerResponseData(responseBean.getResult().toString());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : " , dataBean.getMessage());
                    Utils.logMsg("==", "==============");
                    if (dataBean.getStatus() == 200) {
                        // A successful save navigates only when listToken matches one of the two
                        // known values; the toast is shown in both cases.
                        if(listToken.equals("withLimit")){
                            Toast.makeText(getApplicationContext(), "Farmer details successfully updated!", Toast.LENGTH_SHORT).show();
                            callFarmerList();
                        } else if(listToken.equals("withoutLimit")){
                            Toast.makeText(getApplicationContext(), "Farmer details successfully updated!", Toast.LENGTH_SHORT).show();
                            callFarmerLoadMireList();
                        }
                    } else {
                        // The server's own message is shown, and the form stays open for another
                        // attempt.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean.getMessage(), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                    }

                }

            } else {
                if(responseBean.getError()!=null){
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), EditFarmerActivity.this, false, 101, EditFarmerActivity.this);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the token, user name and user type before opening MainActivity and finishing, so the
     * next screen starts without them.
     */
    private void callLoginPage() {
        try{
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();

            Intent callLogout = new Intent(this, MainActivity.class);
            startActivity(callLogout);
            finish();

        } catch(Exception e){
            throw e;
        }
    }

    /**
     * Opens the profile screen on top without finishing this one, so back returns to the form.
     */
    private void callMyProfile() {
        try{
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);

        } catch(Exception e){
            throw e;
        }
    }

    /**
     * Opens the limited farmer list with the id, name and NIC received at launch. It then closes
     * the details screen if one is registered and finishes this form, so back does not return to
     * either.
     */
    private void callFarmerList() {
        try{
            Intent callListEdit = new Intent(this, FarmerListActivity.class);
            callListEdit.putExtra("farmer_id", farmerId);
            callListEdit.putExtra("farmer_name", farmerName);
            callListEdit.putExtra("farmer_nic", farmerNic);
            startActivity(callListEdit);
            if(FarmerDetailsViewActivity.getInstance() != null) FarmerDetailsViewActivity.getInstance().finish();
            finish();

        } catch(Exception e){
            throw e;
        }
    }

    /**
     * Same as callFarmerList, but for the load-more list screen selected by "withoutLimit".
     */
    private void callFarmerLoadMireList() {
        try{
            Intent callListEdit = new Intent(this, FarmerListLoadMoreActivity.class);
            callListEdit.putExtra("farmer_id", farmerId);
            callListEdit.putExtra("farmer_name", farmerName);
            callListEdit.putExtra("farmer_nic", farmerNic);
            startActivity(callListEdit);
            if(FarmerDetailsViewActivity.getInstance() != null) FarmerDetailsViewActivity.getInstance().finish();
            finish();

        } catch(Exception e){
            throw e;
        }
    }

    /**
     * Wraps bankArray in a new adapter. ArrayAdapter keeps the list it is given, so later changes
     * to bankArray would only show after a notify or a new adapter.
     */
    public void addBankListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankSpinner.setAdapter(dataAdapter);

        } catch(Exception e){
            throw e;
        }

    }

    /**
     * Rebuilt after every branch reply; the new adapter resets the branch selection to its first
     * entry.
     */
    public void addBranchListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, branchArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            branchSpinner.setAdapter(dataAdapter);

        } catch(Exception e){
            throw e;
        }

    }

    /**
     * Area counterpart of addBankListOnSpinner; installing it leads to the centre request for the
     * first area.
     */
    public void addAreaListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(dataAdapter);

        } catch(Exception e){
            throw e;
        }

    }

    /**
     * Rebuilt after every centre reply from the cleared and refilled centerArray.
     */
    public void addCenterListOnSpinner() {
        try{
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, centerArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            centreSpinner.setAdapter(dataAdapter);

        } catch(Exception e){
            throw e;
        }

    }

}
