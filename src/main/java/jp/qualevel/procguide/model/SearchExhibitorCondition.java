/*
 * Holds exhibitor search fields as plain strings. Setters store values as given, and
 * getConditionList exposes only booth and exhibitor content, each passed through
 * StringUtils.fillNull.
 */
package jp.qualevel.procguide.model;

import java.io.Serializable;

import jp.qualevel.procguide.util.StringUtils;

/**
 * Implements Serializable, so every field added here must itself be serializable.
 */
public final class SearchExhibitorCondition implements Serializable {
    private String _booth;
    private String _boothNumber;
    private String _exhibitionCode;
    private String _exhibitorContent;
    private String _sectionCode;
    private String _zone;

    public String getBooth() {
        return _booth;
    }

    public void setBooth(String booth) {
        _booth = booth;
    }

    public String getExhibitorContent() {
        return _exhibitorContent;
    }

    public void setExhibitorContent(String exhibitorContent) {
        _exhibitorContent = exhibitorContent;
    }

    public String getExhibitionCode() {
        return _exhibitionCode;
    }

    public void setExhibitionCode(String exhibitionCode) {
        _exhibitionCode = exhibitionCode;
    }

    public String getSectionCode() {
        return _sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        _sectionCode = sectionCode;
    }

    public String getZone() {
        return _zone;
    }

    public void setZone(String zone) {
        _zone = zone;
    }

    public String getBoothNumber() {
        return _boothNumber;
    }

    public void setBoothNumber(String boothNumber) {
        _boothNumber = boothNumber;
    }

    /**
     * Builds a new two-element array on each call, always in the order booth then exhibitor
     * content. Booth number, exhibition code, section code and zone are not included.
     */
    public String[] getConditionList() {
        String[] conditionArray = { StringUtils.fillNull(_booth), StringUtils.fillNull(_exhibitorContent) };
        return conditionArray;
    }
}
