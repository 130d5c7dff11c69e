/*
 * Session detail screen. It loads the session by code once. On every resume it rereads the
 * session's bookmark and schedule flags into the two check boxes and rebuilds the list: the first
 * row is the session with its place, and the rest are its subjects, each marked from the subject
 * status table. Tapping either check box saves both flags. The note button opens NoteActivity, and
 * tapping a subject row opens SubjectActivity.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.SubjectListAdapter;
import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectListItem;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * セッション詳細（extra strSESSION_CODE）: 先頭行にセッション、続いてその演題。
 * ブックマーク・マイスケジュールの印とメモ。
 */
public final class SessionActivity extends CommonMenuActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Session _session;
	private ArrayAdapter<SessionDetailItem> _adapter;
	private CheckBox _bookmark;
	private CheckBox _schedule;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.session);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.program_session);

		// onResume and updateAdapter dereference this session, so the code extra is expected to
		// name an existing session.
		_session = new SessionDao(this).findByCode(getIntent().getStringExtra(IntentStrings.SESSION_CODE));
		_bookmark = (CheckBox) findViewById(R.id.session_bookmark);
		_schedule = (CheckBox) findViewById(R.id.session_myschedule);
		_bookmark.setOnClickListener(this);
		_schedule.setOnClickListener(this);
		findViewById(R.id.session_note).setOnClickListener(this);

		// Starts empty; updateAdapter fills it from onResume, which always runs after onCreate.
		_adapter = new SubjectListAdapter(this, new ArrayList<SessionDetailItem>());
		ListView listView = (ListView) findViewById(R.id.session_subject_list);
		listView.setScrollingCacheEnabled(false);
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flags are read in onResume rather than onCreate so a change made on another screen shows
		// on return. If no row exists, both boxes stay unchecked.
		SessionStatus status = new SessionStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb).findByCode(_session.getCode());
		_bookmark.setChecked(status != null && SessionStatus.TRUE.equals(status.getBookmarkFlg()));
		_schedule.setChecked(status != null && SessionStatus.TRUE.equals(status.getScheduleFlg()));
		updateAdapter();
	}

	/** 演題の印は演題画面で変わるので、戻るたびに作り直す */
	private void updateAdapter() {
		// Clearing first keeps repeated resumes from appending duplicate rows.
		_adapter.clear();
		SessionDetailItem sessionItem = new SessionDetailItem();
		sessionItem.setSession(_session);
		sessionItem.setPlace(new PlaceDao(this).findById(_session.getPlaceId()));
		// A switch flag of true marks the session header row, which onItemClick ignores.
		sessionItem.setSwitchFlg(true);
		_adapter.add(sessionItem);

		SubjectStatusDao statusDao = new SubjectStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb);
		// The marked codes are loaded once and matched with contains for each subject, rather than
		// queried per subject.
		ArrayList<String> bookmarkCodeList = statusDao.findBookmarkCodeList(true);
		ArrayList<String> scheduleCodeList = statusDao.findScheduleCodeList(true);
		for (Subject subject : new SubjectDao(this).listBySession(_session.getId())) {
			SubjectListItem subjectItem = new SubjectListItem();
			subjectItem.setSeminarDetail(subject);
			subjectItem.setBookmarkFlg(bookmarkCodeList.contains(subject.getCode()));
			subjectItem.setScheduleFlg(scheduleCodeList.contains(subject.getCode()));
			SessionDetailItem item = new SessionDetailItem();
			item.setSubjectItem(subjectItem);
			item.setSwitchFlg(false);
			_adapter.add(item);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.session_note) {
			Intent intent = new Intent(this, NoteActivity.class);
			intent.putExtra(IntentStrings.SESSION, _session);
			startActivity(intent);
			return;
		}
		// A fresh row is written with both flags taken from the current check box states, so
		// tapping one box saves the other unchanged. For example, bookmark checked and schedule
		// unchecked saves TRUE and FALSE.
		SessionStatus status = new SessionStatus();
		status.setSeminarCode(_session.getCode());
		status.setBookmarkFlg(_bookmark.isChecked() ? SessionStatus.TRUE : AppSetting.FALSE);
		status.setScheduleFlg(_schedule.isChecked() ? SessionStatus.TRUE : AppSetting.FALSE);
		new SessionStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb).save(status);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SessionDetailItem item = _adapter.getItem(position);
		// The header row at position 0 carries no subject, so tapping it opens nothing.
		if (item.isSwitchFlg()) {
			return;
		}
		Intent intent = new Intent(this, SubjectActivity.class);
		intent.putExtra(IntentStrings.SUBJECT, item.getSubjectItem().getSeminarDetail());
		startActivity(intent);
	}
}
