/*
 * Shows the stored user name and type on a profile screen, with menu items to reopen the profile
 * or sign out. Both values are read from Settings when the screen is built, so they reflect the
 * last login. Sign-out clears the launched flag, token, name and type, then returns to the login
 * screen.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class MyProfileActivity extends AppCompatActivity implements AlertButtonClickListener {

    private TextView myProfileUserNameTextView, myProfileUserTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
           setContentView(R.layout.activity_my_profile);
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("My Profile");
            customActionBar.show();
            UIInitialize();
        } catch (Exception e)
        {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, true, 100, this);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_profile_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            boolean result = true;

            switch (item.getItemId())
            {
                // Reopening replaces this screen with a new instance, which reads the values from
                // Settings again.
                case R.id.action_myProfile7 :
                    Utils.logMsg("my profile", "yes");
                    //Initialize permanent login
                    Settings settings2 = new Settings(this);
                    settings2.setLaunched(true);
                    callMyProfile();
                    break;

                case R.id.action_signOut7 :
                    Utils.logMsg("correct logout","yes");
                    //Destroy permanent login
                    Settings settings = new Settings(this);
                    // The flag must be cleared before callLoginPage; otherwise MainActivity would
                    // skip the form and go straight to the dashboard.
                    settings.setLaunched(false);
                    callLoginPage();
                    break;

                // Respond to the action bar's Up/Home button, then fall through to the default handling
                case android.R.id.home:
                    callBack();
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
    public void onBackPressed() {
        callBack();
    }
    /**
     * Alerts and the back key both end in callBack, which only finishes this screen.
     */
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish) {
            callBack();
        }
    }

    private void UIInitialize() {
        try {
            // These values are written by the last successful login and cleared by sign-out.
            Settings setting2 = new Settings(this);
            myProfileUserNameTextView = (TextView)findViewById(R.id.myProfileUserNameTextView);
            myProfileUserNameTextView.setText(setting2.getUserName());

            myProfileUserTypeTextView = (TextView)findViewById(R.id.myProfileUserTypeTextView);
            myProfileUserTypeTextView.setText(setting2.getUserType());

        }catch (Exception e)
        {
            throw e;
        }

    }
    /**
     * Stored credentials are cleared before the login screen starts, so that screen finds no saved
     * token, name or type.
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
    /**
     * Starts a new profile screen and finishes this one, so the old copy does not remain
     * underneath.
     */
    private void callMyProfile()
    {
        try
        {
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
            finish();
        }catch (Exception e)
        {
            throw e;
        }

    }
}
