/*
 * Session list screen. It picks one of three filters from the extras, once for the window title in
 * onCreate and once for the rows in updateAdapter, so both checks must stay in the same order. On
 * each resume it reloads the sessions and the marked session codes and inserts a date header
 * wherever the date changes. Tapping a session opens SessionActivity by code.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.SessionListAdapter;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * セッション一覧（日付の区切り付き）。絞り込みは extra で指定する:
 * strPOSTER true なら会場 strSESSION_PLACE (Long) の strSESSION_DATE / strSESSION_START_TIME のポスター、
 * strSESSION_SECTION1 (と strSESSION_SECTION2) があればそのセクション、
 * それ以外は strSESSION_DATE と strSESSION_START_TIME に始まるセッション。
 */
public final class SessionListActivity extends CommonMenuActivity implements AdapterView.OnItemClickListener {

	private ArrayAdapter<SessionListItem> _adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seminar_refine_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);

		Intent intent = getIntent();
		String title;
		// Poster mode is tested before section mode, as in updateAdapter, so an intent with both
		// gets the poster title and the poster rows.
		if (intent.getBooleanExtra(IntentStrings.POSTER, false)) {
			title = getString(R.string.program_timetable_poster);
		} else if (intent.hasExtra(IntentStrings.SESSION_SECTION1)) {
			// When the second section name is present, it becomes the title.
			title = intent.hasExtra(IntentStrings.SESSION_SECTION2) ? intent.getStringExtra(IntentStrings.SESSION_SECTION2)
					: intent.getStringExtra(IntentStrings.SESSION_SECTION1);
		} else {
			// The date extra must be in yyyy/MM/dd form. The title is the screen date, then the
			// start time, then a tilde, such as "<date> 10:00 ~".
			title = DateUtils.getScreenDate(DateUtils.string2Date(intent.getStringExtra(IntentStrings.SESSION_DATE), "yyyy/MM/dd"))
					+ " " + intent.getStringExtra(IntentStrings.SESSION_START_TIME) + " ~";
		}
		((TextView) findViewById(R.id.window_title)).setText(title);

		// Rows are filled on resume, which always follows onCreate.
		_adapter = new SessionListAdapter(this, new ArrayList<SessionListItem>());
		ListView listView = (ListView) findViewById(R.id.seminar_list);
		listView.setScrollingCacheEnabled(false);
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateAdapter();
	}

	/** 戻るたびにブックマーク・スケジュールの印を読み直す */
	private void updateAdapter() {
		// Cleared each time, so returning from SessionActivity rebuilds the list instead of
		// appending to it.
		_adapter.clear();
		Intent intent = getIntent();
		String date = intent.getStringExtra(IntentStrings.SESSION_DATE);
		String startTime = intent.getStringExtra(IntentStrings.SESSION_START_TIME);
		SessionDao dao = new SessionDao(this);
		ArrayList<Session> sessions;
		if (intent.getBooleanExtra(IntentStrings.POSTER, false)) {
			// A missing place extra falls back to 0.
			sessions = dao.listPosterByPlaceDateAndStartTime(intent.getLongExtra(IntentStrings.SESSION_PLACE, 0), date, startTime);
		} else if (intent.hasExtra(IntentStrings.SESSION_SECTION1)) {
			// If SESSION_SECTION2 is absent, getStringExtra gives null and that null is passed to
			// listBySection.
			sessions = dao.listBySection(intent.getStringExtra(IntentStrings.SESSION_SECTION1),
					intent.getStringExtra(IntentStrings.SESSION_SECTION2));
		} else {
			sessions = dao.listByDateAndStartTime(date, startTime);
		}

		SessionStatusDao statusDao = new SessionStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb);
		// Loaded once before the loop and matched with contains for each session.
		ArrayList<String> bookmarkCodeList = statusDao.findBookmarkCodeList(true);
		ArrayList<String> scheduleCodeList = statusDao.findScheduleCodeList(true);

		// 一覧は日付順なので、日付が変わるところに区切りを入れる
		String sep = null;
		for (Session session : sessions) {
			// sep starts as null, so the first session always gets a header. Sessions dated D1,
			// D1, D2 yield a D1 header, two rows, a D2 header and one row.
			if (!session.getDate().equals(sep)) {
				sep = session.getDate();
				SessionListItem sepItem = new SessionListItem();
				sepItem.setSepFlg(true);
				sepItem.setSepItem(DateUtils.getScreenDate(DateUtils.string2Date(sep, "yyyy/MM/dd")));
				_adapter.add(sepItem);
			}
			SessionListItem item = new SessionListItem();
			item.setSession(session);
			item.setBookmarkFlg(bookmarkCodeList.contains(session.getCode()));
			item.setScheduleFlg(scheduleCodeList.contains(session.getCode()));
			_adapter.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SessionListItem item = _adapter.getItem(position);
		// Date headers carry no session, so a tap on one is ignored.
		if (item.getSepFlg()) {
			return;
		}
		Intent intent = new Intent(this, SessionActivity.class);
		intent.putExtra(IntentStrings.SESSION_CODE, item.getSession().getCode());
		startActivity(intent);
	}
}
