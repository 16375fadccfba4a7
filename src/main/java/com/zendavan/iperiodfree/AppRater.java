/*
 * Decides at each launch whether to show the rating prompt, keeping the launch count, first-launch
 * time and opt-out flag in the apprater preferences. The constructor stores the context in a
 * static field that the static app_launched and the dialog both use, so an AppRater must be
 * constructed before app_launched is called.
 */
package com.zendavan.iperiodfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, once the app has been used for enough launches and days, asks once whether
 * to rate it. "Never" and "Rate" are remembered; "Later" starts the count again.
 */
public class AppRater {
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static Context mContext;

    public AppRater(Context context) {
        mContext = context;
    }

    public static void app_launched() {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once Rate or Never has been picked, launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The current launch counts too, and the count is saved whether or not the dialog shows.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch yet, so the first counted launch sets it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.commit();

        // Example: the 7th launch 2 days after the first shows nothing; the 8th launch on day 3
        // shows the dialog, because 259,200,000 ms have passed.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(prefs);
        }
    }

    /**
     * Dismissing the dialog without a button stores nothing, so the next launch asks again.
     */
    private static void showRateDialog(final SharedPreferences prefs) {
        new AlertDialog.Builder(mContext)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Later restarts both thresholds: 7 more launches and 3 more days.
                        prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
