/*
 * Shows a list of crop entries fetched from the server: either all of the signed-in user's
 * entries, or the results of a receipt-number search, chosen by the "is_search_list" intent extra.
 * onCreate sets up the action bar and layout, then loadList sends one request through APICaller
 * with the stored token. onAPIComplete tells the replies apart by request URL. Either list reply
 * replaces cropItemList and builds a fresh adapter. Row actions come back through onCropItemClick,
 * which stores the chosen bean in the shared MainApplication.selectedCropItem before it opens the
 * edit or view screen or sends a delete request. The progress dialog is shown before each request
 * and hidden at the start of every reply.
 */
package com.app.pdfbs_v2.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.adapter.CropItemListAdapter;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.CropDataBean;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.CropItemClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.InternetConnection;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own alert, API response and crop row listener, so callbacks from CustomDialog,
 * APICaller and CropItemListAdapter all land on this one instance.
 */
public class CropListLoadMoreActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener, CropItemClickListener {

    private ListView cropItemMoreListView;
    private ArrayList<CropItemBean> cropItemList;
    private CropItemListAdapter cropItemListAdapter;
    /**
     * Read once in onCreate; it picks both the action bar title and which request loadList sends.
     */
    private boolean isSearchList;
    /**
     * Set only when isSearchList is true, otherwise it stays null.
     */
    private String receiptNo;
    private Settings settings;
    /**
     * The current value is handed to showProgressDialog on every request and replaced by what it
     * returns.
     */
    private ProgressDialog dialog;
    /**
     * Its selectedCropItem field carries the row the user last acted on; the edit, view and delete
     * paths all set it.
     */
    private MainApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            application = (MainApplication) getApplication();

            // The intent must carry an extras bundle; without one this throws, the catch below
            // shows the exception alert, and that alert closes the screen.
            isSearchList = getIntent().getExtras().getBoolean("is_search_list");
            android.support.v7.app.ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            if (isSearchList) {
                receiptNo = getIntent().getExtras().getString("receipt_no");
                customActionBar.setTitle("Search results for Receipt No : " + receiptNo);
            } else {
                customActionBar.setTitle("My Crop List");
            }
            customActionBar.show();
            settings = new Settings(this);
            // The layout must be set before UIInitialize can find the list view, and loadList
            // comes last because its reply fills that view.
            setContentView(R.layout.activity_crop_load_more_list);
            UIInitialize();
            loadList();
        } catch (Exception e) {
            e.printStackTrace();
            // Passing true here makes onAlertButtonClick finish the activity once the alert's
            // button is pressed.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, true, 100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crop_list_load_more_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Sets the launched flag to true and opens the profile screen; this activity stays on
            // the back stack underneath.
            case R.id.action_myProfile22:
                Utils.logMsg("my profile","yes");

                Settings settings=new Settings(this);
                settings.setLaunched(true);

                callMyProfile();
                result = super.onOptionsItemSelected(item);
                break;
            // Sets the launched flag to false, then callLoginPage clears the session and closes
            // this screen.
            case R.id.action_signOut22:
                Utils.logMsg("correct logout","yes");

                Settings settings22=new Settings(this);
                settings22.setLaunched(false);

                callLoginPage();
                result = super.onOptionsItemSelected(item);
                break;

            // The action bar up arrow is handled like back and simply finishes the activity.
            case android.R.id.home:
                callBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if(isFinish) {
            callBack();
        }
    }

    private void callBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        callBack();
    }

    /**
     * Sends exactly one request: a POST search by receiptNo, or a GET for the user's own list.
     * Both carry a JSON body and the saved token, and any exception is passed up to onCreate's
     * handler.
     */
    private void loadList() throws Exception {
        try {
            if (InternetConnection.getInstance(this).isConnectingToInternet()) {
                if (isSearchList) {

                    JSONObject myJson = JsonValueParser.getIntance().getCropSearchJson(receiptNo);
                    Utils.logMsg("My json", myJson.toString());
                    // The spinner shown here is hidden in onAPIComplete, which is where the reply
                    // arrives.
                    dialog = CustomDialog.showProgressDialog(dialog, this);
                    APIRequestBean requestBean = new APIRequestBean();
                    requestBean.setIsJsonObj(true);
                    requestBean.setRequestJson(myJson);
                    // This URL is also the key onAPIComplete uses to route the reply, so it must
                    // match the string compared there character for character.
                    requestBean.setURL("https://api.example/pdfbs/index.php/Crop/serachcrop");
                    requestBean.setMethod(APICaller.method.POST);
                    APICaller.getInstance(this).startHttpConnection(this, requestBean,settings.getToken());
                } else {
                    JSONObject myJson = JsonValueParser.getIntance().getMyCropSearchJson();
                    Utils.logMsg("My json", myJson.toString());
                    dialog = CustomDialog.showProgressDialog(dialog, this);
                    APIRequestBean requestBean = new APIRequestBean();
                    requestBean.setIsJsonObj(true);
                    requestBean.setRequestJson(myJson);
                    requestBean.setURL("https://api.example/pdfbs/index.php/Crop/getmycroplistwithoutlimit");
                    requestBean.setMethod(APICaller.method.GET);
                    APICaller.getInstance(this).startHttpConnection(this, requestBean,settings.getToken());
                }
            } else {
                // When offline, the anonymous listener ignores isFinish and always closes the
                // screen, because without a connection there is nothing to show.
                CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.no_internet), this, false, 100, new AlertButtonClickListener() {
                    @Override
                    public void onAlertButtonClick(int pos, boolean isFinish) {
                        callBack();
                    }
                });
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void UIInitialize() {
        try {
            cropItemMoreListView = (ListView) findViewById(R.id.cropItemMoreListView);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Hidden before any parsing, so a parse exception caught below never leaves the spinner
        // showing.
        CustomDialog.hideProgressDialog(dialog);
        try {

            if (isSuccess) {
                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Crop/getmycroplistwithoutlimit")) {
                    CropDataBean dataBean = JsonValueParser.getIntance().getCropList(responseBean.getResult(), false);
                    // Only a status of "200" replaces the list. Any other status leaves the
                    // current list in place and shows no message.
                    if (dataBean.getStatus().equals("200")) {
                        cropItemList = dataBean.getCropList();
                        listDataAdapter();
                    }
                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Crop/serachcrop")) {
                    CropDataBean dataBean = JsonValueParser.getIntance().getCropList(responseBean.getResult(), true);
                    if (dataBean.getStatus().equals("200")) {
                        cropItemList = dataBean.getCropList();
                        listDataAdapter();
                    }
                } else if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/Crop/deletecrop")) {
                    // The message is shown whatever the outcome, but removal happens only when the
                    // status code is 200.
                    String msg = JsonValueParser.getIntance().getCropDeleteMessage(responseBean.getResult());
                    final boolean deleted = JsonValueParser.getIntance().statusCode(responseBean.getResult()) == 200;
                    CustomDialog.generalInfoAlert("Response", msg, this, false, 100, new AlertButtonClickListener() {
                        @Override
                        public void onAlertButtonClick(int pos, boolean isFinish) {
                            // The row is removed only after the user presses the alert button.
                            if (!deleted) return;
                            // remove(Object) drops the first element equal to the bean stored by
                            // onCropItemClick, and the adapter is then told to redraw.
                            cropItemList.remove(application.selectedCropItem);
                            cropItemListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Prefers the server's own error title and message; otherwise it shows the generic
                // title with the API error text.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this, false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), this, false, 101, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    /**
     * Builds a new adapter on every list reply. It passes this activity as the row click listener,
     * plus the user type and name read from Settings.
     */
    private void listDataAdapter() throws Exception {
        try {
            Utils.logMsg("USER TYPE "," : "+settings.getUserType());
            Utils.logMsg("USER Name "," : "+settings.getUserName());
            cropItemListAdapter = new CropItemListAdapter(this, cropItemList, this,settings.getUserType(),settings.getUserName());
            cropItemMoreListView.setAdapter(cropItemListAdapter);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onCropItemClick(final CropItemBean bean, Action action) {
        try {
            if (action == Action.EDIT) {
                application.selectedCropItem = bean;
                Intent call = new Intent(this, EditCropActivity.class);
                startActivity(call);
            }
            if (action == Action.DELETE) {
                application.selectedCropItem = bean;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                // The delete request is sent only after Yes is pressed; its slip number is read
                // from application.selectedCropItem at that moment.
                builder.setMessage("Do you want to delete this?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {

                        try {
                            JSONObject deleteJson = JsonValueParser.getIntance().getCropDeleteJson(application.selectedCropItem.getSlipno());
                            Utils.logMsg("Receipt delete", deleteJson.toString());
                            // The reply comes back through onAPIComplete, which matches it by the
                            // delete URL.
                            dialog = CustomDialog.showProgressDialog(dialog, CropListLoadMoreActivity.this);
                            APIRequestBean requestBean = new APIRequestBean();
                            requestBean.setIsJsonObj(true);
                            requestBean.setRequestJson(deleteJson);
                            requestBean.setURL("https://api.example/pdfbs/index.php/Crop/deletecrop");
                            requestBean.setMethod(APICaller.method.POST);
                            APICaller.getInstance(CropListLoadMoreActivity.this).startHttpConnection(CropListLoadMoreActivity.this, requestBean,settings.getToken());
                        } catch (Exception e) {
                            // Failures while building or sending the delete request are only
                            // logged, with no alert shown.
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // This parameter shadows the progress dialog field; the call only closes the
                    // confirmation box.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
            }

            if (action == Action.VIEW) {
                application.selectedCropItem = bean;
                Intent call = new Intent(this, CropItemViewActivity.class);
                startActivity(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }

    }

    /**
     * Clears the token, user name and user type, opens MainActivity, then finishes so back does
     * not return here.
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


    /**
     * Opens the profile screen without finishing this one.
     */
    private void callMyProfile() {
        try {

            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);

        } catch (Exception e) {
            throw e;
        }
    }
}
