/*
 * A plain holder for one attached file of a subject: its code, title, explanation and MIME type,
 * with plain getters and setters and no validation of any of them.
 */
package jp.qualevel.procguide.confit.model;

/**
 * 演題の添付ファイル(ファイルキャビネット)1件
 */
public class FileCabinet {
    private String _code;
    private String _title;
    private String _explanation;
    /** MIMEタイプ(例: application/pdf) */
    private String _type;

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getExplanation() {
        return _explanation;
    }

    public void setExplanation(String explanation) {
        _explanation = explanation;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }
}
