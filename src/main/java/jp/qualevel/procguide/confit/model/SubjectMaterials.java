/*
 * Gathers a subject's extra material: an info text plus lists of attached files and citations. The
 * lists start empty and are only appended to. The getters return the live lists, so changes made
 * through them also affect isEmpty.
 */
package jp.qualevel.procguide.confit.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 演題の資料: 補足情報、添付ファイル、参考文献
 */
public class SubjectMaterials {
    private String _info;
    private final ArrayList<FileCabinet> _fileCabinets = new ArrayList<FileCabinet>();
    private final ArrayList<Citation> _citations = new ArrayList<Citation>();

    public String getInfo() {
        return _info;
    }

    public void setInfo(String info) {
        _info = info;
    }

    public void addFileCabinet(FileCabinet fileCabinet) {
        _fileCabinets.add(fileCabinet);
    }

    public ArrayList<FileCabinet> getFileCabinets() {
        return _fileCabinets;
    }

    public void addCitation(Citation citation) {
        _citations.add(citation);
    }

    public ArrayList<Citation> getCitations() {
        return _citations;
    }

    /** 補足情報・添付ファイル・参考文献のどれもなければtrue */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats both null and "" as no info.
        return TextUtils.isEmpty(_info) && _fileCabinets.isEmpty() && _citations.isEmpty();
    }
}
