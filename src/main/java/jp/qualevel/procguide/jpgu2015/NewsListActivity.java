/*
 * Shows a paged list of organizer news and loads each page in a background task, with a footer
 * button that fetches the next page. onCreate builds the list and its adapter over _news,
 * configures a ConfitNewsManager from the EVENT_CODE extra, and starts a RELOAD load. Each
 * finished load replaces or extends the items, shows the footer until the manager reports the last
 * page, and marks items read using IDs stored by NewsInfoDao. The _isUpdate flag is set while a
 * task runs, and the buttons check it so that only one load runs at a time.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.NewsListAdapter;
import jp.qualevel.procguide.confit.ConfitNewsManager;
import jp.qualevel.procguide.dao.NewsInfoDao;
import jp.qualevel.procguide.model.News;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DeviceUtils;

public final class NewsListActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * These are the task parameters: RELOAD replaces the list with the first page and NEXT appends
	 * the following page. They are boxed, so they are compared with equals.
	 */
	private static final Integer RELOAD = 0; 
	private static final Integer NEXT = 1;

	private ConfitNewsManager _newsManager;
	private ArrayList<News> _news;
	private ArrayAdapter<News> _adapter;
	private ListView _listView;
	private LinearLayout _footerView;
	private ImageButton _nextButton;
	/**
	 * True from the task's onPreExecute until the end of its onPostExecute, and read only on the
	 * UI thread.
	 */
	private boolean _isUpdate = false;
	/**
	 * News IDs that NewsInfoDao reports as read, fetched again on every setNewsInfo call.
	 */
	private ArrayList<String> _alreadyReadList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.news_info_list);
		DeviceUtils.addLegacyOverflowButton(getWindow());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.news_info_list_window_title);
		TextView windowTitle = (TextView)findViewById(R.id.window_title);
		windowTitle.setText(getString(R.string.dashboard_menu_organizernews));
		_listView = (ListView)findViewById(R.id.news_info_list);
		_listView.setScrollingCacheEnabled(false);
		_listView.setOnItemClickListener(this);
		_listView.setEmptyView(findViewById(android.R.id.empty));
		_footerView = (LinearLayout)getLayoutInflater().inflate(R.layout.news_info_list_footer, null);
		_listView.addFooterView(_footerView);
		_news = new ArrayList<News>();
		_adapter = new NewsListAdapter(this, _news);
		_listView.setAdapter(_adapter);

		// The same extra is given to the manager as an event code when AppSetting enables web
		// sources, and as a conference code otherwise.
		if (getIntent().hasExtra("EVENT_CODE")) {
			_newsManager = new ConfitNewsManager();
			if(AppSetting.appUseConfitWeb() || AppSetting.appUseOrganizernewsFromWeb()) {
				_newsManager.setEventCode(getIntent().getStringExtra("EVENT_CODE"));
			}
			else {
				_newsManager.setConference(getIntent().getStringExtra("EVENT_CODE"));
			}
		}

		_nextButton = (ImageButton)_footerView.findViewById(R.id.next_button);
		_nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap during a running load is ignored rather than queued.
				if(_isUpdate == false) {
					new GetNewsTask().execute(NEXT);
				}
			}
		});

		GetNewsTask task = new GetNewsTask();
		task.execute(RELOAD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored read flags when the screen returns to the foreground; on the first
		// resume the load is usually still running and _news is empty, so it returns early.
		setNewsInfo();

	}

	public void onUpdateBtnClick(View v) {
		if (_isUpdate == false) {
			new GetNewsTask().execute(RELOAD);
		}
	}

	public void onChangeDivisionBtnClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		News news = this._adapter.getItem(position);
		if (news != null){
			Intent intent = new Intent(this, NewsActivity.class);
			intent.putExtra("NEWSINFO", news);
			intent.putExtra("intPOSITION", position);
			// The index of the last item, e.g. 4 for five items, lets the detail screen know where
			// the list ends.
			intent.putExtra("intLAST_POSITION", this._adapter.getCount() - 1);
			// The whole list is copied in display order and passed to the detail screen along with
			// the tapped position.
			ArrayList<News> newsList = new ArrayList<News>(_adapter.getCount());
			for(int i = 0; i < _adapter.getCount(); i++){
				newsList.add(_adapter.getItem(i));
			}
			intent.putExtra("strNEWS_LIST", newsList);
			startActivity(intent);
			//既読フラグ
			news.setAlreadyRead(1);
			// The in-memory item is flagged after the detail screen starts, and this redraw shows
			// it as read straight away.
			_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.common, menu);
		// Tints the home icon with the app's base color.
		menu.findItem(R.id.home).getIcon().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
	        case R.id.home:
	            Intent homeIntent = new Intent(this,TopMenuActivity.class);
	            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(homeIntent);
	            break;

	    }
		// Every item, including home, still falls through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	private void setNewsInfo(){
		NewsInfoDao dao = new NewsInfoDao(this);
		_alreadyReadList = dao.getAlreadyReadList();
		// With no read IDs or no news there is nothing to mark, and the adapter is not redrawn.
		if(_alreadyReadList == null || _alreadyReadList.isEmpty() ||
				_news == null || _news.isEmpty()){
			return;
		}
		int i = 0;
		for(News n : _news){
			// A linear search per item, so the cost is items × read IDs.
			i = _alreadyReadList.indexOf(n.getId());
			if(i >= 0){
				n.setAlreadyRead(1);
			}
		}
		//既読フラグ
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Runs the manager call off the UI thread. A new instance is made for every load because an
	 * AsyncTask executes only once.
	 */
	private class GetNewsTask extends AsyncTask<Integer, Void, ArrayList<News>> {

		private ProgressDialog progressDialog = null;
		/**
		 * Set in doInBackground and read in onPostExecute to decide between clear-and-add and
		 * append.
		 */
		private Integer action = null;

		@Override
		protected void onPreExecute() {
			_isUpdate = true;
			progressDialog = new ProgressDialog(NewsListActivity.this);
			progressDialog.setMessage(getResources().getText(R.string.label_loading));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected ArrayList<News> doInBackground(Integer... params) {
			ArrayList<News> list = null;
			if (params[0].equals(RELOAD)) {
				action = RELOAD;
				// A failed reload or next leaves list null, which onPostExecute treats the same as
				// an empty page.
				if (_newsManager.reload()) {
					list = _newsManager.getNewsList();
				}
			} else {
				action = NEXT;
				if (_newsManager.next()) {
					list = _newsManager.getNewsList();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<News> result) {
			progressDialog.dismiss();
			// An empty or failed result keeps the existing items and removes the next button.
			if (result == null || result.size() == 0) {
				_listView.removeFooterView(_footerView);
			} else {
				if (action.equals(RELOAD)) {
					// A reload drops the old items before the fresh first page is added.
					_adapter.clear();
				}
				for (News n : result) {
					_adapter.add(n);
				}
				if (_newsManager.isEndPage()) {
					_listView.removeFooterView(_footerView);
				} else {
					// The footer is re-added only if it is absent, e.g. after a reload that
					// follows a last-page fetch, so it never appears twice.
					if (_listView.getFooterViewsCount() == 0) {
						_listView.addFooterView(_footerView);
					}
				}
				// Marks the newly added items that were read earlier.
				setNewsInfo();
			}
			
			_adapter.notifyDataSetChanged();
			// Cleared last, so the buttons stay blocked until the list is fully updated.
			_isUpdate = false;
		}

	}
	
	
	
}
