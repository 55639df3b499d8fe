/*
 * Shows the farmer management menu, whose two buttons open the add-farmer and search-farmer
 * screens. The action bar offers home, my profile and sign out. onCreate must set the layout
 * before UIInitialize looks up the buttons, and any failure there ends in an alert that leaves the
 * activity open. Home finishes this screen and starts DashBoardActivity, while the back key only
 * finishes it. Sign out clears the stored token, user name and user type before MainActivity is
 * started.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class FarmerActivity extends AppCompatActivity implements View.OnClickListener, AlertButtonClickListener {

    /**
     * Set once in UIInitialize and used only to attach this activity as the click listener.
     */
    private Button addFarmerButton,searchFarmerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            setContentView(R.layout.activity_farmer);

            // The ActionBar is hidden, configured and shown again, so title and up-arrow changes
            // take effect together.
            android.support.v7.app.ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Farmer Management");
            customActionBar.show();

            UIInitialize();

        }catch (Exception e){
            e.printStackTrace();
            // Passing false means onAlertButtonClick will not finish the activity, so the screen
            // stays up even if its buttons were never wired.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),getResources().getString(R.string.exception),this, false,100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.farmer_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home :
                // callBack finishes this screen, then dashBoardActivity starts the dashboard and
                // calls finish again; home therefore always lands on the dashboard, unlike the
                // back key.
                callBack();
                dashBoardActivity();
                // the home item also goes through the default handling
                return super.onOptionsItemSelected(item);
            case R.id.action_myProfile2 :
                Utils.logMsg("my profile","yes");
                Settings settingsProfile = new Settings(this);
                // The launched flag is set to true before the profile opens, while sign out sets
                // it to false.
                settingsProfile.setLaunched(true);
                callMyProfile();
                break;
            case R.id.action_signOut2:
                Utils.logMsg("correct logout","yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void callBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        callBack();
    }

    private void UIInitialize() {
        try{
            addFarmerButton = (Button) findViewById(R.id.addFarmerButton);
            addFarmerButton.setOnClickListener(this);

            searchFarmerButton = (Button) findViewById(R.id.searchFarmerButton);
            searchFarmerButton.setOnClickListener(this);
        }catch (Exception e){
            throw e;
        }
    }
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // Only alerts raised with the finish flag set close this screen; the one alert in this
        // class passes false.
        if(isFinish){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.searchFarmerButton:
                    Intent callSearchFarmer = new Intent(FarmerActivity.this,SearchFarmerActivity.class);
                    startActivity(callSearchFarmer);
                    break;
                case R.id.addFarmerButton:
                    Intent callFarmer = new Intent(FarmerActivity.this,AddFarmerActivity.class);
                    startActivity(callFarmer);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // A failure to start either screen is only logged, and the user stays on this menu.
            e.printStackTrace();
        }
    }

    private void callLoginPage() {
        try{
            Settings settings = new Settings(this);
            // Stored credentials are cleared before MainActivity starts, so the new screen never
            // sees the old session; finish then removes this screen from the back stack.
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogOut = new Intent(this, MainActivity.class);
            startActivity(callLogOut);
            finish();

        }catch (Exception e){
            throw e;
        }
    }
    private void callMyProfile() {
        try{
            Intent callMyProf = new Intent(this, MyProfileActivity.class);
            startActivity(callMyProf);
        }catch (Exception e){
            throw e;
        }
    }
    private void dashBoardActivity() {
        try{
            Intent SearchFarmer = new Intent(this, DashBoardActivity.class);
            startActivity(SearchFarmer);
            finish();
        }catch (Exception e){
            throw e;
        }
    }
}
