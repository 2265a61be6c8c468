/*
 * Static helpers over Android services: a RestClient pass-through, a network check, a one-button
 * dialog, string values in the default SharedPreferences, and the notification setting.
 */
package com.zalnoren.utilities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class Utility {

    public static String getData(String url, RestClient.RequestMethod requestMethod) {
        return RestClient.execute(url, requestMethod);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable; ActivityContainerTest sets up
        // exactly that case.
        return network != null && network.isConnected();
    }

    public static void showDialog(String message, String buttonText, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    public static void saveUserPreference(String key, String value, Context context) {
        // apply writes to disk in the background, but getUserPreference sees the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored value, or null when none is stored.
     */
    public static String getUserPreference(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static boolean isNotificationsEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service test shows this setting sent as the subscription's active flag.
        return manager.areNotificationsEnabled();
    }
}
