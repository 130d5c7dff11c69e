/*
 * Carries the three strings of a timetable window. They are stored as given and nothing here
 * checks their formats, so a bad value only shows up where it is parsed, for example as null from
 * DateUtils.string2Date.
 */
package jp.qualevel.procguide.model;

/**
 * Window of the now timetable: date yyyy/MM/dd, startTime and endTime HH:mm.
 */
public final class SubjectTimeTableCondition {
    private String _date;
    private String _startTime;
    private String _endTime;

    public String getDate() {
        return _date;
    }

    public void setDate(String date) {
        _date = date;
    }

    public String getStartTime() {
        return _startTime;
    }

    public void setStartTime(String startTime) {
        _startTime = startTime;
    }

    public String getEndTime() {
        return _endTime;
    }

    public void setEndTime(String endTime) {
        _endTime = endTime;
    }


}
