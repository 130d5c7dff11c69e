/*
 * Detail screen for one exhibitor passed in as a Serializable extra. It fills each text field and
 * hides the empty ones, and looks up the section name by section code. The note button opens
 * NoteActivity with the same exhibitor object.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.qualevel.procguide.dao.SectionDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.db.model.Section;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * 出展者詳細（extra EXHIBITOR）: 名前、ブース番号、ゾーン、分類、出展内容、URL とメモボタン。
 */
public final class ExhibitorActivity extends CommonMenuActivity implements View.OnClickListener {

	private Exhibitor _exhibitor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.exhibitor);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.dashboard_menu_booth);

		_exhibitor = (Exhibitor) getIntent().getSerializableExtra(IntentStrings.EXHIBITOR);
		// With an empty section code there is no lookup; the section line then gets null and is
		// hidden.
		Section section = TextUtils.isEmpty(_exhibitor.getSectionCode()) ? null
				: new SectionDao(this).findByCode(_exhibitor.getSectionCode());
		setText(R.id.exhibitor_name, _exhibitor.getName());
		// The booth label is formatted only for a non-empty number, so a missing number hides the
		// line instead of showing a bare label.
		setText(R.id.exhibitor_booth, TextUtils.isEmpty(_exhibitor.getBoothNumber()) ? null
				: getString(R.string.label_booth_number, _exhibitor.getBoothNumber()));
		setText(R.id.exhibitor_zone, _exhibitor.getZone());
		setText(R.id.exhibitor_section, section == null ? null : section.getName());
		setText(R.id.exhibitor_content, _exhibitor.getContent());
		setText(R.id.exhibitor_url, _exhibitor.getUrl());
		findViewById(R.id.exhibitor_note).setOnClickListener(this);
	}

	/** 空の項目は隠す */
	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		// GONE rather than INVISIBLE, so a hidden field takes no space in the layout.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void onClick(View v) {
		startActivity(new Intent(this, NoteActivity.class).putExtra(IntentStrings.EXHIBITOR, _exhibitor));
	}
}
