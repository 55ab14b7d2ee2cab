package com.renrirex.agristack.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings: the session, the user and the lists downloaded at login.
 */
public class AppPreference {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public AppPreference(Context context) {
        prefs = context.getSharedPreferences("agristack", Context.MODE_PRIVATE);
    }

    public boolean getRegister() {
        return prefs.getBoolean("register", false);
    }

    public void setRegister(boolean register) {
        prefs.edit().putBoolean("register", register).apply();
    }

    public boolean getSessionOut() {
        return prefs.getBoolean("sessionOut", false);
    }

    public void setSessionOut(boolean sessionOut) {
        prefs.edit().putBoolean("sessionOut", sessionOut).apply();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    /** Stores any response or list as JSON under key. */
    public void putObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    /** Reads what putObject stored under key, or null. */
    public <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(prefs.getString(key, null), type);
    }

    /** Ends the session: the token and everything downloaded with it are dropped. */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
