/*
 * Shows one farmer's stored details and lets the user edit or delete that farmer. The record comes
 * from MainApplication.selectedFarmerItem, while the intent extras farmer_id, farmer_name,
 * farmer_nic and list_token are only passed on to later screens. Delete runs in order: the icon
 * opens CustomFarmerDeleteDialog, a yes answer reaches onFinishYesNoDialog, RequestForFarmerDelete
 * posts the farmer number with the stored token, and onAPIComplete handles the reply. On status
 * 200 the list screen chosen by list_token is restarted and this one closes. A static instance
 * reference lets other screens reach the live instance.
 */
package com.app.pdfbs_v2.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.FarmerDeleteListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.ui.CustomFarmerDeleteDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import org.json.JSONObject;

public class FarmerDetailsViewActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener, FarmerDeleteListener, APIResponseListener {

    private TextView farmerNumbetViewTextView,farmerNameViewTextView,farmerSurnameViewTextView,farmerAddressViewTextView,farmerTelephoneViewTextView
                ,farmerGenderViewTextView,farmerNicViewTextView,farmerNationalityViewTextView,farmerAcherageViewTextView,farmerCategoryViewTextView
                ,farmerBankViewTextView,farmerBranchViewTextView,farmerAreaViewTextView,farmerCenterViewTextView,farmerAccNumberViewTextView
                ,farmerAccHolderViewTextView;
    private MainApplication application;
    private String farmerId,farmerName,farmerNic,listToken;
    /**
     * Assigned in onCreate and cleared in onDestroy; getInstance returns null when no instance is
     * alive.
     */
    static FarmerDetailsViewActivity activityFinishMethod;
    private FarmerListBean itemBean;
    private ProgressDialog dialog;

    private ImageView farmerEditImageView,farmerDeleteImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            application = (MainApplication) getApplication();
            // The record is read from the application object, not the intent, so the launching
            // screen must set selectedFarmerItem first. If it is null, UIInitialize throws, and
            // the catch below shows the exception alert.
            itemBean = application.selectedFarmerItem;

            activityFinishMethod = this;

            // A missing extras bundle throws here and goes to the same catch. A missing single key
            // just leaves that field null.
            farmerId = getIntent().getExtras().getString("farmer_id");
            farmerName = getIntent().getExtras().getString("farmer_name");
            farmerNic = getIntent().getExtras().getString("farmer_nic");
            listToken = getIntent().getExtras().getString("list_token");

            android.support.v7.app.ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("View Farmer Detail");
            customActionBar.show();


            // The layout is set after the ActionBar setup but must come before UIInitialize,
            // because findViewById returns null without it.
            setContentView(R.layout.activity_farmer_details_view);

            UIInitialize();

        }catch (Exception e){
            e.printStackTrace();
            // Here the finish flag is true, so pressing the alert button closes a screen that
            // could not be built.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this, true,100, this);
        }
    }
    public static FarmerDetailsViewActivity getInstance() {
        return activityFinishMethod;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static still points at this instance. If a newer instance was
        // created first, an older one being destroyed does not wipe its reference.
        if (activityFinishMethod == this) activityFinishMethod = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.farmer_details_view_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home :
                callBack();
                // the home item also goes through the default handling
                return super.onOptionsItemSelected(item);
            case R.id.action_myProfile10 :
                Utils.logMsg("my profile","yes");
                Settings settingsProfile = new Settings(this);
                settingsProfile.setLaunched(true);
                callMyProfile();
                break;
            case R.id.action_signOut10:
                Utils.logMsg("correct logout","yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void callBack() {
        finish();
    }
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if(isFinish){
            callBack();
        }
    }
    @Override
    public void onBackPressed() {
        callBack();
    }

    /**
     * Wires the edit and delete icons to onClick, then fills each label straight from the matching
     * getter of itemBean.
     */
    private void UIInitialize() throws Exception {
        try{
            farmerEditImageView =(ImageView) findViewById(R.id.farmerDetailEditImageView);
            farmerEditImageView.setOnClickListener(this);

            farmerDeleteImageView =(ImageView) findViewById(R.id.farmerDetailDeleteImageView);
            farmerDeleteImageView.setOnClickListener(this);


            farmerNumbetViewTextView = (TextView) findViewById(R.id.farmerNumbetViewTextView);
            farmerNumbetViewTextView.setText(itemBean.getNumber());

            farmerNameViewTextView = (TextView) findViewById(R.id.farmerNameViewTextView);
            farmerNameViewTextView.setText(itemBean.getName());

            farmerSurnameViewTextView = (TextView) findViewById(R.id.farmerSurnameViewTextView);
            farmerSurnameViewTextView.setText(itemBean.getSurname());

            farmerAddressViewTextView = (TextView) findViewById(R.id.farmerAddressViewTextView);
            farmerAddressViewTextView.setText(itemBean.getAddress());

            farmerTelephoneViewTextView = (TextView) findViewById(R.id.farmerTelephoneViewTextView);
            farmerTelephoneViewTextView.setText(itemBean.getTelephone());

            farmerGenderViewTextView = (TextView) findViewById(R.id.farmerGenderViewTextView);
            farmerGenderViewTextView.setText(itemBean.getGender());

            farmerNicViewTextView = (TextView) findViewById(R.id.farmerNicViewTextView);
            farmerNicViewTextView.setText(itemBean.getNic());

            farmerNationalityViewTextView = (TextView) findViewById(R.id.farmerNationalityViewTextView);
            farmerNationalityViewTextView.setText(itemBean.getNationality());

            farmerAcherageViewTextView = (TextView) findViewById(R.id.farmerAcherageViewTextView);
            farmerAcherageViewTextView.setText(itemBean.getAcherage());

            farmerCategoryViewTextView = (TextView) findViewById(R.id.farmerCategoryViewTextView);
            farmerCategoryViewTextView.setText(itemBean.getCategory());

            farmerBankViewTextView = (TextView) findViewById(R.id.farmerBankViewTextView);
            farmerBankViewTextView.setText(itemBean.getBank());

            farmerBranchViewTextView = (TextView) findViewById(R.id.farmerBranchViewTextView);
            farmerBranchViewTextView.setText(itemBean.getBranch());

            farmerAreaViewTextView = (TextView) findViewById(R.id.farmerAreaViewTextView);
            farmerAreaViewTextView.setText(itemBean.getArea());

            farmerCenterViewTextView = (TextView) findViewById(R.id.farmerCenterViewTextView);
            farmerCenterViewTextView.setText(itemBean.getCentre());

            farmerAccNumberViewTextView = (TextView) findViewById(R.id.farmerAccNumberViewTextView);
            farmerAccNumberViewTextView.setText(itemBean.getAcno());

            farmerAccHolderViewTextView = (TextView) findViewById(R.id.farmerAccHolderViewTextView);
            farmerAccHolderViewTextView.setText(itemBean.getAcholder());


        }catch (Exception e){
            throw e;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.farmerDetailEditImageView:
                callEditFarmerActivity();
                break;
            case R.id.farmerDetailDeleteImageView:
                farmerDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is not cancelable, so the user must answer it. This activity implements
     * FarmerDeleteListener, whose onFinishYesNoDialog acts on that answer.
     */
    private void farmerDeleteDialog() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomFarmerDeleteDialog yesnoDialog = new CustomFarmerDeleteDialog();
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fragmentManager,"Yes/No Dialog");
    }

    @Override
    public void onFinishYesNoDialog(boolean state) throws Exception {

        // Only a yes answer sends a request; a no answer does nothing here.
        if(state){
            RequestForFarmerDelete();
        }
    }

    private void RequestForFarmerDelete() throws Exception {
        try
        {
            Settings settings = new Settings(this);
            // The delete request is keyed by the record's number from itemBean, not by the
            // farmer_id extra.
            JSONObject farmerDeleteJson = JsonValueParser.getIntance().farmerDeleteJsonRequest(itemBean.getNumber());
            Log.e("selected farmer id :", itemBean.getNumber());

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerDeleteJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/deletefarmer");
            requestBean.setMethod(APICaller.method.POST);
            // This activity is the response listener, so the reply arrives in onAPIComplete; the
            // request is authorised with the token held in Settings.
            APICaller.getInstance(this).startHttpConnection(this,requestBean,settings.getToken());
        }catch (Exception e){
            throw e;
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Any progress dialog is hidden first, so it never stays on screen whichever branch below
        // runs.
        CustomDialog.hideProgressDialog(dialog);
        if(isSuccess){
            try{
                // The response URL is compared with the delete endpoint to tell which request this
                // reply belongs to. Any other URL falls to the error branch below.
                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/deletefarmer")) {
                    LoginResponseBean dataBean = JsonValueParser.getIntance().getDeleteFarmerResponseData(responseBean.getResult().toString());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");
                    // Only a status of 200 counts as success. Any other status shows the server's
                    // message in an alert with code 101 that does not finish the screen.
                    if (dataBean.getStatus() == 200) {
                        // list_token picks the list screen to reopen: "withLimit" restarts
                        // FarmerListActivity and "withoutLimit" restarts
                        // FarmerListLoadMoreActivity. Any other value gives no toast and no
                        // navigation, and the screen stays open.
                        if (listToken.equals("withLimit")){
                            Toast.makeText(getApplicationContext(),"Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            callFarmerListView();
                        }
                        else if (listToken.equals("withoutLimit")){
                            Toast.makeText(getApplicationContext(),"Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            callFarmerLoadMoreListView();
                        }
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean.getMessage(), this, false, 101, this);
                    }
                }else {
                    if (responseBean.getError() != null) {
                        CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this, false, 101, this);
                    } else {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), this, false, 101, this);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // Failures while parsing or handling the reply end here with the generic exception
                // alert, which does not close the screen.
                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this, false,100, this);
            }
        } else if (responseBean.getError() != null) {
            CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this, false, 101, this);
        } else {
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), this, false, 101, this);
        }
    }

    private void callLoginPage() {
        try{
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(this, MainActivity.class);
            startActivity(callLogout);
            finish();

        }catch (Exception e){
            throw e;
        }
    }
    private void callMyProfile() {
        try{
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        }catch (Exception e){
            throw e;
        }
    }

    private void callFarmerListView(){
        try {
            // An existing list instance is finished before a new one starts. This leaves a single
            // list on the stack, built from fresh data that no longer holds the deleted farmer.
            if (FarmerListActivity.getInstance() != null) FarmerListActivity.getInstance().finish();
            Intent callList = new Intent(this, FarmerListActivity.class);
            callList.putExtra("farmer_id" ,farmerId);
            callList.putExtra("farmer_name" ,farmerName);
            callList.putExtra("farmer_nic" ,farmerNic);
            startActivity(callList);

            // Finishing here keeps the back key from returning to the details of a farmer that was
            // just deleted.
            finish();
        } catch (Exception e) {
            throw e;
        }
    }
    private void callFarmerLoadMoreListView(){
        try {
            // Same restart pattern as callFarmerListView, for the load-more list.
            if (FarmerListLoadMoreActivity.getInstance() != null) FarmerListLoadMoreActivity.getInstance().finish();
            Intent callList = new Intent(this, FarmerListLoadMoreActivity.class);
            callList.putExtra("farmer_id" ,farmerId);
            callList.putExtra("farmer_name" ,farmerName);
            callList.putExtra("farmer_nic" ,farmerNic);
            startActivity(callList);

            finish();
        } catch (Exception e) {
            throw e;
        }
    }
    private void callEditFarmerActivity(){
        try {
            // Unlike the list screens, the edit screen also receives list_token, so it gets all
            // four extras this screen was started with.
            Intent callListEdit = new Intent(this, EditFarmerActivity.class);
            callListEdit.putExtra("farmer_id" ,farmerId);
            callListEdit.putExtra("farmer_name" ,farmerName);
            callListEdit.putExtra("farmer_nic" ,farmerNic);
            callListEdit.putExtra("list_token" ,listToken);
            startActivity(callListEdit);
        } catch (Exception e) {
            throw e;
        }
    }
}
