/*
 * Builds the home menu from the configured label list. It matches each label against the static
 * MENU table to get a string resource, an icon and a target activity. A leading "#" turns the
 * entry into a header with no icon or target. The items go into either a plain list adapter, which
 * handles item clicks, or a grid adapter that groups them under headers. If the news entry is
 * present, every resume starts a background count of unread news and shows it as a red badge on
 * that item.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.TopGridMenuListAdapter;
import jp.qualevel.procguide.adapter.TopMenuListAdapter;
import jp.qualevel.procguide.confit.ConfitNewsManager;
import jp.qualevel.procguide.dao.NewsInfoDao;
import jp.qualevel.procguide.jpgu2015.tab.WithdrawListSessionRefineActivity;
import jp.qualevel.procguide.jpgu2015.tab.WithdrawListSubjectRefineActivity;
import jp.qualevel.procguide.model.News;
import jp.qualevel.procguide.model.TopMenuListItem;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * ホーム画面。設定ファイルの top_menu_list の順にメニューを並べる（先頭が "#" の項目は見出し）。
 */
public final class TopMenuActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {

	/** 設定ファイルのラベル（"#" なし）, 文字列, アイコン, 開く画面 */
	private static final Object[][] MENU = {
		{ "プログラム", R.string.top_menu_program, 0, null },
		{ "タイムテーブル", R.string.top_menu_timetable, R.drawable.menu_icon_timetable, TimeTableActivity.class },
		{ "ポスタータイムテーブル", R.string.top_menu_poster_timetable, R.drawable.menu_icon_timetable, PosterTimeTableActivity.class },
		{ "現在の講演", R.string.dashboard_menu_now, R.drawable.menu_icon_timetable, SubjectTimeTableActivity.class },
		{ "プログラム別", R.string.program_list_eachprogram, R.drawable.menu_icon_program, SessionSectionActivity.class },
		{ "日時からさがす", R.string.label_search_date, R.drawable.menu_icon_program, SearchByTimeActivity.class },
		{ "ブックマーク", R.string.dashboard_menu_bookmark, R.drawable.menu_icon_bookmark, BookmarkListActivity.class },
		{ "ブックマークタイムテーブル", R.string.top_menu_bookmark_timetable, R.drawable.menu_icon_timetable, TimeTableActivity.class },
		{ "取り下げセッション", R.string.top_menu_withdraw_session, R.drawable.menu_icon_program, WithdrawListSessionRefineActivity.class },
		{ "取り下げ演題", R.string.top_menu_withdraw_subject, R.drawable.menu_icon_program, WithdrawListSubjectRefineActivity.class },
		{ "メモ", R.string.dashboard_menu_note, R.drawable.menu_icon_note, NoteTabActivity.class },
		{ "出展者メモ", R.string.exhibitor_detail_note, R.drawable.menu_icon_note, ExhibitorNoteListActivity.class },
		{ "出展者", R.string.dashboard_menu_booth, R.drawable.menu_icon_exhibitor, ExhibitorTabRefineActivity.class },
		{ "ゾーン別", R.string.exhibitor_eachzone, R.drawable.menu_icon_exhibitor, ExhibitorZoneListActivity.class },
		{ "お知らせ", R.string.top_menu_news, 0, null },
		{ "運営からのお知らせ", R.string.dashboard_menu_organizernews, R.drawable.menu_icon_news, NewsListActivity.class },
		{ "ログイン", R.string.label_login, R.drawable.menu_icon_login, LoginActivity.class },
		{ "ご案内", R.string.dashboard_menu_info, 0, null },
		{ "ご挨拶", R.string.dashboard_menu_greeting, R.drawable.menu_icon_info, GuidanceCategoryActivity.class },
		{ "開催概要", R.string.dashboard_menu_outline, R.drawable.menu_icon_info, OutlineCategoryActivity.class },
		{ "アクセスマップ", R.string.eventinfo_accessmap, R.drawable.menu_icon_info, AccessMapActivity.class },
	};

	/**
	 * Kept so the unread-news task can refresh the views after changing the badge on _newsItem.
	 */
	private ArrayAdapter<TopMenuListItem> _adapter;
	/** 未読件数のバッジを付けるお知らせ項目（メニューにない場合は null） */
	private TopMenuListItem _newsItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seminar_refine_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.icon_name);

		ArrayList<TopMenuListItem> items = new ArrayList<TopMenuListItem>();
		// Menu order follows the configured list, not MENU; a label with no exact match in MENU is
		// silently skipped.
		for (String label : AppSetting.topMenuList()) {
			// For example "#お知らせ" becomes a header for the お知らせ row, while "運営からのお知らせ" becomes a
			// clickable entry opening NewsListActivity.
			boolean header = label.startsWith("#");
			String name = header ? label.substring(1) : label;
			for (Object[] m : MENU) {
				if (m[0].equals(name)) {
					TopMenuListItem item = new TopMenuListItem(header, (Integer) m[1], header ? 0 : (Integer) m[2],
							header ? null : (Class<?>) m[3]);
					// Only a non-header news entry gets the badge; if it appears more than once,
					// the last one wins.
					if (m[3] == NewsListActivity.class && !header) {
						_newsItem = item;
					}
					items.add(item);
				}
			}
		}

		ListView listView = (ListView) findViewById(R.id.seminar_list);
		// Only the list style registers the click listener here; the grid adapter is given no
		// listener in this method.
		if (AppSetting.isTopMenuStyleList()) {
			_adapter = new TopMenuListAdapter(this, items);
			listView.setOnItemClickListener(this);
		} else {
			// 見出しごとのグリッドにまとめる（restruct は notifyDataSetChanged で走る）
			_adapter = new TopGridMenuListAdapter(this, items);
			_adapter.notifyDataSetChanged();
		}
		listView.setAdapter(_adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No news entry in the menu means no network request is made.
		if (_newsItem != null) {
			new UnreadNewsTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TopMenuListItem item = (TopMenuListItem) parent.getItemAtPosition(position);
		// Headers have a null target, so tapping them does nothing.
		if (item == null || item.getTarget() == null) {
			return;
		}
		Intent intent = new Intent(this, item.getTarget());
		if (item.getTarget() == NewsListActivity.class) {
			intent.putExtra(IntentStrings.EVENT_CODE, AppSetting.confitEventCode());
		}
		// The bookmark timetable shares TimeTableActivity with the normal timetable, so it is told
		// apart by its string resource and gets the BOOKMARKFLG extra.
		if (item.getMenuName() == R.string.top_menu_bookmark_timetable) {
			intent.putExtra(IntentStrings.BOOKMARKFLG, true);
		}
		startActivity(intent);
	}

	/** 先頭ページのお知らせのうち未読の件数をバッジに出す */
	private class UnreadNewsTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			ConfitNewsManager manager = new ConfitNewsManager();
			// The event code is given either as the event code or as the conference, depending on
			// which web source the app is set to use.
			if (AppSetting.appUseConfitWeb() || AppSetting.appUseOrganizernewsFromWeb()) {
				manager.setEventCode(AppSetting.confitEventCode());
			} else {
				manager.setConference(AppSetting.confitEventCode());
			}
			// A failed reload reports 0, which still clears the badge count on the UI thread.
			if (!manager.reload()) {
				return 0;
			}
			ArrayList<String> readIds = new NewsInfoDao(TopMenuActivity.this).getAlreadyReadList();
			int count = 0;
			// Each news id absent from the locally stored read list counts once; with 5 items of
			// which 2 are read, the badge shows 3.
			for (News news : manager.getNewsList()) {
				if (!readIds.contains(news.getId())) {
					count++;
				}
			}
			return count;
		}

		@Override
		protected void onPostExecute(Integer count) {
			_newsItem.setBadgeCount(count);
			_newsItem.setBadgeColor(getResources().getColor(R.color.red));
			_adapter.notifyDataSetChanged();
		}
	}
}
