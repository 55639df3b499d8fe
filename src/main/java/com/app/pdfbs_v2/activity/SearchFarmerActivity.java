/*
 * Collects a farmer ID, name and NIC and opens FarmerListActivity with all three, provided at
 * least one is filled in. Up closes this screen and starts FarmerActivity. Back only finishes. The
 * menu opens the profile screen, or signs out by clearing the Settings session and starting
 * MainActivity. Errors in setup or search are caught and shown with CustomDialog, whose button
 * comes back through onAlertButtonClick; only the setup-failure alert is created with isFinish
 * true, so only it closes the activity.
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

public class SearchFarmerActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener {
    private EditText farmerIdSearchEditText;
    private EditText farmerNameSearchEditText;
    private EditText farmerNICSearchEditText;
    private Button farmerSearchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Here the layout is set before the action bar is configured; UIInitialize still has
            // to come after setContentView so its findViewById calls can find the views.
            setContentView(R.layout.activity_search_farmer);
            //Action Bar Setup
            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide(); //hide previous action bar
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);    //set return button for action bar
            customActionBar.setDisplayShowHomeEnabled(true);    //set return button for action bar
            customActionBar.setTitle("Search Farmer");
            customActionBar.show();

            UIInitialize();
        } catch (Exception e) {
            e.printStackTrace();
            // Passing true means that dismissing this alert finishes the activity, through
            // onAlertButtonClick and callBack.
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.exception), SearchFarmerActivity.this, true, 100, this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_farmer_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen, then callFarmerActivity starts FarmerActivity and calls
                // finish again; the superclass result is returned instead of true.
                callBack();
                callFarmerActivity();//Call back to farmer activity
                return super.onOptionsItemSelected(item);
            case R.id.action_myProfile8:
                Utils.logMsg("my profile", "yes");
                Settings profileSettings = new Settings(this);
                // Settings is marked launched before the profile screen opens; this case returns
                // true, so the superclass never sees the item.
                profileSettings.setLaunched(true);
                callMyProfile();
                return true;
            case R.id.action_signOut8:
                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                // Launched is set to false, then callLoginPage clears the token, user name and
                // user type and leaves for MainActivity.
                settings.setLaunched(false);
                callLoginPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void UIInitialize() throws Exception {
        try {
            farmerSearchButton = (Button) findViewById(R.id.farmerSearchButton);
            farmerSearchButton.setOnClickListener(this);
            farmerIdSearchEditText = (EditText) findViewById(R.id.farmerIdSearchEditText);
            farmerNameSearchEditText = (EditText) findViewById(R.id.farmerNameSearchEditText);
            farmerNICSearchEditText = (EditText) findViewById(R.id.farmerNICSearchEditText);
        } catch (Exception e) {
            // Rethrown unchanged so that onCreate's catch shows the exception alert with isFinish
            // true.
            throw e;
        }
    }

    private void callBack() {
        finish();
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        // The field-empty and search-error alerts from onClick pass false, so after them the user
        // stays on the form.
        if (isFinish) {
            callBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes; unlike Up, it does not start FarmerActivity.
        callBack();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.farmerSearchButton:
                    String farmerId = farmerIdSearchEditText.getText().toString();
                    String farmerName = farmerNameSearchEditText.getText().toString();
                    String farmerNic = farmerNICSearchEditText.getText().toString();
                    // A search needs at least one non-empty field. Only when ID, name and NIC are
                    // all "" does the farmer_field_empty alert show. For example, ID "", name ""
                    // and NIC "123" still open the list, with farmer_id "".
                    if (farmerId.isEmpty()) {
                        if (farmerName.isEmpty() && farmerNic.isEmpty()) {
                            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz), getResources().getString(R.string.farmer_field_empty), this, false, 100, this);
                            return;
                        } else {
                            Intent callList = new Intent(this, FarmerListActivity.class);
                            // All three extras are always sent, so FarmerListActivity receives ""
                            // for any field left blank and has to tell filled from empty itself.
                            callList.putExtra("farmer_id", farmerId);
                            callList.putExtra("farmer_name", farmerName);
                            callList.putExtra("farmer_nic", farmerNic);
                            startActivity(callList);
                        }
                    } else {
                        // With an ID entered, name and NIC are sent as well, under the same keys
                        // as in the branch above.
                        Intent callList = new Intent(this, FarmerListActivity.class);
                        callList.putExtra("farmer_id", farmerId);
                        callList.putExtra("farmer_name", farmerName);
                        callList.putExtra("farmer_nic", farmerNic);
                        startActivity(callList);
                    }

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

            // The session values are cleared before MainActivity starts, and finish removes this
            // screen so Back cannot return here after sign-out.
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

    private void callFarmerActivity() {
        try {
            Intent SearchFarmer = new Intent(this, FarmerActivity.class);
            startActivity(SearchFarmer);
            // Finishing here removes the search screen after FarmerActivity has been started; the
            // Up case has already called finish once before this.
            finish();
        } catch (Exception e) {
            throw e;
        }
    }
}
