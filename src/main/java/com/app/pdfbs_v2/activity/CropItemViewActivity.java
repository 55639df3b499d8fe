/*
 * Shows a read-only detail screen for one crop record taken from MainApplication.selectedCropItem,
 * which the list screen sets before starting this activity. onCreate reads that bean, puts its id
 * in the action bar title and inflates the layout. UIInitialize then copies the slip number, date,
 * quality, farmer number and name, area, centre, six G values, reject and gross and net totals
 * into their TextViews. Back, the up arrow and the failure alert all end in callBack, which just
 * finishes. The menu also offers profile and sign-out.
 */
package com.app.pdfbs_v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.pdfbs_v2.MainApplication;
import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

public class CropItemViewActivity extends AppCompatActivity implements AlertButtonClickListener{
    private MainApplication application;
    private CropItemBean itemBean;

    private TextView slipNoViewTextView;
    private TextView cropDateViewTextView;
    private TextView cropQualityViewTextView;
    private TextView cropFramerNoViewTextView;
    private TextView cropFarmerNameTextView;
    private TextView cropAreaViewTextView;
    private TextView cropCenterViewTextView;
    private TextView viewG1TextView;
    private TextView viewG2TextView;
    private TextView viewG3TextView;
    private TextView viewG4TextView;
    private TextView viewG5TextView;
    private TextView viewG6TextView;
    private TextView viewRejTextView;
    private TextView viewGrossTextView;
    private TextView viewNetTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            application = (MainApplication)getApplication();
            // The record is passed through the application object, not the intent. If nothing was
            // selected, getId below throws, and the catch shows an alert with isFinish true that
            // closes the screen once dismissed.
            itemBean = application.selectedCropItem;
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("View Crop : " + itemBean.getId());
            customActionBar.show();
            // The layout is set after the action bar is configured but before UIInitialize, which
            // needs the views it declares.
            setContentView(R.layout.activity_crop_item_view);
            UIInitialize();
        }catch (Exception e){
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), this, true, 100, this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crop_details_view_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up returns true directly. The profile and sign-out cases instead break and
                // return the superclass result.
                callBack();
                return true;
            case R.id.action_myProfile19:
                Utils.logMsg("my profile", "yes");
                Settings profileSettings = new Settings(this);
                // Profile marks Settings as launched before opening MyProfileActivity; sign-out
                // below clears the flag before wiping the session.
                profileSettings.setLaunched(true);
                callMyProfile();
                break;
            case R.id.action_signOut19:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);
                callLoginPage();
                break;
            default: return super.onOptionsItemSelected(item);
        }
        // Reached only after the profile or sign-out branch has already started its screen; the
        // returned value comes from the superclass.
        return super.onOptionsItemSelected(item);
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
        if(isFinish){
            callBack();
        }

    }

    /**
     * Every view is looked up and filled from itemBean in one pass. Any exception is rethrown to
     * onCreate, whose catch shows the alert that finishes the screen.
     */
    private void UIInitialize() throws Exception {
        try {
            slipNoViewTextView = (TextView)findViewById(R.id.slipNoViewTextView);
            slipNoViewTextView.setText(itemBean.getSlipno());

            cropDateViewTextView = (TextView)findViewById(R.id.cropDateViewTextView);
            cropDateViewTextView.setText(itemBean.getDate());

            cropQualityViewTextView = (TextView)findViewById(R.id.cropQualityViewTextView);
            cropQualityViewTextView.setText(itemBean.getQuality());

            cropFramerNoViewTextView = (TextView)findViewById(R.id.cropFramerNoViewTextView);
            cropFramerNoViewTextView.setText(itemBean.getFarmerno());

            cropFarmerNameTextView = (TextView)findViewById(R.id.cropFarmerNameTextView);
            cropFarmerNameTextView.setText(itemBean.getName());

            cropAreaViewTextView = (TextView)findViewById(R.id.cropAreaViewTextView);
            cropAreaViewTextView.setText(itemBean.getArea());

            cropCenterViewTextView = (TextView)findViewById(R.id.cropCenterViewTextView);
            cropCenterViewTextView.setText(itemBean.getCentre());

            // The grade, reject and total views are all looked up first. They are then filled from
            // the bean in the same order.
            viewG1TextView = (TextView)findViewById(R.id.viewG1TextView);
            viewG2TextView = (TextView)findViewById(R.id.viewG2TextView);
            viewG3TextView = (TextView)findViewById(R.id.viewG3TextView);
            viewG4TextView = (TextView)findViewById(R.id.viewG4TextView);
            viewG5TextView = (TextView)findViewById(R.id.viewG5TextView);
            viewG6TextView = (TextView)findViewById(R.id.viewG6TextView);
            viewRejTextView = (TextView)findViewById(R.id.viewRejTextView);
            viewGrossTextView = (TextView)findViewById(R.id.viewGrossTextView);
            viewNetTextView = (TextView)findViewById(R.id.viewNetTextView);

            viewG1TextView.setText(itemBean.getG1());
            viewG2TextView.setText(itemBean.getG2());
            viewG3TextView.setText(itemBean.getG3());
            viewG4TextView.setText(itemBean.getG4());
            viewG5TextView.setText(itemBean.getG5());
            viewG6TextView.setText(itemBean.getG6());
            viewRejTextView.setText(itemBean.getReject());
            viewGrossTextView.setText(itemBean.getGrosstot());
            viewNetTextView.setText(itemBean.getNettot());


        }catch(Exception e) {
            throw e;
        }
    }
    private void callLoginPage(){
        try{
            Settings settings = new Settings(this);

            // Clearing the token, user name and user type before starting MainActivity leaves no
            // stored session for the next screen. finish drops this detail screen from the back
            // stack.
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
            // Profile opens on top of this screen, which stays on the back stack.
            startActivity(callMyProf);
        }
        catch (Exception e){
            throw e;
        }
    }
}
