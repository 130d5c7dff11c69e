/*
 * Shows one presentation (subject) passed as a Serializable extra. It fills in the title, speaker,
 * time and place from the session and place tables. It shows the abstract only once certification
 * passes, and it loads attached materials into a WebView through the SubjectMaterialsHandler
 * callback. The bookmark and schedule checkboxes are saved to the user database as unsent changes.
 * When logged in, each change rebinds ConfitSyncService, and the shared ServiceConnection also
 * re-checks and shows the abstract on connect. onResume reloads the checkbox state from the stored
 * status, and onDestroy releases any binding still held.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.ConfitSyncService;
import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.handler.SubjectMaterialsHandler;
import jp.qualevel.procguide.task.CheckAbstractCertification;
import jp.qualevel.procguide.task.GetSubjectAttachedInfoTask;
import jp.qualevel.procguide.task.ShowPdfTask;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * 演題詳細（extra SUBJECT）: 演題の情報、抄録（認証済みのときだけ）、資料、ブックマーク・マイスケジュールの印、
 * メモ、抄録PDF。印は未送信として保存し、ログイン中は同期サービスで送る。
 */
public final class SubjectActivity extends CommonMenuActivity implements SubjectMaterialsHandler, View.OnClickListener {

	/**
	 * URL scheme inside the materials HTML that opens a supplement screen in the app instead of a
	 * browser.
	 */
	private static final String SUPPLEMENT = "supplement://";
	private Subject _subject;
	private CheckBox _bookmark;
	private CheckBox _schedule;
	private WebView _materials;
	/**
	 * Tracks whether _connection is currently bound, so unbindService is only called on a live
	 * binding both in onClick and onDestroy.
	 */
	private boolean _bound = false;

	/** 同期サービスへの接続: CheckAbstractCertification が認証済みのときと、印を送るときにバインドする */
	private final ServiceConnection _connection = new ServiceConnection() {
		// Any successful bind re-runs showSummary, which displays the abstract only if isCertified
		// now holds.
		public void onServiceConnected(ComponentName name, IBinder service) {
			_bound = true;
			showSummary();
		}

		public void onServiceDisconnected(ComponentName name) {
			_bound = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.subject);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.program_session_subject);

		// The SUBJECT extra is required; every later step dereferences _subject without a null
		// check.
		_subject = (Subject) getIntent().getSerializableExtra(IntentStrings.SUBJECT);
		setHtml(R.id.subject_title, _subject.getTitle());
		setHtml(R.id.subject_speaker, _subject.getSpeaker());
		setHtml(R.id.subject_affiliation, _subject.getAffiliation());
		setHtml(R.id.subject_keyword, _subject.getKeyword());
		Session session = new SessionDao(this).findById(_subject.getSessionId());
		String time = _subject.getScreenStartEndTime();
		String place = null;
		// With a session the date is prefixed, e.g. a session dated "2015/05/24" turns the
		// subject's start-end time into the screen date followed by a space and that time; without
		// one only the time is shown and the place row stays hidden.
		if (session != null) {
			time = DateUtils.getScreenDate(DateUtils.string2Date(session.getDate(), "yyyy/MM/dd")) + " " + time;
			Place p = new PlaceDao(this).findById(session.getPlaceId());
			place = p == null ? null : p.getScreenPlace();
		}
		setHtml(R.id.subject_time, time);
		setHtml(R.id.subject_place, place);

		_bookmark = (CheckBox) findViewById(R.id.subject_bookmark);
		_schedule = (CheckBox) findViewById(R.id.subject_schedule);
		_bookmark.setOnClickListener(this);
		_schedule.setOnClickListener(this);
		findViewById(R.id.subject_note).setOnClickListener(this);
		View pdf = findViewById(R.id.subject_pdf);
		pdf.setOnClickListener(this);
		// The PDF button is shown only when the subject's pdf flag is exactly 1.
		pdf.setVisibility(_subject.getPdfFlg() == 1 ? View.VISIBLE : View.GONE);

		// 抄録は認証済みのときだけ。未認証なら確認し、だめならパスワード入力（正しければこの画面を開き直す）
		if (isCertified()) {
			showSummary();
		} else {
			// The task receives _connection, so a later bind through it lands in
			// onServiceConnected and shows the abstract.
			new CheckAbstractCertification(this, _connection, _subject).execute();
		}

		_materials = (WebView) findViewById(R.id.webview);
		_materials.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(SUPPLEMENT)) {
					Intent intent = new Intent(SubjectActivity.this, SupplementActivity.class);
					intent.putExtra(IntentStrings.SUBJECT_CODE, url.substring(SUPPLEMENT.length()).replace("/", ""));
					startActivity(intent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
				}
				// Returning true means the WebView itself never navigates; every link leaves for
				// another activity.
				return true;
			}
		});
		// Materials arrive asynchronously through setSubjectMaterials; when this setting is off
		// the WebView keeps its layout default.
		if (AppSetting.appUseMaterials()) {
			new GetSubjectAttachedInfoTask(this, this).execute(_subject.getCode());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so marks changed elsewhere are reflected; a subject with no
		// stored row shows both boxes unchecked.
		SubjectStatus status = status();
		_bookmark.setChecked(SubjectStatus.TRUE.equals(status.getBookmarkFlg()));
		_schedule.setChecked(SubjectStatus.TRUE.equals(status.getScheduleFlg()));
	}

	@Override
	protected void onDestroy() {
		// Unbinding only when bound avoids the exception unbindService throws for a connection
		// that is not registered.
		if (_bound) {
			unbindService(_connection);
			_bound = false;
		}
		super.onDestroy();
	}

	private boolean isCertified() {
		// Certified when the certification feature is off, or when the stored password attribute
		// is exactly the string "true".
		return !AppSetting.appAbstractCertification() || "true".equals(
				GlobalPreferences.getInstance(this).getAttribute(AppSetting.PREF_DETAIL_PASSWORD));
	}

	private void showSummary() {
		if (isCertified()) {
			setHtml(R.id.subject_summary, _subject.getSummary());
		}
	}

	/** HTMLの文字列を表示する。空なら隠す */
	private void setHtml(int id, String html) {
		TextView view = (TextView) findViewById(id);
		// Empty or null text hides the row, so missing fields leave no blank gaps.
		view.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);
		view.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
	}

	private SubjectStatus status() {
		SubjectStatus status = new SubjectStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb).findByCode(_subject.getCode());
		// A new status starts with both send flags TRUE, meaning nothing is pending until a mark
		// is changed and saved.
		if (status == null) {
			status = new SubjectStatus();
			status.setSubjectCode(_subject.getCode());
			status.setBookmarkSendFlg(SubjectStatus.TRUE);
			status.setScheduleSendFlg(SubjectStatus.TRUE);
		}
		return status;
	}

	@Override
	public void setSubjectMaterials(String html) {
		// Null or empty HTML hides the WebView.
		if (TextUtils.isEmpty(html)) {
			_materials.setVisibility(View.GONE);
		} else {
			_materials.setVisibility(View.VISIBLE);
			_materials.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_note:
			startActivity(new Intent(this, NoteActivity.class).putExtra(IntentStrings.SUBJECT, _subject));
			break;
		case R.id.subject_pdf:
			new GetPdfUrlTask().execute(_subject.getCode());
			break;
		default:
			// 変わった印だけを未送信にして保存し、ログイン中なら同期サービスを（つなぎ直して）起こす
			SubjectStatus status = status();
			// Only the changed mark gets its send flag cleared, so the sync sends just that field;
			// any click other than the bookmark is treated as the schedule box.
			if (v == _bookmark) {
				status.setBookmarkFlg(_bookmark.isChecked() ? SubjectStatus.TRUE : AppSetting.FALSE);
				status.setBookmarkSendFlg(AppSetting.FALSE);
			} else {
				status.setScheduleFlg(_schedule.isChecked() ? SubjectStatus.TRUE : AppSetting.FALSE);
				status.setScheduleSendFlg(AppSetting.FALSE);
			}
			new SubjectStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb).save(status);
			if (isLogin()) {
				// An existing binding is dropped first so bindService registers _connection afresh
				// and the service is reached again for this change.
				if (_bound) {
					unbindService(_connection);
				}
				_bound = bindService(new Intent(this, ConfitSyncService.class), _connection, Context.BIND_AUTO_CREATE);
			}
			break;
		}
	}

	/** 抄録PDFのURLを取得して表示する */
	private class GetPdfUrlTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread because the URL comes from the manager, keyed by the subject
			// code.
			return new ConfitSubjectManager(SubjectActivity.this).getPdfUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String url) {
			// A null or empty URL means no PDF could be obtained, so a toast is shown instead of
			// opening a viewer.
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(SubjectActivity.this, R.string.msg_cannot_download_file, Toast.LENGTH_LONG).show();
			} else {
				new ShowPdfTask(SubjectActivity.this, url).showPdf();
			}
		}
	}
}
