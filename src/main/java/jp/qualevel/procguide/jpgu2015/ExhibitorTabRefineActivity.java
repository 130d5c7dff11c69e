/*
 * Shows exhibitors in a two-tab screen, each tab hosting ExhibitorListActivity, one with
 * IS_SORT_BY_NAME true and one with it false, labelled as name order and booth number order. The
 * window title is picked from the incoming section or zone extra, and every incoming extra is
 * forwarded to both tabs so they receive the same filter. An options menu offers a home entry that
 * returns to TopMenuActivity.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import jp.qualevel.procguide.dao.SectionDao;
import jp.qualevel.procguide.jpgu2015.tab.ExhibitorListActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DeviceUtils;

public class ExhibitorTabRefineActivity extends TabActivity {

	private TabHost _tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// カスタムタイトルを使用する
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.tab_layout);
		// タイトルの表示
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.exhibitor_list_window_title);

		DeviceUtils.addLegacyOverflowButton(getWindow());

		String section = null;
		String zone = null;
		if (getIntent().hasExtra("strEXHIBITOR_SECTION")) {
			section = getIntent().getStringExtra("strEXHIBITOR_SECTION");
		}
		if (getIntent().hasExtra("strEXHIBITOR_ZONE")) {
			zone = getIntent().getStringExtra("strEXHIBITOR_ZONE");
		}

		TextView windowTitle = (TextView) findViewById(R.id.window_title);

		// Section wins over zone: a section code is resolved to its name through SectionDao, while
		// a zone is shown as is. With neither, the title depends on how many category ids
		// AppSetting reports; more than one gives the all-exhibitions label, otherwise the booth
		// label.
		if (!TextUtils.isEmpty(section)) {
			String sectionName = (new SectionDao(this)).findByCode(section).getName();
			windowTitle.setText(sectionName);
		} else if (!TextUtils.isEmpty(zone)) {
			windowTitle.setText(zone);
		} else if (AppSetting.exhibitorDetailCategoryListIds().size() > 1) {
			windowTitle.setText(R.string.exhibitor_exhibition_all);
		} else {
			windowTitle.setText(R.string.dashboard_menu_booth);
		}

		_tabHost = getTabHost();

		Intent intent1 = new Intent(this, ExhibitorListActivity.class);
		intent1.putExtra("IS_SORT_BY_NAME", true);

		Intent intent2 = new Intent(this, ExhibitorListActivity.class);
		intent2.putExtra("IS_SORT_BY_NAME", false);

		// Incoming extras are copied after IS_SORT_BY_NAME is set, so an incoming IS_SORT_BY_NAME
		// would override each tab's own value.
		if (getIntent().getExtras() != null) {
			intent1.putExtras(getIntent().getExtras());
			intent2.putExtras(getIntent().getExtras());
		}

		// Left Edge Tab
		setupTab(intent1, "TAB_1", getString(R.string.exhibitor_order_exhibitor_name), LEFT);
		// Right Edge Tab
		setupTab(intent2, "TAB_2", getString(R.string.exhibitor_order_boothnumber), RIGHT);

		// Index 1 is the second tab added, so the booth-number tab is the one shown first.
		_tabHost.setCurrentTab(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.common, menu);

		MenuItem home = menu.findItem(R.id.home);
		Drawable homeIcon = home.getIcon();
		// Tints the home icon with base_color; SRC_ATOP keeps the icon's shape and replaces its
		// colour.
		homeIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			// ホーム
			Intent home_intent = new Intent(this, TopMenuActivity.class);
			//ダッシュボードの画面を作り直す（今あるのは消す）
			home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home_intent);
			break;
		default:
			break;
		}

		// The superclass is called for every item, including home, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	private void setupTab(Intent intent, final String tag, final String title, final int position) {
		View tabview = createTabView(_tabHost.getContext(), title, position);
		// The tab's indicator is the inflated view and its content is the given intent, keyed by
		// the tag.
		TabSpec tabSpec = _tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
		_tabHost.addTab(tabSpec);
	}

	/**
	 * Only the sign matters to createTabView: zero picks the center background, positive the right
	 * one, negative the left one.
	 */
	private static final int LEFT = -1;
	private static final int RIGHT = 1;
	private static final int CENTER = 0;

	private static View createTabView(final Context context, final String label, final int position) {
		View view = null;
		if (position == CENTER) {
			view = LayoutInflater.from(context).inflate(R.layout.tab_center_bg, null);
		} else if (position > 0) {
			view = LayoutInflater.from(context).inflate(R.layout.tab_right_bg, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.tab_left_bg, null);
		}
		Button tb = (Button) view.findViewById(R.id.tabBar);
		tb.setText(label);
		return view;
	}
}
