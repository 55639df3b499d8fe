/*
 * Home screen with three buttons that open the item issue, farmer and crop collection screens,
 * plus a menu for profile and sign-out. onClick routes each button by its view id. Sign-out clears
 * the stored token, user name and user type, then opens MainActivity and closes this screen. A
 * failure while setting up the layout shows an alert that leaves the screen open.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener, AlertButtonClickListener {

    /**
     * Assigned in UIInitialize, which also registers this activity as the click listener for each
     * one.
     */
    private Button itemIssueButton,farmerButton,cropCollectionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dash_board);
            UIInitialize();
        } catch (Exception e) {
            e.printStackTrace();
            // Passing false means the alert only dismisses, because onAlertButtonClick finishes
            // the screen only when isFinish is true.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {
            // Marks launched as true, then opens the profile screen; returning true tells the
            // framework the menu item was handled.
            case R.id.action_myProfile1:
                Utils.logMsg("my profile","yes");

                Settings settings=new Settings(this);
                settings.setLaunched(true);

                callMyProfile();
                result = true;
                break;
            // Marks launched as false before callLoginPage clears the session.
            case R.id.action_signOut1:
                Utils.logMsg("correct logout","yes");

                Settings settings22=new Settings(this);
                settings22.setLaunched(false);

                callLoginPage();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if(isFinish) {
            finish();
        }
    }

    /**
     * Must run after setContentView, because findViewById looks in the inflated layout.
     */
    private void UIInitialize() {
        try {
            itemIssueButton = (Button) findViewById(R.id.itemIssueButton);
            itemIssueButton.setOnClickListener(this);
            farmerButton = (Button) findViewById(R.id.farmerButton);
            farmerButton.setOnClickListener(this);
            cropCollectionButton = (Button) findViewById(R.id.cropCollectionButton);
            cropCollectionButton.setOnClickListener(this);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Any other view id falls through and does nothing; exceptions are only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.itemIssueButton:
                    Intent callItemIssue = new Intent(this, IssueActivity.class);
                    startActivity(callItemIssue);
                    break;
                case R.id.farmerButton:
                    Intent callFarmer = new Intent(this, FarmerActivity.class);
                    startActivity(callFarmer);
                    break;
                case R.id.cropCollectionButton:
                    Intent callCropCollection = new Intent(this, CropCollectionActivity.class);
                    startActivity(callCropCollection);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callLoginPage() {
        try {

            Settings settings = new Settings(this);

            // Logs the stored name and type just before they are cleared.
            Log.e("username logout before:", settings.getUserName());
            Log.e("usertype logout before:", settings.getUserType());

            // The token, name and type are cleared before MainActivity starts, and finish removes
            // the dashboard from the back stack.
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogOut = new Intent(this, MainActivity.class);
            startActivity(callLogOut);
            finish();
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Opens the profile screen and keeps the dashboard underneath it.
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
