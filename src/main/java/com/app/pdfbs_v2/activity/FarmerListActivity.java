/*
 * Lists farmers matching search criteria passed in the launching intent, fetching at most 50
 * results from the backend, and lets the user view, edit or delete each entry. onCreate reads the
 * criteria, binds the list view and posts the limited search; both the search and the delete
 * replies arrive in onAPIComplete, which tells them apart by their request URL. The tapped row is
 * stored in application.selectedFarmerItem, so the details, edit and delete flows all read the
 * same bean. A delete is sent only after the yes/no dialog reports a yes through
 * onFinishYesNoDialog, and a successful delete relaunches this activity to reload the list.
 */
package com.app.pdfbs_v2.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.adapter.FarmerListAdapter;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.FarmerListResponseBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.FarmerDeleteListener;
import com.app.pdfbs_v2.listeners.FarmerListClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.ui.CustomFarmerDeleteDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Receives callbacks for alert buttons, API replies, row actions and the delete confirmation, so
 * one instance drives the whole screen.
 */
public class FarmerListActivity extends AppCompatActivity implements AlertButtonClickListener,APIResponseListener,FarmerListClickListener,FarmerDeleteListener{
    private MainApplication application;
    /**
     * Stays null until a search reply with status "200" and a non-empty list arrives.
     */
    private ArrayList<FarmerListBean> farmerList;
    private ProgressDialog dialog;
    private ListView farmerListView;
    private FarmerListAdapter farmerListAdapter;
    private FarmerListBean itemBean;
    /**
     * Exposed through getInstance so other screens can reach the live list screen; it holds the
     * most recently created instance.
     */
    static FarmerListActivity activityFinishA;
    private int i;
    private Button btn;
    /**
     * listToken is always "withLimit" here and is forwarded to the details and edit screens as
     * "list_token".
     */
    private String farmerId,farmerName,farmerNic,listToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup shows an alert with isFinish true, so onAlertButtonClick closes
        // the screen instead of leaving it half built.
        try {
            activityFinishA=this;
            application =(MainApplication)getApplication();
            itemBean=application.selectedFarmerItem;
            ActionBar ab = getSupportActionBar();
            ab.hide();
            getSupportActionBar().setIcon(null);

            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle("Search Farmers Details");
            ab.show();
            // getExtras() returns null when the intent carries no extras, and the resulting
            // exception falls into the catch below.
            farmerId=getIntent().getExtras().getString("farmer_id");
            farmerName=getIntent().getExtras().getString("farmer_name");
            farmerNic=getIntent().getExtras().getString("farmer_nic");
            listToken="withLimit";
            // The layout must be set before UIInitialize, because findViewById finds nothing
            // without it.
            setContentView(R.layout.activity_farmer_list);
            UIInitialize();
            getFarmerSearchWithLImit();


        }catch (Exception e){
            CustomDialog.hideProgressDialog(dialog);
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this,true,100,this);

        }

    }
    /**
     * Posts the three criteria with a limit of "50"; the progress dialog shown here is hidden at
     * the start of onAPIComplete.
     */
    private void getFarmerSearchWithLImit() throws Exception{
        try{
            String limit=String.valueOf(50);
            Settings settings = new Settings(this);
            JSONObject farmerListJson = JsonValueParser.getIntance().getFarmerSearchJsonWithLimit(limit,farmerId,farmerName,farmerNic);
            dialog = CustomDialog.showProgressDialog(dialog, this);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerListJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Farmer/serachfarmerwithlimit");
            requestBean.setMethod(APICaller.method.POST);
            // The reply comes back later through onAPIComplete, which matches it by this exact URL
            // string.
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        }catch (Exception e){
            throw e;
        }

    }
    /**
     * Deletes the farmer whose number is in application.selectedFarmerItem, which
     * onFarmerListClick sets before opening the confirmation dialog.
     */
    private void RequestForFarmerDelete() throws Exception{

        try {
            Settings settings = new Settings(this);
            JSONObject farmerDeleteJson = JsonValueParser.getIntance().farmerDeleteJsonRequest(application.selectedFarmerItem.getNumber());

            Log.e("selected farmer id :", application.selectedFarmerItem.getNumber());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerDeleteJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Farmer/deletefarmer");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Returns null after the instance has been destroyed, or before any instance has been created.
     */
    public static FarmerListActivity getInstance(){
        return activityFinishA;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance from clearing a newer one. When a delete relaunches
        // the screen, the new instance's onCreate can run before the old instance's onDestroy.
        if (activityFinishA == this) activityFinishA = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.farmer_list_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        switch (item.getItemId()) {
            // Home finishes this screen and opens the search screen, then falls through to
            // default, so the value returned is the superclass result.
            case android.R.id.home:
                callBack();
                callSearchFarmerActivity();
                // falls through to the default handling

            default:
                status = super.onOptionsItemSelected(item);
                break;
            // The profile and sign-out cases sit after default, so the home fall-through never
            // reaches them.
            case R.id.action_myProfile9:
                Utils.logMsg("my profile", "yes");
                Settings profileSettings = new Settings(this);
                profileSettings.setLaunched(true);
                callMyProfile();
                break;
            // Sign-out clears the launched flag and, in callLoginPage, the stored token, user name
            // and user type before opening MainActivity.
            case R.id.action_signOut9:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();

                break;
        }
        return status;
    }


    private void callBack(){
        finish();
    }

    /**
     * Only the setup-failure alert in onCreate passes isFinish true; every other alert is shown
     * with false and only dismisses.
     */
    @Override
    public void onAlertButtonClick(int dialog, boolean isFinish) {
        if(isFinish){
            callBack();
        }


    }
    @Override
    public void onBackPressed() {

        callBack();

    }

    private void UIInitialize() {

        try {
            farmerListView=(ListView)findViewById(R.id.farmerListView);


        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Passes this activity as the row listener, so view, edit and delete taps on a row come back
     * to onFarmerListClick.
     */
    private void farmerListDataAdapter() throws Exception{
        try {
            farmerListAdapter=new FarmerListAdapter(this,farmerList,this);
            farmerListView.setAdapter(farmerListAdapter);

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        CustomDialog.hideProgressDialog(dialog);

        try{
            if(isSuccess){
                if (responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Farmer/serachfarmerwithlimit")) {
                    FarmerListResponseBean dataBean = JsonValueParser.getIntance().getFarmerListResponseDataWithLimit(responseBean.getResult());

                    Utils.logMsg("==", "==============");

                    Utils.logMsg("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW ", ": " + dataBean.getStatus());
                    Utils.logMsg("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm ", ": " + dataBean.getMoreResultsExist());

                    // Emptiness is checked before the status, so an empty list replaces the whole
                    // screen with the not-found layout whatever the status. A null list throws and
                    // ends in the generic alert.
                    if(dataBean.getFarmerList().isEmpty()){
                        setContentView(R.layout.farmers_not_found);
                    }

                 else if (dataBean.getStatus().equals("200")) {
                        farmerList = dataBean.getFarmerList();
                        farmerListDataAdapter();

                        Utils.logMsg("trrrrrrrrrrrryyyyyyyyyy ", ": " + farmerList.size());

                        // Only "Y" adds the footer button; "N" or any other value leaves the list
                        // without one.
                        if (dataBean.getMoreResultsExist().equals("Y")) {
                            Button btnLoadMore=new Button(this);
                            btnLoadMore.setText("Load All");
                            farmerListView.addFooterView(btnLoadMore);

                            btnLoadMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                        // Opens the load-more screen with the same criteria; this
                                        // screen stays open underneath it.
                                        callFarmerLoadMoreActivity();
                                    }catch (Exception e){
                                      e.printStackTrace();
                                    }

                                }
                            });
                        }else if(dataBean.getMoreResultsExist().equals("N")){

                        }

                 }

                }else if (responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Farmer/deletefarmer")) {
                    // The delete reply is parsed into a LoginResponseBean, which supplies the
                    // status and message read below.
                    LoginResponseBean dataBean = JsonValueParser.getIntance().getDeleteFarmerResponseData(responseBean.getResult().toString());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");

                    if (dataBean.getStatus() == 200) {


                        Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();

                        // farmerList still holds the pre-delete results, for example three rows.
                        // The screen then finishes and relaunches with the same intent, so the
                        // limited search runs again with the same criteria.
                        if(farmerList.size()>=1) {
                            finish();
                            startActivity(getIntent());
                        }else if(farmerList.size()==0){
                            setContentView(R.layout.farmers_not_found);
                            finish();
                        }



                    } else {

                        // A server-side refusal shows the server's message with isFinish false, so
                        // the list stays visible.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean.getMessage(), this, false, 101, this);
                    }
                }
            }else {
                // A failed call prefers the structured error's title and message, and falls back
                // to the raw API error text.
                if (responseBean.getError() != null) {

                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this, false, 101, this);
                } else {

                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), this, false, 101, this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this,false,100,this);
        }


    }

    /**
     * Each action sets the shared selected item before acting, because the delete request and the
     * next screen read it from the application.
     */
    @Override
    public void onFarmerListClick(FarmerListBean bean, Action action) {

        try {
             if (action == Action.DELETE) {

                 application.selectedFarmerItem = bean;
                 farmerDeleteDialog();

            }
            if (action == Action.VIEW) {

                application.selectedFarmerItem = bean;

                // The search criteria and list token are forwarded unchanged to the next screen.
                Intent callFarmerDetails = new Intent(FarmerListActivity.this, FarmerDetailsViewActivity.class);
                 callFarmerDetails.putExtra("farmer_id",farmerId);
                callFarmerDetails.putExtra("farmer_name",farmerName);
                 callFarmerDetails.putExtra("farmer_nic",farmerNic);
                callFarmerDetails.putExtra("list_token",listToken);
                startActivity(callFarmerDetails);
            }
            if (action == Action.EDIT) {
                application.selectedFarmerItem = bean;

                Intent callListEdit = new Intent(FarmerListActivity.this, EditFarmerActivity.class);
                callListEdit.putExtra("farmer_id",farmerId);
                callListEdit.putExtra("farmer_name",farmerName);
                callListEdit.putExtra("farmer_nic",farmerNic);
                callListEdit.putExtra("list_token",listToken);
                startActivity(callListEdit);


            }
        } catch (Exception e) {

            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this,false,100,this);

        }
    }

    /**
     * The dialog cannot be cancelled, so the user must answer yes or no.
     */
    private void farmerDeleteDialog(){

        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomFarmerDeleteDialog yesnoDialog = new CustomFarmerDeleteDialog();
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fragmentManager, "Yes/No Dialog");

    }
    @Override
    public void onFinishYesNoDialog(boolean state) throws Exception {
        if(state){
            RequestForFarmerDelete();
        }
    }

    private void callLoginPage() {
        try {
            Settings settings = new Settings(this);

            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();

            Intent callLogout = new Intent(FarmerListActivity.this, MainActivity.class);
            startActivity(callLogout);
            FarmerListActivity.this.finish();
        } catch (Exception e) {
            throw e;
        }
    }
    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(FarmerListActivity.this, MyProfileActivity.class);

            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Finishes after starting the search screen, so this list is not left on the back stack.
     */
    private void callSearchFarmerActivity() {
        try {
            Intent SearchFarmer = new Intent(FarmerListActivity.this, SearchFarmerActivity.class);

            startActivity(SearchFarmer);
           finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Forwards the criteria but not list_token, unlike the details and edit intents.
     */
    private void callFarmerLoadMoreActivity(){

        try {
            Intent callFarmerDetails = new Intent(FarmerListActivity.this, FarmerListLoadMoreActivity.class);
            callFarmerDetails.putExtra("farmer_id",farmerId);
            callFarmerDetails.putExtra("farmer_name",farmerName);
           callFarmerDetails.putExtra("farmer_nic",farmerNic);
            startActivity(callFarmerDetails);

        } catch (Exception e){
           throw e;
        }
    }

}
