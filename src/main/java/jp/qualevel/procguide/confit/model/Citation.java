/*
 * Holds one reference of a subject as a title and URL pair, with plain getters and setters and no
 * checks on either value.
 */
package jp.qualevel.procguide.confit.model;

/**
 * 演題の参考文献(タイトルとURL)
 */
public class Citation {
    private String _title;
    private String _url;

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        _url = url;
    }
}
