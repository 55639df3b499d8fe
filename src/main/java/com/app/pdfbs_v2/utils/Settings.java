/*
 * Typed access to a private SharedPreferences file holding a first-launch flag, the session token,
 * the user name and the user type. Getters fall back to false or "" when a key is absent. Setters
 * and destroy methods use apply, which writes in the background without reporting failure.
 */
package com.app.pdfbs_v2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private static final String LAUNCHED = "launched";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "user_name";
    private static final String USER_TYPE = "user_type";

    private SharedPreferences preferences;

    /**
     * Every instance opens the same "pdfbs_settings" file, so they all share state.
     */
    public Settings(Context context) {
        preferences = context.getSharedPreferences("pdfbs_settings", Context.MODE_PRIVATE);
    }

    public boolean isLaunched() {
        return preferences.getBoolean(LAUNCHED, false);
    }

    public void setLaunched(boolean launched) {
        preferences.edit().putBoolean(LAUNCHED, launched).apply();
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        preferences.edit().putString(TOKEN, token).apply();
    }

    /**
     * Removes the key, so getToken returns "" afterwards.
     */
    public void destroyToken() {
        preferences.edit().remove(TOKEN).apply();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        preferences.edit().putString(USER_NAME, userName).apply();
    }

    public void destroyUserName() {
        preferences.edit().remove(USER_NAME).apply();
    }

    public String getUserType() {
        return preferences.getString(USER_TYPE, "");
    }

    public void setUserType(String userType) {
        preferences.edit().putString(USER_TYPE, userType).apply();
    }

    public void destroyUserType() {
        preferences.edit().remove(USER_TYPE).apply();
    }
}
