/*
 * Renders each News item as a row showing its date and title. The row view handed back by the list
 * is reused, and news_item is inflated only when none is given. A read item (getAlreadyRead()
 * equal to 1) gets a normal grey title, and any other value gets a bold black title.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.News;

/**
 * お知らせ一覧の行: 日付とタイトル。未読は太字、既読は灰色。
 */
public final class NewsListAdapter extends ArrayAdapter<News> {

	private LayoutInflater _inflater;

	public NewsListAdapter(Context context, ArrayList<News> news) {
		super(context, 0, news);
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = _inflater.inflate(R.layout.news_item, null);
		}
		News news = getItem(position);
		boolean read = news.getAlreadyRead() == 1;
		((TextView) view.findViewById(R.id.news_date)).setText(news.getDate());
		TextView title = (TextView) view.findViewById(R.id.news_title);
		title.setText(news.getTitle());
		// Typeface and colour are both set on every call, because a reused row may still carry the
		// other state from the item it showed before.
		title.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
		title.setTextColor(getContext().getResources().getColor(read ? R.color.grey : android.R.color.black));
		return view;
	}
}
