package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Plain stand-in for the analytics library (not served here): hands out local Trackers that only log
 * screen views. Only the members the app calls.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void closeTracker(Tracker tracker) {
    }
}
