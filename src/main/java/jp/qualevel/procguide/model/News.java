/*
 * A plain serializable record of one news item: id, title, content and date are kept as the
 * strings that were set, with no parsing or checks, next to an int read mark.
 */
package jp.qualevel.procguide.model;

import java.io.Serializable;

/**
 * One news item from the server. alreadyRead is 1 once the user has opened it (kept locally by NewsInfoDao).
 */
public final class News implements Serializable {
    private String _id;
    private String _title;
    private String _content;
    private String _date;
    /**
     * Starts at 0, so a newly built item counts as unopened until setAlreadyRead(1) is called.
     */
    private int _alreadyRead;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String content) {
        _content = content;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String date) {
        _date = date;
    }

    public int getAlreadyRead() {
        return _alreadyRead;
    }

    public void setAlreadyRead(int alreadyRead) {
        _alreadyRead = alreadyRead;
    }


}
