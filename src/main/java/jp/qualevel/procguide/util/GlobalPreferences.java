/*
 * Wraps one private SharedPreferences file in a process-wide singleton keyed by the application
 * context. It offers only string get and set.
 */
package jp.qualevel.procguide.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリ全体の設定値 (キーは AppSetting の定数) を 1 つの SharedPreferences ファイルに保存する.
 */
public final class GlobalPreferences {
    private static final String PREF_NAME = "procguide_preferences";
    private static GlobalPreferences _instance;

    private final Context _context;
    private final SharedPreferences _pref;

    private GlobalPreferences(Context context) {
        _context = context;
        _pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GlobalPreferences getInstance(Context context) {
        // Prefers the application context; a context that returns none is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new instance replaces the old one whenever the resolved context differs from the one
        // it was built with.
        if (_instance == null || _instance._context != app) {
            _instance = new GlobalPreferences(app);
        }
        return _instance;
    }

    /** 値. 未設定なら null. */
    public String getAttribute(String key) {
        return _pref.getString(key, null);
    }

    /** 値. 未設定なら defValue. */
    public String getAttribute(String key, String defValue) {
        return _pref.getString(key, defValue);
    }

    public void setAttribute(String key, String value) {
        // commit writes the value out before it returns, so the value is persisted once this call
        // ends.
        _pref.edit().putString(key, value).commit();
    }
}
