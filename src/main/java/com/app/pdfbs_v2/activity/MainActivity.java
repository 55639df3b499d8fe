/*
 * Logs the user in and then hands off to the dashboard. onCreate skips the form when the saved
 * launched flag is set. Otherwise a button click checks that both fields are filled and posts the
 * credentials. onAPIComplete reads the response twice: once for the status and token, which it
 * saves, and once for the user object, whose name and type it saves and passes on to the
 * dashboard.
 */
package com.app.pdfbs_v2.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.api.APICaller;
import com.app.pdfbs_v2.api.APIRequestBean;
import com.app.pdfbs_v2.api.APIResponseBean;
import com.app.pdfbs_v2.api.APIResponseListener;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.LoginResponseUserTypeBean;
import com.app.pdfbs_v2.json.JsonValueParser;
import com.app.pdfbs_v2.listeners.AlertButtonClickListener;
import com.app.pdfbs_v2.ui.CustomDialog;
import com.app.pdfbs_v2.utils.Settings;
import com.app.pdfbs_v2.utils.Utils;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AlertButtonClickListener, View.OnClickListener, APIResponseListener {

    private Button loginButton;
    private ProgressDialog dialog;
    private EditText userNameEditText, passwordEditText;
    /**
     * Raw text from the two fields, read again on each login click.
     */
    String userName, password;
    private JSONObject userRole;
    /**
     * Filled only from a login response. When onCreate goes straight to the dashboard, these are
     * still null, so the extras sent there are null as well.
     */
    String user_name;
    String user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Settings settings = new Settings(this);
            // Set by a successful login and by the profile menu item; cleared by sign-out on the
            // other screens.
            if (settings.isLaunched())
             {
              callDashBoard();
            }
            // Runs even after callDashBoard, because finish does not stop the rest of onCreate.
            setContentView(R.layout.activity_main);
            UIInitialize();


        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ERRORERROR:", e.toString());
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, false, 100, this);
        }
    }
    private void UIInitialize() {
        try {
            userNameEditText = (EditText) findViewById(R.id.userNameEditText);
            passwordEditText = (EditText) findViewById(R.id.passwordEditText);
            loginButton = (Button) findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);

        }catch (Exception e)
        {
            throw e;
        }

    }
    @Override
    public void onAlertButtonClick(int pos, boolean isFinish) {
        if (isFinish) {
            callBack();
        }
    }
    private void callBack() {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.loginButton: {
                    userName = userNameEditText.getText().toString();

                    password = passwordEditText.getText().toString();

                    // The checks run in order, so with both fields empty only the user name
                    // message appears. Whitespace counts as text, since isEmpty does not trim.
                    if (userName.isEmpty()) {

                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                                getResources().getString(R.string.user_name_empty), this, false, 100, this);

                    } else if (password.isEmpty()) {

                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                                getResources().getString(R.string.password_empty), this, false, 100, this);

                    } else {
                        JSONObject loginJson = JsonValueParser.getIntance().getLoginJson(userName, password);
                        dialog = CustomDialog.showProgressDialog(dialog, this);
                        APIRequestBean requestBean = new APIRequestBean();
                        requestBean.setIsJsonObj(true);
                        requestBean.setRequestJson(loginJson);
                        requestBean.setURL("https://api.example/pdfbs/index.php/User/login");
                        requestBean.setMethod(APICaller.method.POST);
                        // An empty token is sent because none exists before login; the reply
                        // arrives in onAPIComplete.
                        APICaller.getInstance(MainActivity.this).startHttpConnection(MainActivity.this, requestBean, "");
                         }
                            break;
                            }

                    default:
                    break;

            }
        }catch (Exception e)
        {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, false, 100, this);
        }
    }

    @Override
    public void onAPIComplete(APIResponseBean responseBean, boolean isSuccess) {
        // Hidden before any parsing, so an exception below does not leave the spinner showing.
        CustomDialog.hideProgressDialog(dialog);
        try {

            if (isSuccess) {

                if (responseBean.getUrl().equals("https://api.example/pdfbs/index.php/User/login")) {
                 LoginResponseBean dataBean =
                 JsonValueParser.getIntance().getLoginResponseData( responseBean.getResult().toString());
                 Utils.logMsg("==", "==============");
                 Utils.logMsg("Status ", ": " + dataBean.getStatus());
                 Utils.logMsg("Meskkk : ",dataBean.getMessage());
                 Utils.logMsg("==", "==============");

                 // This status is an int. The launched flag and token are saved only on 200; any
                 // other status shows the server's message.
                 if (dataBean.getStatus() == 200) {
                     Utils.logMsg("oooo", "pppppppp");
                     //Initialize permanent login
                     Settings settings = new Settings(this);
                     settings.setLaunched(true);
                     settings.setToken(dataBean.getToken());
                 }
                 else
                 {
                        CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                                dataBean.getMessage(), this, false, 101, this);
                  }

                // The same result is parsed again for the user object, independently of the status
                // check above, and this status is compared as a string.
                LoginResponseUserTypeBean dataBean2 =JsonValueParser.getIntance().getLoginResponseUserTypeData( responseBean.getResult());
                        Utils.logMsg("==", "==============");
                        Utils.logMsg("Statussssss ", ": " + dataBean2.getStatus());

                if (dataBean2.getStatus().equals("200"))
                {
                    userRole = dataBean2.getUser();
                    Utils.logMsg("iddddddddddd ", ": " + userRole);
                    // JSONObject.getString throws when the key is missing; the catch below then
                    // shows the generic error instead of opening the dashboard.
                    user_name = userRole.getString("username");
                    user_type = userRole.getString("type");
                    Settings setting2 = new Settings(this);
                    setting2.setUserName(user_name);
                    setting2.setUserType(user_type);

                    // Reached only when this second status is "200"; otherwise the user stays on
                    // the login form.
                    callDashBoard();
                }

            }
        }
            else
            {
                if (responseBean.getError() != null) {
                    CustomDialog.generalInfoAlert(responseBean.getError().getTitle(),
                            responseBean.getError().getMsg(), this,
                            false, 101, this);
                } else {
                    CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                            responseBean.getApiError(), this, false, 101, this);
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            CustomDialog.generalInfoAlert(getResources().getString(R.string.opz),
                    getResources().getString(R.string.exception), this, false, 101, this);
        }
    }


        /**
         * Passes the user name and type as extras and closes the login screen, so pressing back
         * from the dashboard does not return here.
         */
        private void callDashBoard()
        {
            try
            {
                Intent callLogin= new Intent(this, DashBoardActivity.class);
                callLogin.putExtra("user_name", user_name);
                callLogin.putExtra("user_type", user_type);
                startActivity(callLogin);
                finish();
            }catch (Exception e)
            {
                throw e;
            }
        }

        }
