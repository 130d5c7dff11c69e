/*
 * Converts between date strings and Date, and picks the Japanese or English form of a screen date.
 * It also turns an "HH:mm" time into an hour offset from a start hour.
 */
package jp.qualevel.procguide.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日付・時刻の変換.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** 書式 format (例 "yyyy/MM/dd", "HH:mm") の文字列を Date にする. null や解析できない文字列は null. */
    public static Date string2Date(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            // Strict parsing, so an impossible date such as "2015/02/30" gives null instead of
            // rolling over into March.
            sdf.setLenient(false);
            return sdf.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Date を書式 format、ロケール locale の文字列にする. null は "". */
    public static String date2String(Date date, String format, Locale locale) {
        if (date == null) {
            return "";
        }
        // Creates a new formatter on each call, since SimpleDateFormat keeps mutable state and is
        // not safe to share between threads.
        return new SimpleDateFormat(format, locale).format(date);
    }

    /**
     * 画面に出す日付. 日本語の端末では "2015年5月24日(日)"、それ以外では "Sun, May 24, 2015".
     */
    public static String getScreenDate(Date date) {
        // Passes no display language, so the device locale alone decides between the two forms.
        return LocaleFilter.langFilter(Locale.getDefault(),
                date2String(date, "yyyy年M月d日(E)", Locale.JAPANESE),
                date2String(date, "EEE, MMM d, yyyy", Locale.ENGLISH), null);
    }

    /** 時刻の範囲を表す日本語の記号 (例 "10:00〜11:00"). 英語表示では呼び出し側が " - " を使う. */
    public static String getTimeBetweenMark() {
        return "〜";
    }

    /** "HH:mm" の時刻が startHour 時から何時間目か (分は切捨て). 例 ("09:30", 6) は 3. 解析できなければ 0. */
    public static int getNumberInHour(String time, int startHour) {
        try {
            // Only the hour counts, and the result can be negative: ("05:00", 6) gives -1. A null
            // time fails in split and also yields 0 through the catch.
            return Integer.parseInt(time.split(":")[0].trim()) - startHour;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
