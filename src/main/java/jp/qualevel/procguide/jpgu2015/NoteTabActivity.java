/*
 * Hosts two NoteListActivity tabs: session notes with target 0 and subject notes with target 2,
 * chosen by the intNOTE_TARGET extra. The share and select-all buttons act on the list in the
 * visible tab, reaching into its ListView and the adapter's cboxChecked list, which holds one
 * checked flag per row. Sharing joins the createShareNote text of every checked note. It offers
 * that text through a chooser built from one send intent per app that handles text/plain, and only
 * one app gets a hashtag appended.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.db.model.Note;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.tab.NoteListActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DeviceUtils;

public class NoteTabActivity extends TabActivity {

	/**
	 * Set in onCreate and used by setupTab and by both button handlers to reach the visible tab.
	 */
	private static TabHost _tabHost;
	/**
	 * These pick the tab background layout: a negative value gives left, zero gives center and a
	 * positive value gives right.
	 */
	private static final int LEFT = -1;
	private static final int CENTER = 0;
	private static final int RIGHT = 1;
	/**
	 * These fields are looked up again from the visible tab in each handler, not kept across tab
	 * switches.
	 */
	private ArrayList<Boolean> _cboxChecked;
	private ListView _noteList;
	private String _tabTag;
	private NoteListActivity.NoteListAdapter _adapter;
	private CheckBox _checkBox;
	private TextView _textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tab_layout);
		DeviceUtils.addLegacyOverflowButton(getWindow());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.note_tab_window_title);
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(getString(R.string.dashboard_menu_note));
		_tabHost = getTabHost();

		// programタグのインテントを設定
		setupTab(new Intent(this, NoteListActivity.class).putExtra("intNOTE_TARGET", 0), "TAB_1",
				getString(R.string.program_session), LEFT);

		// subjectタグのインテントを設定
		setupTab(new Intent(this, NoteListActivity.class).putExtra("intNOTE_TARGET", 2), "TAB_2",
				getString(R.string.program_session_subject), RIGHT);

		// Defaults to 2, so a missing extra opens the subject tab; any value other than 0 selects
		// the second tab.
		int noteTarget = getIntent().getIntExtra("intNOTE_TARGET", 2);

		if (0 == noteTarget) {
			_tabHost.setCurrentTab(0);
		} else {
			_tabHost.setCurrentTab(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent homeIntent = new Intent(this, TopMenuActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupTab(Intent intent, String tag, String title, int position) {
		// タブのviewを生成して設定
		View tabview = createTabView(_tabHost.getContext(), title, position);
		// タグとビューを指定
		TabHost.TabSpec tabSpec = _tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);

		// タブを追加
		_tabHost.addTab(tabSpec);

	}

	private static View createTabView(Context context, String label, int position) {
		View view = null;

		if (position == CENTER) {
			view = LayoutInflater.from(context).inflate(R.layout.tab_center_bg, null);
		} else if (position > CENTER) {
			// For example, RIGHT (1) is greater than CENTER (0) and gets the right-hand
			// background.
			view = LayoutInflater.from(context).inflate(R.layout.tab_right_bg, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.tab_left_bg, null);
		}

		// タブの文字を設定
		Button tb = (Button) view.findViewById(R.id.tabBar);
		tb.setText(label);

		return view;
	}

	public void onShareBtnClick(View v) {
		View tab = _tabHost.getCurrentView();
		// Looked up on every click because the user may have switched tabs since the last one.
		_noteList = (ListView) tab.findViewById(R.id.note_list);
		_adapter = (NoteListActivity.NoteListAdapter) _noteList.getAdapter();
		// Index-aligned with the adapter rows: flag i belongs to the note at position i.
		_cboxChecked = _adapter.cboxChecked;
		
		StringBuilder shareNotesText = new StringBuilder();
		Note note;
		boolean check;
		for (int i = 0; i < _adapter.getCount(); i++) {
			note = _adapter.getItem(i);
			check = _cboxChecked.get(i);
			if (check) {
				// Noteに対するtextの作成処理
				shareNotesText.append(createShareNote(note));
			}

		}

		// Empty text, meaning nothing checked or only notes that produce no text, shows a prompt
		// instead of sharing.
		if (shareNotesText.toString().isEmpty()) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage(getString(R.string.msg_note_unselected));
			ab.setPositiveButton(R.string.btn_ok, null);
			ab.show();
		} else {
			final List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Lists every activity that accepts a plain-text send.
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
			// When no app can receive text, the click does nothing.
			if (!resInfo.isEmpty()) {
				for (ResolveInfo resolveInfo : resInfo) {
					String packageName = resolveInfo.activityInfo.packageName;
					Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
					targetedShareIntent.setType("text/plain");
					// Only this package gets the hashtag from AppSetting appended to the text.
					if (packageName.equals("com.twitter.android")) {
						targetedShareIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										shareNotesText + AppSetting.twitterHashtag());
					} else {
						targetedShareIntent.putExtra(
								Intent.EXTRA_TEXT,
								shareNotesText.toString());
					}
					// Pinning each copy to one package lets each app receive its own text.
					targetedShareIntent.setPackage(packageName);
					targetedShareIntents.add(targetedShareIntent);
				}
				// The first targeted intent becomes the chooser's main entry and the rest go in
				// EXTRA_INITIAL_INTENTS, so each app is listed once.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						getString(R.string.label_sharenote));
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[0]));
				startActivity(chooserIntent);

			}
		}
	}

	/**
	 * Builds one block per note: an optional display code (falling back to the code), then the
	 * title with HTML markup converted to text and the detail as written, then a blank line. Example:
	 * "S-01\nTitle\nNote\n\n". Targets other than 0 and 2 give "".
	 */
	public String createShareNote(Note note) {

		StringBuilder shareText = new StringBuilder();
		Session seminar;
		Subject subject;

		// ノートがセッションのもの
		if (note.getTarget() == 0) {

			SessionDao dao = new SessionDao(this);
			seminar = dao.findByCode(note.getTargetCode());

	    	// The code line appears only when AppSetting enables it, and an empty display code
	    	// falls back to the internal code.
	    	if(AppSetting.sessionIdDisplay()) {
	    		if (!TextUtils.isEmpty(seminar.getDisplayCode())) {
	    			shareText
	    			.append(seminar.getDisplayCode())
	    			.append("\n");
	    		} else {
	    			shareText
	    			.append(seminar.getCode())
	    			.append("\n");
	    		}
	    	}

	    	// Html.fromHtml turns the stored HTML title into plain text for sharing.
	    	shareText
	    	.append(Html.fromHtml(seminar.getTitle()))
	    	.append("\n")
	    	.append(note.getDetail())
	    	.append("\n\n");

		} else if (note.getTarget() == 2) {
			// ノートが演題の時
			SubjectDao subjectDao = new SubjectDao(this);
			subject = subjectDao.findByCode(note.getTargetCode());

			// Applies the same code-line rule as for sessions, using the subject display setting.
			if(AppSetting.subjectIdDisplay()) {
				if (!TextUtils.isEmpty(subject.getDisplayCode())) {
					shareText
					.append(subject.getDisplayCode())
					.append("\n");
				} else {
					shareText
					.append(subject.getCode())
					.append("\n");					
				}
			}
			shareText
			.append(Html.fromHtml(subject.getTitle()))
	    	.append("\n")
	    	.append(note.getDetail())
			.append("\n\n");
		}
		return shareText.toString();
	}

	public void onSelectAllClick(View v) {
		View tab = _tabHost.getCurrentView();
		_noteList = (ListView) tab.findViewById(R.id.note_list);
		_adapter = (NoteListActivity.NoteListAdapter) _noteList.getAdapter();

		Boolean noteSelectAll;
		// どれも選択されていなければ全選択、それ以外は全解除
		if (_adapter.cboxChecked.contains(true)) {
			noteSelectAll = false;
		} else {
			noteSelectAll = true;
		}

		for (int i = 0; i < _adapter.getCount(); i++) {

			// チェックボックスのタグ名
			String cBoxName = "chkNote" + i;
			// Only rows the list has built have views with these tags, so rows off screen come
			// back null and only their flag changes.
			_checkBox = (CheckBox) tab.findViewWithTag(cBoxName);

			if (noteSelectAll) {
				// 表示中のチェックボックスがあれば反映
				if (_checkBox != null) {
					_checkBox.setChecked(true);
				}
				_adapter.cboxChecked.set(i, true);
			} else {
				// 表示中のチェックボックスがあれば反映
				if (_checkBox != null) {
					_checkBox.setChecked(false);
				}
				_adapter.cboxChecked.set(i, false);
			}
		}
		// The label becomes deselect-all whenever a flag is set after the loop; an empty list
		// leaves contains(true) false and shows select-all.
		Button btn = (Button) v.findViewById(R.id.selectAllNotes);
		if (_adapter.cboxChecked.contains(true)) {
			btn.setText(getString(R.string.label_allunselectnote));
		}else{
			btn.setText(getString(R.string.label_allselectnote));
		}
		
		
	}
}
