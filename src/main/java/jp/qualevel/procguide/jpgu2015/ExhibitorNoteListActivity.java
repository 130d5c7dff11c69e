/*
 * Shows the stored notes as a checkable list and lets the user edit, delete, open or share them.
 * Each resume reloads notes from NoteDao into a fresh NoteListAdapter, whose rows show the
 * exhibitor name looked up by the note's target code plus the note text. Tapping a row opens an
 * action dialog that dispatches to the private edit, delete, detail and share helpers. Checkbox
 * states live in _cboxChecked, indexed by list position and shared by the adapter's rows, the
 * select-all toggle and the multi-share button.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.qualevel.procguide.dao.ExhibitorDao;
import jp.qualevel.procguide.dao.NoteDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.db.model.Note;
import jp.qualevel.procguide.util.AppSetting;

public final class ExhibitorNoteListActivity extends CommonMenuActivity implements AdapterView.OnItemClickListener {
	/**
	 * Replaced on every onResume; the share and select-all handlers walk its items by index.
	 */
	private ArrayAdapter<Note> _adapter;
	private ListView _noteList;
	/**
	 * One flag per list position, read by index alongside the adapter. Only flags for added notes
	 * are appended, so checked states survive the adapter being rebuilt in onResume.
	 */
	private ArrayList<Boolean> _cboxChecked = new ArrayList<Boolean>();
	/** CheckBox TAG名 */
	public final String cboxTag = "chkNote";

	/**
	 * The custom title feature has to be requested before setContentView, and the title layout is
	 * applied after it, so this order matters.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.exhibitor_note_list);
		// タイトルの表示
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.note_tab_window_title);
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(this.getString(R.string.exhibitor_detail_note));

		_noteList = (ListView) findViewById(R.id.note_list);
		// The click listener is set once here, while the adapter behind the list is swapped on
		// each resume.
		_noteList.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Loading here rather than in onCreate makes notes added or edited on other screens show
		// up when the user comes back.
		ArrayList<Note> notes = new NoteDao(this).listSortByTarget(1);
		_adapter = new NoteListAdapter(this, notes);
		_noteList.setScrollingCacheEnabled(false);
		_noteList.setAdapter(_adapter);
		// The android.R.id.empty view is shown instead of the list while the adapter holds no
		// notes.
		_noteList.setEmptyView(findViewById(android.R.id.empty));
	}

	/**
	 * ノートを削除する
	 * @param note 選択されたノートのオブジェクト
	 */
	private void deleteNote(final Note note) {
		// Nothing is deleted until the user confirms; the positive button does the work, and the
		// negative one only closes the dialog.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(this.getString(R.string.label_confirm));
		ab.setMessage(this.getString(R.string.msg_confirmdelete));
		ab.setPositiveButton(this.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				NoteDao dao = new NoteDao(ExhibitorNoteListActivity.this);
				dao.delete(note);
				// After deleting, a new instance of this screen is started and the current one
				// finished, so the list and its checkbox flags are built anew rather than patched
				// in place.
				Intent intent = new Intent(ExhibitorNoteListActivity.this, ExhibitorNoteListActivity.class);
				intent.putExtra("intNOTE_TARGET", note.getTarget());
				startActivity(intent);
				finish();
			}
		});
		ab.setNegativeButton(this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}
		});
		ab.show();
	}

	/**
	 * ノート編集画面へ遷移する
	 * @param note 選択されたノートのオブジェクト
	 */
	private void moveToEdit(Note note) {
		// Looks up the exhibitor by the note's target code and hands it to NoteActivity under the
		// EXHIBITOR extra.
		Intent editIntent = new Intent(this, NoteActivity.class);
		// DBから引数のコードに一致する情報を取得してくる
		ExhibitorDao exhibitorDao = new ExhibitorDao(this);
		Exhibitor exhibitor = exhibitorDao.findByCode(note.getTargetCode());
		editIntent.putExtra("EXHIBITOR", exhibitor);
		startActivity(editIntent);
	}

	/**
	 * ノートの対象詳細画面へ遷移する
	 * @param note 選択されたノートのオブジェクト
	 */
	private void moveToDetail(Note note) {
		// Same lookup as moveToEdit, but opens ExhibitorActivity and also passes the intCONDITION
		// value 3 and the strPREVIOUS_SCREEN marker NOTE.
		Intent detailIntent = new Intent(this, ExhibitorActivity.class);
		// DBから引数のコードに一致する情報を取得してくる
		ExhibitorDao exhibitorDao = new ExhibitorDao(this);
		Exhibitor exhibitor = exhibitorDao.findByCode(note.getTargetCode());
		detailIntent.putExtra("EXHIBITOR", exhibitor);
		detailIntent.putExtra("intCONDITION", 3);
		detailIntent.putExtra("strPREVIOUS_SCREEN", "NOTE");
		startActivity(detailIntent);
	}

	/**
	 * 単体共有を呼び出す
	 * @param note 選択されたノートのオブジェクト
	 */
	private void shareNote(Note note) {
		// The share text is the exhibitor name, a newline, the note body and a blank line, the
		// same layout createShareNote builds.
		ExhibitorDao dao = new ExhibitorDao(this);
		Exhibitor exhibitor = dao.findByCode(note.getTargetCode());
		// The name is passed through Html.fromHtml, so it carries no markup; the note is plain text.
		String share_text = Html.fromHtml(exhibitor.getName()) + "\n" + note.getDetail() + "\n\n";

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		// 起動できるアクティビティの取得
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		PackageManager pm = getPackageManager();
		// Lists every activity that accepts a plain-text SEND, then builds one explicit intent per
		// package so each target can get its own text.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);

		// When no app can receive plain text, the method returns without showing anything.
		if (!resInfo.isEmpty()) {
		    for (ResolveInfo resolveInfo : resInfo) {
		        String packageName = resolveInfo.activityInfo.packageName;
		        Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
		        targetedShareIntent.setType("text/plain");

		        // Only this one package gets AppSetting.twitterHashtag() appended; every other
		        // target receives the bare text.
		        if (packageName.equals("com.twitter.android")) {
		        	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, share_text + AppSetting.twitterHashtag());
		        } else {
		        	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
		        }

		        targetedShareIntent.setPackage(packageName);
		        targetedShareIntents.add(targetedShareIntent);
		    }

			// The first targeted intent becomes the chooser's main entry and the rest go in
			// EXTRA_INITIAL_INTENTS; with three matching apps, one is passed to createChooser and
			// two as initial intents, so each package appears once.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.label_sharenote));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

			startActivity(chooserIntent);
		}
	}

	/**
	 * Builds a dialog titled with the exhibitor name whose entries come from the note_list_dialog
	 * array. A tap is dispatched by comparing the entry's text with the edit, delete, detail and
	 * share labels, so the array's order does not matter but its strings must equal those labels;
	 * an entry matching none of them does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 選択された項目
		final Note note = (Note)parent.getItemAtPosition(position);

		// ダイアログ呼び出し
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ExhibitorDao exhibitorDao = new ExhibitorDao(this);
		Exhibitor exhibitor = exhibitorDao.findByCode(note.getTargetCode());
		ab.setTitle(Html.fromHtml(exhibitor.getName()));
		ab.setItems(R.array.note_list_dialog, new DialogInterface.OnClickListener() {
			String[] items = getResources().getStringArray(R.array.note_list_dialog);
			public void onClick(DialogInterface dialog, int which) {
				if (items[which].equals(ExhibitorNoteListActivity.this.getString(R.string.label_editnote))) {
					moveToEdit(note);
				} else if (items[which].equals(ExhibitorNoteListActivity.this.getString(R.string.label_deletenote))) {
					deleteNote(note);
				} else if (items[which].equals(ExhibitorNoteListActivity.this.getString(R.string.label_detail))) {
					moveToDetail(note);
				} else if (items[which].equals(ExhibitorNoteListActivity.this.getString(R.string.label_sharenote))) {
					shareNote(note);
				}
			}
		});
		ab.show();
	}

	public void onNoteBtnClick(View v) {
		Intent noteIntent = new Intent(this, NoteActivity.class);
		// NoteActivity is opened with no exhibitor; the strNOTARGETCODE value is NOTE_ followed by
		// the current time in milliseconds.
		noteIntent.putExtra("strNOTARGETCODE", "NOTE_" + System.currentTimeMillis());
		noteIntent.setAction(Intent.ACTION_VIEW);
		startActivity(noteIntent);
	}

	/**
	 * チェックしたノート複数共有をする
	 * @param v クリックした部品
	 */
	public void onShareBtnClick(View v) {
		// Collects the share text of every checked note in list order, then offers it through the
		// same per-package chooser as shareNote.
		StringBuilder shareNotesText = new StringBuilder();

		// 選択したノート情報の取得
		for (int i = 0; i < _adapter.getCount(); i++) {
			Note note = _adapter.getItem(i);
			// Flags are read by adapter position; the adapter constructor pads _cboxChecked to at
			// least the adapter's size, so every index here exists.
			if (_cboxChecked.get(i)) {
				shareNotesText.append(createShareNote(note));
			}
		}

		// Each checked note adds at least two newlines, so empty text means nothing was checked
		// and a notice is shown instead of a chooser.
		if (shareNotesText.toString().isEmpty()) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage(this.getString(R.string.msg_note_unselected));
			ab.setPositiveButton(R.string.btn_ok, null);
			ab.show();
		} else {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			// 起動できるアクティビティの取得
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			PackageManager pm = getPackageManager();
			List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);

			if (!resInfo.isEmpty()) {
			    for (ResolveInfo resolveInfo : resInfo) {
			        String packageName = resolveInfo.activityInfo.packageName;
			        Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
			        targetedShareIntent.setType("text/plain");

			        if (packageName.equals("com.twitter.android")) {
			        	// Concatenating the StringBuilder with the hashtag converts it to a String
			        	// first, giving the same text as the other branch plus the hashtag.
			        	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareNotesText + AppSetting.twitterHashtag());
			        } else {
			        	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareNotesText.toString());
			        }

			        targetedShareIntent.setPackage(packageName);
			        targetedShareIntents.add(targetedShareIntent);
			    }

				// As in shareNote, the list is non-empty here because resInfo was, so removing the
				// first element cannot fail.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.label_sharenote));
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));

				startActivity(chooserIntent);
			}
		}
	}

	/**
	 * ノートを複数共有させる文章を作成する
	 * @param note ノート情報
	 * @return 共有用文章
	 */
	public String createShareNote(Note note) {
		// For a note whose exhibitor name is A and detail is B this returns A, newline, B,
		// newline, newline; the name's markup is turned into plain characters by Html.fromHtml
		// before appending.
		StringBuilder shareText = new StringBuilder();
		ExhibitorDao dao = new ExhibitorDao(this);
		Exhibitor exhibitor = dao.findByCode(note.getTargetCode());
		shareText.append(Html.fromHtml(exhibitor.getName())).append("\n").append(note.getDetail()).append("\n\n");
		return shareText.toString();
	}

	/**
	 * 全て選択/全て解除ボタンクリック時処理
	 * @param v クリックした部品
	 */
	public void onSelectAllClick(View v) {
		// Acts as a toggle: with no flag set it checks every row, and with at least one set it
		// clears them all.
		Boolean noteSelectAll = false;
		// 全て選択状態にする
		if (!_cboxChecked.contains(true)) {
			noteSelectAll = true;
		} else {
			// 何か一つでも選択状態の場合は全て解除状態に
			noteSelectAll = false;
		}

		for (int i = 0; i < _adapter.getCount(); i++) {
			// findViewWithTag only finds rows the list has currently built; off-screen rows keep
			// just the flag, which getView applies when they are bound.
			CheckBox chk = (CheckBox)_noteList.findViewWithTag(cboxTag + i);
			if (noteSelectAll == true) {
				if (chk != null) {
					chk.setChecked(true);
				}
				// Calling setChecked on a visible box also fires its listener, which writes the
				// same flag; the explicit set keeps off-screen rows in step.
				_cboxChecked.set(i, true);
			} else {
				if (chk != null) {
					chk.setChecked(false);
				}
				_cboxChecked.set(i, false);
			}
		}

		// 全て選択/全て解除ボタンの表示を切り替える
		Button btn = (Button)v.findViewById(R.id.selectAllNotes);
		// The label offers the opposite action: unselect-all after checking, select-all after
		// clearing.
		if (_cboxChecked.contains(true)) {
			btn.setText(this.getString(R.string.label_allunselectnote));
		} else {
			btn.setText(this.getString(R.string.label_allselectnote));
		}
	}

	/**
	 * Inner, non-static class, so it reads and writes the activity's _cboxChecked and cboxTag
	 * directly.
	 */
	public final class NoteListAdapter extends ArrayAdapter<Note>{
		private ArrayList<Note> items;
		private LayoutInflater inflater;

		public NoteListAdapter(Context context, ArrayList<Note> notes) {
			super(context, 0, notes);
			items = notes;
			// CheckBoxのフラグ番号リストの設定（増えたノートの分だけ足す）
			for (int i = _cboxChecked.size(); i < notes.size(); i++) {
				_cboxChecked.add(false);
			}
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Rows are recycled, so a reused view still carries the previous position's tag,
			// listener and check state until they are reset below.
			if (view == null) {
				view = inflater.inflate(R.layout.note_item, null);
			}

			// 共有可能にするためのチェックボックスの設定
		    CheckBox cbox = (CheckBox)view.findViewById(R.id.note_check);
			cbox.setTag(cboxTag + position);
			// The listener is replaced before setChecked is called further down, so restoring the
			// state fires this row's listener and rewrites its own flag rather than the flag of
			// the position the view last showed.
			cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// チェック状態を保持し、全て選択/全て解除ボタンの表示を切り替える
					_cboxChecked.set(position, isChecked);
					Button btn = (Button)findViewById(R.id.selectAllNotes);
					if (isChecked) {
						// The button only flips to unselect-all when it currently shows
						// select-all, so repeated checks leave it alone.
						if (btn.getText().equals(getString(R.string.label_allselectnote))) {
							btn.setText(getString(R.string.label_allunselectnote));
						}
					} else {
						// Unchecking reverts the label only when no flag in the whole list is
						// still set.
						if (!_cboxChecked.contains(true)) {
							btn.setText(getString(R.string.label_allselectnote));
						}
					}
				}
			});

			Note note = items.get(position);

			// 対象のタイトルを取得
			TextView noteTargetTitle = (TextView)view.findViewById(R.id.target_title);
			// Each bind queries the exhibitor by target code again; the title shows its name with
			// markup converted by Html.fromHtml.
			ExhibitorDao exhibitorDao = new ExhibitorDao(ExhibitorNoteListActivity.this);
			Exhibitor exhibitor = exhibitorDao.findByCode(note.getTargetCode());
			noteTargetTitle.setText(Html.fromHtml(exhibitor.getName()));
			// 対象について記入した内容を取得
			TextView noteDetail = (TextView)view.findViewById(R.id.note_detail);
			noteDetail.setText(note.getDetail());

			boolean check = _cboxChecked.get(position);
			cbox.setChecked(check);
			return view;
		}
	}
}
