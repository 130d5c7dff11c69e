package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Plain stand-in for the analytics tracker: a view is written to the log, nothing is sent.
 */
public class Tracker {
    private final String _trackingId;
    private String _appName;

    Tracker(String trackingId) {
        _trackingId = trackingId;
    }

    public void setAppName(String appName) {
        _appName = appName;
    }

    public void sendView(String screenName) {
        Log.d("Tracker", _trackingId + " " + _appName + ": " + screenName);
    }
}
