/*
 * Shows a list of issue records fetched from a remote service, in one of two modes chosen by the
 * "is_search_list" extra: a search by receipt number capped at 50 rows, or the user's own issues
 * with a limit of 100000. onCreate picks the mode and sends one POST through APICaller.
 * onAPIComplete is the single callback for every request; it tells responses apart by their URL
 * and either fills the ListView through IssueItemAdapter or handles a delete result. Row actions
 * arrive in onIssueListClick, which stores the chosen bean in the application's selectedIssueItem
 * before the delete request reads it, so that order must hold.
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
import com.app.pdfbs_v2.adapter.IssueItemAdapter;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.ReceiptNumberItemListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListResponseBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.IssueDeleteListener;
import com.app.pdfbs_v2.listeners.IssueItemDetailsListClickListener;
import com.app.pdfbs_v2.listeners.IssueListClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.ui.CustomIssueDeleteDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Receives alert button clicks, API results, row clicks from the adapter and the yes/no answer of
 * the delete dialog, all through the interfaces listed here.
 */
public class IssueListActivity extends AppCompatActivity implements AlertButtonClickListener,
        APIResponseListener, IssueListClickListener, IssueItemDetailsListClickListener,
        IssueDeleteListener {
    private MainApplication application;
    private Settings settings;
    /**
     * Read once in onCreate; it decides which request is sent, which parser reads the reply, and
     * the "is_search_list" extra passed to the details and edit screens.
     */
    private boolean isSearchList;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not null out a newer one.
     */
    static IssueListActivity activityFinishB;
    /**
     * Shown by the two list requests and hidden at the start of onAPIComplete; the delete request
     * shows no dialog of its own.
     */
    private ProgressDialog dialog;
    /**
     * Stays null until a successful, non-empty list response arrives; the delete handler reads its
     * size.
     */
    private ArrayList<ReceiptNumberListBean> issueList;
    private IssueItemAdapter issueListAdapter;
    private ListView issueListView;
    /**
     * receiptNo is set only in search mode and stays null otherwise, yet it is still passed on as
     * the "Receipt_No" extra; listToken is always "withLimit".
     */
    private String receiptNo, listToken, receiptNumber, backButtonToken;
    private ReceiptNumberListBean itemBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure below, including missing intent extras, lands in the catch, which shows
            // an alert that finishes the activity.
            activityFinishB = this;
            application = (MainApplication) getApplication();
            itemBean = application.selectedIssueItem;
            isSearchList = getIntent().getExtras().getBoolean("is_search_list");
            ActionBar customActionBar = getSupportActionBar();
            // The bar is hidden while its title is chosen and shown again once the title is set.
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            if (isSearchList) {
                receiptNo = getIntent().getExtras().getString("Receipt_No");
                customActionBar.setTitle("Search Issue Item Details");
            } else {
                customActionBar.setTitle("My Issue List");
            }
            customActionBar.show();
            listToken = "withLimit";
            settings = new Settings(this);
            // The layout must be set before UIInitialize, because findViewById only finds views in
            // the current content view.
            setContentView(R.layout.activity_issue_list);
            UIInitialize();
            // Exactly one list request is sent; its reply comes back through onAPIComplete.
            if (isSearchList) {
                getRequestWithLimitIssueList();
            } else {
                getRequestWithLimitMyIssueList();
            }
        } catch (Exception e) {
            // Hides the progress dialog in case a request builder had already shown it; the alert
            // passes isFinish true with code 100, so onAlertButtonClick closes the activity.
            CustomDialog.hideProgressDialog(dialog);
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, true,
                    100, this);
        }
    }

    /**
     * Builds the search JSON from the limit and receiptNo, shows progress, and posts it with the
     * stored token, passing this activity as the response listener.
     */
    private void getRequestWithLimitIssueList() throws Exception {
        try {
            // The limit travels as the string "50"; when the server reports more results, a "Load
            // All" footer is added in onAPIComplete.
            String limit = String.valueOf(50);
            JSONObject issueListJson = JsonValueParser.getIntance().searchIssueByReceiptNoRequestJsonWithLimit(limit, receiptNo);
            dialog = CustomDialog.showProgressDialog(dialog, this);
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(issueListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Issue/searchissuewithlimit");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    private void getRequestWithLimitMyIssueList() throws Exception {
        try {
            // A limit of 100000 fetches the list in one go, and no "Load All" footer is ever added
            // in this mode.
            String limit = String.valueOf(100000);
            JSONObject issueListJson = JsonValueParser.getIntance().getMyIssueListRequestJsonWithLimit(limit);
            dialog = CustomDialog.showProgressDialog(dialog, this);
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(issueListJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Issue/getmyissuelistwithlimit");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads the record number from application.selectedIssueItem, which onIssueListClick set
     * before opening the confirm dialog.
     */
    private void RequestForIssueDelete() throws Exception {
        try {
            JSONObject issueDeleteJson = JsonValueParser.getIntance().issueDeleteJsonRequest(application.selectedIssueItem.getRecno());
            Log.e("selected receipt no :", application.selectedIssueItem.getRecno());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(issueDeleteJson);
            requestBean.setURL("https://pdfbs.example/pdfbs/index.php/Issue/deleteissue");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.issue_list_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both menu actions first write the launched flag through a local Settings that
            // shadows the field.
            case R.id.action_myProfile13:
                Utils.logMsg("my profile", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(true);
                callMyProfile();
                return true;
            case R.id.action_signOut13:
                Utils.logMsg("correct logout", "yes");
                Settings setting = new Settings(this);
                setting.setLaunched(false);
                callLoginPage();
                return true;
            // The up button reads "back_Button_Token": "RequestFromSearch" returns to
            // SearchIssueActivity, and any other value returns to IssueActivity, finishing this
            // screen first.
            case android.R.id.home:
                backButtonToken = getIntent().getExtras().getString("back_Button_Token");
                if (backButtonToken.equals("RequestFromSearch")) {
                    callBack();
                    callSearchIssueActivity();
                } else {
                    callBack();
                    callIssueActivity();
                }
                // break lets the home case fall through to the superclass handler, while the two
                // menu cases return true straight away.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void callBack() {
        this.finish();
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

    private void UIInitialize() {
        try {
            issueListView = (ListView) findViewById(R.id.issueListView);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns null before any instance is created or after the current one is destroyed.
     */
    public static IssueListActivity getInstance() {
        return activityFinishB;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityFinishB == this) {
            activityFinishB = null;
        }
    }

    /**
     * Binds the current issueList to a new adapter each time, handing it this activity as the row
     * click listener along with the user type and name from Settings.
     */
    private void itemsListDataAdapter() throws Exception {
        try {
            Utils.logMsg("USER TYPE ", settings.getUserType());
            Utils.logMsg("USER Name ", settings.getUserName());
            issueListAdapter = new IssueItemAdapter(this, issueList, this, settings.getUserType(),
                    settings.getUserName());
            issueListView.setAdapter(issueListAdapter);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Progress is hidden before looking at the result, whichever request produced it.
        CustomDialog.hideProgressDialog(dialog);
        try {
            ReceiptNumberListResponseBean dataBean;
            if (isSuccess) {
                // Responses are told apart by the URL of the request
                if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Issue/searchissuewithlimit") ||
                        responseBean.getUrl().equalsIgnoreCase("https://pdfbs.example/pdfbs/index.php/Issue/getmyissuelistwithlimit")) {
                    // The parser is chosen by the screen mode, not by the URL, so a search reply
                    // is only read correctly when isSearchList is true.
                    if (isSearchList) {
                        dataBean = JsonValueParser.getIntance().getItemIssueListResponseDataWithLimit(responseBean.getResult());
                        Utils.logMsg("==", "==============");
                        Utils.logMsg("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", ": " + dataBean.getStatus());
                        Utils.logMsg("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm ", ": " + dataBean.getMoreResultsExist());
                        // Emptiness is checked before status, so an empty list swaps the whole
                        // layout for issues_not_found whatever the status; a non-empty list whose
                        // status is not "200" leaves the list blank with no alert.
                        if (dataBean.getIssueList().isEmpty()) {
                            setContentView(R.layout.issues_not_found);
                        } else if (dataBean.getStatus().equals("200")) {
                            issueList = dataBean.getIssueList();
                            itemsListDataAdapter();
                            Utils.logMsg("trrrrrrrrrrrryyyyyyyyyy ", ": " + issueList.size());
                            // For example, when the search returns 50 rows and moreResultsExist is
                            // "Y", a "Load All" button is added as the list footer and opens
                            // IssueListLoadMoreActivity.
                            if (dataBean.getMoreResultsExist().equals("Y")) {
                                Button btnLoadMore = new Button(this);
                                btnLoadMore.setText("Load All");
                                issueListView.addFooterView(btnLoadMore);
                                btnLoadMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            callIssueLoadMoreActivity();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (dataBean.getMoreResultsExist().equals("N")) {

                            }

                        }
                    } else {
                        // My-issue replies use their own parser but follow the same
                        // empty-then-status order, with no footer handling.
                        dataBean = JsonValueParser.getIntance().getMyIssueListResponseJsonWithLimit(responseBean.getResult());
                        Utils.logMsg("==", "==============");
                        Utils.logMsg("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", ": " + dataBean.getStatus());
                        Utils.logMsg("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm ", ": " + dataBean.getMoreResultsExist());
                        if (dataBean.getIssueList().isEmpty()) {
                            setContentView(R.layout.issues_not_found);
                        } else if (dataBean.getStatus().equals("200")) {
                            issueList = dataBean.getIssueList();
                            itemsListDataAdapter();
                            Utils.logMsg("trrrrrrrrrrrryyyyyyyyyy ", ": " + issueList.size());
                        }
                    }
                } else if (responseBean.getUrl().equals("https://pdfbs.example/pdfbs/index.php/Issue/deleteissue")) {
                    LoginResponseBean dataBean1;
                    // The delete reply is parsed into a LoginResponseBean, whose status is an int
                    // here, unlike the string "200" of the list replies.
                    dataBean1 = JsonValueParser.getIntance().getDeleteissueResponseData(responseBean.getResult().toString());

                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean1.getStatus());
                    Utils.logMsg("Msg : ", dataBean1.getMessage());
                    Utils.logMsg("==", "==============");
                    if (dataBean1.getStatus() == 200) {
                        Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                        // After a delete, the activity restarts itself with its own intent, so the
                        // same mode and extras refetch the list. For example, with 3 rows loaded,
                        // deleting one restarts it and it shows 2.
                        if (issueList.size()>=1){
                            finish();
                            startActivity(getIntent());
                        }else if(issueList.size()==0){
                            setContentView(R.layout.issues_not_found);
                            finish();
                        }
                    } else {
                        // A delete the server rejects shows the server's message, and the screen
                        // stays open.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean1.getMessage(), this,
                                false, 101, this);
                    }
                }
            } else {
                // On a failed call, a structured error supplies its own title and message;
                // otherwise the raw API error text is shown under the generic title.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this
                            , false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                            responseBean.getApiError(), this, false, 101, this);
                }
            }
        } catch (Exception e) {
            // Parsing or adapter exceptions show a generic alert that does not close the screen.
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception),
                    this, false, 100, this);
        }
    }

    /**
     * Each action stores the clicked bean in the application first, so the delete request and the
     * opened screens can read the current selection.
     */
    @Override
    public void onIssueListClick(ReceiptNumberListBean bean, Action action) {
        try {
            if (action == Action.DELETE) {
                application.selectedIssueItem = bean;
                issueDeleteDialog();
            }
            if (action == Action.VIEW) {
                application.selectedIssueItem = bean;
                Log.e("request receipt no:", bean.getRecno());
                receiptNumber = bean.getRecno();
                // The two branches differ only in is_search_list: "Receipt_Number" carries the
                // row's record number and "Receipt_No" carries the search term, which is null in
                // my-issue mode.
                if (isSearchList) {
                    Intent callIssueDetails = new Intent(IssueListActivity.this, IssueDetailsViewActivity.class);
                    callIssueDetails.putExtra("Receipt_Number", receiptNumber);
                    callIssueDetails.putExtra("Receipt_No", receiptNo);
                    callIssueDetails.putExtra("list_token", listToken);
                    callIssueDetails.putExtra("is_search_list", true);

                    startActivity(callIssueDetails);
                } else {
                    Intent callDetails = new Intent(IssueListActivity.this, IssueDetailsViewActivity.class);
                    callDetails.putExtra("Receipt_Number", receiptNumber);
                    callDetails.putExtra("Receipt_No", receiptNo);
                    callDetails.putExtra("list_token", listToken);
                    callDetails.putExtra("is_search_list", false);

                    startActivity(callDetails);
                }
            }
            // Edit passes the same extras as view, but targets EditIssueActivity.
            if (action == Action.EDIT) {
                application.selectedIssueItem = bean;
                receiptNumber = bean.getRecno();

                if (isSearchList) {
                    Intent callListEdit = new Intent(IssueListActivity.this, EditIssueActivity.class);
                    callListEdit.putExtra("Receipt_Number", receiptNumber);
                    callListEdit.putExtra("Receipt_No", receiptNo);
                    callListEdit.putExtra("list_token", listToken);
                    callListEdit.putExtra("is_search_list", true);

                    startActivity(callListEdit);
                } else {
                    Intent callEdit = new Intent(IssueListActivity.this, EditIssueActivity.class);
                    callEdit.putExtra("Receipt_Number", receiptNumber);
                    callEdit.putExtra("Receipt_No", receiptNo);
                    callEdit.putExtra("list_token", listToken);
                    callEdit.putExtra("is_search_list", false);

                    startActivity(callEdit);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception),
                    this, false, 100, this);
        }
    }

    @Override
    public void onIssueItemDetailsListClick(ReceiptNumberItemListBean bean, Action action) {
    }

    /**
     * Not cancelable, so the user must answer; this activity implements IssueDeleteListener, whose
     * onFinishYesOrNoDialog sends the delete only when given true.
     */
    private void issueDeleteDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomIssueDeleteDialog yesnoDialog = new CustomIssueDeleteDialog();
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fragmentManager, "Yes/No Dialog");
    }

    @Override
    public void onFinishYesOrNoDialog(boolean state) throws Exception {
        if (state) {
            RequestForIssueDelete();
        }
    }

    /**
     * Logging out clears the token, user name and user type before opening MainActivity, then
     * finishes this screen.
     */
    private void callLoginPage() {
        try {
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();

            Intent callLogout = new Intent(IssueListActivity.this, MainActivity.class);
            startActivity(callLogout);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(IssueListActivity.this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Starts the search screen and then finishes this one, so the user does not return here by
     * going back.
     */
    private void callSearchIssueActivity() {
        try {
            Intent callSearch = new Intent(this, SearchIssueActivity.class);
            startActivity(callSearch);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    private void callIssueActivity() {
        try {
            Intent callIssue = new Intent(this, IssueActivity.class);
            startActivity(callIssue);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Passes only the search term, and does not finish this screen, so going back from the full
     * list returns here.
     */
    private void callIssueLoadMoreActivity() {
        try {
            Intent callIssueLoadMore = new Intent(this, IssueListLoadMoreActivity.class);
            callIssueLoadMore.putExtra("Receipt_No", receiptNo);
            startActivity(callIssueLoadMore);
        } catch (Exception e) {
            throw e;
        }
    }
}
