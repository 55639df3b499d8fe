/*
 * Shows the crop collection menu: three buttons that open the search, add and own-crop list
 * screens, plus an action bar with up navigation, profile and sign-out entries. onCreate inflates
 * the layout, sets up the action bar and wires the buttons through UIInitialize, and onClick
 * routes each tap by view id. Sign-out clears the stored token, user name and user type through
 * Settings, then opens MainActivity and finishes. Profile only sets the launched flag and opens
 * MyProfileActivity.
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

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class CropCollectionActivity extends AppCompatActivity implements View.OnClickListener,AlertButtonClickListener{

    private Button searchCollectionButton;
    private Button addCollectionButton;
    private Button cropAddedByMeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The layout must be set before UIInitialize so findViewById can find the three
            // buttons. A failure lands in the catch, whose alert passes isFinish false, so the
            // screen stays open.
            setContentView(R.layout.activity_crop_collection);
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Crop Collection");
            customActionBar.show();
            UIInitialize();
        }catch (Exception e){
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crop_collection_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Closes the screen and still lets the default handling run
                callBack();
                return super.onOptionsItemSelected(item);
            // Profile marks Settings as launched (true) before opening MyProfileActivity, and this
            // screen stays on the back stack beneath it.
            case R.id.action_myProfile6:
                Utils.logMsg("my profile", "yes");
                Settings profileSettings = new Settings(this);
                profileSettings.setLaunched(true);
                callMyProfile();
                break;
            // Sign-out clears the launched flag first; callLoginPage then wipes the session values
            // and finishes this screen.
            case R.id.action_signOut6:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                break;
            default: return super.onOptionsItemSelected(item);
        }
        // Returning true marks the profile and sign-out items as handled, so the superclass is not
        // consulted for them.
        return true;
    }
    private void callBack() {
        finish();
    }
    /**
     * Each button gets this activity as its click listener, so onClick must handle every id bound
     * here.
     */
    private void UIInitialize() {
        try{
            searchCollectionButton = (Button)findViewById(R.id.searchCollectionButton);
            searchCollectionButton.setOnClickListener(this);

            addCollectionButton = (Button)findViewById(R.id.addCollectionButton);
            addCollectionButton.setOnClickListener(this);

            cropAddedByMeButton = (Button)findViewById(R.id.cropAddedByMeButton);
            cropAddedByMeButton.setOnClickListener(this);
        }
        catch (Exception e){
            throw e;
        }
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // Only alerts raised with isFinish true close the screen; the setup failure alert in
        // onCreate passes false and leaves it open.
        if(isFinish){
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        try{
            switch(v.getId()){
                case R.id.searchCollectionButton : {
                    // Search clears the launched flag before opening SearchCropActivity; the add
                    // and own-list paths leave the flag untouched.
                    Settings settings = new Settings(this);
                    settings.setLaunched(false);
                    Intent callSearchCrop = new Intent(this,SearchCropActivity.class);
                    startActivity(callSearchCrop);
                    break;
                }
                case R.id.addCollectionButton : {
                    Intent callAddCrop = new Intent(this,AddCropActivity.class);
                    startActivity(callAddCrop);
                    break;
                }
                case R.id.cropAddedByMeButton : {
                    Intent callList = new Intent(this,CropListActivity.class);
                    // is_search_list false makes CropListActivity load the user's own crops
                    // instead of running a receipt search, and no receipt_no extra is needed in
                    // that mode.
                    callList.putExtra("is_search_list", false);
                    startActivity(callList);
                    break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void callLoginPage(){
        try{
            Settings settings = new Settings(this);

            // The token, user name and user type are cleared before MainActivity starts. finish
            // then removes this screen, so Back cannot return to it after signing out.
            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();
            Intent callLogout = new Intent(this,MainActivity.class);
            startActivity(callLogout);
            finish();
        }
        catch (Exception e){
            throw e;
        }
    }
    private void callMyProfile() {
        try{
            Intent callMyProf = new Intent(this,MyProfileActivity.class);
            startActivity(callMyProf);
        }
        catch (Exception e){
            throw e;
        }
    }
}
