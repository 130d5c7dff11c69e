/*
 * Holds the string keys under which screens put and read Intent extras, so sender and receiver
 * agree on one spelling. Keys are matched exactly and case-sensitively, and every value here
 * differs from the others, so two extras in one Intent never overwrite each other. As compile-time
 * constants, the values are copied into the classes that use them, so changing one needs those
 * classes rebuilt.
 */
package jp.qualevel.procguide.util;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers on each line
 * add nothing.
 */
public interface IntentStrings {
    /**
     * Many values carry a str, int or boolean prefix, but Intent extras do not enforce it; the
     * type read back is whatever type was put.
     */
    public final static String EVENT_CODE = "EVENT_CODE";
    public final static String POSTER = "strPOSTER";
    public final static String PERFORMER_USER_CODE = "strPERFORMER_USER_CODE";
    public final static String PERFORMER_NAME = "strPERFORMER_NAME";
    public final static String SERVICE_BIND_TYPE = "intSERVICE_BIND_TYPE";
    public final static String LOGIN_TYPE = "intLOGIN_TYPE";
    public final static String NOTE_TARGET = "intNOTE_TARGET";
    public final static String POINTX = "intPOINTX";
    public final static String POINTY = "intPOINTY";
    public final static String EXHIBITOR_MAP_ENABLED = "booleanEXHIBITOR_MAP_ENABLED";
    public final static String COEXHIBITOR_CODE = "strCOEXHIBITOR_CODE";
    /**
     * Unlike its neighbours, this value is in mixed case, so a reader must use this constant
     * rather than an upper-case spelling.
     */
    public final static String EXHIBITOR_CODE = "strExhibitorCode";
    public final static String EXHIBITOR_SECTION = "strEXHIBITOR_SECTION";
    public final static String EXHIBITOR_ZONE = "strEXHIBITOR_ZONE";
    public final static String NEWSINFO = "NEWSINFO";
    public final static String EXHIBITOR = "EXHIBITOR";
    public final static String SESSION = "SESSION";
    public final static String SESSION_CODE = "strSESSION_CODE";
    public final static String SESSION_DATE = "strSESSION_DATE";
    public final static String SESSION_START_TIME = "strSESSION_START_TIME";
    public final static String SESSION_CATEGORY = "strSESSION_CATEGORY";
    public final static String SESSION_CATEGORY_CODE = "srtSESSION_CATEGORY_CODE";
    public final static String SESSION_PLACE = "strSESSION_PLACE";
    public final static String SESSION_PLACECODE = "strSESSION_PLACECODE";
    public final static String SESSION_SECTION1 = "strSESSION_SECTION1";
    public final static String SESSION_SECTION2 = "strSESSION_SECTION2";
    public final static String NEWSINFO_DIVISION = "NEWSINFO_DIVISION";
    public final static String NEWS_LIST = "strNEWS_LIST";
    public final static String CONFIT_SOCIAL_TYPE = "strCONFIT_SOCIAL_TYPE";
    public final static String RSSTOPIC = "RSSTOPIC";
    /**
     * Differs from the value of POSTER by its prefix only, so both extras can sit in one Intent.
     */
    public final static String POSTERFLG = "booleanPOSTER";
    public final static String FROMFLG = "FROMFLG";
    public final static String DATE = "strDATE";
    public final static String ORDER = "ORDER";
    /**
     * DialogUtils stores a Serializable under this key when it reopens SubjectActivity.
     */
    public final static String SUBJECT = "SUBJECT";
    public final static String CONFERENCE = "CONFERENCE";
    public final static String LOGIN_OPERATION = "strLOGIN_OPARATION";
    public final static String IMG = "IMG";
    public final static String SEARCHTYPE = "strSEARCHTYPE";
    public final static String SEARCHWORD = "strSEARCHWORD";
    public final static String UPDATEFLG = "booleanUPDATEFLG";
    public final static String BOOKMARKFLG = "booleanBOOKMARK";
    public final static String CURRENTTAB = "intCURRENTTAB";
    public final static String SCHEDULEFLG = "booleanSCHEDULE";
    public final static String CONDITION = "intCONDITION";
    public final static String REFINETYPE = "strREFINETYPE";
    public final static String SEARCH_KEYWORD = "strSEARCH_KEYWORD";
    public final static String NO_TARGET_CODE = "strNOTARGETCODE";
    public final static String SUBJECT_CODE = "strSubjectCode";
    public final static String SUBJECT_ID_CONCATINATED_STRING = "SUBJECT_ID_CONCATINATED_STRING";
    public final static String BOOKMARKTAB = "strBOOKMARKTAB";
    public final static String SCHEDULETAB = "strSCHEDULETAB";
    public final static String USER_SCHEDULES = "USER_SCHEDULES";
    public final static String ALREADY_READ_POSITIONS = "ALREADY_READ_POSITIONS";
    public final static String USER_PROFILE_URL = "strUSER_PROFILE_URL";
    public final static String LAST_POSITION = "intLAST_POSITION";
    public final static String UPDATE_STATUS = "UPDATE_STATUS";
    public final static String FILECABINET_URL = "strFILECABINET_URL";
    public final static String OPEN_COMMENT_WINDOW = "strOPEN_COMMENT_WINDOW";
    public final static String SEARCH_CONDITION = "SEARCH_CONDITION";
    public final static String SHOW_SYNC_RESULT = "booleanSHOW_SYNC_RESULT";
    public final static String EXHIBITOR_SECTIONS = "strEXHIBITOR_SECTIONS";
    public final static String OPEN_TAB = "strOPEN_TAB";
    public final static String PREVIOUS_SCREEN = "strPREVIOUS_SCREEN";
    /**
     * POSITION and LAST_POSITION are separate keys, so one screen can pass both without a clash.
     */
    public final static String POSITION = "intPOSITION";
    /**
     * Like SUBJECT and SESSION, this key has no type prefix, and its value equals the constant's
     * name.
     */
    public final static String IS_SORT_BY_NAME = "IS_SORT_BY_NAME";
}
