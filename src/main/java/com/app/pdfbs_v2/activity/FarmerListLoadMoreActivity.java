/*
 * Shows the unlimited search result for farmers matching an ID, name and NIC taken from the
 * launching intent, and lets the user view, edit or delete each entry. onCreate reads the three
 * criteria, finds the list view and posts a search request. The reply comes back asynchronously to
 * onAPIComplete, which tells search and delete replies apart by their request URL. A delete runs
 * through onFarmerListClick, which stores the tapped item in the shared application object, then a
 * confirmation dialog, onFinishYesNoDialog and RequestForFarmerDelete, so that item must be set
 * before the request is built.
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
 * One instance receives every callback: alert buttons, API replies, list row actions and the
 * delete confirmation.
 */
public class FarmerListLoadMoreActivity extends AppCompatActivity implements AlertButtonClickListener,APIResponseListener,FarmerListClickListener,FarmerDeleteListener {

    /**
     * Shown only by the search request and hidden at the top of onAPIComplete; the delete request
     * does not show it.
     */
    private ProgressDialog dialog;
    /**
     * Holds the farmers from the last search that returned status "200"; it stays null until then,
     * and its size decides what happens after a delete.
     */
    private ArrayList<FarmerListBean> farmerList;
    private ListView farmerLoadMoreListView;
    private FarmerListAdapter farmerListAdapter;
    private MainApplication application;
    private FarmerListBean itemBean;
    /**
     * The search criteria come from the intent extras and are passed on unchanged to the details,
     * edit and list screens.
     */
    private String farmerId,farmerName,farmerNic,listToken;
    private int i;
    /**
     * Static handle to the live instance, read through getInstance and cleared in onDestroy.
     */
    static FarmerListLoadMoreActivity activityFinishA ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assigned first so getInstance returns this screen even if a later setup step throws.
            activityFinishA = this;
            application = (MainApplication) getApplication();
            itemBean = application.selectedFarmerItem;

            // Turns on the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Search Farmers Details");
            customActionBar.show();

            // getExtras() must not be null here; if it is, the exception goes to the catch below
            // and the alert is shown instead of the list.
            farmerId = getIntent().getExtras().getString("farmer_id");
            farmerName = getIntent().getExtras().getString("farmer_name");
            farmerNic = getIntent().getExtras().getString("farmer_nic");

            // Fixed marker sent as "list_token" so the details and edit screens can tell they were
            // opened from this unlimited list.
            listToken = "withoutLimit";

            // The layout has to be set before UIInitialize, because findViewById only searches the
            // current content view.
            setContentView(R.layout.activity_farmer_load_more_list);

            UIInitialize();

            // The search comes last because its reply builds the adapter on the list view found
            // just above.
            getFarmerSearchWithoutLImit();
        }
        catch (Exception e) {

            // Hides the progress dialog in case the search request already showed it before
            // failing.
            CustomDialog.hideProgressDialog(dialog);
            e.printStackTrace();

            // Passes true as the finish flag; onAlertButtonClick closes the activity when it gets
            // that flag.
            CustomDialog.generalInfoAlert(
                    getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this,
                    true, 100, this);
        }
    }

    /**
     * Builds the search JSON from the three criteria and posts it with the stored token. The
     * result arrives later in onAPIComplete, not as a return value, and any failure is rethrown to
     * onCreate.
     */
    private void getFarmerSearchWithoutLImit() throws Exception {
        try {
            Settings settings= new Settings(this);

            JSONObject farmerListJson= JsonValueParser.getIntance().getFarmerSearchJson(farmerId, farmerName, farmerNic);

            // Shown before the request is sent, so the hide call at the start of onAPIComplete
            // always has a matching show.
            dialog = CustomDialog.showProgressDialog(dialog, this);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerListJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/serachfarmerwithoutlimit");
            requestBean.setMethod(APICaller.method.POST);

            // Passes this activity as the listener, so the reply comes back to onAPIComplete.
            APICaller.getInstance(this).startHttpConnection(FarmerListLoadMoreActivity.this, requestBean,settings.getToken());
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sends the number of application.selectedFarmerItem. It relies on onFarmerListClick having
     * stored the tapped row there before the confirmation dialog opened.
     */
    private void RequestForFarmerDelete() throws Exception {
        try {
            Settings settings = new Settings(this);

            JSONObject farmerDeleteJson = JsonValueParser.getIntance().farmerDeleteJsonRequest(application.selectedFarmerItem.getNumber());

            Log.e("selected farmer id :",application.selectedFarmerItem.getNumber());

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerDeleteJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Farmer/deletefarmer");
            requestBean.setMethod(APICaller.method.POST);

            APICaller.getInstance(this).startHttpConnection(FarmerListLoadMoreActivity.this, requestBean,settings.getToken());
        }
        catch (Exception e){ throw e;}
    }

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static FarmerListLoadMoreActivity getInstance(){
        return  activityFinishA;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard stops an older instance that is destroyed late, as when a delete restarts this
        // screen, from clearing the newer instance's reference.
        if (activityFinishA == this) activityFinishA = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.farmer_list_load_more_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sets the launched flag to true before opening the profile and to false before
            // signing out.
            case R.id.action_myProfile20:
                Utils.logMsg("my profile", "yes");

                Settings settings2 = new Settings(FarmerListLoadMoreActivity.this);
                settings2.setLaunched(true);

                callMyProfile();
                break;
            case R.id.action_signOut20:
                Utils.logMsg("correct logout", "yes");

                Settings settings = new Settings(FarmerListLoadMoreActivity.this);
                settings.setLaunched(false);

                callLoginPage();
                break;
            // The up arrow closes this screen and opens the search screen.
            case android.R.id.home:
                callBack();
                callSearchFarmerActivity();
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true tells the framework the menu item was handled.
        return true;
    }

    private void callBack() {
        this.finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish){
            callBack();
        }
    }
    /**
     * Back only finishes, returning to whichever screen launched this one, unlike the up arrow,
     * which opens the search screen explicitly.
     */
    @Override
    public void onBackPressed() {
        callBack();
    }

    private void UIInitialize() {
        try {
            farmerLoadMoreListView = (ListView) findViewById(R.id.farmerLoadMoreListView);
        }
        catch (Exception e){
            throw e;
        }
    }

    /**
     * Wraps farmerList in a new adapter on every successful search and passes this activity as the
     * row listener, so view, edit and delete taps reach onFarmerListClick.
     */
    private void farmerListDataAdapter() throws Exception{
        try {
            farmerListAdapter = new FarmerListAdapter(this,farmerList,this);
            farmerLoadMoreListView.setAdapter(farmerListAdapter);
        }
        catch (Exception e){throw e; }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Hidden before the try so the spinner goes away on success, failure and parse errors
        // alike.
        CustomDialog.hideProgressDialog(dialog);
        try {
            if (isSuccess) {
                // The URL must match the search request's URL character for character, or neither
                // branch runs.
                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/serachfarmerwithoutlimit")) {

                    FarmerListResponseBean dataBean = JsonValueParser.getIntance().getFarmerListResponseData(responseBean.getResult());
                    responseBean.getResult();

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW ", ": " + dataBean.getStatus());

                    // The search reply's status is compared as the string "200", while the delete
                    // reply below compares an int, because the two parsed beans expose different
                    // types.
                    if (dataBean.getStatus().equals("200")) {

                        farmerList = dataBean.getFarmerList();
                        farmerListDataAdapter();

                        Utils.logMsg("trrrrrrrrrrrryyyyyyyyyy ", ": " + farmerList.size());

                    }
                }
                else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Farmer/deletefarmer")) {
                    LoginResponseBean dataBean = JsonValueParser.getIntance().getDeleteFarmerResponseData(responseBean.getResult().toString());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");

                    if (dataBean.getStatus() == 200) {

                        Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();

                        // farmerList still holds the list from before the delete; for example, a
                        // search that found 3 farmers gives size 3, so the screen restarts with
                        // the same intent and extras and searches again.
                        if (farmerList.size() >= 1) {
                            finish();
                            startActivity(getIntent());
                        } else if (farmerList.size() == 0) {
                            setContentView(R.layout.farmers_not_found);
                            finish();
                        }
                    } else {
                        // A non-200 delete shows the server's message and passes false as the
                        // finish flag, so the list stays open.
                        CustomDialog.generalInfoAlert(
                                getResources().getString(R.string.opz), dataBean.getMessage(), this,
                                false, 101, FarmerListLoadMoreActivity.this);
                    }
                }
            } else {
                // On failure a structured error title and message are preferred, and the raw API
                // error string is the fallback.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(
                            responseBean.getError().getTitle(), responseBean.getError().getMsg(), this,
                            false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(
                            getResources().getString(R.string.opz), responseBean.getApiError(), this,
                            false, 101, this);
                }
            }
        } catch (Exception e) {
            // Also catches parse errors in the reply, which are shown as the generic exception
            // alert without closing the screen.
            e.printStackTrace();

            CustomDialog.generalInfoAlert(
                    getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this,
                    false, 100, this);
        }
    }

    @Override
    public void onFarmerListClick(FarmerListBean bean, Action action) {
        try {
            // Every action first stores the tapped bean in application.selectedFarmerItem, the
            // shared selection that the delete request reads.
            if (action == Action.DELETE) {
                application.selectedFarmerItem=bean;
                farmerDeleteDialog();
            }

            if (action == Action.VIEW) {
                application.selectedFarmerItem=bean;

                Intent callFarmerDetails = new Intent(FarmerListLoadMoreActivity.this, FarmerDetailsViewActivity.class);
                // The criteria and list token are passed on unchanged so the next screen gets the
                // same search context.
                callFarmerDetails.putExtra("farmer_id", farmerId);
                callFarmerDetails.putExtra("farmer_name", farmerName);
                callFarmerDetails.putExtra("farmer_nic", farmerNic);
                callFarmerDetails.putExtra("list_token", listToken);

                startActivity(callFarmerDetails);
            }

            if (action == Action.EDIT) {
                application.selectedFarmerItem = bean;

                Intent callListEdit = new Intent(FarmerListLoadMoreActivity.this, EditFarmerActivity.class);
                callListEdit.putExtra("farmer_id", farmerId);
                callListEdit.putExtra("farmer_name", farmerName);
                callListEdit.putExtra("farmer_nic", farmerNic);
                callListEdit.putExtra("list_token", listToken);

                startActivity(callListEdit);

            }
        }catch (Exception e){
            e.printStackTrace();
            CustomDialog.generalInfoAlert(
                    getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), FarmerListLoadMoreActivity.this,
                    false, 100, FarmerListLoadMoreActivity.this);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to answer. This activity implements
     * FarmerDeleteListener, whose onFinishYesNoDialog receives the answer.
     */
    private void farmerDeleteDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomFarmerDeleteDialog yesnoDialog = new CustomFarmerDeleteDialog();
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fragmentManager, "Yes/No Dialog");
    }

    @Override
    public void onFinishYesNoDialog(boolean state) throws Exception {
        // Only a yes answer sends the delete; a no does nothing, and exceptions go to the caller.
        if (state) {
            RequestForFarmerDelete();
        }
    }

    /**
     * Clears the token, user name and user type before opening MainActivity, then finishes so this
     * screen leaves the back stack.
     */
    private void callLoginPage() {
        try {
            Settings settings = new Settings(FarmerListLoadMoreActivity.this);

            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();

            Intent callLogout = new Intent(FarmerListLoadMoreActivity.this, MainActivity.class);
            startActivity(callLogout);

            finish();
        }
        catch (Exception e) {
            throw e;
        }
    }

    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(FarmerListLoadMoreActivity.this, MyProfileActivity.class);
            startActivity(callMyProf);
        }
        catch (Exception e){throw e; }
    }

    /**
     * Opens the search screen and finishes this one, so back from the search screen does not
     * return here.
     */
    private void callSearchFarmerActivity() {
        try {
            Intent SearchFarmer = new Intent(FarmerListLoadMoreActivity.this, SearchFarmerActivity.class);
            startActivity(SearchFarmer);
            finish();
        }
        catch (Exception e){throw e; }
    }

    /**
     * Reopens the list screen with the same three criteria but with no list_token extra.
     */
    private void callFarmerListActivity() {
        try {

            Intent callFarmerList = new Intent(this, FarmerListActivity.class);
            callFarmerList.putExtra("farmer_id", farmerId);
            callFarmerList.putExtra("farmer_name", farmerName);
            callFarmerList.putExtra("farmer_nic", farmerNic);
            startActivity(callFarmerList);
            finish();

        }catch (Exception e){throw e;}
    }
}
