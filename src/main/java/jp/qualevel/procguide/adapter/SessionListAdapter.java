/*
 * Builds the rows of a session list that mixes heading separators with session entries, and picks
 * the layout for each item from its separator flag. For a session row, getView reads the Session
 * and looks up its Place through PlaceDao. It then fills the title, subtitle, category and section
 * path, date and time, place, extra notes, and bookmark and schedule markers, and hides any part
 * that has no value. Withdrawn sessions get a red label in front of the title and no arrow.
 * isEnabled makes those same rows unselectable, so the two methods must keep reading the withdraw
 * flag the same way.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.StringUtils;

/**
 * セッションリストのリストアダプター
 */
public class SessionListAdapter extends ArrayAdapter<SessionListItem> {

    /**
     * Fetched once from the context in the constructor and reused for every row.
     */
    private LayoutInflater _inflater;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param sessionItems
     *            SessionListItem
     */
    public SessionListAdapter(Context context, ArrayList<SessionListItem> sessionItems) {
        // The layout id 0 is never used, because getView is overridden and inflates its own
        // layouts. The list stays with ArrayAdapter and is read back through getItem.
        super(context, 0, sessionItems);
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * {@inheritDoc}
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row. This keeps GONE and INVISIBLE
        // settings made for one row from carrying over into another row.
        View view = null;
        SessionListItem sessionItem = getItem(position);
        // A false separator flag means a session row; a true flag takes the separator branch at
        // the end.
        if (sessionItem.getSepFlg().equals(false)) {
            view = _inflater.inflate(R.layout.seminar_item, null);

            TextView sessionTitleView = (TextView) view.findViewById(R.id.seminar_title);
            TextView sessionSubtitleView = (TextView) view.findViewById(R.id.seminar_subtitle);
            TextView categoryAndSectionView = (TextView) view
                    .findViewById(R.id.seminar_category_and_section);
            TextView sessionDateView = (TextView) view.findViewById(R.id.seminar_date);
            TextView sessionPlaceView = (TextView) view.findViewById(R.id.seminar_place);
            TextView sessionOtherView = (TextView) view.findViewById(R.id.seminar_other);

            Session session = sessionItem.getSession();

            // 場所情報取得
            PlaceDao placeDao = new PlaceDao(getContext());
            // A new PlaceDao and a lookup run every time a row is drawn. A null result is handled
            // in the place step, which then hides the field.
            Place place = placeDao.findById(session.getPlaceId());

            // セッションの日付
            // 描画文字列組み立て
            Date date = DateUtils.string2Date(session.getDate(),
                    "yyyy/MM/dd");

            // The title is built as HTML because it goes through Html.fromHtml. The code prefix is
            // escaped with StringUtils.toHtmlString, but the session title is added as it is, so
            // markup in titles is rendered. For example, display code "A01" and title "Opening"
            // give "[A01] Opening".
            String title = "";
            if (AppSetting.sessionIdDisplay()) {
                // セッションIDを表示する
                if (!TextUtils.isEmpty(session.getDisplayCode())) {
                    // DisplayCode があればそれを表示する。
                    title += "[" + StringUtils.toHtmlString(session.getDisplayCode()) + "] ";
                } else {
                    // Used when the display code is empty, so the row still shows an ID.
                    title += "[" + StringUtils.toHtmlString(session.getCode()) + "] ";
                }
            }

            title += session.getTitle();

            // 取消済のセッションには冒頭に「取消済」と赤字で表示
            if (session.getWithdrawFlg() == 1) {
                // The withdrawn label sits inside its own FONT tag, so only that label is coloured
                // and the rest of the title keeps its normal style. This runs only when the flag
                // is exactly 1.
                title = "<FONT COLOR=\""
                        + this.getContext().getResources().getColor(R.color.red) + "\">"
                        + getContext().getString(R.string.dashboard_menu_withdraw) + "</FONT>"
                        + title;
            }

            // タイトル
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Android 2.x
                sessionTitleView.setText(Html.fromHtml(title).toString());
            } else {
                // Android 3.x or above.
                sessionTitleView.setText(Html.fromHtml(title));
            }

            // サブタイトル
            if (!TextUtils.isEmpty(session.getSubTitle())) {
                // The subtitle is made visible only when there is text; otherwise it keeps the
                // visibility set in the layout.
                sessionSubtitleView.setVisibility(View.VISIBLE);
                // On API 10 and below the parsed HTML is turned back into plain text with
                // toString, which drops styling. Newer versions keep the styled Spanned. The title
                // and extra-note fields use the same split.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    // Android 2.x
                    sessionSubtitleView.setText(Html.fromHtml(session.getSubTitle()).toString());
                } else {
                    // HONEYCOMB
                    sessionSubtitleView.setText(Html.fromHtml(session.getSubTitle()));
                }
            }

            // 分野・セクション1・セクション2
            String categoryAndSectionStr = "";
            // A " / " is added only when text already exists and the next part is non-empty, so
            // empty parts leave no stray slashes. For example, category "Geo", an empty section 1
            // and section 2 "S2" give "Geo / S2". With the category hidden and section 1 "A", the
            // result is just "A".
            if (AppSetting.categoryNameDisplay()) {
                categoryAndSectionStr = StringUtils.fillNull(session.getCategory()); // 分野
            }
            if (!TextUtils.isEmpty(categoryAndSectionStr)
                    && !TextUtils.isEmpty(session.getSection1())) {
                categoryAndSectionStr += " / "; // 区切り文字
            }
            categoryAndSectionStr += StringUtils.fillNull(session.getSection1()); // セクション1
            if (!TextUtils.isEmpty(categoryAndSectionStr)
                    && !TextUtils.isEmpty(session.getSection2())) {
                categoryAndSectionStr += " / "; // 区切り文字
            }
            categoryAndSectionStr += StringUtils.fillNull(session.getSection2()); // セクション2

            // Set even when the string is empty, so the row keeps this line's space.
            categoryAndSectionView.setText(categoryAndSectionStr);

            // 日程時刻の表示文字列生成
            String dateStr = DateUtils.getScreenDate(date) + " " + session.getScreenStartTime()
                    + DateUtils.getTimeBetweenMark() + session.getScreenEndTime();

            // The stored date is parsed with "yyyy/MM/dd" and shown via DateUtils.getScreenDate.
            // It is followed by the start time, the app's between-mark and the end time.
            sessionDateView.setText(dateStr);

            // 場所
            // 描画文字列組み立て
            if (null != place && !TextUtils.isEmpty(place.getScreenPlace())) {
                // Shown only when a place was found and its display text is non-empty.
                sessionPlaceView.setText(place.getScreenPlace());
            } else {
                // GONE collapses the line so no blank gap is left.
                sessionPlaceView.setVisibility(View.GONE);
            }

            // セッションの補足情報
            if (!TextUtils.isEmpty(session.getListOther())) {
                // Same API-level split as the title: plain text on 2.x, styled text on newer
                // versions.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    // Android 2.x
                    sessionOtherView.setText(Html.fromHtml(session.getListOther()).toString());
                } else {
                    // Android 3.x or above.
                    sessionOtherView.setText(Html.fromHtml(session.getListOther()));
                }
            } else {
                // Hidden with GONE so rows without notes stay compact.
                sessionOtherView.setVisibility(View.GONE);
            }

            // お気に入り/スケジュール
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // Android 2.x

                ImageView bookmarkIcon = (ImageView) view.findViewById(R.id.bookmark_icon);
                // In the 2.x layout these ids are separate ImageView icons and TextView labels.
                // The casts must match what that layout declares.
                TextView bookmarkLabel = (TextView) view.findViewById(R.id.bookmark_label);
                ImageView scheduleIcon = (ImageView) view.findViewById(R.id.schedule_icon);
                TextView scheduleLabel = (TextView) view.findViewById(R.id.schedule_label);

                // INVISIBLE, not GONE, keeps each marker's space, so markers line up across rows
                // whether or not a flag is set.
                bookmarkIcon.setVisibility(
                        sessionItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
                bookmarkLabel.setVisibility(
                        sessionItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
                scheduleIcon.setVisibility(
                        sessionItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
                scheduleLabel.setVisibility(
                        sessionItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Android 3.x or above.

                LinearLayout bookmarkIcon = (LinearLayout) view.findViewById(R.id.bookmark_icon);
                // Here the same ids are cast to LinearLayout, so the view type behind these ids
                // differs between the two layouts.
                LinearLayout scheduleIcon = (LinearLayout) view.findViewById(R.id.schedule_icon);

                bookmarkIcon.setVisibility(
                        sessionItem.getBookmarkFlg() ? View.VISIBLE : View.INVISIBLE);
                scheduleIcon.setVisibility(
                        sessionItem.getScheduleFlg() ? View.VISIBLE : View.INVISIBLE);
            }
            // 取消しのセッションを選択不可にしたので、矢印は表示しない
            if (session.getWithdrawFlg() == 0) {
                // The arrow is shown only for flag 0, which matches isEnabled. Any other value
                // hides the arrow and disables the row, but only the value 1 adds the red label.
                view.findViewById(R.id.next_arrow_image).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.next_arrow_image).setVisibility(View.INVISIBLE);
            }
        } else {
            // Separator rows show only the heading text from getSepItem.
            view = _inflater.inflate(R.layout.item_separator, null);
            TextView sepItem = (TextView) view.findViewById(R.id.separator_item);
            sepItem.setText(sessionItem.getSepItem());
        }

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(int position) {
        // セパレータ or セッションがnull or 取消しじゃないセッション
        return (getItem(position).getSepFlg() || getItem(position).getSession() == null || getItem(
                position).getSession().getWithdrawFlg() == 0);
    }

}
