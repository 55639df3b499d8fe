/*
 * Takes a receipt number and opens IssueListActivity in search mode, adding a back-button token;
 * an empty entry shows an alert instead. Up closes this screen and starts IssueActivity, while
 * Back only finishes. The menu opens the profile screen, or signs out by clearing Settings and
 * starting MainActivity. Failures are shown through CustomDialog and answered in
 * onAlertButtonClick, where only the setup-failure alert, created with isFinish true, closes the
 * activity.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class SearchIssueActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener {
    private EditText IssueReceiptNoSearchEditText ;
    private Button IssueReceiptNoSearchButton;
    /**
     * This field is set only in onClick, to the same constant on every search, and is then passed
     * on as an extra.
     */
    private String backButtonToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_search_issue);
            //Action Bar Setup
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide(); //hide previous action bar
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);    //set return button for action bar
            customActionBar.setDisplayShowHomeEnabled(true);    //set return button for action bar
            customActionBar.setTitle("Search Item Issues");
            customActionBar.show();

            UIInitialize();
        } catch (Exception e) {
            e.printStackTrace();
            // The true flag makes dismissing this alert finish the activity, because
            // onAlertButtonClick calls callBack.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), SearchIssueActivity.this, true, 100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_issue_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                callBack();
                // Up finishes this screen, then callIssueActivity starts IssueActivity and
                // finishes again; the superclass result is returned rather than true.
                callIssueActivity();//Call back to issue activity
                return super.onOptionsItemSelected(item);
            case R.id.action_myProfile12:
                Utils.logMsg("my profile", "yes");
                Settings profileSettings = new Settings(this);
                // Settings is marked launched before the profile screen opens.
                profileSettings.setLaunched(true);
                callMyProfile();
                return true;
            case R.id.action_signOut12:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                // Launched is set to false before callLoginPage clears the remaining session
                // values.
                settings.setLaunched(false);
                callLoginPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void UIInitialize() throws Exception {
        try {
            IssueReceiptNoSearchButton = (Button) findViewById(R.id.IssueReceiptNoSearchButton);
            IssueReceiptNoSearchButton.setOnClickListener(this);
            IssueReceiptNoSearchEditText = (EditText) findViewById(R.id.IssueReceiptNoSearchEditText);
        } catch (Exception e) {
            // Rethrown unchanged so that onCreate's catch shows the exception alert.
            throw e;
        }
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

    @Override
    public void onBackPressed() {
        // Back only finishes; it does not start IssueActivity as Up does.
        callBack();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.IssueReceiptNoSearchButton:
                    String ReceiptNo;
                    ReceiptNo = IssueReceiptNoSearchEditText.getText().toString();
                    // An entry of "" shows the receipt_no_empty alert and stops the search;
                    // whitespace such as " " is not empty and is searched as typed.
                    if (ReceiptNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.receipt_no_empty), this, false, 100, this);
                        return;
                    }

                    // IssueListActivity receives this value under back_Button_Token alongside the
                    // search flag.
                    backButtonToken = "RequestFromSearch";
                    Intent callList = new Intent(this, IssueListActivity.class);
                    callList.putExtra("is_search_list", true);
                    // This key is capitalised as Receipt_No, unlike receipt_no on the crop search
                    // screen, so it must match what IssueListActivity reads.
                    callList.putExtra("Receipt_No", ReceiptNo);
                    callList.putExtra("back_Button_Token", backButtonToken);
                    startActivity(callList);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Passing false keeps this screen open after the error alert is dismissed.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    private void callLoginPage() {
        try {
            Settings sett = new Settings(this);

            // Token, user name and user type are cleared before MainActivity starts; finish then
            // drops this screen from the back stack.
            sett.destroyToken();
            sett.destroyUserName();
            sett.destroyUserType();

            //Go to login page
            Intent loginPage = new Intent(this, MainActivity.class);
            startActivity(loginPage);
            finish(); // Call once you redirect to another activity
        } catch (Exception e) {
            throw e;
        }
    }

    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);

        } catch (Exception e) {
            throw e;
        }

    }

    private void callIssueActivity() {
        try {
            Intent GoIssue = new Intent(this, IssueActivity.class);
            startActivity(GoIssue);
            // Finishing after startActivity leaves IssueActivity in place of this search screen.
            finish();
        } catch (Exception e) {
            throw e;
        }
    }
}
