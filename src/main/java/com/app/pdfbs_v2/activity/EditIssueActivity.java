/*
 * Lets the user edit a stored issue receipt that has up to five item rows, then sends the edited
 * receipt to the backend. onCreate reads the selected receipt from
 * MainApplication.selectedIssueItem and the intent extras, then requests the season list and the
 * receipt's stored rows. Every reply arrives in the single onAPIComplete, which picks its handling
 * by the request URL. Leaving an item code field starts a lookup for that row, and ItemRowListener
 * routes the reply back to its row through the shared itemRow field; text watchers on rate and
 * quantity recompute row values in getValue. The total is cleared whenever a row may have changed
 * and is rebuilt only by the calculate button, and a successful update with list_token "withLimit"
 * or "withoutLimit" closes this screen and reopens the matching issue list.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.FarmerBean;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.ItemBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.ReceiptNumberItemListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.bean.SeasonBean;
import com.app.pdfbs_v2.bean.SeasonListResponseBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.listeners.FarmerListClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as its own listener for alerts, API replies, clicks, farmer list clicks and text changes.
 * Item lookups use ItemRowListener instead, so that each reply keeps the number of the row that
 * asked.
 */
public class EditIssueActivity extends AppCompatActivity implements AlertButtonClickListener, APIResponseListener, View.OnClickListener, FarmerListClickListener, TextWatcher {
    /**
     * Dialog id that a click on the date view passes to showDialog and that onCreateDialog
     * matches; any other id makes onCreateDialog return null.
     */
    private static final int DATE_PICKER_ID = 2222;
    /**
     * Progress dialog opened by getItemsSearch. onAPIComplete hides it at the start of every
     * reply, whichever request that reply answers.
     */
    private ProgressDialog dialog;
    private MainApplication application;
    /**
     * Receipt chosen on the previous screen, read from MainApplication. It supplies the header
     * fields, the date, the starting total, and the season placed first in the spinner.
     */
    private ReceiptNumberListBean itemBean;
    private TextView recnoUpdateTextView,dateUpdateTextView,nameUpdateTextView,areaUpdateTextView,centreUpdateTextView,totalUpdateTextView;
    /**
     * The row views follow a fixed numbering: suffix N in each group belongs to row N. The helpers
     * for row N (its focus listener, GetRequestItemDetailsN and setItemDetailsToViewN) touch only
     * views with that suffix.
     */
    private TextView itemNameUpdateText1,itemNameUpdateText2,itemNameUpdateText3,itemNameUpdateText4,itemNameUpdateText5;
    private TextView valuesUpdateTextView1,valuesUpdateTextView2,valuesUpdateTextView3,valuesUpdateTextView4,valuesUpdateTextView5;
    private TextView unitUpdateText1,unitUpdateText2,unitUpdateText3,unitUpdateText4,unitUpdateText5;
    private TextView rateUpdateText1,rateUpdateText2,rateUpdateText3,rateUpdateText4,rateUpdateText5;
    /**
     * Quantity and item code are the only row fields the user edits. Name, unit and rate come from
     * lookups or the stored receipt, and the value comes from getValue or the stored receipt.
     */
    private EditText quantityUpdateText1,quantityUpdateText2,quantityUpdateText3,quantityUpdateText4,quantityUpdateText5;
    private EditText itemCodeUpdateText1,itemCodeUpdateText2,itemCodeUpdateText3 ,itemCodeUpdateText4,itemCodeUpdateText5;
    private EditText farmernumberUpdateText;
    private Button updateItemIssueButton,updateItemIssueCalculateButton,updateItemIssueResetButton,getUpdateFarmerDetailButton;
    private Spinner spUpdateIssueSeason;
    private ArrayList<SeasonBean> seasonList;
    /**
     * Raw list behind the season spinner: the receipt's own season at index 0, then the other
     * server seasons. Shown code only ever appends to it.
     */
    private ArrayList seasonArray = new ArrayList();
    /**
     * Date the picker starts from. onCreate sets it to today, and each date the user picks
     * overwrites it; month is zero-based, as with Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Stored rows from the search reply. getValue compares each row's current quantity text with
     * these to decide whether the shown total is still the saved one.
     */
    private ArrayList<ReceiptNumberItemListBean> itemList;
    /**
     * backButtonToken is written only by callIssueList and callIssueList2 and is passed on as an
     * extra. listToken picks the list screen to return to after a successful edit. receiptNo is
     * passed back on every exit, and receiptNumber is sent in the search request.
     */
    private String backButtonToken,listToken,receiptNo, receiptNumber;
    /**
     * Result of the last farmer lookup, or null after a failed one once its alert is dismissed;
     * setFarmerDetailsToView fills or clears the farmer fields from it.
     */
    private FarmerBean selectedFamerBean;
    /**
     * Result of the latest item lookup, shared by all five rows. onAPIComplete sets it and at once
     * calls the setter of the row that asked, so it only has meaning together with itemRow.
     */
    private ItemBean selectedItemBean;
    /**
     * Copy of the is_search_list extra. It is read only after a successful edit, to choose between
     * callIssueList and callIssueList2.
     */
    private boolean isSearchList;
    /**
     * Row number of the item reply being handled. ItemRowListener writes it just before handing
     * the reply to onAPIComplete.
     */
    private int itemRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single try covers the whole setup, so a failure at any step skips every step after it.
        try {

            application = (MainApplication) getApplication();
            itemBean = application.selectedIssueItem;
            // getExtras() is used without a null check, so the caller has to put these extras.
            // Receipt_No is passed back on every exit, and Receipt_Number drives the search
            // request.
            receiptNo = getIntent().getExtras().getString("Receipt_No");
            receiptNumber = getIntent().getExtras().getString("Receipt_Number");
            listToken = getIntent().getExtras().getString("list_token");
            setContentView(R.layout.activity_edit_issue);
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            // Turns on the up arrow. A tap on it reaches onOptionsItemSelected as
            // android.R.id.home, which finishes the screen.
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Edit Issue Details");
            customActionBar.show();
            // Starts the season request and the stored-row request. Their replies go to
            // onAPIComplete, which fills the spinner and the five rows.
            GetDropDownSeasonList();
            getItemsSearch();
            // Binds every view field. The listener setup below dereferences the row views, so it
            // has to come after this call.
            UIInitialize();
            // The item code listeners for rows 1 to 5 share one pattern. Gaining focus with a code
            // already present clears the total. Losing focus does one of three things: with an
            // empty code it clears the row, with a new code it looks the code up, and with a
            // duplicate code it shows an alert and clears the row's other fields while keeping the
            // typed code.
            itemCodeUpdateText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(itemCodeUpdateText1.getText().toString().isEmpty())){
                            // An empty total fails the update check, so after this the user has to
                            // press the calculate button again before the edit can be sent.
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            // An empty code wipes the row, so a removed item does not keep its old
                            // name, rate, quantity or value.
                            if((itemCodeUpdateText1.getText().toString().isEmpty())){
                                itemNameUpdateText1.setText("");
                                unitUpdateText1.setText("");
                                rateUpdateText1.setText("");
                                quantityUpdateText1.setText("");
                                valuesUpdateTextView1.setText("");
                            } else if(!(itemCodeUpdateText1.getText().toString().isEmpty()) && !(itemCodeUpdateText1.getText().toString().equals(itemCodeUpdateText2.getText().toString()))) {
                                // Starts the lookup; the reply comes back through
                                // ItemRowListener(1) and fills name, rate and unit of row 1.
                                GetRequestItemDetails1();
                            } else if(!(itemCodeUpdateText1.getText().toString().isEmpty()) && itemCodeUpdateText1.getText().toString().equals(itemCodeUpdateText2.getText().toString())) {
                                // The alert uses this activity as listener with isFinish false, so
                                // dismissing it leaves the screen open.
                                sameItemCodeErrorMsg();
                                itemNameUpdateText1.setText("");
                                unitUpdateText1.setText("");
                                rateUpdateText1.setText("");
                                quantityUpdateText1.setText("");
                                valuesUpdateTextView1.setText("");
                            }

                            // The total is cleared after every outcome, including a fresh lookup,
                            // because the row value changes once the reply sets a new rate.
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Quantity listeners only clear the total. The row value is recomputed separately, by
            // the text watcher calling getValue as the user types.
            quantityUpdateText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(quantityUpdateText1.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Row 2 follows the same pattern as row 1.
            itemCodeUpdateText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(itemCodeUpdateText2.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            if((itemCodeUpdateText2.getText().toString().isEmpty())){
                                itemNameUpdateText2.setText("");
                                unitUpdateText2.setText("");
                                rateUpdateText2.setText("");
                                quantityUpdateText2.setText("");
                                valuesUpdateTextView2.setText("");
                            }
                            else if(!(itemCodeUpdateText2.getText().toString().isEmpty()) && !(itemCodeUpdateText1.getText().toString().equals(itemCodeUpdateText2.getText().toString()))){
                                GetRequestItemDetails2();
                            }else if(!(itemCodeUpdateText2.getText().toString().isEmpty()) && !(itemCodeUpdateText1.getText().toString().isEmpty()) && itemCodeUpdateText1.getText().toString().equals(itemCodeUpdateText2.getText().toString())){
                                sameItemCodeErrorMsg();
                                itemNameUpdateText2.setText("");
                                unitUpdateText2.setText("");
                                rateUpdateText2.setText("");
                                quantityUpdateText2.setText("");
                                valuesUpdateTextView2.setText("");

                            }

                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            quantityUpdateText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(quantityUpdateText2.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            itemCodeUpdateText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(itemCodeUpdateText3.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            if((itemCodeUpdateText3.getText().toString().isEmpty())){
                                itemNameUpdateText3.setText("");
                                unitUpdateText3.setText("");
                                rateUpdateText3.setText("");
                                quantityUpdateText3.setText("");
                                valuesUpdateTextView3.setText("");
                            } else if(!(itemCodeUpdateText3.getText().toString().isEmpty()) && !(itemCodeUpdateText3.getText().toString().equals(itemCodeUpdateText1.getText().toString())) && !(itemCodeUpdateText3.getText().toString().equals(itemCodeUpdateText2.getText().toString()))){
                                GetRequestItemDetails3();
                            } else if(!(itemCodeUpdateText3.getText().toString().isEmpty()) && (itemCodeUpdateText3.getText().toString().equals(itemCodeUpdateText2.getText().toString())||itemCodeUpdateText3.getText().toString().equals(itemCodeUpdateText1.getText().toString()))){
                                sameItemCodeErrorMsg();
                                itemNameUpdateText3.setText("");
                                unitUpdateText3.setText("");
                                rateUpdateText3.setText("");
                                quantityUpdateText3.setText("");
                                valuesUpdateTextView3.setText("");
                            }
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            quantityUpdateText3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(quantityUpdateText3.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {

                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            itemCodeUpdateText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(itemCodeUpdateText4.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            if((itemCodeUpdateText4.getText().toString().isEmpty())){
                                itemNameUpdateText4.setText("");
                                unitUpdateText4.setText("");
                                rateUpdateText4.setText("");
                                quantityUpdateText4.setText("");
                                valuesUpdateTextView4.setText("");
                            } else if(!(itemCodeUpdateText4.getText().toString().isEmpty()) && !(itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText1.getText().toString())) && !(itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText2.getText().toString())) && !(itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText3.getText().toString()))){
                                GetRequestItemDetails4();
                            }else if(!(itemCodeUpdateText4.getText().toString().isEmpty()) && (itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText1.getText().toString())||itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText2.getText().toString()) ||itemCodeUpdateText4.getText().toString().equals(itemCodeUpdateText3.getText().toString()))){
                                sameItemCodeErrorMsg();
                                itemNameUpdateText4.setText("");
                                unitUpdateText4.setText("");
                                rateUpdateText4.setText("");
                                quantityUpdateText4.setText("");
                                valuesUpdateTextView4.setText("");
                            }
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            quantityUpdateText4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(quantityUpdateText4.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {

                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            itemCodeUpdateText5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(itemCodeUpdateText5.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            if((itemCodeUpdateText5.getText().toString().isEmpty())){
                                itemNameUpdateText5.setText("");
                                unitUpdateText5.setText("");
                                rateUpdateText5.setText("");
                                quantityUpdateText5.setText("");
                                valuesUpdateTextView5.setText("");
                            } else if(!(itemCodeUpdateText5.getText().toString().isEmpty()) && !(itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText1.getText().toString())) && !(itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText2.getText().toString())) && !(itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText3.getText().toString())) && !(itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText4.getText().toString()))){
                                GetRequestItemDetails5();
                            }else if(!(itemCodeUpdateText5.getText().toString().isEmpty()) && (itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText1.getText().toString())||itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText2.getText().toString()) ||itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText3.getText().toString()) ||itemCodeUpdateText5.getText().toString().equals(itemCodeUpdateText4.getText().toString()))){
                                sameItemCodeErrorMsg();
                                itemNameUpdateText5.setText("");
                                unitUpdateText5.setText("");
                                rateUpdateText5.setText("");
                                quantityUpdateText5.setText("");
                                valuesUpdateTextView5.setText("");
                            }
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            quantityUpdateText5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        if(!(quantityUpdateText5.getText().toString().isEmpty())){
                            totalUpdateTextView.setText("");
                        }
                    }else {
                        try {
                            totalUpdateTextView.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The date view is bound here rather than in UIInitialize. It starts with the
            // receipt's stored date text.
            dateUpdateTextView=(TextView)findViewById(R.id.dateUpdateTextView);
            dateUpdateTextView.setText(itemBean.getDate());
            // A click on the date view reaches onClick, which opens the date picker.
            dateUpdateTextView.setOnClickListener(this);
            //obtain current day,month and year
            final Calendar cal=Calendar.getInstance();
            // These values seed the picker on its first opening. They come from today's date, not
            // from the receipt date shown in the view.
            day=cal.get(Calendar.DAY_OF_MONTH);
            month=cal.get(Calendar.MONTH);
            year=cal.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, true, 100, this);
        }
    }
    /**
     * Writes the picked date back into the fields and shows it as year/MM/dd. For example,
     * selectedMonth 2 with selectedDay 7 gives text ending in "/03/07", and selectedMonth 10 with
     * selectedDay 15 gives text ending in "/11/15".
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picked values are stored so that the fields hold the last pick; onCreateDialog
            // reads them only when it builds the dialog.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // month is zero-based, so the displayed month is month + 1
            if(month + 1 < 10){
                // The four branches cover each mix of one-digit and two-digit month and day,
                // because only single digits get a leading zero.
                if(day < 10) {
                    dateUpdateTextView.setText(new StringBuilder().append(year).append("/")
                            .append(("0"+String.valueOf(month+1)+"/")).append("0"+String.valueOf(day)));
                }else {
                    dateUpdateTextView.setText(new StringBuilder().append(year).append("/")
                            .append(("0"+String.valueOf(month+1)+"/")).append(day));
                }
            }else {
                if(day < 10) {
                    dateUpdateTextView.setText(new StringBuilder().append(year).append("/")
                            .append(month+1).append("/").append("0"+String.valueOf(day)));
                }else {
                    dateUpdateTextView.setText(new StringBuilder().append(year).append("/")
                            .append(month+1).append("/").append(day));
                }
            }

        }
    };

    /**
     * Shows the duplicate item code alert. The rethrow passes any failure back to the calling
     * focus listener, which logs it.
     */
    private void sameItemCodeErrorMsg() throws Exception{
        try{
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.item_code_same), this, false, 101, this);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Looks up the code in row 1 and sends the reply through ItemRowListener(1), so that
     * onAPIComplete knows which row to fill. The methods for rows 2 to 5 differ only in the code
     * field they read and the row number they pass.
     */
    private void GetRequestItemDetails1() throws Exception {
        try {
            // Settings supplies the stored token sent with the request; callLoginPage removes that
            // token on sign out.
            Settings settings = new Settings(this);
            // The code is sent exactly as typed, with no trimming.
            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeUpdateText1.getText().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);
            // No progress dialog is opened for item lookups.
            APICaller.getInstance(this).startHttpConnection(new ItemRowListener(1),requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Row 2 counterpart of GetRequestItemDetails1.
     */
    private void GetRequestItemDetails2() throws Exception {
        try {
            Settings settings = new Settings(this);
            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeUpdateText2.getText().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);
            // Tagged with row 2, so the reply fills row 2.
            APICaller.getInstance(this).startHttpConnection(new ItemRowListener(2),requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Row 3 counterpart of GetRequestItemDetails1, tagged with row 3.
     */
    private void GetRequestItemDetails3() throws Exception {
        try {
            Settings settings = new Settings(this);
            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeUpdateText3.getText().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(new ItemRowListener(3),requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Row 4 counterpart of GetRequestItemDetails1, tagged with row 4.
     */
    private void GetRequestItemDetails4() throws Exception {
        try {
            Settings settings = new Settings(this);
            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeUpdateText4.getText().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(new ItemRowListener(4),requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Row 5 counterpart of GetRequestItemDetails1, tagged with row 5.
     */
    private void GetRequestItemDetails5() throws Exception {
        try {
            Settings settings = new Settings(this);
            JSONObject ItemJson = JsonValueParser.getIntance().getItemByItemIDRequestJson(itemCodeUpdateText5.getText().toString());
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(ItemJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Item/getitembyitemid");
            requestBean.setMethod(APICaller.method.POST);
            APICaller.getInstance(this).startHttpConnection(new ItemRowListener(5),requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Requests the stored rows of this receipt by receiptNumber. The reply is handled in the
     * search branch of onAPIComplete, which copies up to five rows into the form.
     */
    private void getItemsSearch() throws Exception {
        try {
            String limit = String.valueOf(1);
            Settings settings = new Settings(this);

            // request in json format
            JSONObject farmerListJson = JsonValueParser.getIntance().searchIssueByReceiptNoRequestJsonWithLimit(limit,receiptNumber);
            // The dialog is stored in the field so that onAPIComplete can hide it when a reply
            // comes.
            dialog=  CustomDialog.showProgressDialog(dialog, this);
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerListJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Issue/searchissuewithlimit");
            requestBean.setMethod(APICaller.method.POST);
            // This activity itself is the listener, so the reply reaches onAPIComplete directly
            // and itemRow stays unchanged.
            APICaller.getInstance(this).startHttpConnection(this,requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Answers an item lookup for the row that sent it
     */
    private class ItemRowListener implements APIResponseListener {
        /**
         * Fixed row number, 1 to 5, set at construction by GetRequestItemDetailsN.
         */
        private final int row;

        ItemRowListener(int row) {
            this.row = row;
        }

        @Override
        public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
            itemRow = row;
            EditIssueActivity.this.onAPIComplete(responseBean, isSuccess);
        }
    }

    /**
     * Fetches the season list with a GET. onAPIComplete merges the reply with the receipt's own
     * season and shows the result in the spinner.
     */
    private void GetDropDownSeasonList() throws Exception {
        try {

            Settings settings = new Settings(this);
            JSONObject seasonListJson = JsonValueParser.getIntance().getSeasonListJson();
            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(seasonListJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Season/season");
            requestBean.setMethod(APICaller.method.GET);

            // The reply goes to the season branch of onAPIComplete.
            APICaller.getInstance(this).startHttpConnection(this, requestBean, settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Looks up the farmer number typed in the form. onClick calls it only when that field is
     * non-empty.
     */
    private void getFarmerDetailsRequest() throws Exception {
        try {
            Log.e("request farmer detail:", farmernumberUpdateText.getText().toString());
            String farmerId = farmernumberUpdateText.getText().toString();
            Settings settings = new Settings(this);
            //request in json format
            JSONObject farmerListJson = JsonValueParser.getIntance().getFarmerSearchByIDRequestJson(farmerId);

            APIRequestBean requestBean = new APIRequestBean();
            requestBean.setIsJsonObj(true);
            requestBean.setRequestJson(farmerListJson);
            requestBean.setURL("https://backend.example/pdfbs/index.php/Farmer/getfarmerbyid");
            requestBean.setMethod(APICaller.method.POST);

            // The reply goes to the farmer branch of onAPIComplete, which fills or clears name,
            // centre and area.
            APICaller.getInstance(this).startHttpConnection(this,requestBean,settings.getToken());
        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_issue_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resposne = false;
        switch (item.getItemId()) {
            case R.id.action_myProfile15:
                Utils.logMsg("my profile","yes");
                Settings settings2 = new Settings(this);
                settings2.setLaunched(true);
                callMyProfile();
                resposne = true;
                break;
            case R.id.action_signOut15:
                Utils.logMsg("correct logout","yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                resposne = true;
                break;
            case android.R.id.home:
                callBack();
                // falls through to the default handling
            default:
                resposne = super.onOptionsItemSelected(item);
                break;
        }
        return resposne;
    }

    /**
     * Single exit used by back, up and finishing alerts. It only finishes this activity, which
     * reveals whatever screen lies below it.
     */
    private void callBack() {
        finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish) {
            callBack();
        }
    }

    @Override
    public void onBackPressed() {
        callBack();
    }
    /**
     * Binds buttons and views, fills the header from itemBean, and finally registers this activity
     * as text watcher on the five rate views and the five quantity views. From then on, every
     * change to one of those ten views runs getValue, whether the user typed it or a server reply
     * set it.
     */
    private void UIInitialize() throws Exception {
        try {

            // All four buttons and the date view share onClick, which tells them apart by view id.
            updateItemIssueButton = (Button)findViewById(R.id.updateItemIssueButton);
            updateItemIssueButton.setOnClickListener(this);
            updateItemIssueCalculateButton = (Button)findViewById(R.id.updateItemIssueCalculateButton);
            updateItemIssueCalculateButton.setOnClickListener(this);
            getUpdateFarmerDetailButton = (Button)findViewById(R.id.getUpdateFarmerDetailButton);
            getUpdateFarmerDetailButton.setOnClickListener(this);
            updateItemIssueResetButton = (Button)findViewById(R.id.updateItemIssueResetButton);
            updateItemIssueResetButton.setOnClickListener(this);

            recnoUpdateTextView = (TextView)findViewById(R.id.recnoUpdateTextView);
            recnoUpdateTextView.setText(itemBean.getRecno());

            farmernumberUpdateText = (EditText)findViewById(R.id.farmernumberUpdateText);
            // The farmer number can be edited; the farmer detail button then refills name, area
            // and centre for the new number.
            farmernumberUpdateText.setText(itemBean.getFarmerno());

            nameUpdateTextView = (TextView)findViewById(R.id.nameUpdateTextView);
            nameUpdateTextView.setText(itemBean.getName());

            areaUpdateTextView = (TextView)findViewById(R.id.areaUpdateTextView);
            areaUpdateTextView.setText(itemBean.getArea());

            centreUpdateTextView = (TextView)findViewById(R.id.centreUpdateTextView);
            centreUpdateTextView.setText(itemBean.getCentre());

            // The spinner gets its adapter only when the season reply arrives, in
            // addSeasonListOnSpinner.
            spUpdateIssueSeason = (Spinner)findViewById(R.id.spUpdateIssueSeason);

            totalUpdateTextView=(TextView)findViewById(R.id.totalUpdateTextView);
            // The stored total stays shown until an edit clears it.
            totalUpdateTextView.setText(itemBean.getTotal());

            itemNameUpdateText1 = (TextView)findViewById(R.id.itemNameUpdateText1);
            itemNameUpdateText2 = (TextView)findViewById(R.id.itemNameUpdateText2);
            itemNameUpdateText3 = (TextView)findViewById(R.id.itemNameUpdateText3);
            itemNameUpdateText4 = (TextView)findViewById(R.id.itemNameUpdateText4);
            itemNameUpdateText5 = (TextView)findViewById(R.id.itemNameUpdateText5);

            itemCodeUpdateText1=(EditText)findViewById(R.id.itemCodeUpdateText1);
            itemCodeUpdateText2=(EditText)findViewById(R.id.itemCodeUpdateText2);
            itemCodeUpdateText3=(EditText)findViewById(R.id.itemCodeUpdateText3);
            itemCodeUpdateText4=(EditText)findViewById(R.id.itemCodeUpdateText4);
            itemCodeUpdateText5=(EditText)findViewById(R.id.itemCodeUpdateText5);

            unitUpdateText1=(TextView)findViewById(R.id.unitUpdateText1);
            unitUpdateText2=(TextView)findViewById(R.id.unitUpdateText2);
            unitUpdateText3=(TextView)findViewById(R.id.unitUpdateText3);
            unitUpdateText4=(TextView)findViewById(R.id.unitUpdateText4);
            unitUpdateText5=(TextView)findViewById(R.id.unitUpdateText5);

            quantityUpdateText1=(EditText)findViewById(R.id.quantityUpdateText1);
            quantityUpdateText2=(EditText)findViewById(R.id.quantityUpdateText2);
            quantityUpdateText3=(EditText)findViewById(R.id.quantityUpdateText3);
            quantityUpdateText4=(EditText)findViewById(R.id.quantityUpdateText4);
            quantityUpdateText5=(EditText)findViewById(R.id.quantityUpdateText5);

            rateUpdateText1=(TextView)findViewById(R.id.rateUpdateText1);
            rateUpdateText2=(TextView)findViewById(R.id.rateUpdateText2);
            rateUpdateText3=(TextView)findViewById(R.id.rateUpdateText3);
            rateUpdateText4=(TextView)findViewById(R.id.rateUpdateText4);
            rateUpdateText5=(TextView)findViewById(R.id.rateUpdateText5);

            valuesUpdateTextView1=(TextView)findViewById(R.id.valuesUpdateTextView1);
            valuesUpdateTextView2=(TextView)findViewById(R.id.valuesUpdateTextView2);
            valuesUpdateTextView3=(TextView)findViewById(R.id.valuesUpdateTextView3);
            valuesUpdateTextView4=(TextView)findViewById(R.id.valuesUpdateTextView4);
            valuesUpdateTextView5=(TextView)findViewById(R.id.valuesUpdateTextView5);

            // Rate and quantity are both watched because a row value depends on both. The value
            // views are not watched, so writing a value in getValue does not trigger another
            // getValue call.
            rateUpdateText1.addTextChangedListener(this);
            rateUpdateText2.addTextChangedListener(this);
            rateUpdateText3.addTextChangedListener(this);
            rateUpdateText4.addTextChangedListener(this);
            rateUpdateText5.addTextChangedListener(this);
            quantityUpdateText1.addTextChangedListener(this);
            quantityUpdateText2.addTextChangedListener(this);
            quantityUpdateText3.addTextChangedListener(this);
            quantityUpdateText4.addTextChangedListener(this);
            quantityUpdateText5.addTextChangedListener(this);

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onClick(View v) {
        try{
            // User name from Settings, sent along with the edit.
            String username = new Settings(this).getUserName();
            String recNo = recnoUpdateTextView.getText().toString();
            String date = dateUpdateTextView.getText().toString();
            // The selected spinner text is the season that gets sent. Position 0 holds the
            // receipt's own season unless the user picks another.
            String season = spUpdateIssueSeason.getSelectedItem().toString();
            String farmerNo = farmernumberUpdateText.getText().toString();
            String name = nameUpdateTextView.getText().toString();
            String centre = centreUpdateTextView.getText().toString();
            String total = totalUpdateTextView.getText().toString();

            // Each row carries its own copy of the receipt number, all read from the same view,
            // because getEditIssueJson takes one per row.
            String recNum = recnoUpdateTextView.getText().toString();
            String item = itemCodeUpdateText1.getText().toString();
            String desc = itemNameUpdateText1.getText().toString();
            String unit = unitUpdateText1.getText().toString();
            String qty = quantityUpdateText1.getText().toString();
            String rate = rateUpdateText1.getText().toString();
            String val = valuesUpdateTextView1.getText().toString();

            String recNum2 = recnoUpdateTextView.getText().toString();
            String item2 = itemCodeUpdateText2.getText().toString();
            String desc2 = itemNameUpdateText2.getText().toString();
            String unit2 = unitUpdateText2.getText().toString();
            String qty2 = quantityUpdateText2.getText().toString();
            String rate2 = rateUpdateText2.getText().toString();
            String val2 = valuesUpdateTextView2.getText().toString();

            String recNum3 = recnoUpdateTextView.getText().toString();
            String item3 = itemCodeUpdateText3.getText().toString();
            String desc3 = itemNameUpdateText3.getText().toString();
            String unit3 = unitUpdateText3.getText().toString();
            String qty3 = quantityUpdateText3.getText().toString();
            String rate3 = rateUpdateText3.getText().toString();
            String val3 = valuesUpdateTextView3.getText().toString();

            String recNum4 = recnoUpdateTextView.getText().toString();
            String item4 = itemCodeUpdateText4.getText().toString();
            String desc4 = itemNameUpdateText4.getText().toString();
            String unit4 = unitUpdateText4.getText().toString();
            String qty4 = quantityUpdateText4.getText().toString();
            String rate4 = rateUpdateText4.getText().toString();
            String val4 = valuesUpdateTextView4.getText().toString();

            String recNum5 = recnoUpdateTextView.getText().toString();
            String item5 = itemCodeUpdateText5.getText().toString();
            String desc5 = itemNameUpdateText5.getText().toString();
            String unit5 = unitUpdateText5.getText().toString();
            String qty5 = quantityUpdateText5.getText().toString();
            String rate5 = rateUpdateText5.getText().toString();
            String val5 = valuesUpdateTextView5.getText().toString();

            switch (v.getId()) {
                // An empty farmer number is rejected with an alert and no lookup is made.
                case R.id.getUpdateFarmerDetailButton:
                    if(farmerNo.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), this, false, 101,this);
                    }
                    else {
                        getFarmerDetailsRequest();
                    }
                    break;
                case R.id.updateItemIssueCalculateButton:
                    // Sums the values of rows whose code, quantity, rate and value are all filled.
                    // For example, values "12.5" in row 1 and "7.5" in row 3 leave the total at
                    // "20.0", the Double.toString form. A row with a code but a missing quantity,
                    // rate or value raises its own alert and is left out, so one press can show
                    // several alerts. The total view is rewritten after each row that adds to the
                    // sum.
                    double totalV = 0.00;
                    // When all five codes are empty this alert appears, yet the checks below still
                    // run. With no row to add, the total view keeps what it showed.
                    if(item.isEmpty() && item2.isEmpty() && item3.isEmpty() && item4.isEmpty() && item5.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.item_code_empty), this, false, 101,this);
                    }

                    if(!item.isEmpty()){
                        if(qty.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), this, false, 101,this);
                        }

                        else if(rate.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), this, false, 101,this);
                        }
                        else if(val.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), this, false, 101,this);
                        }
                        else{
                            // The value text is parsed again here. A non-numeric value throws and
                            // ends the click in the outer catch, leaving whatever total the
                            // earlier rows wrote.
                            totalV = totalV + Double.parseDouble(valuesUpdateTextView1.getText().toString());
                            double calculate = totalV;
                            String totalValues = Double.toString(calculate);
                            totalUpdateTextView.setText(totalValues);
                        }
                    }

                    // Rows are checked independently, so a gap is accepted, for example an empty
                    // row 2 between filled rows 1 and 3.
                    if(!item2.isEmpty()) {
                        if(qty2.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), this, false, 101,this);
                        }

                        else if(rate2.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), this, false, 101,this);
                        }
                        else if(val2.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), this, false, 101,this);
                        }
                        else {
                            totalV = totalV + Double.parseDouble(valuesUpdateTextView2.getText().toString());
                            double calculate = totalV;
                            String totalValues = Double.toString(calculate);
                            totalUpdateTextView.setText(totalValues);
                        }
                    }
                    if(!item3.isEmpty()) {
                        if(qty3.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), this, false, 101,this);
                        }

                        else if(rate3.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), this, false, 101,this);
                        }
                        else if(val3.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), this, false, 101,this);
                        }
                        else {
                            totalV = totalV + Double.parseDouble(valuesUpdateTextView3.getText().toString());
                            double calculate = totalV;
                            String totalValues = Double.toString(calculate);
                            totalUpdateTextView.setText(totalValues);
                        }
                    }
                    if(!item4.isEmpty()) {
                        if(qty4.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), this, false, 101,this);
                        }

                        else if(rate4.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), this, false, 101,this);
                        }
                        else if(val4.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), this, false, 101,this);
                        }
                        else {
                            totalV = totalV + Double.parseDouble(valuesUpdateTextView4.getText().toString());
                            double calculate = totalV;
                            String totalValues = Double.toString(calculate);
                            totalUpdateTextView.setText(totalValues);
                        }
                    }
                    if(!item5.isEmpty()) {
                        if(qty5.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.qty_empty), this, false, 101,this);
                        }

                        else if(rate5.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rate_empty), this, false, 101,this);
                        }
                        else if(val5.isEmpty()){
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.value_empty), this, false, 101,this);
                        }
                        else {
                            totalV = totalV + Double.parseDouble(valuesUpdateTextView5.getText().toString());
                            double calculate = totalV;
                            String totalValues = Double.toString(calculate);
                            totalUpdateTextView.setText(totalValues);
                        }
                    }

                    break;
                case R.id.dateUpdateTextView:
                    // Opens the managed dialog for DATE_PICKER_ID. The framework calls
                    // onCreateDialog only on the first show for an id and reuses that dialog
                    // afterwards, so later openings start from the dialog's own last date.
                    showDialog(DATE_PICKER_ID);


                    break;
                case R.id.updateItemIssueResetButton:
                    // Reset discards unsaved edits by restarting this screen with the same extras,
                    // which loads the server copy again.
                    callEditIssue();

                    break;

                case R.id.updateItemIssueButton:
                    // The checks run in this order and stop at the first empty field. Season and
                    // the item rows are not checked here.
                    if(recNo.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.rec_no_empty), this, false, 101,this);
                    }else if(date.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.date_empty), this, false, 101,this);
                    }
                    else if(farmerNo.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_no_empty), this, false, 101,this);
                    }
                    else if(name.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.name_empty), this, false, 101,this);
                    }
                    else if(centre.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.centre_empty), this, false, 101,this);
                    }
                    else if(total.isEmpty()){
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.total_empty), this, false, 101,this);
                    }
                    else{
                        Settings settings = new Settings(this);
                        // Sends the header fields, then five groups in row order, each with
                        // receipt number, code, description, unit, quantity, rate and value. An
                        // empty row is sent as empty strings.
                        JSONObject loginJson = JsonValueParser.getIntance().getEditIssueJson(username,recNo,season,farmerNo,name,centre,date,total,recNum,item,desc,unit,qty,rate,val,recNum2,item2,desc2,unit2,qty2,rate2,val2,recNum3,item3,desc3,unit3,qty3,rate3,val3,recNum4,item4,desc4,unit4,qty4,rate4,val4,recNum5,item5,desc5,unit5,qty5,rate5,val5);
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(loginJson);
                        requestBean.setURL("https://backend.example/pdfbs/index.php/Issue/editissue");
                        requestBean.setMethod(APICaller.method.POST);
                        // The reply is handled in the edit branch of onAPIComplete.
                        APICaller.getInstance(this).startHttpConnection(this,requestBean,settings.getToken());
                    }


                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        CustomDialog.hideProgressDialog(dialog);
        try {
            if(isSuccess){
                if(responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Issue/searchissuewithlimit")){
                    // Parses the stored rows and keeps them in itemList for getValue's quantity
                    // comparisons.
                    ReceiptNumberListBean dataBean = JsonValueParser.getIntance().getItemIssueDetailsListResponseDataWithLimit(responseBean.getResult());
                    itemList = dataBean.getItem();
                    // rows 2 to 5 whose quantity, rate and value are all "0.00" are shown as empty
                    if(itemList.size() == 1) {
                        // Only lists of one to five rows fill the form, and in each of these cases
                        // row 1 is copied as sent. An empty list, or one with more than five rows,
                        // leaves every row as it was laid out.
                        itemNameUpdateText1.setText(itemList.get(0).getDesc());
                        itemCodeUpdateText1.setText(itemList.get(0).getItem());
                        unitUpdateText1.setText(itemList.get(0).getUnit());
                        quantityUpdateText1.setText(itemList.get(0).getQty());
                        rateUpdateText1.setText(itemList.get(0).getRate());
                        // Each setText on quantity and rate runs getValue through the watcher, but
                        // the value view is set last, so the stored value overrides whatever
                        // getValue computed along the way. The quantities match itemList here, so
                        // getValue leaves the total shown.
                        valuesUpdateTextView1.setText(itemList.get(0).getVal());

                    }else if(itemList.size() == 2) {
                        itemNameUpdateText1.setText(itemList.get(0).getDesc());
                        itemCodeUpdateText1.setText(itemList.get(0).getItem());
                        unitUpdateText1.setText(itemList.get(0).getUnit());
                        quantityUpdateText1.setText(itemList.get(0).getQty());
                        rateUpdateText1.setText(itemList.get(0).getRate());
                        valuesUpdateTextView1.setText(itemList.get(0).getVal());
                        // A row whose quantity, rate and value are all exactly "0.00" is blanked,
                        // code included; a row where only some of them are zero is shown. The test
                        // compares text, so "0" or "0.0" counts as non-zero.
                        if(itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") && itemList.get(1).getVal().equals("0.00")){
                            itemNameUpdateText2.setText("");
                            itemCodeUpdateText2.setText("");
                            unitUpdateText2.setText("");
                            quantityUpdateText2.setText("");
                            rateUpdateText2.setText("");
                            valuesUpdateTextView2.setText("");
                        }else {
                            itemNameUpdateText2.setText(itemList.get(1).getDesc());
                            itemCodeUpdateText2.setText(itemList.get(1).getItem());
                            unitUpdateText2.setText(itemList.get(1).getUnit());
                            quantityUpdateText2.setText(itemList.get(1).getQty());
                            rateUpdateText2.setText(itemList.get(1).getRate());
                            valuesUpdateTextView2.setText(itemList.get(1).getVal());
                        }
                    }
                    else if(itemList.size() == 3) {
                        itemNameUpdateText1.setText(itemList.get(0).getDesc());
                        itemCodeUpdateText1.setText(itemList.get(0).getItem());
                        unitUpdateText1.setText(itemList.get(0).getUnit());
                        quantityUpdateText1.setText(itemList.get(0).getQty());
                        rateUpdateText1.setText(itemList.get(0).getRate());
                        valuesUpdateTextView1.setText(itemList.get(0).getVal());

                        if(itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") && itemList.get(1).getVal().equals("0.00")){
                            itemNameUpdateText2.setText("");
                            itemCodeUpdateText2.setText("");
                            unitUpdateText2.setText("");
                            quantityUpdateText2.setText("");
                            rateUpdateText2.setText("");
                            valuesUpdateTextView2.setText("");
                        }else {
                            itemNameUpdateText2.setText(itemList.get(1).getDesc());
                            itemCodeUpdateText2.setText(itemList.get(1).getItem());
                            unitUpdateText2.setText(itemList.get(1).getUnit());
                            quantityUpdateText2.setText(itemList.get(1).getQty());
                            rateUpdateText2.setText(itemList.get(1).getRate());
                            valuesUpdateTextView2.setText(itemList.get(1).getVal());
                        }

                        if(itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") && itemList.get(2).getVal().equals("0.00")){
                            itemNameUpdateText3.setText("");
                            itemCodeUpdateText3.setText("");
                            unitUpdateText3.setText("");
                            quantityUpdateText3.setText("");
                            rateUpdateText3.setText("");
                            valuesUpdateTextView3.setText("");
                        }else{
                            itemNameUpdateText3.setText(itemList.get(2).getDesc());
                            itemCodeUpdateText3.setText(itemList.get(2).getItem());
                            unitUpdateText3.setText(itemList.get(2).getUnit());
                            quantityUpdateText3.setText(itemList.get(2).getQty());
                            rateUpdateText3.setText(itemList.get(2).getRate());
                            valuesUpdateTextView3.setText(itemList.get(2).getVal());
                        }
                    } else if(itemList.size() == 4) {
                        itemNameUpdateText1.setText(itemList.get(0).getDesc());
                        itemCodeUpdateText1.setText(itemList.get(0).getItem());
                        unitUpdateText1.setText(itemList.get(0).getUnit());
                        quantityUpdateText1.setText(itemList.get(0).getQty());
                        rateUpdateText1.setText(itemList.get(0).getRate());
                        valuesUpdateTextView1.setText(itemList.get(0).getVal());

                        if(itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") && itemList.get(1).getVal().equals("0.00")){
                            itemNameUpdateText2.setText("");
                            itemCodeUpdateText2.setText("");
                            unitUpdateText2.setText("");
                            quantityUpdateText2.setText("");
                            rateUpdateText2.setText("");
                            valuesUpdateTextView2.setText("");
                        }else {
                            itemNameUpdateText2.setText(itemList.get(1).getDesc());
                            itemCodeUpdateText2.setText(itemList.get(1).getItem());
                            unitUpdateText2.setText(itemList.get(1).getUnit());
                            quantityUpdateText2.setText(itemList.get(1).getQty());
                            rateUpdateText2.setText(itemList.get(1).getRate());
                            valuesUpdateTextView2.setText(itemList.get(1).getVal());
                        }

                        if(itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") && itemList.get(2).getVal().equals("0.00")){
                            itemNameUpdateText3.setText("");
                            itemCodeUpdateText3.setText("");
                            unitUpdateText3.setText("");
                            quantityUpdateText3.setText("");
                            rateUpdateText3.setText("");
                            valuesUpdateTextView3.setText("");
                        }else{
                            itemNameUpdateText3.setText(itemList.get(2).getDesc());
                            itemCodeUpdateText3.setText(itemList.get(2).getItem());
                            unitUpdateText3.setText(itemList.get(2).getUnit());
                            quantityUpdateText3.setText(itemList.get(2).getQty());
                            rateUpdateText3.setText(itemList.get(2).getRate());
                            valuesUpdateTextView3.setText(itemList.get(2).getVal());
                        }

                        if(itemList.get(3).getQty().equals("0.00") && itemList.get(3).getRate().equals("0.00") && itemList.get(3).getVal().equals("0.00")){
                            itemNameUpdateText4.setText("");
                            itemCodeUpdateText4.setText("");
                            unitUpdateText4.setText("");
                            quantityUpdateText4.setText("");
                            rateUpdateText4.setText("");
                            valuesUpdateTextView4.setText("");
                        }else {
                            itemNameUpdateText4.setText(itemList.get(3).getDesc());
                            itemCodeUpdateText4.setText(itemList.get(3).getItem());
                            unitUpdateText4.setText(itemList.get(3).getUnit());
                            quantityUpdateText4.setText(itemList.get(3).getQty());
                            rateUpdateText4.setText(itemList.get(3).getRate());
                            valuesUpdateTextView4.setText(itemList.get(3).getVal());
                        }

                    } else if(itemList.size() == 5) {
                        itemNameUpdateText1.setText(itemList.get(0).getDesc());
                        itemCodeUpdateText1.setText(itemList.get(0).getItem());
                        unitUpdateText1.setText(itemList.get(0).getUnit());
                        quantityUpdateText1.setText(itemList.get(0).getQty());
                        rateUpdateText1.setText(itemList.get(0).getRate());
                        valuesUpdateTextView1.setText(itemList.get(0).getVal());

                        if(itemList.get(1).getQty().equals("0.00") && itemList.get(1).getRate().equals("0.00") && itemList.get(1).getVal().equals("0.00")){
                            itemNameUpdateText2.setText("");
                            itemCodeUpdateText2.setText("");
                            unitUpdateText2.setText("");
                            quantityUpdateText2.setText("");
                            rateUpdateText2.setText("");
                            valuesUpdateTextView2.setText("");
                        }else {
                            itemNameUpdateText2.setText(itemList.get(1).getDesc());
                            itemCodeUpdateText2.setText(itemList.get(1).getItem());
                            unitUpdateText2.setText(itemList.get(1).getUnit());
                            quantityUpdateText2.setText(itemList.get(1).getQty());
                            rateUpdateText2.setText(itemList.get(1).getRate());
                            valuesUpdateTextView2.setText(itemList.get(1).getVal());
                        }

                        if(itemList.get(2).getQty().equals("0.00") && itemList.get(2).getRate().equals("0.00") && itemList.get(2).getVal().equals("0.00")){
                            itemNameUpdateText3.setText("");
                            itemCodeUpdateText3.setText("");
                            unitUpdateText3.setText("");
                            quantityUpdateText3.setText("");
                            rateUpdateText3.setText("");
                            valuesUpdateTextView3.setText("");
                        }else{
                            itemNameUpdateText3.setText(itemList.get(2).getDesc());
                            itemCodeUpdateText3.setText(itemList.get(2).getItem());
                            unitUpdateText3.setText(itemList.get(2).getUnit());
                            quantityUpdateText3.setText(itemList.get(2).getQty());
                            rateUpdateText3.setText(itemList.get(2).getRate());
                            valuesUpdateTextView3.setText(itemList.get(2).getVal());
                        }

                        if(itemList.get(3).getQty().equals("0.00") && itemList.get(3).getRate().equals("0.00") && itemList.get(3).getVal().equals("0.00")){
                            itemNameUpdateText4.setText("");
                            itemCodeUpdateText4.setText("");
                            unitUpdateText4.setText("");
                            quantityUpdateText4.setText("");
                            rateUpdateText4.setText("");
                            valuesUpdateTextView4.setText("");
                        }else {
                            itemNameUpdateText4.setText(itemList.get(3).getDesc());
                            itemCodeUpdateText4.setText(itemList.get(3).getItem());
                            unitUpdateText4.setText(itemList.get(3).getUnit());
                            quantityUpdateText4.setText(itemList.get(3).getQty());
                            rateUpdateText4.setText(itemList.get(3).getRate());
                            valuesUpdateTextView4.setText(itemList.get(3).getVal());
                        }

                        // The same test as for the other rows, written negated with the two
                        // branches swapped.
                        if(!(itemList.get(4).getQty().equals("0.00") && itemList.get(4).getRate().equals("0.00") && itemList.get(4).getVal().equals("0.00"))){
                            itemNameUpdateText5.setText(itemList.get(4).getDesc());
                            itemCodeUpdateText5.setText(itemList.get(4).getItem());
                            unitUpdateText5.setText(itemList.get(4).getUnit());
                            quantityUpdateText5.setText(itemList.get(4).getQty());
                            rateUpdateText5.setText(itemList.get(4).getRate());
                            valuesUpdateTextView5.setText(itemList.get(4).getVal());
                        }else {
                            itemNameUpdateText5.setText("");
                            itemCodeUpdateText5.setText("");
                            unitUpdateText5.setText("");
                            quantityUpdateText5.setText("");
                            rateUpdateText5.setText("");
                            valuesUpdateTextView5.setText("");
                        }

                    }

                }else if(responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Issue/editissue")){
                    // Edit reply: status 200 means the edit was saved. Any other status shows the
                    // server message and leaves the form open.
                    LoginResponseBean dataBean = JsonValueParser.getIntance().getEditIssueResponseData(responseBean.getResult().toString());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    Utils.logMsg("Msg : ", dataBean.getMessage());
                    Utils.logMsg("==", "==============");

                    // Here the status is compared as a number, while the season branch compares
                    // its status as the text "200".
                    if (dataBean.getStatus() == 200) {
                        // withLimit returns to IssueListActivity through callIssueList or
                        // callIssueList2, chosen by the is_search_list extra. withoutLimit returns
                        // to IssueListLoadMoreActivity. listToken is dereferenced here, so the
                        // list_token extra has to be present.
                        if(listToken.equals("withLimit")) {
                            // Read only here, from the same extras that onCreate used.
                            isSearchList = getIntent().getExtras().getBoolean("is_search_list");
                            if(isSearchList) {
                                Toast.makeText(getApplicationContext(), "Issue details successfully updated!", Toast.LENGTH_SHORT).show();
                                callIssueList();
                            }else {
                                Toast.makeText(getApplicationContext(), "Issue details successfully updated!", Toast.LENGTH_SHORT).show();
                                callIssueList2();
                            }
                        }else if(listToken.equals("withoutLimit")) {
                            Toast.makeText(getApplicationContext(), "Issue details successfully updated!", Toast.LENGTH_SHORT).show();
                            callIssueLoadMireList();
                        }
                    }else{
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), dataBean.getMessage(), this, false, 101,this);
                    }

                }
                else if(responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Season/season")){

                    SeasonListResponseBean dataBean = JsonValueParser.getIntance().getSeasonListResponseData(responseBean.getResult());
                    Utils.logMsg("==", "==============");
                    Utils.logMsg("Status ", ": " + dataBean.getStatus());
                    // Only a "200" status stores the list. Otherwise seasonList stays as it was,
                    // and only the receipt's season gets added.
                    if (dataBean.getStatus().equals("200")) {
                        seasonList =  dataBean.getSeasonList();
                    }
                    // The receipt's season goes first, so the spinner, which starts on position 0,
                    // shows the current season. Server seasons with the same name are skipped; for
                    // example, receipt season B and server list A, B, C give B, A, C.
                    seasonArray.add(0,itemBean.getSeason());
                    // The null check lets the loop run zero times when no list was stored.
                    for(int i=0;seasonList!=null && i<seasonList.size();i++){
                        if(!itemBean.getSeason().equals(seasonList.get(i).getName())){
                            seasonArray.add(seasonList.get(i).getName());
                        }
                    }
                    Utils.logMsg("season array ", ": " + seasonArray);
                    addSeasonListOnSpinner();
                }
                else if(responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Farmer/getfarmerbyid")){
                    // Farmer and item replies arrive wrapped in a named object; the status inside
                    // it decides between filling the fields and showing an alert.
                    if(JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")) == 200) {
                        selectedFamerBean = JsonValueParser.getIntance().getFamerSearchByIDJson(responseBean.getResult().getJSONObject("GetFarmerByIdResponse"));
                        setFarmerDetailsToView();
                    }else {
                        // This alert has its own listener. On dismissal it clears the stored
                        // farmer and blanks name, centre and area, so the previous farmer's
                        // details do not stay next to a number that failed. That also makes the
                        // update's name and centre checks fail until a farmer is found.
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetFarmerByIdResponse")), this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int pos, boolean isFinish) {
                                selectedFamerBean = null;
                                try {
                                    setFarmerDetailsToView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
                else if(responseBean.getUrl().equals("https://backend.example/pdfbs/index.php/Item/getitembyitemid")){
                    // Item reply: status 200 fills the row that asked, and any other status shows
                    // the server message.
                    if(JsonValueParser.getIntance().statusCode(responseBean.getResult().getJSONObject("GetItemByIdResponse")) == 200) {
                        selectedItemBean = JsonValueParser.getIntance().getItemByItemIdResponseJson(responseBean.getResult().getJSONObject("GetItemByIdResponse"));
                        // itemRow picks the row; any value other than 1 to 4 goes to row 5.
                        if(itemRow == 1){
                            setItemDetailsToView1();
                        }else if(itemRow == 2){
                            setItemDetailsToView2();
                        }else if(itemRow == 3){
                            setItemDetailsToView3();
                        }else if(itemRow == 4){
                            setItemDetailsToView4();
                        }else{
                            setItemDetailsToView5();
                        }

                    }else {
                        // The row is copied before the alert because another lookup's reply can
                        // overwrite itemRow before the user dismisses it. The dismiss handler then
                        // clears only this row.
                        final int row = itemRow;
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), JsonValueParser.getIntance().getMessage(responseBean.getResult().getJSONObject("GetItemByIdResponse")), this, false, 101, new AlertButtonClickListener() {
                            @Override
                            public void onAlertButtonClick(int pos, boolean isFinish) {
                                selectedItemBean = null;
                                try {
                                    if(row == 1) {
                                        setItemDetailsToView1();
                                    }else if(row == 2) {
                                        setItemDetailsToView2();
                                    }else if(row == 3) {
                                        setItemDetailsToView3();
                                    }else if(row == 4) {
                                        setItemDetailsToView4();
                                    }else if(row == 5) {
                                        setItemDetailsToView5();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            }else{
                // Failed request: a structured error supplies its own title and message; without
                // one, a generic title is shown with the API error text.
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(), responseBean.getError().getMsg(), this, false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), responseBean.getApiError(), this, false, 101, this);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills row 1 from the last item lookup. A found item sets name, rate (from getCprice) and
     * unit, but only if the code field is still non-empty when the reply arrives, which skips a
     * row the user has cleared meanwhile. A null item clears the row, quantity and value included.
     * Setting the rate runs getValue, so a row that already has a quantity gets a new value; for
     * example, rate "25" with quantity "2" shows "50.0".
     */
    private void setItemDetailsToView1() throws Exception {
        try {
            if (selectedItemBean != null) {
                if (!(itemCodeUpdateText1.getText().toString().isEmpty())) {
                    itemNameUpdateText1.setText(selectedItemBean.getName());
                    rateUpdateText1.setText(selectedItemBean.getCprice());
                    unitUpdateText1.setText(selectedItemBean.getUnit());
                }
            } else {
                itemNameUpdateText1.setText("");
                rateUpdateText1.setText("");
                unitUpdateText1.setText("");
                quantityUpdateText1.setText("");
                valuesUpdateTextView1.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Row 2 counterpart of setItemDetailsToView1.
     */
    private void setItemDetailsToView2() throws Exception {
        try {
            if (selectedItemBean != null) {
                if (!(itemCodeUpdateText2.getText().toString().isEmpty())) {
                    itemNameUpdateText2.setText(selectedItemBean.getName());
                    rateUpdateText2.setText(selectedItemBean.getCprice());
                    unitUpdateText2.setText(selectedItemBean.getUnit());
                }
            } else {
                itemNameUpdateText2.setText("");
                rateUpdateText2.setText("");
                unitUpdateText2.setText("");
                quantityUpdateText2.setText("");
                valuesUpdateTextView2.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Row 3 counterpart of setItemDetailsToView1.
     */
    private void setItemDetailsToView3() throws Exception {
        try {
            if (selectedItemBean != null) {
                if (!(itemCodeUpdateText3.getText().toString().isEmpty())) {
                    itemNameUpdateText3.setText(selectedItemBean.getName());
                    rateUpdateText3.setText(selectedItemBean.getCprice());
                    unitUpdateText3.setText(selectedItemBean.getUnit());
                }
            } else {
                itemNameUpdateText3.setText("");
                rateUpdateText3.setText("");
                unitUpdateText3.setText("");
                quantityUpdateText3.setText("");
                valuesUpdateTextView3.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Row 4 counterpart of setItemDetailsToView1.
     */
    private void setItemDetailsToView4() throws Exception {
        try {
            if (selectedItemBean != null) {
                if (!(itemCodeUpdateText4.getText().toString().isEmpty())) {
                    itemNameUpdateText4.setText(selectedItemBean.getName());
                    rateUpdateText4.setText(selectedItemBean.getCprice());
                    unitUpdateText4.setText(selectedItemBean.getUnit());
                }
            } else {
                itemNameUpdateText4.setText("");
                rateUpdateText4.setText("");
                unitUpdateText4.setText("");
                quantityUpdateText4.setText("");
                valuesUpdateTextView4.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Row 5 counterpart of setItemDetailsToView1.
     */
    private void setItemDetailsToView5() throws Exception {
        try {
            if (selectedItemBean != null) {
                if (!(itemCodeUpdateText5.getText().toString().isEmpty())) {
                    itemNameUpdateText5.setText(selectedItemBean.getName());
                    rateUpdateText5.setText(selectedItemBean.getCprice());
                    unitUpdateText5.setText(selectedItemBean.getUnit());
                }
            } else {
                itemNameUpdateText5.setText("");
                rateUpdateText5.setText("");
                unitUpdateText5.setText("");
                quantityUpdateText5.setText("");
                valuesUpdateTextView5.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Shows the farmer as first name and surname joined by a single space, together with centre
     * and area. A null farmer blanks all three fields.
     */
    private void setFarmerDetailsToView() throws Exception {
        try {
            if (selectedFamerBean != null) {

                nameUpdateTextView.setText(selectedFamerBean.getName()+" "+selectedFamerBean.getSurname());
                centreUpdateTextView.setText(selectedFamerBean.getCentre());
                areaUpdateTextView.setText(selectedFamerBean.getArea());
            } else {
                nameUpdateTextView.setText("");
                centreUpdateTextView.setText("");
                areaUpdateTextView.setText("");
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void onFarmerListClick(FarmerListBean bean, Action action) {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id){
            case DATE_PICKER_ID:
                return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        return null;
    }
    /**
     * Wraps seasonArray in a standard spinner adapter and attaches it. onClick later reads the
     * selected entry's text as the season to send.
     */
    public void addSeasonListOnSpinner() {

        // The adapter holds seasonArray itself and shows each entry through its toString.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditIssueActivity.this,
                android.R.layout.simple_spinner_item, seasonArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUpdateIssueSeason.setAdapter(dataAdapter);

    }
    /**
     * Recomputes the value of each row that has a code and a quantity, as rate times quantity,
     * whichever view changed; for example, rate "12.5" and quantity "4" give "50.0". It clears the
     * total when a row's quantity text differs from its stored row in itemList or when the row has
     * no stored counterpart, so an untouched form keeps its saved total. The comparison is on
     * text, so "4" against a stored "4.00" counts as changed.
     */
    private void getValue() throws Exception {
        try {

            String rate01 = rateUpdateText1.getText().toString();
            String rate02 = rateUpdateText2.getText().toString();
            String rate03 = rateUpdateText3.getText().toString();
            String rate04 = rateUpdateText4.getText().toString();
            String rate05 = rateUpdateText5.getText().toString();

            String quantity01 = quantityUpdateText1.getText().toString();
            String quantity02 = quantityUpdateText2.getText().toString();
            String quantity03 = quantityUpdateText3.getText().toString();
            String quantity04 = quantityUpdateText4.getText().toString();
            String quantity05 = quantityUpdateText5.getText().toString();

            if (!itemCodeUpdateText1.getText().toString().isEmpty() && !quantity01.isEmpty()) {
                // An empty or non-numeric rate or quantity makes parseDouble throw
                // NumberFormatException. The rethrow ends this pass, so later rows are not
                // recomputed until the next change, and afterTextChanged logs the exception.
                double value01 = (Double.parseDouble(rate01) * Double.parseDouble(quantity01));
                String val1 = String.valueOf(value01);
                valuesUpdateTextView1.setText(val1);

                // Only a changed quantity clears the total here. A rate set by a new lookup
                // recomputes the value, while the total for that case is cleared by the code
                // field's focus listener.
                if (!quantity01.equals(itemList.get(0).getQty())) {
                    totalUpdateTextView.setText("");
                }

            }

            if (!itemCodeUpdateText2.getText().toString().isEmpty() && !quantity02.isEmpty()) {
                double value02 = (Double.parseDouble(rate02) * Double.parseDouble(quantity02));
                String val2 = String.valueOf(value02);
                valuesUpdateTextView2.setText(val2);

                // The size check covers rows filled in slots the stored receipt did not have; such
                // a row always clears the total.
                if (itemList.size() < 2 || !quantity02.equals(itemList.get(1).getQty())) {
                    totalUpdateTextView.setText("");
                }

            }
            if (!itemCodeUpdateText3.getText().toString().isEmpty() && !quantity03.isEmpty()) {
                double value03 = (Double.parseDouble(rate03) * Double.parseDouble(quantity03));
                String val3 = String.valueOf(value03);
                valuesUpdateTextView3.setText(val3);

                if (itemList.size() < 3 || !quantity03.equals(itemList.get(2).getQty())) {
                    totalUpdateTextView.setText("");
                }
            }
            if (!itemCodeUpdateText4.getText().toString().isEmpty() && !quantity04.isEmpty()) {
                double value04 = (Double.parseDouble(rate04) * Double.parseDouble(quantity04));
                String val4 = String.valueOf(value04);
                valuesUpdateTextView4.setText(val4);
                if (itemList.size() < 4 || !quantity04.equals(itemList.get(3).getQty())) {
                    totalUpdateTextView.setText("");
                }

            }
            if (!itemCodeUpdateText5.getText().toString().isEmpty() && !quantity05.isEmpty()) {
                double value05 = (Double.parseDouble(rate05) * Double.parseDouble(quantity05));
                String val5 = String.valueOf(value05);
                valuesUpdateTextView5.setText(val5);
                if (itemList.size() < 5 || !quantity05.equals(itemList.get(4).getQty())) {
                    totalUpdateTextView.setText("");
                }
            }

        } catch (Exception ex) {
            throw ex;
        }
    }
    /**
     * beforeTextChanged and onTextChanged are required by TextWatcher and left empty; the work
     * happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out: removes the stored token, user name and user type, opens MainActivity and
     * finishes this screen.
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
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Opens the profile on top without finishing, so going back returns to this form with its
     * edits intact.
     */
    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Opens IssueDetailsViewActivity and finishes this screen.
     */
    private void callIssueDetailsActivity() {
        try {
            Intent GoIssue = new Intent(this, IssueDetailsViewActivity.class);
            startActivity(GoIssue);
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }
    /**
     * Restarts this screen with the same four extras so that the server copy is loaded again.
     * is_search_list reads as false when that extra is missing.
     */
    private void callEditIssue() {
        try {
            Intent callEditIssue = new Intent(this, EditIssueActivity.class);
            callEditIssue.putExtra("Receipt_Number",receiptNumber);
            callEditIssue.putExtra("Receipt_No",receiptNo);
            callEditIssue.putExtra("list_token",listToken);
            callEditIssue.putExtra("is_search_list",getIntent().getExtras().getBoolean("is_search_list"));
            startActivity(callEditIssue);
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Return path after a successful edit from a search list. It opens IssueListActivity with the
     * receipt number, is_search_list true and the back token "RequestFromSearch". It then finishes
     * the IssueDetailsViewActivity instance when one is returned, and finally finishes itself, so
     * neither screen stays behind the list.
     */
    private void callIssueList() {
        try {
            backButtonToken = "RequestFromSearch";
            Intent callListEdit = new Intent(this, IssueListActivity.class);
            callListEdit.putExtra("Receipt_No",receiptNo);
            callListEdit.putExtra("is_search_list",true);
            callListEdit.putExtra("back_Button_Token",backButtonToken);
            startActivity(callListEdit);
            if (IssueDetailsViewActivity.getInstance() != null) {
                IssueDetailsViewActivity.getInstance().finish();
            }
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Same as callIssueList, but for a list not opened from search: is_search_list is false and
     * the back token is "RequestFromAddedMyMe".
     */
    private void callIssueList2() {
        try {
            backButtonToken = "RequestFromAddedMyMe";
            Intent callListEdit = new Intent(this, IssueListActivity.class);
            callListEdit.putExtra("Receipt_No",receiptNo);
            callListEdit.putExtra("is_search_list",false);
            callListEdit.putExtra("back_Button_Token",backButtonToken);
            startActivity(callListEdit);
            if (IssueDetailsViewActivity.getInstance() != null) {
                IssueDetailsViewActivity.getInstance().finish();
            }
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Return path for list_token "withoutLimit". It opens IssueListLoadMoreActivity with only the
     * receipt number, then finishes the details screen when an instance is returned, and then
     * finishes this one.
     */
    private void callIssueLoadMireList() {
        try {
            Intent callListEdit = new Intent(this, IssueListLoadMoreActivity.class);
            callListEdit.putExtra("Receipt_No",receiptNo);

            startActivity(callListEdit);
            if (IssueDetailsViewActivity.getInstance() != null) {
                IssueDetailsViewActivity.getInstance().finish();
            }
            finish();
        } catch (Exception ex) {
            throw ex;
        }
    }

}
