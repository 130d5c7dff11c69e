/*
 * Wraps two token-based Confit API calls. login posts the credentials with the event code and
 * stores the returned token in GlobalPreferences under USER_TOKEN. getMySchedulePdfUrl reads that
 * stored token back to request a schedule PDF, so it has a token to send only after a successful
 * login.
 */
package jp.qualevel.procguide.confit;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import jp.qualevel.procguide.confit.model.ConfitResult;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

/**
 * サインインとマイスケジュールPDFのURL取得
 */
public class ConfitAccountManager {
    private final Context _context;

    public ConfitAccountManager(Context context) {
        _context = context;
    }

    /**
     * サインインし、受け取ったトークンを "user_token" に保存します。
     *
     * @return トークンを受け取れたらtrue(拒否・接続失敗はfalse)
     */
    public boolean login(String email, String password) {
        ConfitResult result = ConfitApi.post(
                ConfitParameterBuilder.getLoginParameter(email, password, AppSetting.confitEventCode()));
        // A non-200 code (including -1 for a failed connection) or a 200 response without a
        // "token" string both leave token empty. login then returns false and leaves the stored
        // token unchanged.
        String token = result.getResponseCode() == 200 ? result.getData().optString("token") : "";
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        GlobalPreferences.getInstance(_context).setAttribute(AppSetting.USER_TOKEN, token);
        return true;
    }

    /**
     * 指定日のマイスケジュールPDFのURLを取得します。
     *
     * @return URL、応答にないときは ""
     */
    public String getMySchedulePdfUrl(String date) {
        String token = GlobalPreferences.getInstance(_context).getAttribute(AppSetting.USER_TOKEN, null);
        // getPdfUrl と同じく ja_JP のときだけ "ja"
        String locale = Locale.JAPAN.equals(Locale.getDefault()) ? "ja" : "en";
        ConfitResult result = ConfitApi.post(ConfitParameterBuilder.getMySchedulePdfParameter(
                token, AppSetting.confitEventCode(), date, locale));
        // The URL is read only when the code is 200 and state is "1"; any other code or state
        // gives "".
        if (result.getResponseCode() == 200 && "1".equals(result.getData().optString("state"))) {
            return result.getData().optString("pdfUrl");
        }
        return "";
    }
}
