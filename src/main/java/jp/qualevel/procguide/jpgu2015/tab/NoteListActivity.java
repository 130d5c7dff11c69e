/*
 * Lists the user's notes for sessions (target 0) or subjects (any other target). The list is
 * reloaded on every resume and after a delete. Tapping a row opens a dialog to edit, delete, view
 * details or share. Each row has a checkbox whose state is kept by position in the adapter's
 * cboxChecked list. The select-all button in the parent tab activity's title is relabelled as
 * boxes change. Whenever the adapter is replaced, all checks and the button label are reset.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.dao.NoteDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.db.model.Note;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.AnalyticsTrackingBaseActivity;
import jp.qualevel.procguide.jpgu2015.NoteActivity;
import jp.qualevel.procguide.jpgu2015.NoteTabActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * ノート一覧（NoteTabActivity のタブ、extra intNOTE_TARGET 0: セッション, 2: 演題）。
 * NoteTabActivity は共有・全選択のため、一覧 note_list のアダプタの cboxChecked とタグ "chkNote"+位置 の
 * チェックボックスを直接読む。行から編集・削除・詳細・共有。
 */
public class NoteListActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Checkbox tags are this prefix plus the row position, e.g. "chkNote3" for the fourth row.
	 */
	private static final String CBOX_TAG = "chkNote";
	/**
	 * Defaults to 0 (sessions) when the NOTE_TARGET extra is absent.
	 */
	private int _target;
	private ListView _noteList;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.note_list);
		_target = getIntent().getIntExtra(IntentStrings.NOTE_TARGET, 0);
		_noteList = (ListView) findViewById(R.id.note_list);
		_noteList.setScrollingCacheEnabled(false);
		_noteList.setEmptyView(findViewById(android.R.id.empty));
		_noteList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateAdapter();
	}

	/** ノートを読み直す（NoteActivity での編集も反映）。チェックは外れるので全選択ボタンも戻す */
	private void updateAdapter() {
		// A fresh adapter discards every check mark, which is why the select-all label is reset to
		// its "select all" text here.
		_noteList.setAdapter(new NoteListAdapter(this, new NoteDao(this).listSortByTarget(_target)));
		Button btn = selectAllButton();
		if (btn != null) {
			btn.setText(R.string.label_allselectnote);
		}
	}

	/** 全選択ボタンは親 NoteTabActivity のタイトルにある */
	private Button selectAllButton() {
		// Inside a tab host the button lives in the parent's window; returns null when no such
		// view exists.
		Activity host = getParent() == null ? this : getParent();
		return (Button) host.findViewById(R.id.selectAllNotes);
	}

	private Session session(Note note) {
		return new SessionDao(this).findByCode(note.getTargetCode());
	}

	private Subject subject(Note note) {
		return new SubjectDao(this).findByCode(note.getTargetCode());
	}

	private String targetTitle(Note note) {
		String title = null;
		// Target 0 looks up a session and anything else a subject by the note's target code; if
		// the lookup or its title is null, the code itself is shown.
		if (note.getTarget() == 0) {
			Session session = session(note);
			title = session == null ? null : session.getTitle();
		} else {
			Subject subject = subject(note);
			title = subject == null ? null : subject.getTitle();
		}
		return title == null ? note.getTargetCode() : title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Note note = (Note) parent.getItemAtPosition(position);
		// The dialog uses the parent activity as its context when one exists, matching where the
		// title button is looked up.
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent() == null ? this : getParent());
		ab.setTitle(Html.fromHtml(targetTitle(note)));
		ab.setItems(R.array.note_list_dialog, new DialogInterface.OnClickListener() {
			// ExhibitorNoteListActivity と同じく、ラベルの文字で選択肢を判定する
			String[] items = getResources().getStringArray(R.array.note_list_dialog);

			public void onClick(DialogInterface dialog, int which) {
				// Choices are matched by label text, so reordering the string array does not
				// change which action runs.
				if (items[which].equals(getString(R.string.label_editnote))) {
					Intent intent = new Intent(NoteListActivity.this, NoteActivity.class);
					if (note.getTarget() == 0) {
						intent.putExtra(IntentStrings.SESSION, session(note));
					} else {
						intent.putExtra(IntentStrings.SUBJECT, subject(note));
					}
					startActivity(intent);
				} else if (items[which].equals(getString(R.string.label_deletenote))) {
					deleteNote(note);
				} else if (items[which].equals(getString(R.string.label_detail))) {
					if (note.getTarget() == 0) {
						startActivity(new Intent(NoteListActivity.this, SessionActivity.class)
								.putExtra(IntentStrings.SESSION_CODE, note.getTargetCode()));
					} else {
						startActivity(new Intent(NoteListActivity.this, SubjectActivity.class)
								.putExtra(IntentStrings.SUBJECT, subject(note)));
					}
				} else if (items[which].equals(getString(R.string.label_sharenote))) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// Sharing casts the parent to NoteTabActivity, so this option requires that
					// host.
					intent.putExtra(Intent.EXTRA_TEXT, ((NoteTabActivity) getParent()).createShareNote(note));
					startActivity(Intent.createChooser(intent, getString(R.string.label_sharenote)));
				}
			}
		});
		ab.show();
	}

	private void deleteNote(final Note note) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent() == null ? this : getParent());
		ab.setTitle(R.string.label_confirm);
		ab.setMessage(R.string.msg_confirmdelete);
		ab.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletion happens only after confirmation; the list is then rebuilt, which also
				// clears all checks.
				new NoteDao(NoteListActivity.this).delete(note);
				updateAdapter();
			}
		});
		ab.setNegativeButton(R.string.btn_cancel, null);
		ab.show();
	}

	/** cboxChecked: 行ごとのチェック状態（位置で対応） */
	public class NoteListAdapter extends ArrayAdapter<Note> {
		/**
		 * One entry per note, in the same order as the adapter's items, so positions index both
		 * lists.
		 */
		public ArrayList<Boolean> cboxChecked = new ArrayList<Boolean>();

		public NoteListAdapter(Context context, ArrayList<Note> notes) {
			super(context, 0, notes);
			// Every row starts unchecked.
			for (int i = 0; i < notes.size(); i++) {
				cboxChecked.add(false);
			}
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.note_item, null);
			}
			CheckBox cbox = (CheckBox) view.findViewById(R.id.note_check);
			// The tag is reset on every bind because recycled views may have shown a different
			// position.
			cbox.setTag(CBOX_TAG + position);
			// 再利用された行の古いリスナーが別の位置へ書かないよう、setChecked の前に付け替える
			cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					cboxChecked.set(position, isChecked);
					Button btn = selectAllButton();
					// Checking any box sets the "unselect all" label; unchecking changes it back
					// only when no box is left checked. For example, unchecking one of two checked
					// rows leaves the label as it is.
					if (btn != null && (isChecked || !cboxChecked.contains(true))) {
						btn.setText(isChecked ? R.string.label_allunselectnote : R.string.label_allselectnote);
					}
				}
			});
			Note note = getItem(position);
			((TextView) view.findViewById(R.id.target_title)).setText(Html.fromHtml(targetTitle(note)));
			((TextView) view.findViewById(R.id.note_detail)).setText(note.getDetail());
			// Restoring the stored state after the listener is attached writes the same value back
			// to the same position, so the list stays consistent.
			cbox.setChecked(cboxChecked.get(position));
			return view;
		}
	}
}
