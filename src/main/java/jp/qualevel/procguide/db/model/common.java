/*
 * Base for event data models that holds the display language choosing one side of a
 * Japanese/English pair. It is Serializable so that models can be put into an Intent as extras.
 */
package jp.qualevel.procguide.db.model;

import java.io.Serializable;

/**
 * イベントデータのモデルの基底. 日本語/英語の対のどちらを表示するかを決める表示言語を持つ.
 */
public class common implements Serializable {
    /** "ja" / "en". null ならロケールで選ぶ (LocaleFilter). */
    private String _displayLang;

    public String getDisplayLang() {
        return _displayLang;
    }

    public void setDisplayLang(String displayLang) {
        _displayLang = displayLang;
    }
}
