/*
 * Lets the user type a receipt number and opens CropListActivity in search mode for it, or shows
 * an alert when the field is empty. The Up item and the Back key both just finish this screen. The
 * menu opens the profile screen, or signs out by clearing stored Settings values and going to
 * MainActivity. Setup and search errors are caught and shown through CustomDialog, which reports
 * back through onAlertButtonClick; only the setup-failure alert asks for the screen to close.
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

/**
 * The activity is its own click and alert listener, so the search button and every CustomDialog
 * alert report back to this instance.
 */
public class SearchCropActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener {
    private EditText cropSearchEditText;
    private Button cropSearchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure in this block falls to the catch below, for example getSupportActionBar
        // returning null under a theme without an action bar; that alert passes true, so
        // dismissing it finishes the activity.
        try {
            //Action Bar Setup
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide(); //hide previous action bar
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);    //set return button for action bar
            customActionBar.setDisplayShowHomeEnabled(true);    //set return button for action bar
            customActionBar.setTitle("Search Crop");
            customActionBar.show();
            // UIInitialize must run after setContentView, because findViewById only finds views
            // once the layout is inflated.
            setContentView(R.layout.activity_search_crop);
            UIInitialize();
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), SearchCropActivity.this, true, 100, this);
        }
    }

    private void UIInitialize() throws Exception {
        try {
            cropSearchButton = (Button) findViewById(R.id.cropSearchButton);
            cropSearchButton.setOnClickListener(this);
            cropSearchEditText = (EditText) findViewById(R.id.cropSearchEditText);
        } catch (Exception e) {
            // Rethrown unchanged so that onCreate's catch shows the error alert.
            throw e;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_crop_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                callBack();
                return true;
            case R.id.action_myProfile17:
                Utils.logMsg("my profile", "yes");
                // Settings is marked launched before the profile screen opens; unlike the Up case,
                // this returns the superclass result rather than true.
                Settings profileSettings = new Settings(this);
                profileSettings.setLaunched(true);
                callMyProfile();
                return super.onOptionsItemSelected(item);
            case R.id.action_signOut17:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                // Launched is set to false first, then callLoginPage clears the rest of the
                // session.
                settings.setLaunched(false);
                callLoginPage();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        callBack();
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
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.cropSearchButton:
                    // The text is used exactly as typed: "" shows the receipt_no_empty alert and
                    // returns without navigating, but " " is not empty and is sent on as the
                    // receipt number.
                    String receiptNo = cropSearchEditText.getText().toString();
                    if (receiptNo.isEmpty()) {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.receipt_no_empty), this, false, 100, this);
                        return;
                    }
                    Intent callList = new Intent(this, CropListActivity.class);
                    // These extra keys must match what CropListActivity reads; this screen sends
                    // receipt_no in lower case.
                    callList.putExtra("is_search_list", true);
                    callList.putExtra("receipt_no", receiptNo);
                    startActivity(callList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    private void callLoginPage() {
        try {
            Settings sett = new Settings(this);

            // Token, user name and user type are cleared before MainActivity starts; finish then
            // removes this screen so Back cannot return to it after sign-out.
            sett.destroyToken();
            sett.destroyUserName();
            sett.destroyUserType();

            //Go to login page
            Intent loginPage = new Intent(this, MainActivity.class);
            startActivity(loginPage);
            finish(); // Call once you redirect to another activity
        } catch (Exception e) {
            // Rethrown unchanged to onOptionsItemSelected, which has no catch of its own.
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
}
