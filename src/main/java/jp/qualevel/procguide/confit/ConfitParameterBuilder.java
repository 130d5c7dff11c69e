package jp.qualevel.procguide.confit;

import android.content.Context;

import jp.qualevel.procguide.confit.model.ConfitParameter;
import jp.qualevel.procguide.db.model.ExhibitorStatus;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

/**
 * ConfitApi実行時に使用するパラメタを生成するためのビルダークラス
 */
public final class ConfitParameterBuilder {
	/**
	 * Only static factories live here; the private constructor keeps the class from being
	 * instantiated.
	 */
	private ConfitParameterBuilder() {
	}

	/** パラメータの「eventCode」のKeyです */
    public static final String EVENT_CODE = "eventCode";
	/** パラメータの「subjectCode」のKeyです */
    public static final String SUBJECT_CODE = "subjectCode";
    /**
     * This is sent as the action value by getSubjectMaterialsParameter, not as a key, although it
     * sits with the public keys.
     */
    public static final String SUBJECT_MATERIAL = "subject_materials";

	/** パラメータの「action」のValueです */
    private static final String LOGIN = "login";
    /**
     * Each factory below passes exactly one of these action values to setAction.
     */
    private static final String PARTICIPANT_LOGIN = "participant_login";
    private static final String RESET_PASSWORD = "forgotpw";
    private static final String USER_DATA = "user_data";
    private static final String BOOKMARK_LIST = "bk_list";
    private static final String SCHEDULE_LIST = "entry_list";
    private static final String EXHIBITOR_BOOKMARK_LIST = "exhibitor_bookmarks";
    private static final String EXHIBITOR_MATCHING_FLG = "exhibitor_matching";
	private static final String UPDATE_SUBJECT_SCHEDULE = "update_subject_entry";
	private static final String UPDATE_ALL_SUBJECT_SCHEDULE = "update_all_subject_entry";
	private static final String UPDATE_SUBJECT_BOOKMARK = "update_subject_bookmark";
	private static final String UPDATE_ALL_SUBJECT_BOOKMARK = "update_all_subject_bookmark";
    /**
     * AUTHENTICATION is used as a parameter key with value "1" in getPdfSubjectParameter, not as
     * an action.
     */
    private static final String AUTHENTICATION = "authentication";
    /** These are the values for the STATE key: "1" adds and "0" removes. */
    private static final String SCHEDULE_ADD = "1";
    private static final String SCHEDULE_REMOVE = "0";
    private static final String BOOKMARK_ADD = "1";
    private static final String BOOKMARK_REMOVE = "0";
    private static final String POST_SUBJECT_COMMENT = "post_subject_comment";
    private static final String UPDATE_EXHIBITOR_BOOKMARK = "update_exhibitor_bookmark";
    private static final String POST_DELETE_SUBJECT_COMMENT = "delete_subject_comment";
    private static final String PROFILE_EXIST = "profile_exist";
    private static final String AUTHOR_SCHEDULE = "author";
    private static final String MESSAGE_COUNT = "not_read_message_count";
    private static final String UPDATE_USER_ENDPOINT = "update_user_endpoint";
    private static final String IS_SUMMARY_AUTH = "is_summary_auth";
    private static final String UPDATE_SUMMARY_AUTH = "update_summary_auth";
    private static final String PDF_SUBJECT = "pdf_subject";
    private static final String PDF_MYSCHEDULE = "pdf_myschedule";

    /** パラメータの「email」のKeyです */
    private static final String EMAIL = "email";
    /** パラメータの「token」のKeyです */
    private static final String USER_TOKEN = "token";
    /** パラメータの「password」のKeyです */
    private static final String PASSWORD = "password";
    /** パラメータの「loginName」のKeyです */
    private static final String LOGIN_NAME = "loginName";
    /** パラメータの「exhibitorCode」のKeyです */
    private static final String EXHIBITOR_CODE = "exhibitorCode";
    /** パラメータの「sessionCode」のKeyです */
    private static final String SESSION_CODE = "sessionCode";
    /** パラメータの「lastSync」のKeyです */
    private static final String LAST_SYNC = "lastSync";
    /** パラメータの「locale」のKeyです */
    private static final String USER_LOCALE = "locale";
    /** パラメータの「strLocale」のKeyです */
    private static final String LOCALE = "strLocale";
    /** パラメータの「state」のKeyです */
    private static final String STATE = "state";
    /** パラメータの「message」のKeyです */
    private static final String MESSAGE = "message";
    /** パラメータの「commentID」のKeyです */
    private static final String COMMENT_ID = "commentID";
    /** パラメータの「endPoint」のKeyです */
    private static final String ENDPOINT = "endPoint";
    /** パラメータの「enableFlg」のKeyです */
    private static final String ENABLEFLG = "enableFlg";
    /** パラメータの「date」のKeyです */
    private static final String DATE = "date";

    /**
     * Bookmark状態を更新するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param sessionStatus セッションステータス
	 * @param context コンテキスト
	 * @return Bookmark状態を更新するAPIのパラメタ
	 */
	public static ConfitParameter getUpdateSessionBookmarkParameter(
			String token, SessionStatus sessionStatus, Context context) {
		// Only SessionStatus.TRUE sends "1"; any other flag value sends "0".
		String bookmarkStateStr = BOOKMARK_REMOVE;
		if (SessionStatus.TRUE.equals(sessionStatus.getBookmarkFlg())) {
			bookmarkStateStr = BOOKMARK_ADD;
		}
		
		// The session variant always uses the update_all_ action and takes the event code from
		// AppSetting, where the subject variant takes it as an argument.
		// ConfitSubjectManager reads and advances the same preference key after each successful
		// send. The value is "0" until the first sync.
		String lastSyncStr = GlobalPreferences.getInstance(context)
				.getAttribute(AppSetting.SUBJECT_BOOKMARK_LAST_SYNC, "0");
		
		ConfitParameter param = new ConfitParameter();
		param.setAction(UPDATE_ALL_SUBJECT_BOOKMARK);
		// A session is sent under sessionCode, taken from getSeminarCode. Subjects below are sent
		// under subjectCode.
		param.put(
				USER_TOKEN, token).put(
				SESSION_CODE, sessionStatus.getSeminarCode()).put(
				EVENT_CODE, AppSetting.confitEventCode()).put(
                STATE, bookmarkStateStr).put(
				LAST_SYNC, lastSyncStr);
		return param;
	}

	/**
	 * Bookmark状態を更新するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param subjectStatus セッションステータス
	 * @param eventCode 
	 * @return Bookmark状態を更新するAPIのパラメタ
	 */
	public static ConfitParameter getUpdateSubjectBookmarkParameter(
			String token, SubjectStatus subjectStatus, String lastSyncStr, String eventCode) {
		// Only SubjectStatus.TRUE sends "1".
		String bookmarkStateStr = BOOKMARK_REMOVE;
		if (SubjectStatus.TRUE.equals(subjectStatus.getBookmarkFlg())) {
			bookmarkStateStr = BOOKMARK_ADD;
		}

		ConfitParameter param = new ConfitParameter();
		// This is the per-subject action. The caller supplies lastSyncStr, so it can read the
		// value just before each send.
		param.setAction(UPDATE_SUBJECT_BOOKMARK);
		param.put(
				USER_TOKEN, token).put(
				SUBJECT_CODE, subjectStatus.getSubjectCode()).put(
				EVENT_CODE, eventCode).put(
                STATE, bookmarkStateStr).put(
				LAST_SYNC, lastSyncStr);
		return param;
	}

	/**
	 * Bookmark一覧を取得するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param eventCode 
	 * @return Bookmark一覧を取得するAPIのパラメタ
	 */
	public static ConfitParameter getBookmarkListParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(BOOKMARK_LIST);
		param.put(
				USER_TOKEN, token).put(EVENT_CODE, eventCode);
		return param;
	}

    /**
     * スケジュール状態を更新するAPIのパラメタを生成します。
     *
     * @param token ユーザトークン
     * @param sessionStatus セッションステータス
     * @param context コンテキスト
     * @return Schedule状態を更新するAPIのパラメタ
     */
    public static ConfitParameter getUpdateSessionScheduleParameter(
            String token, SessionStatus sessionStatus, Context context) {
        String scheduleStateStr = SCHEDULE_REMOVE;
        if (SessionStatus.TRUE.equals(sessionStatus.getScheduleFlg())) {
            scheduleStateStr = SCHEDULE_ADD;
        }

        // This mirrors the session bookmark method, using the schedule action and the
        // SUBJECT_SCHEDULE_LAST_SYNC key.
        String lastSyncStr = GlobalPreferences.getInstance(context)
                .getAttribute(AppSetting.SUBJECT_SCHEDULE_LAST_SYNC, "0");

        ConfitParameter param = new ConfitParameter();
        param.setAction(UPDATE_ALL_SUBJECT_SCHEDULE);
        param.put(
                USER_TOKEN, token).put(
                SESSION_CODE, sessionStatus.getSeminarCode()).put(
                EVENT_CODE, AppSetting.confitEventCode()).put(
                STATE, scheduleStateStr).put(
                LAST_SYNC, lastSyncStr);
        return param;
    }

	/**
	 * スケシュールを更新するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param subjectStatus セッションステータス
	 * @param eventCode 
	 * @return スケシュールを更新するAPIのパラメタ
	 */
	public static ConfitParameter getUpdateSubjectScheduleParameter(
			String token, SubjectStatus subjectStatus, String lastSyncStr, String eventCode) {
		String scheduleStateStr = SCHEDULE_REMOVE;
		if (SubjectStatus.TRUE.equals(subjectStatus.getScheduleFlg())) {
			scheduleStateStr = SCHEDULE_ADD;
		}

		ConfitParameter param = new ConfitParameter();
		param.setAction(UPDATE_SUBJECT_SCHEDULE);
		param.put(
				USER_TOKEN, token).put(
				SUBJECT_CODE, subjectStatus.getSubjectCode()).put(
				EVENT_CODE, eventCode).put(
                STATE, scheduleStateStr).put(
				LAST_SYNC, lastSyncStr);
		return param;
	}

	/**
	 * スケジュール一覧を取得するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param eventCode 
	 * @return スケジュール一覧を取得するAPIのパラメタ
	 */
	public static ConfitParameter getScheduleListParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(SCHEDULE_LIST);
		param.put(
				USER_TOKEN, token).put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * ブース Bookmark一覧を取得するAPIのパラメタ
	 * @param token
	 * @param eventCode 
	 * @return
	 */
	public static ConfitParameter getExhibitorBookmarkListParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(EXHIBITOR_BOOKMARK_LIST);
		param.put(
				USER_TOKEN, token).put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * ブースリストからプロフィールに遷移させるフラグを取得するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param eventCode 
	 * @param exCode exhibitor code
	 * @param locale language of smartphone application
	 * @return profile_sw
	 */
	public static ConfitParameter getExhibitorMatchingFlgParameter(
			String token, String eventCode, String exCode, String locale) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(EXHIBITOR_MATCHING_FLG);
		// The locale goes under "strLocale" (LOCALE), as in the reset, PDF and schedule-PDF
		// parameters.
		param.put(USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
				EXHIBITOR_CODE, exCode).put(
				LOCALE, locale);
		return param;
	}

	/**
	 * ログインするAPIのパラメタを生成します。
	 *
	 * @param email メールアドレス
	 * @param password パスワード
	 * @param eventCode 
	 * @return ログインするAPIのパラメタ
	 */
	public static ConfitParameter getLoginParameter(
			String email, String password, String eventCode) {
		// Email login. The participant login below sends loginName in place of email, with the
		// same password key.
		ConfitParameter param = new ConfitParameter();
		param.setAction(LOGIN);
		param.put(EMAIL, email).put(
                PASSWORD, password).put(
				EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * 参加者としてログインするAPIのパラメタを生成します。
	 *
	 * @param loginName ログイン名
	 * @param password パスワード
	 * @param eventCode 
	 * @return 参加者としてログインするAPIのパラメタ
	 */
	public static ConfitParameter getParticLoginParameter(
			String loginName, String password, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(PARTICIPANT_LOGIN);
		param.put(LOGIN_NAME, loginName).put(
                PASSWORD, password).put(
				EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * パスワードを再設定するAPIのパラメタを生成します。
	 *
	 * @param email メールアドレス
	 * @param locale ロケール
	 * @param eventCode 
	 * @return パスワードを再設定するAPIのパラメタ
	 */
	public static ConfitParameter getResetPasswordParameter(
			String email, String locale, String eventCode) {
		// No token is sent; the account is identified by email alone.
		ConfitParameter param = new ConfitParameter();
		param.setAction(RESET_PASSWORD);
		param.put(EMAIL, email).put(
				EVENT_CODE, eventCode).put(
				LOCALE, locale);
		return param;
	}

	/**
	 * ユーザデータを取得するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param eventCode 
	 * @param locale ロケール
	 * @return ユーザデータを取得するAPIのパラメタ
	 */
	public static ConfitParameter getUserDataParameter(
			String token, String eventCode, String locale) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(USER_DATA);
		// This is the only builder that sends the locale under "locale" (USER_LOCALE) instead of
		// "strLocale".
		param.put(USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
				USER_LOCALE, locale);
		return param;
	}

	/**
	 * sessionコメント投稿
	 *
	 * @param token ユーザトークン
	 * @param subjectCode subjectコード
	 * @param message コメント
	 * @param eventCode 
	 * @return コメント投稿のAPI
	 */
	public static ConfitParameter getPostSubjectCommentParameter(
			String token, String subjectCode, String message, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(POST_SUBJECT_COMMENT);
		// The comment text is sent unchanged under "message".
		param.put(USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
                SUBJECT_CODE, subjectCode).put(
                MESSAGE, message);
		return param;
	}

	/**
	 * ブースBookmark状態を更新するAPIのパラメタを生成します。
	 *
	 * @param token ユーザトークン
	 * @param exhibitorStatus ブースステータス
	 * @param lastSyncStr 最終同期日時
	 * @param eventCode 
	 * @return Bookmark状態を更新するAPIのパラメタ
	 */
	public static ConfitParameter getUpdateExhibitorBookmarkParameter(
			String token, ExhibitorStatus exhibitorStatus,
			String lastSyncStr, String eventCode) {

		String bookmarkStateStr = BOOKMARK_REMOVE;
		if (AppSetting.TRUE.equals(exhibitorStatus.getBookmarkFlg())) {
			bookmarkStateStr = BOOKMARK_ADD;
		}
		
		ConfitParameter param = new ConfitParameter();
		param.setAction(UPDATE_EXHIBITOR_BOOKMARK);
		// An exhibitor is sent under exhibitorCode. lastSyncStr comes from the caller, not from
		// preferences.
		param.put(
				USER_TOKEN, token).put(
				EXHIBITOR_CODE, exhibitorStatus.getExhibitorCode()).put(
				EVENT_CODE, eventCode).put(
                STATE, bookmarkStateStr).put(
				LAST_SYNC, lastSyncStr);
		return param;
	}

	/**
	 * sessionコメントを削除
	 *
	 * @param token ユーザトークン
	 * @param commentID コメント投稿のコード
	 * @param eventCode 
	 * @return コメント投稿のAPI
	 */
	public static ConfitParameter getPostDeleteSubjectCommentParameter(
			String token, String eventCode, String commentID) {
		// The argument order is token, eventCode, commentID. Swapping the last two strings still
		// compiles but sends the wrong values.
		ConfitParameter param = new ConfitParameter();
		param.setAction(POST_DELETE_SUBJECT_COMMENT);
		param.put( 
				USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
				COMMENT_ID, commentID);
		return param;
	}

	/**
	 * ブースの資料を取得する
	 * @param token
	 * @param eventCode
	 * @param subjectCode
	 * @return
	 */
	public static ConfitParameter getSubjectMaterialsParameter(
			String token, String eventCode, String subjectCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(SUBJECT_MATERIAL);
		// Separate put calls build the same parameters that chaining would.
		param.put(USER_TOKEN, token);
        param.put(EVENT_CODE, eventCode);
		param.put(SUBJECT_CODE, subjectCode);
		return param;
	}

	/**
	 * プロフィールデータの有無を取得する
	 * @param token
	 * @param eventCode
	 * @param programUserCode
	 * @return
	 */
	public static ConfitParameter getProfileExistParameter(
			String token, String eventCode, String programUserCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(PROFILE_EXIST);
		param.put(USER_TOKEN, token);
		param.put(EVENT_CODE, eventCode);
		// The user code goes under the literal key "userCode", which has no constant.
		param.put("userCode", programUserCode);
		return param;
	}

	/**
	 * 座長のスケジュールと演者のスケジュールと比較
	 * @param token
	 * @param eventCode
	 * @return
	 */
	public static ConfitParameter getUserAuthorScheduleParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(AUTHOR_SCHEDULE);
		param.put(USER_TOKEN, token);
		param.put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * 未読メッセージ数を取得する
	 * @param token
	 * @param eventCode
	 * @return
	 */
	public static ConfitParameter getMessageCountParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(MESSAGE_COUNT);
		param.put(USER_TOKEN, token);
		param.put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * endPointをサーバに記録
	 * @param token
	 * @param endPoint
	 * @param eventCode
	 * @param enableFlg
	 * @return
	 */
	public static ConfitParameter getUpdateEndpointParameter(
			String token, String endPoint, String eventCode, String enableFlg) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(UPDATE_USER_ENDPOINT);
		// enableFlg is passed through as the caller's string, without mapping.
		param.put(USER_TOKEN, token).put(
                ENDPOINT, endPoint).put(
                EVENT_CODE, eventCode).put(
				ENABLEFLG, enableFlg);
		return param;
	}

	/**
	 * 抄録データの状態(承認されたか否か)を取得
	 * @param token
	 * @param eventCode
	 * @return
	 */
	public static ConfitParameter getAbstractCertificationParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(IS_SUMMARY_AUTH);
		param.put(USER_TOKEN, token);
		param.put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * 抄録データの状態(承認されたか否か)を更新
	 * @param token
	 * @param eventCode
	 * @return
	 */
	public static ConfitParameter getUpdateAbstractCertificationParameter(
			String token, String eventCode) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(UPDATE_SUMMARY_AUTH);
		param.put(USER_TOKEN, token);
		param.put(EVENT_CODE, eventCode);
		return param;
	}

	/**
	 * 演題のPDFを取得のためのパラメタを取得
	 * @param token
	 * @param eventCode
	 * @param subjectCode
	 * @param strLocale
	 * @return
	 */
	public static ConfitParameter getPdfSubjectParameter(
			String token, String eventCode, String subjectCode, String strLocale) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(PDF_SUBJECT);
		// This is the only builder that adds authentication="1" to its parameters.
		param.put(USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
                SUBJECT_CODE, subjectCode).put(
                LOCALE, strLocale).put(
				AUTHENTICATION, "1");
		return param;
	}

	/**
	 * マイスケジュールのPDFを取得
	 * @param token
	 * @param eventCode
	 * @param date
	 * @param strLocale
	 * @return
	 */
	public static ConfitParameter getMySchedulePdfParameter(
			String token, String eventCode, String date, String strLocale) {
		ConfitParameter param = new ConfitParameter();
		param.setAction(PDF_MYSCHEDULE);
		// The date string goes under "date" as given; nothing here checks its format.
		param.put(USER_TOKEN, token).put(
                EVENT_CODE, eventCode).put(
                DATE, date).put(
                LOCALE, strLocale);
		return param;
	}
}
