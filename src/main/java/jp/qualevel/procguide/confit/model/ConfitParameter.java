/*
 * Builds the form body for one Confit API call: an action plus key-value pairs kept sorted by key.
 * Sorting means the same content always encodes to the same string, which ConfitApi also uses as
 * its cache key.
 */
package jp.qualevel.procguide.confit.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * ConfitApiへ送るアクションとパラメタ。キー順に並べるので、同じ内容は同じ文字列(キャッシュキー)になります。
 */
public class ConfitParameter {
    private String _action;
    private final TreeMap<String, String> _params = new TreeMap<String, String>();

    public void setAction(String action) {
        _action = action;
    }

    public ConfitParameter put(String key, String value) {
        // Putting an existing key replaces its value. Returning this lets calls be chained.
        _params.put(key, value);
        return this;
    }

    /**
     * フォーム形式(application/x-www-form-urlencoded)の本文: action=...&key=value...
     * nullの値は空文字で送ります。
     */
    public String encode() {
        // The action always comes first, followed by the sorted keys. Example: action news_list
        // with page=2 and conference=x encodes as "action=news_list&conference=x&page=2".
        StringBuilder sb = new StringBuilder("action=").append(enc(_action));
        for (Map.Entry<String, String> e : _params.entrySet()) {
            sb.append('&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
