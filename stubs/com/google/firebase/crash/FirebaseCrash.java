/*
 * Stand-in for Firebase's crash reporting (the reports go to Google's servers): it logs what it
 * is given and keeps it.
 */
package com.google.firebase.crash;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrash {
    /**
     * Kept in memory for tests; Firebase Crash Reporting uploads instead.
     */
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    public static final List<Throwable> reports = new CopyOnWriteArrayList<>();

    public static void log(String message) {
        Log.i("FirebaseCrash", String.valueOf(message));
        logs.add(message);
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "Reported", throwable);
        reports.add(throwable);
    }
}
