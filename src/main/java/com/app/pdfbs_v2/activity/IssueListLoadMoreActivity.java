/*
 * Shows the issues found for one receipt number and lets the user view, edit or delete each one.
 * onCreate reads the Receipt_No extra and posts a search request. onAPIComplete is the single
 * callback for every request this screen makes: it routes on the response URL, fills the list
 * adapter on a search result, and reloads or closes the screen after a delete. A delete takes two
 * steps: onIssueListClick stores the chosen row in the shared application object and opens a
 * confirmation dialog, then onFinishYesOrNoDialog sends a request that reads the row back from
 * that object. The menu opens the profile, signs out or returns to the search screen.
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
import com.app.pdfbs_v2.adapter.IssueItemAdapter;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListResponseBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.IssueDeleteListener;
import com.app.pdfbs_v2.listeners.IssueListClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.ui.CustomIssueDeleteDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class IssueListLoadMoreActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener,IssueListClickListener ,IssueDeleteListener{

    private ListView issueListLoadMoreView;
    private ProgressDialog dialog;
    private IssueItemAdapter issueListAdapter;
    /**
     * Rows from the last successful search response; null until one arrives, and a delete does not
     * change it.
     */
    private ArrayList<ReceiptNumberListBean> issueList;
    private ReceiptNumberListBean itemBean;
    private MainApplication application;
    private Settings settings;
    /**
     * Set to "withoutLimit" in onCreate and passed unchanged to the detail and edit screens as the
     * list_token extra.
     */
    private  String listToken;
    /**
     * Receipt number this screen was opened with; the search request is built from it, and it is
     * handed on as Receipt_No so the next screens keep it.
     */
    private String receiptNo;
    /**
     * Record number of the row last viewed or edited, as opposed to receiptNo, which identifies
     * the whole search.
     */
    private String receiptNumber;


    /**
     * Current instance, exposed through getInstance; set in onCreate and cleared in onDestroy.
     */
    static IssueListLoadMoreActivity activityFinishB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here, including a missing Receipt_No extra, lands in the catch below and
        // shows the generic error alert instead of the list.
        try {
            activityFinishB=this;
            application=(MainApplication)getApplication();
            itemBean = application.selectedIssueItem;
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            receiptNo = getIntent().getExtras().getString("Receipt_No");
            customActionBar.setTitle("Search Issue Item Details");
            customActionBar.show();
            listToken="withoutLimit";
            settings = new Settings(this);
            // The layout must be set before UIInitialize looks up the list view, and that view
            // must exist before a search response can attach the adapter.
            setContentView(R.layout.activity_issue_load_more_list);
            UIInitialize();
            // Asynchronous: the rows arrive later in onAPIComplete, not here.
            getRequestWithoutLimitIssueList();

        } catch (Exception e)
        {
            // dialog may still be null here, because the failure can happen before the progress
            // dialog is shown.
            CustomDialog.hideProgressDialog(dialog);
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, true, 100, this);
        }
    }

    /**
     * Posts the receipt-number search with the saved token and shows a progress dialog that
     * onAPIComplete hides. Exceptions are rethrown, so onCreate's handler reports them.
     */
    private void getRequestWithoutLimitIssueList() throws Exception
    {
        try {
            JSONObject issueListJson = JsonValueParser.getIntance().searchIssueByReceiptNoRequestJson(receiptNo);

            dialog = CustomDialog.showProgressDialog(dialog, this);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(issueListJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Issue/searchissuewithoutlimit");
            requestBean.setMethod(APICaller.method.POST);
            // The response comes back to onAPIComplete on this activity, where it is matched by
            // the URL set above.
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        }catch (Exception e) {
            throw e;
        }
    }
    /**
     * Builds a GET request for the current user's issue list with the saved token and shows the
     * progress dialog.
     */
    private void getRequestWithoutLimitMyIssueList() throws Exception
    {
        try {
            JSONObject myIssueListJson = JsonValueParser.getIntance().getMyIssueListRequestJsonWithoutLimit();

            dialog = CustomDialog.showProgressDialog(dialog, this);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(myIssueListJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Issue/getmyissuelistwithoutlimit");
            requestBean.setMethod(APICaller.method.GET);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        }catch (Exception e)
        {
            throw e;
        }

    }
    /**
     * Sends the delete for the record number held in application.selectedIssueItem, which
     * onIssueListClick set before opening the confirmation. Unlike the search, this shows no
     * progress dialog.
     */
    private void RequestForIssueDelete() throws Exception
    {
        try{
            JSONObject issueDeleteJson = JsonValueParser.getIntance().issueDeleteJsonRequest(
                    application.selectedIssueItem.getRecno());
            Log.e("selected receipt no :", application.selectedIssueItem.getRecno());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(issueDeleteJson);
            requestBean.setURL("https://api.example/pdfbs/index.php/Issue/deleteissue");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        }catch (Exception e)
        {
            throw e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.issue_list_load_more_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            // Keeps the permanent-login flag set and opens the profile, leaving this screen open
            // underneath.
            case R.id.action_myProfile21 :
                Utils.logMsg("my profile", "yes");
                //Initialize permanent login
                Settings settings2 = new Settings(this);
                settings2.setLaunched(true);
                callMyProfile();
                break;

            // With the launched flag cleared, MainActivity's onCreate shows the login form instead
            // of jumping to the dashboard.
            case R.id.action_signOut21 :
                Utils.logMsg("correct logout","yes");
                //Destroy permanent login
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                break;

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // finish only marks this screen for closing, so the search screen on the next line
                // still starts.
                callBack();
                callSearchIssueActivity();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }
    private void callBack() {
        finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish) {
            callBack();
        }
    }
    /**
     * Back only finishes this screen; unlike the Up button, it does not start a new search screen.
     */
    @Override
    public void onBackPressed() {
        callBack();
    }

    private void UIInitialize() {
        try {
            issueListLoadMoreView=(ListView)findViewById(R.id.issueListLoadMoreView);

        }catch (Exception e) {
            throw e;
        }
    }
    /**
     * Returns the live instance, or null after it has been destroyed.
     */
    public static IssueListLoadMoreActivity getInstance(){
        return   activityFinishB;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matters once a newer instance has replaced the static reference, as
        // in the reload after a delete: the old instance's onDestroy then leaves the new one in
        // place.
        if (activityFinishB == this) {
            activityFinishB = null;
        }
    }

    /**
     * Binds the latest issueList to the list view. The adapter also gets the stored user type and
     * name, plus this activity as its click listener, which sends row actions to onIssueListClick.
     */
    private void itemsListDataAdapter() throws Exception
    {
        try{
            Utils.logMsg("USER TYPE ",settings.getUserType());
            Utils.logMsg("USER Name ",settings.getUserName());
            issueListAdapter =new IssueItemAdapter(IssueListLoadMoreActivity.this,issueList, IssueListLoadMoreActivity.this,
                    settings.getUserType(),settings.getUserName());
            issueListLoadMoreView.setAdapter(issueListAdapter);


        }catch (Exception e)
        {
            throw e;
        }

    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Hidden first for every response, success or failure, so no branch below leaves the
        // spinner up.
        CustomDialog.hideProgressDialog(dialog);
        try {
            if (isSuccess) {
                // Responses are matched by exact string equality, so these URLs must stay
                // identical to the ones set on the request beans.
                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Issue/searchissuewithoutlimit"))
                {
                    ReceiptNumberListResponseBean dataBean =
                            JsonValueParser.getIntance().getItemIssueListResponseData(responseBean.getResult());

                    // The search status is compared as the string "200"; any other status is
                    // ignored without a message.
                    if (dataBean.getStatus().equals("200"))
                    {
                        issueList = dataBean.getIssueList();
                        itemsListDataAdapter();
                        Utils.logMsg("trrrrrrrrrrrryyyyyyyyyy ", ": " + issueList.size());
                    }
                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Issue/deleteissue"))
                {
                    LoginResponseBean dataBean =
                            JsonValueParser.getIntance().getDeleteissueResponseData(responseBean.getResult().toString());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");

                    // The delete status is an int, unlike the search status above.
                    if (dataBean.getStatus() == 200)
                    {
                        Toast.makeText(getApplicationContext(), "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                        // issueList still holds the rows from before the delete. With one or more
                        // rows, the screen finishes and relaunches with its own intent, so the
                        // same Receipt_No is searched again; for example, 3 rows before the delete
                        // lead to a fresh search.
                        if (issueList.size()>=1) {
                            finish();
                            startActivity(getIntent());
                        } else if (issueList.size()==0) {
                            // Reached only when the last search returned no rows: the not-found
                            // layout is set and the screen closes.
                            setContentView(R.layout.issues_not_found);
                            finish();
                        }
                    }
                    else
                    {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                                dataBean.getMessage(), this, false, 101, this);
                    }
                }

            }else
            {

                // Uses the structured error's title and message when present; otherwise shows the
                // generic title with the raw API error text.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(),
                            responseBean.getError().getMsg(), this,
                            false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                            responseBean.getApiError(), this, false, 101, this);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    @Override
    public void onIssueListClick(ReceiptNumberListBean bean, Action action) {
        try
        {
            // Each action first records the row in application.selectedIssueItem, which
            // RequestForIssueDelete reads.
            if(action == Action.DELETE)
            {
                application.selectedIssueItem=bean;
                // The delete is not sent here; it waits for the answer in onFinishYesOrNoDialog.
                issueDeleteDialog();
            }
            if(action == Action.VIEW)
            {
                application.selectedIssueItem=bean;
                Log.e("request receipt no:", bean.getRecno());

                receiptNumber=bean.getRecno();
                Intent callIssueDetails=new Intent(this,IssueDetailsViewActivity.class);
                // Receipt_Number picks the row, Receipt_No carries the original search, and
                // list_token carries the mode set in onCreate.
                callIssueDetails.putExtra("Receipt_Number",receiptNumber);
                callIssueDetails.putExtra("Receipt_No",receiptNo);
                callIssueDetails.putExtra("list_token",listToken);
                startActivity(callIssueDetails);
            }
            if(action == Action.EDIT)
            {
                application.selectedIssueItem=bean;
                receiptNumber=bean.getRecno();
                Intent callListEdit=new Intent(this,EditIssueActivity.class);
                callListEdit.putExtra("Receipt_Number",receiptNumber);
                callListEdit.putExtra("Receipt_No",receiptNo);
                callListEdit.putExtra("list_token",listToken);
                startActivity(callListEdit);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, false, 100, this);
        }

    }

    /**
     * Shows the confirmation as a fragment dialog; the user's answer arrives in
     * onFinishYesOrNoDialog.
     */
    private void issueDeleteDialog()
    {

        FragmentManager fragmentManager = getSupportFragmentManager();
        CustomIssueDeleteDialog yesnoDialog = new CustomIssueDeleteDialog();
        yesnoDialog.setCancelable(true);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fragmentManager, "Yes/No Dialog");

    }
    @Override
    public void onFinishYesOrNoDialog(boolean state) throws Exception{
        if(state)
        {
            RequestForIssueDelete();
        }
    }

    /**
     * Clears the token, user name and user type, opens the login screen and closes this one; the
     * caller clears the launched flag beforehand.
     */
    private void callLoginPage()
    {
        try
        {
            Settings settings = new Settings(this);
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(this, MainActivity.class);
            startActivity(callLogout);
            finish();
        }catch (Exception e)
        {
            throw e;
        }

    }
    private void callMyProfile()
    {
        try
        {
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        }catch (Exception e)
        {
            throw e;
        }

    }
    /**
     * Starts a fresh search screen and finishes this one; used by the Up button.
     */
    private void callSearchIssueActivity()
    {

        try
        {
            Intent GoIssue = new Intent(this, SearchIssueActivity.class);
            startActivity(GoIssue);
            finish();
        }catch (Exception e)
        {
            throw e;
        }
    }

    private void callIssueActivity()
    {

        try
        {
            Intent callIssue = new Intent(this, IssueActivity.class);
            startActivity(callIssue);
            finish();
        }catch (Exception e)
        {
            throw e;
        }

    }

}
