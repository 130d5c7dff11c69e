/*
 * When AppSetting.ANALYTICS_FLG is on, this base activity creates a Google Analytics tracker in
 * onCreate, sends a view hit under the screen name in onStart, and closes the tracker in onStop.
 * The screen name comes from getScreenName unless a subclass sets one.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

public abstract class AnalyticsTrackingBaseActivity extends Activity {

	private GoogleAnalytics _analytics;
	private Tracker _tracker;
	private String _screenName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppSetting.ANALYTICS_FLG) {
			_analytics = GoogleAnalytics.getInstance(getApplicationContext());
			_tracker = _analytics.getTracker(getString(R.string.ga_trackingId));
			_tracker.setAppName(getString(R.string.icon_name));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A screen name of "__not_send_view__" suppresses the view hit for that screen. Without
		// analytics there is no tracker and nothing is sent.
		if (AppSetting.ANALYTICS_FLG && !getScreenName().equals("__not_send_view__")) {
			_tracker.sendView(getScreenName());
		}
        GlobalPreferences.getInstance(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (AppSetting.ANALYTICS_FLG) {
			_analytics.closeTracker(_tracker);
		}
	}

	public final Tracker getTracker() {
		return _tracker;
	}

	/**
	 * Lookup order is a name already set or cached, then a string resource named after the
	 * subclass's simple name, then the simple name itself. For example, a subclass FooActivity
	 * with no such resource reports "FooActivity". The result is cached in _screenName.
	 */
	public final String getScreenName() {
		String className = getClass().getSimpleName();
		int resId = getResources().getIdentifier(className, "string", getPackageName());
		if (TextUtils.isEmpty(_screenName)) {
			if (resId != 0) {
				_screenName = getString(resId);
			}
			if (TextUtils.isEmpty(_screenName)) {
				_screenName = getClass().getSimpleName();
			}
		}
		return _screenName;
	}

	public final void setScreenName(String screenName) {
		_screenName = screenName;
	}
}
