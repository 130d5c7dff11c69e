/*
 * Pulls the server's bookmark or schedule list into the user database's subject statuses. It
 * fetches the list with the stored token, then walks every code that is either on the server list
 * or marked locally. For each code it sets the local mark to match the server, unless that code
 * has a local change not yet sent. On success it stores the list's updatedAt as the last-sync
 * value for that kind. With sendFirst set to 2, it first pushes local changes through
 * ConfitSubjectManager.sync so that the pull already includes them.
 */
package jp.qualevel.procguide.confit;

import android.content.Context;

import java.util.HashSet;

import jp.qualevel.procguide.confit.model.ConfitParameter;
import jp.qualevel.procguide.confit.model.ConfitResult;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * サーバのブックマーク・スケジュール一覧を端末の演題ステータスに取り込みます。
 */
public class ConfitSyncManager {
    private final Context _context;

    public ConfitSyncManager(Context context) {
        _context = context;
    }

    /** 一覧を取り込みます(先に送信はしません)。 */
    public void updateStatusDb(int type) throws JSONException {
        updateStatusDb(type, 0);
    }

    /**
     * 一覧(bk_list / entry_list)を取得し、端末の印をそれに合わせて送信済みにします。
     * 未送信の変更がある演題はそのまま残し、次の同期で送ります。一覧の updatedAt を最終同期値にします。
     * トークンがないとき、取得できなかったときは何もしません。
     *
     * @param type 1: ブックマーク, 2: スケジュール
     * @param sendFirst 2 のとき、取り込む前に端末の未送信の印を送信します (ConfitSubjectManager.sync)。
     *                  GetMySchedulePdfTask はこれで、サーバが作るマイスケジュールPDFに端末の印を反映させます。
     *                  それ以外の値は取り込みのみ。
     */
    public void updateStatusDb(int type, int sendFirst) throws JSONException {
        GlobalPreferences pref = GlobalPreferences.getInstance(_context);
        String token = pref.getAttribute(AppSetting.USER_TOKEN, null);
        // Without a stored login token, nothing is fetched or changed.
        if (token == null) {
            return;
        }
        if (sendFirst == 2) {
            new ConfitSubjectManager(_context).sync();
        }
        // Any type other than 1 is treated as schedule.
        boolean bookmark = type == 1;
        ConfitParameter param = bookmark
                ? ConfitParameterBuilder.getBookmarkListParameter(token, AppSetting.confitEventCode())
                : ConfitParameterBuilder.getScheduleListParameter(token, AppSetting.confitEventCode());
        ConfitResult result = ConfitApi.post(param);
        // A failed request returns before touching the database or the last-sync value.
        if (result.getResponseCode() != 200) {
            return;
        }
        // A missing "subjects" or "updatedAt" throws JSONException to the caller. Statuses saved
        // before updatedAt is read stay saved.
        JSONArray list = result.getData().getJSONArray("subjects");
        HashSet<String> server = new HashSet<String>();
        for (int i = 0; i < list.length(); i++) {
            server.add(list.getString(i));
        }
        SubjectStatusDao dao = new SubjectStatusDao(_context, ConfitDatabaseOpenHelper.DbType.UserDb);
        // This is the union of the server codes and the locally listed ones, so a code the server
        // no longer has is still visited and can be cleared.
        HashSet<String> codes = new HashSet<String>(server);
        codes.addAll(bookmark ? dao.findBookmarkCodeList(true) : dao.findScheduleCodeList(true));
        for (String code : codes) {
            SubjectStatus status = dao.findByCode(code);
            // A code with no status row gets a new one with both send flags set to "1", meaning
            // nothing is pending, so it takes the server value.
            if (status == null) {
                status = new SubjectStatus();
                status.setSubjectCode(code);
                status.setBookmarkSendFlg(SubjectStatus.TRUE);
                status.setScheduleSendFlg(SubjectStatus.TRUE);
            }
            // Example: a locally bookmarked code "A" whose send flag is "1", but which is absent
            // from the server list, gets FALSE and is unmarked.
            String flg = server.contains(code) ? SubjectStatus.TRUE : AppSetting.FALSE;
            // 送信フラグが "1" でなければ未送信の変更 (SubjectStatusDao の NoSyncList と同じ判定)
            if (bookmark && SubjectStatus.TRUE.equals(status.getBookmarkSendFlg())) {
                status.setBookmarkFlg(flg);
                status.setBookmarkSendFlg(SubjectStatus.TRUE);
            } else if (!bookmark && SubjectStatus.TRUE.equals(status.getScheduleSendFlg())) {
                status.setScheduleFlg(flg);
                status.setScheduleSendFlg(SubjectStatus.TRUE);
            }
            dao.save(status);
        }
        // updatedAt is read only after every status is saved.
        pref.setAttribute(bookmark ? AppSetting.SUBJECT_BOOKMARK_LAST_SYNC : AppSetting.SUBJECT_SCHEDULE_LAST_SYNC,
                result.getData().getString("updatedAt"));
    }
}
