/*
 * Shows one issue receipt and its item lines, and lets an allowed user edit or delete it. onCreate
 * reads the intent extras and takes the header data from the application's selected issue.
 * UIInitialize fills the header views and shows or hides the edit and delete icons by user role.
 * getItemsSearch then posts a search whose reply reaches onAPIComplete and fills up to five fixed
 * rows. onAPIComplete also handles the delete reply, telling the two apart by URL; a delete with
 * status 200 restarts the list screen picked by list_token and finishes this one. A static field
 * keeps the live instance for getInstance until onDestroy clears it.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.ReceiptNumberItemListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.IssueDeleteListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.ui.CustomIssueDeleteDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is itself the alert listener, click listener, delete-confirmation listener and API
 * callback, so every dialog result and HTTP reply comes back to a method of this class.
 */
public class IssueDetailsViewActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener, IssueDeleteListener, APIResponseListener {

    private ArrayList descArray = new ArrayList();

    //an instance of MainApplication class` object
    private MainApplication application;
    //an instance of Settings class` object
    private Settings settings;
    //ProgressDialog instance
    private ProgressDialog dialog;
    // a static object of IssueDetailsViewActivity class
    static IssueDetailsViewActivity activityEditIssueFinishMethod;

    /**
     * Holds the header data read in onCreate from application.selectedIssueItem and must be set
     * before UIInitialize runs. RequestForIssueDelete reads the application field again rather
     * than this copy.
     */
    private ReceiptNumberListBean itemBean;
    private ArrayList<ReceiptNumberListBean> issueList;

    /**
     * Filled from the search reply in onAPIComplete; its size decides how many of the five rows
     * are written.
     */
    private ArrayList<ReceiptNumberItemListBean> itemList;


    /**
     * Eight header views plus five rows of six views each (name, code, unit, quantity, rate,
     * value). The row numbered n shows itemList index n-1.
     */
    private TextView recnoViewTextView, dateViewTextView, seasonViewTextView, farmerNumberViewTextView,
            farmerNameViewTextView, farmerAreaViewTextView, farmerCentreViewTextView, totalViewTextView, itemNameViewTextView1,
            itemCodeViewTextView1, unitViewTextView1, quantityViewTextView1, rateViewTextView1, valuesViewTextView1,
            itemNameViewTextView2, itemCodeViewTextView2, unitViewTextView2, quantityViewTextView2, rateViewTextView2,
            valuesViewTextView2, itemNameViewTextView3, itemCodeViewTextView3, unitViewTextView3, quantityViewTextView3,
            rateViewTextView3, valuesViewTextView3, itemNameViewTextView4, itemCodeViewTextView4, unitViewTextView4,
            quantityViewTextView4, rateViewTextView4, valuesViewTextView4, itemNameViewTextView5, itemCodeViewTextView5,
            unitViewTextView5, quantityViewTextView5, rateViewTextView5, valuesViewTextView5;
    /**
     * Both icons are wired to onClick, and their visibility is set once in UIInitialize by the
     * role rule.
     */
    private ImageView issuerDetailDeleteImageView, issueDetailEditImageView;

    /**
     * All three come from intent extras in onCreate. receiptNumber is the key sent in the search
     * request, receiptNo is passed on to the list screens, and all three are passed on to the edit
     * screen. listToken picks which list screen is reopened after a delete.
     */
    private String receiptNo, receiptNumber, listToken;

    /**
     * Read from the "is_search_list" extra only when needed, both on an edit click and after a
     * delete. It is not read in onCreate.
     */
    private boolean isSearchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup, such as missing extras making getExtras() null or a null
        // selected issue, lands in the catch below. That handler shows a general alert with code
        // 100 and the flag true. onAPIComplete's exception path also uses code 100 but passes
        // false, so only this setup failure closes the screen through onAPIComplete's sibling,
        // onAlertButtonClick.
        try {
            //initialize application object
            application = (MainApplication) getApplication();
            // Set before the layout is built because UIInitialize writes these getters' values
            // into the header views.
            itemBean = application.selectedIssueItem;

            // The instance is registered at the start of onCreate, so getInstance returns this
            // activity even if a later step fails.
            activityEditIssueFinishMethod = IssueDetailsViewActivity.this;

            // getExtras() returns null if the activity was started with no extras; the resulting
            // NullPointerException is reported by the catch below.
            receiptNo = getIntent().getExtras().getString("Receipt_No");

            receiptNumber = getIntent().getExtras().getString("Receipt_Number");

            listToken = getIntent().getExtras().getString("list_token");

            // getSupportActionBar() returns null when the theme has no action bar, which would
            // also end in the catch below. The bar is hidden while it is configured and shown
            // again after the title is set.
            ActionBar customActionBar = getSupportActionBar();
            //Hide Actionbar
            customActionBar.hide();
            // Hide App icon
            getSupportActionBar().setIcon(null);
            // Show back Icon
            customActionBar.setDisplayHomeAsUpEnabled(true);
            // Show home
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("View Issue Details");
            customActionBar.show();
            // Created before UIInitialize and getItemsSearch, because the first reads the user
            // type and name and the second reads the token.
            settings = new Settings(this);
            // The layout must be set before UIInitialize, since findViewById returns null until a
            // content view exists.
            setContentView(R.layout.activity_issue_details_view);

            // Header fields and icon visibility are ready here, but the item rows stay empty until
            // the search reply arrives.
            UIInitialize();

            // The search is started only after the views exist, because onAPIComplete writes into
            // them.
            getItemsSearch();


        } catch (Exception e) {
            //exception
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this,
                    true, 100, this);
        }
    }

    /**
     * Returns the most recently created instance that has not been destroyed, or null.
     */
    public static IssueDetailsViewActivity getInstance() {
        return activityEditIssueFinishMethod;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points at this instance. Without the check,
        // destroying an older instance after a newer one was created would wipe the newer one's
        // registration.
        if (activityEditIssueFinishMethod == this) {
            activityEditIssueFinishMethod = null;
        }
    }

    /**
     * Builds the search JSON from a limit and receiptNumber, shows a progress dialog, and posts it
     * to the search URL with the stored token. The progress dialog is stored in the dialog field
     * and hidden at the start of onAPIComplete. The reply is matched there by this same URL
     * string.
     */
    private void getItemsSearch() throws Exception {
        try {


            // The limit is fixed at one and sent in string form, as "1".
            String limit = String.valueOf(1);

            JSONObject farmerListJson = JsonValueParser.getIntance()
                    .searchIssueByReceiptNoRequestJsonWithLimit(limit, receiptNumber);

            //show progress dailog
            dialog = CustomDialog.showProgressDialog(dialog, this);

            //API request for issue search
            APIRequestBean requestBean = new APIRequestBean();
            //request json object
            requestBean.setIsJsonObj(true);
            //set request json object
            requestBean.setRequestJson(farmerListJson);
            //set URL
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Issue/searchissuewithlimit");
            //set method
            requestBean.setMethod(APICaller.method.POST);
            //start API connection
            APICaller.getInstance(this).startHttpConnection(this, requestBean,
                    settings.getToken());

        } catch (Exception e) {
            // Rethrown as is, so onCreate's handler shows the error alert.
            throw e;
        }
    }

    /**
     * Posts a delete for the recno of application.selectedIssueItem, using the stored token.
     * Unlike the search, it shows no progress dialog before posting. The reply goes to
     * onAPIComplete's delete branch.
     */
    private void RequestForIssueDelete() throws Exception {
        try {

            JSONObject issueDeleteJson = JsonValueParser.getIntance()
                    .issueDeleteJsonRequest(application.selectedIssueItem.getRecno());

            // Logs the receipt number being deleted at error level before the request is sent.
            Log.e("selected receipt no :", application.selectedIssueItem.getRecno());

            //API request for issue delete
            APIRequestBean requestBean = new APIRequestBean();
            //request json object
            requestBean.setIsJsonObj(true);
            //set request json object
            requestBean.setRequestJson(issueDeleteJson);
            //set URL
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Issue/deleteissue");
            //set method
            requestBean.setMethod(APICaller.method.POST);
            //start API connection
            APICaller.getInstance(this).startHttpConnection(this, requestBean,
                    settings.getToken());

        } catch (Exception e) {
            // Rethrown to onFinishYesOrNoDialog, which itself declares throws Exception.
            throw e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the sign-out and my-profile items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.search_issue_details_view_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
        Call page to other page according selected item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item has its own path. Home finishes the screen and returns the superclass result.
        // Sign-out and my-profile fall through to return true, which marks the event as consumed.
        // Any other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                callBack();
                // Home calls finish first and still returns the superclass result.
                return super.onOptionsItemSelected(item);

            case R.id.action_signOut14:
                Utils.logMsg("correct logout", "yes");
                // A fresh Settings is used here rather than the field. The launched flag is set
                // false before callLoginPage, which also clears the token, user name and user
                // type.
                Settings logout = new Settings(IssueDetailsViewActivity.this);
                logout.setLaunched(false);
                callLoginPage();
                break;

            case R.id.action_myProfile14:
                Utils.logMsg("my profile", "yes");
                Settings profile = new Settings(IssueDetailsViewActivity.this);
                // The launched flag is set true, and the profile screen opens on top without
                // finishing this one.
                profile.setLaunched(true);
                callMyProfile();
                break;


            default:
                return super.onOptionsItemSelected(item);


        }
        // Reached only from the sign-out and my-profile cases.
        return true;
    }

    /*
       Finish current activity and go back to parent activity
     */
    private void callBack() {
        // Shared exit for the home button, the back key, and alerts that report a true flag.
        finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // The position argument is ignored; only isFinish matters. The onCreate failure alert
        // passes true and closes the screen. The API and parse error alerts pass false and leave
        // it open.
        if (isFinish) {
            //back button
            callBack();
        }
    }

    /**
     * The back key only finishes this activity, without calling the superclass, the same as the
     * home button.
     */
    @Override
    public void onBackPressed() {
        //back button
        callBack();
    }

    /**
     * Binds and fills the eight header views from itemBean and binds the thirty row views, leaving
     * them empty. It also wires the two icons and sets their visibility. It needs setContentView
     * and the settings field to be ready first. Any exception is rethrown to onCreate.
     */
    private void UIInitialize() throws Exception {
        try {

            recnoViewTextView = (TextView) findViewById(R.id.recnoViewTextView);
            // A null itemBean makes this first getter throw, which sends the failure to onCreate's
            // alert.
            recnoViewTextView.setText(itemBean.getRecno());

            dateViewTextView = (TextView) findViewById(R.id.dateViewTextView);
            dateViewTextView.setText(itemBean.getDate());

            seasonViewTextView = (TextView) findViewById(R.id.seasonViewTextView);
            seasonViewTextView.setText(itemBean.getSeason());

            farmerNumberViewTextView = (TextView) findViewById(R.id.farmerNumberViewTextView);
            farmerNumberViewTextView.setText(itemBean.getFarmerno());

            farmerNameViewTextView = (TextView) findViewById(R.id.farmerNameViewTextView);
            farmerNameViewTextView.setText(itemBean.getName());

            farmerAreaViewTextView = (TextView) findViewById(R.id.farmerAreaViewTextView);
            farmerAreaViewTextView.setText(itemBean.getArea());

            farmerCentreViewTextView = (TextView) findViewById(R.id.farmerCentreViewTextView);
            farmerCentreViewTextView.setText(itemBean.getCentre());

            totalViewTextView = (TextView) findViewById(R.id.totalViewTextView);
            totalViewTextView.setText(itemBean.getTotal());


            // The row views are only looked up here; onAPIComplete sets their text once the search
            // reply arrives.
            itemNameViewTextView1 = (TextView) findViewById(R.id.itemNameViewTextView1);

            itemNameViewTextView2 = (TextView) findViewById(R.id.itemNameViewTextView2);

            itemNameViewTextView3 = (TextView) findViewById(R.id.itemNameViewTextView3);

            itemNameViewTextView4 = (TextView) findViewById(R.id.itemNameViewTextView4);

            itemNameViewTextView5 = (TextView) findViewById(R.id.itemNameViewTextView5);


            itemCodeViewTextView1 = (TextView) findViewById(R.id.itemCodeViewTextView1);

            itemCodeViewTextView2 = (TextView) findViewById(R.id.itemCodeViewTextView2);

            itemCodeViewTextView3 = (TextView) findViewById(R.id.itemCodeViewTextView3);

            itemCodeViewTextView4 = (TextView) findViewById(R.id.itemCodeViewTextView4);

            itemCodeViewTextView5 = (TextView) findViewById(R.id.itemCodeViewTextView5);


            unitViewTextView1 = (TextView) findViewById(R.id.unitViewTextView1);

            unitViewTextView2 = (TextView) findViewById(R.id.unitViewTextView2);

            unitViewTextView3 = (TextView) findViewById(R.id.unitViewTextView3);

            unitViewTextView4 = (TextView) findViewById(R.id.unitViewTextView4);

            unitViewTextView5 = (TextView) findViewById(R.id.unitViewTextView5);


            quantityViewTextView1 = (TextView) findViewById(R.id.quantityViewTextView1);

            quantityViewTextView2 = (TextView) findViewById(R.id.quantityViewTextView2);

            quantityViewTextView3 = (TextView) findViewById(R.id.quantityViewTextView3);

            quantityViewTextView4 = (TextView) findViewById(R.id.quantityViewTextView4);

            quantityViewTextView5 = (TextView) findViewById(R.id.quantityViewTextView5);


            rateViewTextView1 = (TextView) findViewById(R.id.rateViewTextView1);

            rateViewTextView2 = (TextView) findViewById(R.id.rateViewTextView2);

            rateViewTextView3 = (TextView) findViewById(R.id.rateViewTextView3);

            rateViewTextView4 = (TextView) findViewById(R.id.rateViewTextView4);

            rateViewTextView5 = (TextView) findViewById(R.id.rateViewTextView5);


            valuesViewTextView1 = (TextView) findViewById(R.id.valuesViewTextView1);

            valuesViewTextView2 = (TextView) findViewById(R.id.valuesViewTextView2);

            valuesViewTextView3 = (TextView) findViewById(R.id.valuesViewTextView3);

            valuesViewTextView4 = (TextView) findViewById(R.id.valuesViewTextView4);

            valuesViewTextView5 = (TextView) findViewById(R.id.valuesViewTextView5);

            issuerDetailDeleteImageView = (ImageView) findViewById(R.id.issuerDetailDeleteImageView);
            // Both icons send clicks to this activity's onClick, which tells them apart by view
            // id.
            issuerDetailDeleteImageView.setOnClickListener(this);


            issueDetailEditImageView = (ImageView) findViewById(R.id.issueDetailEditImageView);
            issueDetailEditImageView.setOnClickListener(this);


            //for condition wise off edit and delete icon
            Utils.logMsg("ppppp", "Type : " + settings.getUserType());

            Utils.logMsg("ppppp", "Name : " + settings.getUserName());

            // The role rule for the icons works as follows. A Supervisor sees them only on their
            // own issue that is not processed. An Executive sees them on any issue that is not
            // processed. Every other user type never sees them. Type and name comparisons ignore
            // case. A null user type, username or processed value throws and ends in onCreate's
            // alert.
            if (settings.getUserType().equalsIgnoreCase("Supervisor")) {

                // Example: a logged-in Supervisor "Ravi" viewing an issue with username "ravi" and
                // processed "0" gets both icons. With processed "1", or another user's issue, both
                // are gone.
                if (itemBean.getUsername().equalsIgnoreCase(settings.getUserName()) && itemBean.getProcessed().equalsIgnoreCase("0")) {
                    //true
                    issuerDetailDeleteImageView.setVisibility(View.VISIBLE);
                    issueDetailEditImageView.setVisibility(View.VISIBLE);
                } else {
                    //false
                    issuerDetailDeleteImageView.setVisibility(View.GONE);
                    issueDetailEditImageView.setVisibility(View.GONE);
                }

            } else if (settings.getUserType().equalsIgnoreCase("Executive") && itemBean.getProcessed().equalsIgnoreCase("0")) {
                //true
                issuerDetailDeleteImageView.setVisibility(View.VISIBLE);
                issueDetailEditImageView.setVisibility(View.VISIBLE);
            } else {
                //false
                issuerDetailDeleteImageView.setVisibility(View.GONE);
                // This branch covers every user type other than Supervisor and Executive.
                issueDetailEditImageView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked icon; any other view is ignored.
        switch (v.getId()) {

            case R.id.issueDetailEditImageView:

                // Bundle.getBoolean returns false when the key is absent, so a missing extra leads
                // to the non-search edit path.
                isSearchList = getIntent().getExtras().getBoolean("is_search_list");

                // The two edit launchers differ only in the is_search_list value they put in the
                // intent.
                if (isSearchList == true) {
                    //true call for edit
                    callEditIssueActivity();
                } else {
                    //false call for edit
                    callEditIssueActivity2();
                }

                break;

            // The delete click only opens the confirmation dialog. The request is sent from
            // onFinishYesOrNoDialog after a yes.
            case R.id.issuerDetailDeleteImageView:
                //list delete
                issueDeleteDialog();

                break;

            default:
                break;
        }
    }

    /**
     * Both the search and delete replies arrive here, and the progress dialog is hidden first
     * whatever the outcome. On success, the branch is chosen by exact equality of the reply URL
     * with the request URL, so both strings must stay identical. A reply with any other URL does
     * nothing. A parse or view exception shows a general alert that keeps the screen open.
     */
    @Override
    public void onAPIComplete(
            APIResponseBean responseBean, boolean isSuccess) {
        //hide progress dialog
        CustomDialog.hideProgressDialog(dialog);
        try {

            if (isSuccess) {
                // Search reply: parse it into a list bean and fill the rows from its item list.
                if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Issue/searchissuewithlimit")) {
                    //if api url is issue search with limit
                    // call json parser method to get response
                    ReceiptNumberListBean dataBean = JsonValueParser.getIntance().getItemIssueDetailsListResponseDataWithLimit(responseBean.getResult());

                    // A null item list makes size() throw below, which ends in the general alert.
                    itemList = dataBean.getItem();

                    //set list for responce
                    if (itemList.size() == 1) {
                        //for data set 1st item
                        itemNameViewTextView1.setText(itemList.get(0).getDesc());
                        // Row one is filled without the all-zero check that rows two to five use,
                        // so it shows even when its amounts are zero.
                        itemCodeViewTextView1.setText(itemList.get(0).getItem());
                        unitViewTextView1.setText(itemList.get(0).getUnit());
                        quantityViewTextView1.setText(itemList.get(0).getQty());
                        rateViewTextView1.setText(itemList.get(0).getRate());
                        valuesViewTextView1.setText(itemList.get(0).getVal());

                    } else if (itemList.size() == 2) {
                        //for data set 1st item
                        itemNameViewTextView1.setText(itemList.get(0).getDesc());
                        itemCodeViewTextView1.setText(itemList.get(0).getItem());
                        unitViewTextView1.setText(itemList.get(0).getUnit());
                        quantityViewTextView1.setText(itemList.get(0).getQty());
                        rateViewTextView1.setText(itemList.get(0).getRate());
                        valuesViewTextView1.setText(itemList.get(0).getVal());

                        //for data from 2nd item
                        if (itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") &&
                                itemList.get(1).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView2.setText("");
                            // A row is blanked only when quantity, rate and value all equal the
                            // exact text "0.00". Values such as "0" or "0.0", or a nonzero rate
                            // with zero quantity, still show.
                            itemCodeViewTextView2.setText("");
                            unitViewTextView2.setText("");
                            quantityViewTextView2.setText("");
                            rateViewTextView2.setText("");
                            valuesViewTextView2.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView2.setText(itemList.get(1).getDesc());
                            // At least one amount is not "0.00", so all six fields of item index 1
                            // are shown.
                            itemCodeViewTextView2.setText(itemList.get(1).getItem());
                            unitViewTextView2.setText(itemList.get(1).getUnit());
                            quantityViewTextView2.setText(itemList.get(1).getQty());
                            rateViewTextView2.setText(itemList.get(1).getRate());
                            valuesViewTextView2.setText(itemList.get(1).getVal());

                        }

                    } else if (itemList.size() == 3) {
                        //for data set 1st item for 3
                        itemNameViewTextView1.setText(itemList.get(0).getDesc());
                        // With three items, rows one and two follow the two-item logic, and row
                        // three applies the same all-zero test to index 2.
                        itemCodeViewTextView1.setText(itemList.get(0).getItem());
                        unitViewTextView1.setText(itemList.get(0).getUnit());
                        quantityViewTextView1.setText(itemList.get(0).getQty());
                        rateViewTextView1.setText(itemList.get(0).getRate());
                        valuesViewTextView1.setText(itemList.get(0).getVal());

                        //for data from 2nd item
                        if (itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") &&
                                itemList.get(1).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView2.setText("");
                            itemCodeViewTextView2.setText("");
                            unitViewTextView2.setText("");
                            quantityViewTextView2.setText("");
                            rateViewTextView2.setText("");
                            valuesViewTextView2.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView2.setText(itemList.get(1).getDesc());
                            itemCodeViewTextView2.setText(itemList.get(1).getItem());
                            unitViewTextView2.setText(itemList.get(1).getUnit());
                            quantityViewTextView2.setText(itemList.get(1).getQty());
                            rateViewTextView2.setText(itemList.get(1).getRate());
                            valuesViewTextView2.setText(itemList.get(1).getVal());

                        }

                        //for data from 3rd item
                        if (itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") &&
                                itemList.get(2).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView3.setText("");
                            // Item index 2 has quantity, rate and value all "0.00", so row three
                            // is cleared.
                            itemCodeViewTextView3.setText("");
                            unitViewTextView3.setText("");
                            quantityViewTextView3.setText("");
                            rateViewTextView3.setText("");
                            valuesViewTextView3.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView3.setText(itemList.get(2).getDesc());
                            itemCodeViewTextView3.setText(itemList.get(2).getItem());
                            unitViewTextView3.setText(itemList.get(2).getUnit());
                            quantityViewTextView3.setText(itemList.get(2).getQty());
                            rateViewTextView3.setText(itemList.get(2).getRate());
                            valuesViewTextView3.setText(itemList.get(2).getVal());

                        }

                    } else if (itemList.size() == 4) {
                        //for data set 1st item for 4
                        itemNameViewTextView1.setText(itemList.get(0).getDesc());
                        // With four items, rows one to three repeat the three-item logic, and row
                        // four tests index 3.
                        itemCodeViewTextView1.setText(itemList.get(0).getItem());
                        unitViewTextView1.setText(itemList.get(0).getUnit());
                        quantityViewTextView1.setText(itemList.get(0).getQty());
                        rateViewTextView1.setText(itemList.get(0).getRate());
                        valuesViewTextView1.setText(itemList.get(0).getVal());

                        //for data from 2nd item
                        if (itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") &&
                                itemList.get(1).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView2.setText("");
                            itemCodeViewTextView2.setText("");
                            unitViewTextView2.setText("");
                            quantityViewTextView2.setText("");
                            rateViewTextView2.setText("");
                            valuesViewTextView2.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView2.setText(itemList.get(1).getDesc());
                            itemCodeViewTextView2.setText(itemList.get(1).getItem());
                            unitViewTextView2.setText(itemList.get(1).getUnit());
                            quantityViewTextView2.setText(itemList.get(1).getQty());
                            rateViewTextView2.setText(itemList.get(1).getRate());
                            valuesViewTextView2.setText(itemList.get(1).getVal());

                        }

                        //for data from 3rd item
                        if (itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") &&
                                itemList.get(2).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView3.setText("");
                            itemCodeViewTextView3.setText("");
                            unitViewTextView3.setText("");
                            quantityViewTextView3.setText("");
                            rateViewTextView3.setText("");
                            valuesViewTextView3.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView3.setText(itemList.get(2).getDesc());
                            itemCodeViewTextView3.setText(itemList.get(2).getItem());
                            unitViewTextView3.setText(itemList.get(2).getUnit());
                            quantityViewTextView3.setText(itemList.get(2).getQty());
                            rateViewTextView3.setText(itemList.get(2).getRate());
                            valuesViewTextView3.setText(itemList.get(2).getVal());

                        }

                        //for data from 4th item
                        if (itemList.get(3).getQty().equals("0.00") && itemList.get(3).getRate().equals("0.00") &&
                                itemList.get(3).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView4.setText("");
                            // Item index 3 is all zeros, so row four is cleared.
                            itemCodeViewTextView4.setText("");
                            unitViewTextView4.setText("");
                            quantityViewTextView4.setText("");
                            rateViewTextView4.setText("");
                            valuesViewTextView4.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView4.setText(itemList.get(3).getDesc());
                            // Row four shows item index 3 because at least one of its amounts
                            // differs from "0.00".
                            itemCodeViewTextView4.setText(itemList.get(3).getItem());
                            unitViewTextView4.setText(itemList.get(3).getUnit());
                            quantityViewTextView4.setText(itemList.get(3).getQty());
                            rateViewTextView4.setText(itemList.get(3).getRate());
                            valuesViewTextView4.setText(itemList.get(3).getVal());

                        }

                    } else if (itemList.size() == 5) {
                        //for data set 1st item for 5
                        itemNameViewTextView1.setText(itemList.get(0).getDesc());
                        // With five items, all five rows are written, rows two to five each with
                        // their own all-zero test.
                        itemCodeViewTextView1.setText(itemList.get(0).getItem());
                        unitViewTextView1.setText(itemList.get(0).getUnit());
                        quantityViewTextView1.setText(itemList.get(0).getQty());
                        rateViewTextView1.setText(itemList.get(0).getRate());
                        valuesViewTextView1.setText(itemList.get(0).getVal());

                        //for data from 2nd item
                        if (itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") &&
                                itemList.get(1).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView2.setText("");
                            itemCodeViewTextView2.setText("");
                            unitViewTextView2.setText("");
                            quantityViewTextView2.setText("");
                            rateViewTextView2.setText("");
                            valuesViewTextView2.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView2.setText(itemList.get(1).getDesc());
                            itemCodeViewTextView2.setText(itemList.get(1).getItem());
                            unitViewTextView2.setText(itemList.get(1).getUnit());
                            quantityViewTextView2.setText(itemList.get(1).getQty());
                            rateViewTextView2.setText(itemList.get(1).getRate());
                            valuesViewTextView2.setText(itemList.get(1).getVal());

                        }

                        //for data from 3rd item
                        if (itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") &&
                                itemList.get(2).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView3.setText("");
                            itemCodeViewTextView3.setText("");
                            unitViewTextView3.setText("");
                            quantityViewTextView3.setText("");
                            rateViewTextView3.setText("");
                            valuesViewTextView3.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView3.setText(itemList.get(2).getDesc());
                            itemCodeViewTextView3.setText(itemList.get(2).getItem());
                            unitViewTextView3.setText(itemList.get(2).getUnit());
                            quantityViewTextView3.setText(itemList.get(2).getQty());
                            rateViewTextView3.setText(itemList.get(2).getRate());
                            valuesViewTextView3.setText(itemList.get(2).getVal());

                        }

                        //for data from 4th item
                        if (itemList.get(3).getQty().equals("0.00") && itemList.get(3).getRate().equals("0.00") &&
                                itemList.get(3).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView4.setText("");
                            itemCodeViewTextView4.setText("");
                            unitViewTextView4.setText("");
                            quantityViewTextView4.setText("");
                            rateViewTextView4.setText("");
                            valuesViewTextView4.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView4.setText(itemList.get(3).getDesc());
                            itemCodeViewTextView4.setText(itemList.get(3).getItem());
                            unitViewTextView4.setText(itemList.get(3).getUnit());
                            quantityViewTextView4.setText(itemList.get(3).getQty());
                            rateViewTextView4.setText(itemList.get(3).getRate());
                            valuesViewTextView4.setText(itemList.get(3).getVal());

                        }

                        //for data from 5th item
                        if (itemList.get(4).getQty().equals("0.00") && itemList.get(4).getRate().equals("0.00") &&
                                itemList.get(4).getVal().equals("0.00")) {
                            //all values zero, show empty
                            itemNameViewTextView5.setText("");
                            // Item index 4 is all zeros, so row five is cleared.
                            itemCodeViewTextView5.setText("");
                            unitViewTextView5.setText("");
                            quantityViewTextView5.setText("");
                            rateViewTextView5.setText("");
                            valuesViewTextView5.setText("");

                        } else {
                            //if condition not blank to show data
                            itemNameViewTextView5.setText(itemList.get(4).getDesc());
                            // Row five shows item index 4, the last item the layout has room for.
                            itemCodeViewTextView5.setText(itemList.get(4).getItem());
                            unitViewTextView5.setText(itemList.get(4).getUnit());
                            quantityViewTextView5.setText(itemList.get(4).getQty());
                            rateViewTextView5.setText(itemList.get(4).getRate());
                            valuesViewTextView5.setText(itemList.get(4).getVal());

                        }

                    }

                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Issue/deleteissue")) {

                    // Delete reply: its result is turned into a string and parsed into a bean with
                    // a numeric status and a message, which are logged below.
                    LoginResponseBean dataBean = JsonValueParser.getIntance()
                            .getDeleteissueResponseData(responseBean.getResult().toString());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");
                    // Only status 200 counts as a successful delete. Any other status shows the
                    // server's message with code 101 and the flag false, so the screen stays open.
                    if (dataBean.getStatus() == 200) {
                        // "withLimit" reopens IssueListActivity and "withoutLimit" reopens
                        // IssueListLoadMoreActivity. Any other non-null token shows nothing and
                        // keeps this screen after a successful delete. A null token throws and
                        // ends in the general alert.
                        if (listToken.equals("withLimit")) {
                            Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            callIssueListView();
                        } else if (listToken.equals("withoutLimit")) {
                            Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            callIssueLoadMoreListView();
                        }
                    } else {
                        // The server's own message is shown with the flag false, so a refused
                        // delete leaves the details on screen.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                                dataBean.getMessage(), IssueDetailsViewActivity.this, false, 101, this);
                    }

                }


            } else {
                // A failed call shows the structured error's title and message when present.
                // Otherwise it shows the generic title with the raw API error text. Both alerts
                // pass false and do not close the screen.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(),
                            responseBean.getError().getMsg(), this, false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                            responseBean.getApiError(), this, false, 101, this);
                }
            }

        } catch (Exception e) {
            //exception
            e.printStackTrace();
            // The exception alert passes false, unlike the one in onCreate, so a bad reply leaves
            // the screen open.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this,
                    false, 100, this);
        }

    }

    /**
     * Opens the yes/no confirmation as a dialog fragment. setCancelable(false) means the back key
     * and taps outside cannot dismiss it without an answer.
     */
    private void issueDeleteDialog() {
        FragmentManager fm = getSupportFragmentManager();

        CustomIssueDeleteDialog yesnoDialog = new CustomIssueDeleteDialog();
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fm, "YES/NO Dialog");

    }

    @Override
    public void onFinishYesOrNoDialog(boolean state) throws Exception {
        // Only a yes sends the delete request. A no leaves the screen unchanged.
        if (state) {
            // The user select to delete the issued
            RequestForIssueDelete();

        }
    }


    /*
        set page from current page to log-in page
     */
    private void callLoginPage() {
        // Clears the stored token, user name and user type before starting MainActivity, then
        // finishes only this activity.
        try {

            Settings logout = new Settings(this);
            logout.destroyToken();
            logout.destroyUserName();
            logout.destroyUserType();

            //declare intent to call log in page
            Intent callLogout = new Intent(this,
                    MainActivity.class);
            //log-out
            startActivity(callLogout);
            //finish current activity
            finish();
        } catch (Exception e) {
            // Only unchecked exceptions can reach this catch, so rethrowing them needs no throws
            // clause.
            throw e;
        }
    }

    /*
       set my profile page from current page
    */
    private void callMyProfile() {
        try {
            //declare intent to call my profile page
            Intent callMyProf = new Intent(this,
                    MyProfileActivity.class);

            // The profile screen opens above this one, which stays in the back stack.
            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }


    /*
        set page from current page to issue list page
     */
    private void callIssueListView() {
        // Finishes any live IssueListActivity before starting a new one, so a single list instance
        // remains. The new one gets the receipt number, the search flag and a back-button token
        // built from that flag.
        try {

            if (IssueListActivity.getInstance() != null) {
                IssueListActivity.getInstance().finish();
            }
            Intent callList = new Intent(this,
                    IssueListActivity.class);
            callList.putExtra("Receipt_No", receiptNo);
            isSearchList = getIntent().getExtras().getBoolean("is_search_list");
            callList.putExtra("is_search_list", isSearchList);
            // Example: is_search_list true gives "RequestFromSearch", and false or missing gives
            // "RequestFromAddedMyMe".
            callList.putExtra("back_Button_Token", isSearchList ? "RequestFromSearch" : "RequestFromAddedMyMe");
            startActivity(callList);
            //finish current activity
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /*
        set page from current page to issue load more list page
     */
    private void callIssueLoadMoreListView() {
        try {

            // Same replace-then-start pattern for the load-more list, passing only the receipt
            // number.
            if (IssueListLoadMoreActivity.getInstance() != null) {
                IssueListLoadMoreActivity.getInstance().finish();
            }
            Intent callList = new Intent(this,
                    IssueListLoadMoreActivity.class);
            callList.putExtra("Receipt_No", receiptNo);
            startActivity(callList);
            //finish current activity
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /*
        Call edit issue page from search list
     */
    private void callEditIssueActivity() {
        // Opens EditIssueActivity with the three received extras and is_search_list true. This
        // activity is not finished, so it stays below the edit screen.
        try {

            //declare intent to call edit issue page
            Intent callListEdit = new Intent(this,
                    EditIssueActivity.class);

            callListEdit.putExtra("Receipt_Number", receiptNumber);
            callListEdit.putExtra("Receipt_No", receiptNo);
            callListEdit.putExtra("list_token", listToken);
            callListEdit.putExtra("is_search_list", true);

            startActivity(callListEdit);
        } catch (Exception e) {
            throw e;
        }
    }

    /*
    Call edit issue page from list load more
 */
    private void callEditIssueActivity2() {
        // Same as callEditIssueActivity except that is_search_list is passed as false. This is the
        // path used when the extra is false or absent.
        try {

            //declare intent to call edit issue page
            Intent callListEdit = new Intent(this,
                    EditIssueActivity.class);

            callListEdit.putExtra("Receipt_Number", receiptNumber);
            callListEdit.putExtra("Receipt_No", receiptNo);
            callListEdit.putExtra("list_token", listToken);
            callListEdit.putExtra("is_search_list", false);
            startActivity(callListEdit);

        } catch (Exception e) {
            throw e;
        }
    }
}
