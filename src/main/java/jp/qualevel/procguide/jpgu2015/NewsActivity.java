/*
 * Shows one news item and lets the user step through the list with the previous and next buttons.
 * Each item shown is marked read on the object and, through NewsInfoDao, in the database. The
 * position and last-position extras bound the buttons. The first item shown comes from the
 * NEWSINFO extra, and later ones come from the list.
 */
package jp.qualevel.procguide.jpgu2015;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.dao.NewsInfoDao;
import jp.qualevel.procguide.model.News;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * お知らせ詳細（extras NEWSINFO, intPOSITION, intLAST_POSITION, strNEWS_LIST）。
 * 前へ・次へで一覧の中を移り、表示したお知らせを既読にする。
 */
public final class NewsActivity extends CommonMenuActivity implements View.OnClickListener {

	private ArrayList<News> _newsList;
	private int _position;
	private int _lastPosition;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.news);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.dashboard_menu_organizernews);

		_newsList = (ArrayList<News>) getIntent().getSerializableExtra(IntentStrings.NEWS_LIST);
		// Both default to 0, so without these extras both buttons start disabled.
		_position = getIntent().getIntExtra(IntentStrings.POSITION, 0);
		_lastPosition = getIntent().getIntExtra(IntentStrings.LAST_POSITION, 0);
		findViewById(R.id.pre_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		show((News) getIntent().getSerializableExtra(IntentStrings.NEWSINFO));
	}

	private void show(News news) {
		((TextView) findViewById(R.id.news_date)).setText(news.getDate());
		((TextView) findViewById(R.id.news_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.news_content)).setText(news.getContent());
		news.setAlreadyRead(1);
		new NewsInfoDao(this).setAlreadyRead(news.getId());
		// The buttons are enabled from the current position. With _position 0 and _lastPosition 3,
		// previous is off and next is on; after three taps on next it is the other way round.
		findViewById(R.id.pre_btn).setEnabled(_position > 0);
		findViewById(R.id.next_btn).setEnabled(_position < _lastPosition);
	}

	public void onClick(View v) {
		// Disabled buttons keep _position within 0.._lastPosition, so the get stays inside the
		// list as long as _lastPosition is at most its last index.
		_position += v.getId() == R.id.next_btn ? 1 : -1;
		show(_newsList.get(_position));
	}
}
