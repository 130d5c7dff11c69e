/*
 * Sends locally changed session bookmark and schedule states to the Confit server, and fetches
 * session materials, abstract approval state and PDF URLs. sync runs sendSubjects once per
 * StatusType. sendSubjects calls sendSubject for each unsent SubjectStatus from the user database,
 * which builds the request with ConfitParameterBuilder and posts it through ConfitApi. Each reply
 * with state "1" advances a per-type last-sync value in GlobalPreferences, and the next request
 * echoes that value back. A reply of "2" hands over to ConfitSyncManager to rewrite local status,
 * and every request uses the user token read once at construction.
 */
package jp.qualevel.procguide.confit;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import jp.qualevel.procguide.confit.model.Citation;
import jp.qualevel.procguide.confit.model.ConfitParameter;
import jp.qualevel.procguide.confit.model.ConfitResult;
import jp.qualevel.procguide.confit.model.FileCabinet;
import jp.qualevel.procguide.confit.model.SubjectMaterials;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * セッションスケジュール・ブックマークの同期処理を行うマネージャ
 */
public class ConfitSubjectManager {
    /**
     * Null when no token is stored, which makes sync return false and both material getters return
     * an empty SubjectMaterials.
     */
    private String _token;
    private Context _context;
    private static final String UPDATED_AT = "updatedAt";
    private static final String STATE = "state";
    /**
     * Values of the state field in an update reply. "1" advances the last-sync value, and "2" ends
     * the send loop and triggers a local status refresh. "0" is also used locally for any failed
     * send.
     */
    private static final String STATE_SUCCESS = "1";
    private static final String STATE_ERROR = "0";
    private static final String STATE_SYNC = "2";

    public ConfitSubjectManager(Context context) {
        _context = context;
        // トークン情報を保持する
        _token = GlobalPreferences.getInstance(context)
                .getAttribute(AppSetting.USER_TOKEN, null);
    }

    /**
     * セッションスケジュールとブックマークの同期処理を行います。
     *
     * @return 同期処理の成功可否
     */
    public boolean sync() {
        if (_token != null) {
            // Bookmarks are sent before schedules, and schedules are still sent when the bookmark
            // pass ends with "2".
            String bookmarkResult = sendSubjects(StatusType.bookmark);
            String scheduleResult = sendSubjects(StatusType.schedule);
            // The refresh runs only after both passes have sent. A JSONException here returns
            // false even though the items already went to the server and were flagged as sent.
            if(STATE_SYNC.equals(bookmarkResult)) {
                ConfitSyncManager mgr = new ConfitSyncManager(_context);
                try {
					// 1: ブックマークの状態を更新
					mgr.updateStatusDb(1);
				} catch (JSONException e) {
					Logger.error("ERROR: " + e);
					return false;
				}
            }
            if(STATE_SYNC.equals(scheduleResult)) {
                ConfitSyncManager mgr = new ConfitSyncManager(_context);
                try {
					// 2: スケジュールの状態を更新
					mgr.updateStatusDb(2);
				} catch (JSONException e) {
					Logger.error("ERROR: " + e);
					return false;
				}
            }
            // True does not mean every item went through: failed sends are skipped inside
            // sendSubjects and still end up here.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 未同期のセッションスケジュール、ブックマークをサーバへ送信します。
     * @param type ブックマーク/スケジュールタイプ
     */
    private String sendSubjects(StatusType type) {
        SubjectStatusDao subjectDao = new SubjectStatusDao(_context, ConfitDatabaseOpenHelper.DbType.UserDb);
        // Stays "1" unless a reply of "2" is seen, so an empty list and a run of failures both
        // return "1".
        String resultState = STATE_SUCCESS;

        ArrayList<SubjectStatus> subjectStatusList;

        if(type == StatusType.bookmark) {
            subjectStatusList = subjectDao.bookmarkNoSyncList();
        } else {
            subjectStatusList = subjectDao.scheduleNoSyncList();
        }

        // Each status the server took is flagged as sent and saved. An error state leaves it
        // unsent for the next sync, and neither stops the loop nor changes resultState.
        for(SubjectStatus subjectStatus : subjectStatusList) {
            SendResult result = sendSubject(subjectStatus, type);
            if(result.state.equals(STATE_ERROR)) {
                continue;
            }
            if(type == StatusType.bookmark) {
                subjectStatus.setBookmarkSendFlg(SubjectStatus.TRUE);
            } else {
                subjectStatus.setScheduleSendFlg(SubjectStatus.TRUE);
            }
            // Saving happens before the state checks, so a reply of "2", or any state other than
            // "0", still marks the item as sent.
            subjectDao.save(subjectStatus);

            if(result.state.equals(STATE_SUCCESS)) {
                // Example: the first item sends lastSync "0" and its reply's updatedAt "120" is
                // stored, so the second item sends "120".
                updateLastSync(type, result.updatedAt);
                resultState = STATE_SUCCESS;
            } else if(result.state.equals(STATE_SYNC)) {
                resultState = STATE_SYNC;
                // Breaking leaves the remaining items with their send flag unset for a later call.
                break;
            }
        }
        return resultState;
    }

    /**
     * セッションスケジュール、ブックマークの状態を1件サーバへ送信します。
     *
     * @param subjectStatus セッションステータス
     * @param type ブックマーク/スケジュールタイプ
     */
    private SendResult sendSubject(SubjectStatus subjectStatus, StatusType type) {
        // Every failure path falls through to the shared error result at the end, whose updatedAt
        // stays null.
        try {
            ConfitParameter param;
            GlobalPreferences pref = GlobalPreferences.getInstance(_context);
            if (type == StatusType.bookmark) {
                // The last-sync value is read again for each item, so each send carries the value
                // stored from the previous "1" reply.
                String bookmarkLastSync = pref.getAttribute(AppSetting.SUBJECT_BOOKMARK_LAST_SYNC, "0");
                param = ConfitParameterBuilder.getUpdateSubjectBookmarkParameter(
                            _token, subjectStatus, bookmarkLastSync, AppSetting.confitEventCode());
            } else {
                String scheduleLastSync = pref.getAttribute(AppSetting.SUBJECT_SCHEDULE_LAST_SYNC, "0");
                param = ConfitParameterBuilder.getUpdateSubjectScheduleParameter(
                            _token, subjectStatus, scheduleLastSync, AppSetting.confitEventCode());
            }
            ConfitResult result = ConfitApi.post(param);
            if (result.getResponseCode() == 200) {
                SendResult sendResult = new SendResult();
                // getString throws when state or updatedAt is missing. That exception is caught
                // below and turned into an error result.
                sendResult.state = result.getData().getString(STATE);
                sendResult.updatedAt = result.getData().getString(UPDATED_AT);
                return sendResult;
            } else if (result.getResponseCode() == 404) {
                // A 404 sets DATA_UPDATE_FLG and is still reported as an error, so the item stays
                // unsent.
                pref.setAttribute(AppSetting.DATA_UPDATE_FLG, AppSetting.TRUE);
            }
        } catch (JSONException e) {
            Logger.error("Unknown error=" + e);
        }
        SendResult sendResult = new SendResult();
        sendResult.state = STATE_ERROR;
        return sendResult;
    }

    private enum StatusType {
        bookmark, schedule
    }

    /**
     * Holds one reply from sendSubject. state is the server's value, or "0" on failure, and
     * updatedAt is set only for a 200 reply.
     */
    private static class SendResult {
        String updatedAt;
        String state;
    }

    /**
     * セッションステータスを更新します。
     *
     * @param type ブックマークタイプ
     * @param updatedAt 最終同期日時
     */
    private void updateLastSync(StatusType type, String updatedAt) {
        String key;
        if (type == StatusType.bookmark) {
            key = AppSetting.SUBJECT_BOOKMARK_LAST_SYNC;
        } else {
            key = AppSetting.SUBJECT_SCHEDULE_LAST_SYNC;
        }
        GlobalPreferences pref = GlobalPreferences.getInstance(_context);
        // Both values are parsed as int, and the stored value is replaced only by a larger one:
        // stored 150 with updatedAt 120 keeps 150. A non-numeric updatedAt throws
        // NumberFormatException, which nothing in this class catches.
        int storedValue = Integer.parseInt(pref.getAttribute(key, "0"));
        int newValue = Integer.parseInt(updatedAt);
        if (newValue > storedValue) {
            pref.setAttribute(key, String.valueOf(newValue));
        }
    }

    /**
     * 指定した「seminarCode」をもとに演題の資料情報を取得します。
     *
     * @param seminarCode 演題コード
     * @return 資料とPDF資料のデータ
     */
    public final SubjectMaterials getMaterials(String seminarCode) {
        // The public entry point goes through cachedPost.
        return getMaterials(seminarCode, false);
    }

	/**
	 * When cacheFirst is true the request goes through postFromCacheFirst; when false it goes through
	 * cachedPost. Parsing is the same either way.
	 */
	private final SubjectMaterials getMaterials(String seminarCode, boolean cacheFirst) {
		SubjectMaterials materials = new SubjectMaterials();
        // A null or empty token returns an empty SubjectMaterials without making any request.
        if (!TextUtils.isEmpty(_token)) {
    	    ConfitParameter param = ConfitParameterBuilder.getSubjectMaterialsParameter(_token, AppSetting.confitEventCode(), seminarCode);
    	    ConfitResult result = null;
			if(cacheFirst) {
	    	    result = ConfitApi.postFromCacheFirst(param, _context);
			}
			else {
	    	    result = ConfitApi.cachedPost(param, _context);
			}
    	    // A null result or any code other than 200 also returns empty materials.
    	    if (result != null && result.getResponseCode() == 200) {
    	        JSONObject data = result.getData();
    	        // A JSONException partway through keeps whatever was set before it in the returned
    	        // object, for example info and the first few files.
    	        try {
    	            materials.setInfo(data.getString("info"));

    	            //ファイルキャビネット情報をセット
    	            JSONArray files = data.getJSONArray("files");
    	            for (int i = 0; i < files.length(); i++) {
    	                FileCabinet fileCabinet = new FileCabinet();
    	                fileCabinet.setCode(files.getJSONObject(i).getString("code"));
    	                fileCabinet.setTitle(files.getJSONObject(i).getString("title"));
    	                fileCabinet.setExplanation(files.getJSONObject(i).getString("explanation"));
    	                fileCabinet.setType(files.getJSONObject(i).getString("type"));
    	                materials.addFileCabinet(fileCabinet);
    	            }

    	            //参考文献情報をセット
    	            JSONArray citations = data.getJSONArray("citations");
    	            for (int i = 0; i < citations.length(); i++) {
    	                Citation citation = new Citation();
    	                citation.setTitle(citations.getJSONObject(i).getString("title"));
                        citation.setUrl(citations.getJSONObject(i).getString("url"));
    	                materials.addCitation(citation);
    	            }
    	        } catch (JSONException e) {
    	            Logger.error("JSONException: " + e);
    	        }
    	    }
        }
	    return materials;
	}

	/**
	 * 資料データとPDFデータの取得します。
	 */
	public final SubjectMaterials getMaterialsFromCacheFirst(String seminarCode) {
	    return getMaterials(seminarCode, true);
	}
	
	/**
	 * 資料データとPDFデータの取得します。
	 */
	public SubjectMaterials getMaterialsFromCache(String seminarCode) {
	    SubjectMaterials materials = new SubjectMaterials();
        if (!TextUtils.isEmpty(_token)) {
    	    ConfitParameter param = ConfitParameterBuilder.getSubjectMaterialsParameter(_token, AppSetting.confitEventCode(), seminarCode);
    	    // Reads only through getFromCache. The parsing below matches getMaterials field for
    	    // field.
    	    ConfitResult result = ConfitApi.getFromCache(param, _context);
    	    if (result != null && result.getResponseCode() == 200) {
    	        JSONObject data = result.getData();
    	        try {
    	            materials.setInfo(data.getString("info"));
    	            JSONArray files = data.getJSONArray("files");
    	            for (int i = 0; i < files.length(); i++) {
    	                FileCabinet fileCabinet = new FileCabinet();
    	                fileCabinet.setCode(files.getJSONObject(i).getString("code"));
    	                fileCabinet.setTitle(files.getJSONObject(i).getString("title"));
    	                fileCabinet.setExplanation(files.getJSONObject(i).getString("explanation"));
    	                fileCabinet.setType(files.getJSONObject(i).getString("type"));
    	                materials.addFileCabinet(fileCabinet);
    	            }
    	            JSONArray citations = data.getJSONArray("citations");
    	            for (int i = 0; i < citations.length(); i++) {
    	                Citation citation = new Citation();
    	                citation.setTitle(citations.getJSONObject(i).getString("title"));
                        citation.setUrl(citations.getJSONObject(i).getString("url"));
    	                materials.addCitation(citation);
    	            }
    	        } catch (JSONException e) {
    	            Logger.error("JSONException: " + e);
    	        }
    	    }
        }
	    return materials;
	}

    /**
     * 抄録の承認状態を取得します。
     */
    public boolean checkAbstractCertification() {
        try {
            ConfitParameter param = ConfitParameterBuilder.getAbstractCertificationParameter(_token, AppSetting.confitEventCode());
            ConfitResult result = ConfitApi.post(param);
            if (result.getResponseCode() == 200) {
                // Only a state of "1" counts as approved. Any other state, a non-200 code or a
                // JSON error gives false.
                return result.getData().getString("state").equals("1");
            } else {
                return false;
            }
        } catch (JSONException e) {
            Logger.error("Unknown error=" + e);
            return false;
        }
    }

    /**
     * 抄録の承認状態を更新します。
     */
    public boolean updateAbstractCertification() {
        try {
            ConfitParameter param = ConfitParameterBuilder.getUpdateAbstractCertificationParameter(_token, AppSetting.confitEventCode());
            ConfitResult result = ConfitApi.post(param);
            if (result.getResponseCode() == 200) {
                // The update reply is checked for "OK", where the check above compares against
                // "1".
                return result.getData().getString("state").equals("OK");
            } else {
                return false;
            }
        } catch (JSONException e) {
            Logger.error("Unknown error=" + e);
            return false;
        }
    }

    /**
     * 抄録のPDFのURLを取得します。
     */
    public String getPdfUrl(String subjectCode) {
        String pdfUrl = "";
        try {
            String locale;
            // Locale.JAPAN is ja_JP, so only that exact default gives "ja". Japanese with another
            // country or no country falls back to "en".
            if (Locale.JAPAN.equals(Locale.getDefault())) {
                locale = "ja";
            } else {
                locale = "en";
            }
            ConfitParameter param = ConfitParameterBuilder.getPdfSubjectParameter(_token, AppSetting.confitEventCode(), subjectCode, locale);
            ConfitResult result = ConfitApi.post(param);
            // The builder adds authentication "1" to this request. An empty string is returned
            // unless the code is 200 and the state is "1".
            if (result.getResponseCode() == 200 && result.getData().getString("state").equals("1")) {
                pdfUrl = result.getData().getString("pdfUrl");

            }
        } catch (JSONException e) {
            Logger.error("JSONException: " + e);
        }
        return pdfUrl;
    }
}
