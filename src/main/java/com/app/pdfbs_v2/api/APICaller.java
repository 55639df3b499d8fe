/*
 * Runs one HTTP request per call on a new background thread and hands the outcome to a listener on
 * the main thread. The request bean gives the URL, the method and, for POST, a JSON body; the
 * optional token is sent as the Authorization header. Only a 200 reply whose body is a JSON object
 * counts as success. Other codes, and I/O or parse failures, come back as errors on the same
 * response bean.
 */
package com.app.pdfbs_v2.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class APICaller {

    public enum method { GET, POST }

    private static APICaller instance;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static APICaller getInstance(Context context) {
        if (instance == null) {
            instance = new APICaller();
        }
        return instance;
    }

    /**
     * Returns at once; the listener runs later on the main thread, with isSuccess true only for a
     * parsed 200 reply.
     */
    public void startHttpConnection(final APIResponseListener listener, final APIRequestBean requestBean, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final APIResponseBean responseBean = new APIResponseBean();
                responseBean.setUrl(requestBean.getURL());
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestBean.getURL()).openConnection();
                    // Connecting and reading each give up after 30 seconds, and the resulting
                    // SocketTimeoutException is an IOException handled below.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(requestBean.getMethod().name());
                    // A null or empty token sends no Authorization header; any other token goes
                    // out exactly as given, with no scheme prefix added.
                    if (token != null && !token.isEmpty()) {
                        connection.setRequestProperty("Authorization", token);
                    }
                    // Only POST writes a body, so GET ignores requestJson; a POST needs a non-null
                    // request JSON, which is sent as UTF-8.
                    if (requestBean.getMethod() == method.POST) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(requestBean.getRequestJson().toString().getBytes("UTF-8"));
                        out.close();
                    }
                    // getResponseCode sends the request and reads the status line; any code but
                    // 200, other 2xx codes included, is treated as a server error.
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder body = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so a multi-line body is joined without them,
                        // which JSON whitespace rules allow.
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                        reader.close();
                        // The body must be a JSON object; a top-level array or plain text throws
                        // JSONException and is reported as a network failure.
                        responseBean.setResult(new JSONObject(body.toString()));
                        success = true;
                    } else {
                        // For example, a 404 gives title "Error" and message "Server error 404",
                        // and result stays null.
                        responseBean.setError(new APIError("Error", "Server error " + code));
                    }
                    connection.disconnect();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    responseBean.setApiError("Could not reach the server");
                }
                // Copied into a final local so that the anonymous Runnable can read it.
                final boolean isSuccess = success;
                // Posting to the main looper lets the listener touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAPIComplete(responseBean, isSuccess);
                    }
                });
            }
        }).start();
    }
}
