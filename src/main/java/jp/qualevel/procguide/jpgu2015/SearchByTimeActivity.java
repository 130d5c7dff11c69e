/*
 * Builds a flat list of dates and start times from SessionDao.uniqueDateAndStartTimes and adds a
 * header row each time the date changes. Tapping a time opens SessionListActivity for that date
 * and start time. Header rows have a null start time and are ignored when tapped.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.SessionStartTimeListAdapter;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * 日時からさがす: 日付ごとにセッションの開始時刻を並べ、選んだ時刻のセッション一覧を開く。
 */
public final class SearchByTimeActivity extends CommonMenuActivity implements AdapterView.OnItemClickListener {

	/** 一覧の1行。_startTime が null の行は日付の区切り */
	public static class DateAndStartTime {
		/**
		 * Set on both header and time rows, so a time row carries its own date into the next
		 * screen.
		 */
		public String _date;
		public String _startTime;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seminar_refine_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(R.string.label_search_date);

		ArrayList<DateAndStartTime> items = new ArrayList<DateAndStartTime>();
		// Starts as null, so the first session always opens a new date header.
		String date = null;
		for (Session session : new SessionDao(this).uniqueDateAndStartTimes()) {
			// Expects sessions grouped by date. Rows for D1 10:00, D1 13:00 and D2 09:00 yield a
			// D1 header, two time rows, a D2 header and one time row.
			if (!session.getDate().equals(date)) {
				date = session.getDate();
				DateAndStartTime sep = new DateAndStartTime();
				sep._date = date;
				items.add(sep);
			}
			DateAndStartTime item = new DateAndStartTime();
			item._date = date;
			item._startTime = session.getStartTime();
			items.add(item);
		}

		ListView listView = (ListView) findViewById(R.id.seminar_list);
		listView.setScrollingCacheEnabled(false);
		listView.setAdapter(new SessionStartTimeListAdapter(this, items));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DateAndStartTime item = (DateAndStartTime) parent.getItemAtPosition(position);
		// Header rows only label a date, so a tap on one does nothing.
		if (item._startTime == null) {
			return;
		}
		Intent intent = new Intent(this, SessionListActivity.class);
		intent.putExtra(IntentStrings.SESSION_DATE, item._date);
		intent.putExtra(IntentStrings.SESSION_START_TIME, item._startTime);
		startActivity(intent);
	}
}
