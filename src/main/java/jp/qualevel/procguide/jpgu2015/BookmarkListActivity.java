/*
 * Shows bookmarks in two tabs, one hosting the session list activity and one the subject list
 * activity, each with its own indicator view, and opens on the subject tab. The options menu's
 * home item returns to TopMenuActivity.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import jp.qualevel.procguide.jpgu2015.tab.BookmarkListSessionRefineActivity;
import jp.qualevel.procguide.jpgu2015.tab.BookmarkListSubjectRefineActivity;
import jp.qualevel.procguide.util.DeviceUtils;

public final class BookmarkListActivity extends TabActivity {

	/**
	 * createTabView reads only the sign of a position: negative gives the left tab background,
	 * positive the right one, and 0 the center one.
	 */
	private static final int LEFT = -1;
	private static final int RIGHT = 1;

    private static TabHost _tabHost;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        DeviceUtils.addLegacyOverflowButton(getWindow());
        setTitle(R.string.dashboard_menu_bookmark);

        // Must be assigned before setupTab runs, because setupTab reads this field.
        _tabHost = getTabHost();

        setupTab(new Intent(this, BookmarkListSessionRefineActivity.class), "TAB_1", getString(R.string.program_session), LEFT);
        setupTab(new Intent(this, BookmarkListSubjectRefineActivity.class), "TAB_2", getString(R.string.program_session_subject), RIGHT);
        // Tabs are indexed in the order they were added, so 1 selects the subject tab.
        _tabHost.setCurrentTab(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.home:
			Intent intent = new Intent(this, TopMenuActivity.class);
			// CLEAR_TOP finishes every activity above an existing TopMenuActivity in the task, so
			// going home does not pile onto the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupTab(Intent intent, String tag, String label, int position) {
        View tabview = createTabView(_tabHost.getContext(), label, position);
        TabSpec tabSpec = _tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
        _tabHost.addTab(tabSpec);
    }

    private static View createTabView(final Context context, final String text, int position) {
        View view;
        if (position == 0) {
	        view = LayoutInflater.from(context).inflate(R.layout.tab_center_bg, null);
        } else if (position > 0) {
	        view = LayoutInflater.from(context).inflate(R.layout.tab_right_bg, null);
        } else {
	        view = LayoutInflater.from(context).inflate(R.layout.tab_left_bg, null);
        }
        Button tb = (Button) view.findViewById(R.id.tabBar);
        tb.setText(text);
        return view;
    }
}
