/*
 * Application subclass that creates Google Analytics trackers on demand and caches them in a map
 * keyed by TrackerName. All trackers are built from the same property_id string and have
 * advertising-ID collection enabled. onCreate stores the instance in a static field and creates
 * the app tracker first.
 */
package com.zendavan.iperiodfree;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class iPeriodApp extends Application
{
    public enum TrackerName
    {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * One tracker per TrackerName; entries are added only by getTracker and are never removed.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two callers cannot both create a tracker for the same name. Each first
     * request also turns on automatic activity reports, and every name gets a tracker for the same
     * property.
     */
    synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.enableAutoActivityReports(this);
            String propId = getString(R.string.property_id);
            Tracker t = analytics.newTracker(propId);
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    synchronized GoogleAnalytics getAnalytics()
    {
        return GoogleAnalytics.getInstance(this);
    }

    private static iPeriodApp singleton;

    /**
     * An instance method that returns the static instance set in onCreate; it is null until
     * onCreate has run.
     */
    public iPeriodApp getInstance()
    {
        return singleton;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        singleton = this;
        // Creates the app tracker at startup, so the activities' later getTracker calls find it
        // already cached.
        getTracker(TrackerName.APP_TRACKER).enableAdvertisingIdCollection(true);
    }
}
