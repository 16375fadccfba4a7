// Stand-in for the Google Analytics service (not rebuilt): it hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void enableAutoActivityReports(Application application) {
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker();
    }

    public void dispatchLocalHits() {
    }
}
