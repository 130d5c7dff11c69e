/*
 * Chooses between a Japanese and an English string.
 */
package jp.qualevel.procguide.util;

import java.util.Locale;

/**
 * 日本語/英語の対から表示する方を選ぶ.
 */
public final class LocaleFilter {
    private LocaleFilter() {
    }

    /**
     * 表示言語 ("ja"/"en") が指定されていればそれに従い、なければロケールの言語が日本語なら ja、それ以外は en を返す.
     */
    public static String langFilter(Locale locale, String ja, String en, String displayLang) {
        // Any other displayLang, including null, falls through to the locale test. A null locale
        // yields the English string.
        if ("ja".equals(displayLang)) {
            return ja;
        } else if ("en".equals(displayLang)) {
            return en;
        }
        return locale != null && Locale.JAPANESE.getLanguage().equals(locale.getLanguage()) ? ja : en;
    }
}
