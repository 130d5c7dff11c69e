/*
 * Lists start times for search by time, grouped under date headings. An item with a null start
 * time is a date heading; any other item is a start-time row. Divider lines follow the same
 * position rules as the section 2 list, judged by whether the next item has a start time. Every
 * call inflates a new view.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SearchByTimeActivity;
import jp.qualevel.procguide.util.DateUtils;

/**
 * 日付と時間リストアダプター
 */
public final class SessionStartTimeListAdapter extends
        ArrayAdapter<SearchByTimeActivity.DateAndStartTime> {
    private LayoutInflater _inflater;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param items
     *            表示する日付・時間の対リスト
     */
    public SessionStartTimeListAdapter(Context context,
            ArrayList<SearchByTimeActivity.DateAndStartTime> items) {
        // The layout id 0 is unused, because getView inflates its own layouts.
        super(context, 0, items);
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not recycled: the divider helpers only switch dividers on, so a reused row could keep
        // dividers from another position.
        View v = null;
        SearchByTimeActivity.DateAndStartTime dt = getItem(position);
        // A null _startTime marks a date heading rather than a time row.
        if (null != dt._startTime) {
            v = _inflater.inflate(R.layout.seminar_section_item, null);

            TextView startTime = (TextView) v.findViewById(R.id.refine_category);
            // For example, "09:00" is shown as "09:00 ~".
            startTime.setText(dt._startTime + " ~");

            resetDividerOnItem(v, position);
        } else {
            v = _inflater.inflate(R.layout.item_section_separator, null);
            TextView dateView = (TextView) v.findViewById(R.id.separator_item);
            // _date must be in "yyyy/MM/dd" form. It is parsed and then shown via
            // DateUtils.getScreenDate, the same formatter the session list uses.
            final Date date = DateUtils.string2Date(dt._date, "yyyy/MM/dd");
            dateView.setText(DateUtils.getScreenDate(date));
            resetDividerOnSeparator(v, position);
        }
        return v;
    }

    /**
     * セパレータに区切り線を表示する
     * 
     * @param view
     *            ビュー
     * @param position
     *            位置
     */
    private void resetDividerOnSeparator(View view, int position) {
        // No top line on a heading at position 0, so the list does not start with a divider.
        if (position > 0) {
            view.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
        }
    }

    /**
     * セパレータ以外に区切り線を表示する
     * 
     * @param view
     *            ビュー
     * @param position
     *            位置
     */
    private void resetDividerOnItem(View view, int position) {
        // For example, with [date, 09:00, 10:00, date, 13:00]: 09:00 gets a short line because
        // 10:00 follows, 10:00 gets none because a heading follows, and 13:00, being last, gets
        // the long line.
        if (position < (getCount() - 1)) {
            final SearchByTimeActivity.DateAndStartTime dt = getItem(position + 1);
            if (null != dt._startTime) {
                view.findViewById(R.id.divider_short_bottom).setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(R.id.divider_long_bottom).setVisibility(View.VISIBLE);
        }
    }
}
