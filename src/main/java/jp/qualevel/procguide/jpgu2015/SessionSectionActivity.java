/*
 * Lists conference programmes in two levels and routes the user's choice onward. Without the
 * SESSION_SECTION1 extra it shows one row per distinct section1, backed by Session objects. With
 * the extra it shows a header row for that section1 and then one SessionListItem per distinct
 * section2 under it. onItemClick tells the two modes apart by the type of the clicked item. A
 * section1 that has section2 values reopens this activity one level down. Otherwise the choice,
 * along with any section2, goes to SessionListActivity.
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

import jp.qualevel.procguide.adapter.SessionSection1ListAdapter;
import jp.qualevel.procguide.adapter.SessionSection2ListAdapter;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * プログラム別。extra strSESSION_SECTION1 がなければセクション1の一覧、あればそのセクション2の一覧。
 * セクション2（またはセクション2のないセクション1）を選ぶとセッション一覧へ。
 */
public final class SessionSectionActivity extends CommonMenuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Null when this screen is the top level; otherwise the section1 being drilled into, which is
	 * passed on with every section2 choice.
	 */
	private String _section1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seminar_refine_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(R.string.program_list_eachprogram);

		ListView listView = (ListView) findViewById(R.id.seminar_list);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(this);
		SessionDao dao = new SessionDao(this);
		_section1 = getIntent().getStringExtra(IntentStrings.SESSION_SECTION1);
		// The adapters hold different item types (Session here, SessionListItem below), which is
		// what onItemClick relies on to know the current level.
		if (_section1 == null) {
			listView.setAdapter(new SessionSection1ListAdapter(this, dao.uniqueSection1List()));
		} else {
			ArrayList<SessionListItem> items = new ArrayList<SessionListItem>();
			// The first row is a non-clickable header carrying the section1 text, so the section2
			// rows start at position 1.
			SessionListItem sepItem = new SessionListItem();
			sepItem.setSepFlg(true);
			sepItem.setSepItem(_section1);
			items.add(sepItem);
			for (Session session : dao.uniqueSection2List(_section1)) {
				SessionListItem item = new SessionListItem();
				item.setSession(session);
				items.add(item);
			}
			listView.setAdapter(new SessionSection2ListAdapter(this, items));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Intent intent;
		// Only the top-level adapter holds plain Session objects, so this branch runs only when no
		// section1 was passed in.
		if (item instanceof Session) {
			String section1 = ((Session) item).getSection1();
			// For example, a section1 with no section2 values goes straight to the session list;
			// one with two section2 values opens this screen again to list them.
			if (new SessionDao(this).uniqueSection2List(section1).isEmpty()) {
				intent = new Intent(this, SessionListActivity.class);
			} else {
				intent = new Intent(this, SessionSectionActivity.class);
			}
			intent.putExtra(IntentStrings.SESSION_SECTION1, section1);
		} else {
			SessionListItem listItem = (SessionListItem) item;
			// Header rows carry no Session, so they are ignored rather than dereferenced below.
			if (listItem.getSepFlg()) {
				return;
			}
			intent = new Intent(this, SessionListActivity.class);
			intent.putExtra(IntentStrings.SESSION_SECTION1, _section1);
			intent.putExtra(IntentStrings.SESSION_SECTION2, listItem.getSession().getSection2());
		}
		startActivity(intent);
	}
}
