/*
 * Builds rows for a grouped list of section 2 names, where separator items become headings.
 * Divider lines depend on the row's position and the kind of the next item. A colour bar shows the
 * section 1 colour unless AppSetting says the timetable is coloured by category, in which case the
 * bar is hidden. Every call inflates a new view and ignores convertView.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.AppSetting;

/**
 * セクション2リストアダプター
 */
public final class SessionSection2ListAdapter extends ArrayAdapter<SessionListItem> {
    private LayoutInflater _inflater;
    private ArrayList<SessionListItem> _items;
    /**
     * Kept only to read the default colour resource when a session has no colour code.
     */
    private Context _context;    

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param sessionItems
     *            表示するセッション一覧
     */
    public SessionSection2ListAdapter(Context context, ArrayList<SessionListItem> sessionItems) {
        super(context, 0, sessionItems);
        _items = sessionItems;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is needed each time because the divider helpers only ever set dividers to
        // VISIBLE. A recycled row could keep dividers from another position.
        View v = null;
        SessionListItem sessionListItem = _items.get(position);
        if (sessionListItem.getSepFlg().equals(false)) {
            v = _inflater.inflate(R.layout.seminar_section_item, null);

            TextView section2Text = (TextView) v.findViewById(R.id.refine_category);
            section2Text.setText(sessionListItem.getSession().getSection2());

            // Must run after inflation, because it changes dividers defined in
            // seminar_section_item.
            resetDividerOnItem(v, position);
            
            // 背景色（タイムテーブル画面で色分けする場合、表示の必要なし）
            View colorBar = v.findViewById(R.id.color_bar);
            if (!AppSetting.isTimetableColorByCategory()) {
            	if (!TextUtils.isEmpty(sessionListItem.getSession().getSection1ColorCode())) {
            		colorBar.setBackgroundColor(Color.parseColor("#" + sessionListItem.getSession().getSection1ColorCode()));
            	} else {
            		colorBar.setBackgroundColor(_context.getResources().getColor(R.color.timetable_bg_normal_default));
            	}
            } else {
                // When the timetable is coloured by category, this bar would repeat that
                // colouring, so it is removed with GONE.
                colorBar.setVisibility(View.GONE);
            }
        } else {
            v = _inflater.inflate(R.layout.item_section_separator, null);
            TextView separatorText = (TextView) v.findViewById(R.id.separator_item);
            separatorText.setText(sessionListItem.getSepItem());
            // The separator layout has a top divider that this helper can switch on.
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
        // Every separator except the first gets a top line, so the list does not open with a
        // divider.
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
        // Reads the next item through getItem. For example, with items [sep, A, B, sep, C]: A gets
        // a short bottom line because B follows, B gets none because a separator follows, and C,
        // being last, gets the long bottom line.
        if (position < (getCount() - 1)) {
            if (getItem(position + 1).getSepFlg().equals(false)) {
                view.findViewById(R.id.divider_short_bottom).setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(R.id.divider_long_bottom).setVisibility(View.VISIBLE);
        }
    }
}
