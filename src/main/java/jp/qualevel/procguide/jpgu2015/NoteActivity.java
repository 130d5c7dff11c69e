/*
 * Edits the one note attached to a session, exhibitor or subject passed in the intent, prefilling
 * any saved text and saving it back through NoteDao. onCreate takes the first extra found among
 * SESSION, EXHIBITOR and SUBJECT, records its kind number and code, and loads the stored note.
 * onClick either saves and closes or just closes.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.qualevel.procguide.dao.NoteDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.db.model.Note;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.util.Logger;

public final class NoteActivity extends CommonMenuActivity implements View.OnClickListener {
	private EditText _noteText;

	private Note _note;

	/**
	 * Together with _targetCode this forms the key NoteDao uses to find the note.
	 */
	private int _target;

	private String _targetCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.note);
		_noteText = (EditText) findViewById(R.id.note_detail);
		findViewById(R.id.note_save).setOnClickListener(this);
		findViewById(R.id.note_cancel).setOnClickListener(this);

		// 引数の初期化
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("SESSION")) {
				Session seminar = (Session) intent.getSerializableExtra("SESSION");
				setTitle(seminar.getTitle());
				_target = 0;
				_targetCode = seminar.getCode();

			} else if (intent.hasExtra("EXHIBITOR")) {
				Exhibitor exhibitor = (Exhibitor) intent.getSerializableExtra("EXHIBITOR");
				setTitle(exhibitor.getName());
				_target = 1;
				_targetCode = exhibitor.getCode();

			} else if (intent.hasExtra("SUBJECT")) {
				Subject subject = (Subject) intent.getSerializableExtra("SUBJECT");
				setTitle(subject.getTitle());
				_target = 2;
				_targetCode = subject.getCode();

			} else {
				// Without a known target there is no key to save under, so the screen closes at
				// once.
				Logger.error("ERROR: no note");
				finish();
				return;
			}

			// 保存されたノート情報の初期化
			NoteDao noteDao = new NoteDao(this);
			// Null when no note has been saved yet, and the editor then stays empty.
			_note = noteDao.findByTargetCode(_target, _targetCode);
			if (_note != null) {
				_noteText.setText(_note.getDetail());
			}
		}

		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 保存ボタン
		case R.id.note_save:
			// ノートのダイアログメッセージ（保存しました）
			String dialogMessage = getString(R.string.msg_savenote);
			// A fresh lookup at save time decides between a new note and the stored one, so an
			// existing note for this target has its detail replaced and no second note is created.
			_note = new Note();
			NoteDao noteDao = new NoteDao(this);
			// ノートが未登録の場合は作成
			if (noteDao.findByTargetCode(_target, _targetCode) == null) {
				// ターゲットは 0:セッション、1:出展社、2:演題
				_note.setTarget(_target);
				// TargetCode
				_note.setTargetCode(_targetCode);
				// 詳細設定／ノートを登録
				_note.setDetail(_noteText.getText().toString());
			}else{
				// ターゲットに対応するノートを登録
				_note = noteDao.findByTargetCode(_target, _targetCode);
				// 詳細設定／ノートを登録
				_note.setDetail(_noteText.getText().toString());
			}
			// The same save call stores both new and existing notes, and then the toast shows and
			// the screen closes.
			noteDao.save(_note);
			// Dialog（保存しました）
			Toast.makeText(this, dialogMessage, Toast.LENGTH_SHORT).show();
			finish();
			break;
		// キャンセルボタン
		case R.id.note_cancel:
			// Closes without saving, so edits are discarded.
			finish();
			break;
		}
	}
}
