/*
 * A menu screen for item issues with three buttons: search issues, add an issue, or list the items
 * the current user added. An action bar menu adds profile, sign-out and an up arrow to the
 * dashboard. The search and add buttons finish this screen, while the "added by me" list leaves it
 * on the back stack so back returns here.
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

/**
 * Acts as the click listener for its own buttons and as the listener for alert dismissal.
 */
public class IssueActivity extends AppCompatActivity implements View.OnClickListener,AlertButtonClickListener {

    private Button searchIssueButton, addIssueButton,itemAddedByMeButton;
    /**
     * Marker passed to IssueListActivity as "back_Button_Token" to tell it which screen opened the
     * list.
     */
    private String backButtonToken;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout is set first because UIInitialize looks up the buttons in it; if setup
            // throws, the alert passes false as the finish flag, so the screen stays open.
            setContentView(R.layout.activity_issue);

            ActionBar customActionBar = getSupportActionBar();
            customActionBar.hide();
            getSupportActionBar().setIcon(null);
            customActionBar.setDisplayHomeAsUpEnabled(true);
            customActionBar.setDisplayShowHomeEnabled(true);
            customActionBar.setTitle("Item Issue");
            customActionBar.show();

            UIInitialize();

        } catch (Exception e) {
            e.printStackTrace();

            CustomDialog.generalInfoAlert(
                    getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this,
                    false, 100, this);

        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item_issue_activity_menu, menu);

        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sets the launched flag to true before the profile and to false before signing out,
            // as the other screens do.
            case R.id.action_myProfile4:

                Utils.logMsg("my profile", "yes");

                Settings settings2 = new Settings(this);
                settings2.setLaunched(true);
                callMyProfile();

                break;
            case R.id.action_signOut4:

                Utils.logMsg("correct logout", "yes");
                Settings settings = new Settings(this);
                settings.setLaunched(false);

                callLoginPage();
                break;
            // The up arrow finishes this screen and opens the dashboard instead of relying on the
            // back stack.
            case android.R.id.home:
                callBack();
                callDashBoardActivity();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void callBack() {
        this.finish();
    }

    /**
     * Registers this activity on all three buttons. A missing id gives a null view, and the
     * exception is rethrown to onCreate's catch.
     */
    private void UIInitialize() {
        try {
            searchIssueButton = (Button) findViewById(R.id.searchIssueButton);
            searchIssueButton.setOnClickListener(this);

            addIssueButton = (Button) findViewById(R.id.addIssueButton);
            addIssueButton.setOnClickListener(this);

            itemAddedByMeButton = (Button) findViewById(R.id.itemAddedByMeButton);
            itemAddedByMeButton.setOnClickListener(this);

        }
        catch (Exception e){throw e;}
    }

    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on the clicked view's id; an id not listed here is ignored.
            switch (v.getId()) {
                case R.id.searchIssueButton:

                    Intent callItemSearch = new Intent(this,SearchIssueActivity.class);
                    startActivity(callItemSearch);
                    finish();

                    break;
                case R.id.addIssueButton:

                    Settings settings= new Settings(this);
                    // Sets the launched flag to false before opening the add screen; Settings
                    // defines what the flag means.
                    settings.setLaunched(false);

                    Intent callItemAdd = new Intent(this,AddIssueActivity.class);
                    startActivity(callItemAdd);
                    finish();
                    break;

                case R.id.itemAddedByMeButton:
                    backButtonToken="RequestFromAddedMyMe";
                    Intent callList = new Intent(this,IssueListActivity.class);
                    // false marks the list as the user's own items rather than search results.
                    callList.putExtra("is_search_list",false);
                    callList.putExtra("back_Button_Token",backButtonToken);
                    // No finish here, so back from the list returns to this menu.
                    startActivity(callList);

                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Clears the token, user name and user type, opens MainActivity, and finishes so back cannot
     * return to this screen.
     */
    private void callLoginPage() {
        try {
            Settings settings = new Settings(this);

            settings.destroyToken();
            settings.destroyUserName();
            settings.destroyUserType();

            Intent callLoout = new Intent(this,MainActivity.class);
            startActivity(callLoout);

            finish();
        }
        catch (Exception e){throw e;}
    }

    private void callMyProfile() {
        try {
            Intent callMyProf = new Intent(this,MyProfileActivity.class);
            startActivity(callMyProf);
        }
        catch (Exception e){throw e; }
    }

    /**
     * Opens the dashboard and finishes this screen.
     */
    private void callDashBoardActivity() {
        try {
            Intent CallDash = new Intent(this,DashBoardActivity.class);
            startActivity(CallDash);
            finish();
        }
        catch (Exception e){throw e; }
    }
}
