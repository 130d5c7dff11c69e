/*
 * Sends one form-encoded POST per ConfitParameter and returns the HTTP status and parsed JSON body
 * as a ConfitResult. I/O failures become code -1 with empty JSON, and non-JSON bodies become empty
 * JSON. Three cache methods sit on top of post and use the user database's ZAPICACHE table, keyed
 * by the encoded request body. cachedPost stores every 200 response and falls back to the stored
 * one otherwise; getFromCache only reads; postFromCacheFirst reads first and goes to the network
 * only on a miss. Because the key is the full encoded body, the same action and parameters always
 * map to the same row.
 */
package jp.qualevel.procguide.confit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.qualevel.procguide.confit.model.ConfitParameter;
import jp.qualevel.procguide.confit.model.ConfitResult;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confit APIの呼び出し。アクションとパラメタをフォーム形式でPOSTし、HTTPコードとJSONを返します。
 * 接続先は AppSetting.CONFIT_API_URL、ただしシステムプロパティ "confit.api.url" があればそちら
 * (実行・テストでは 127.0.0.1 の代替サーバを指します)。
 * 応答はユーザDBの ZAPICACHE (ZKEY = 送信本文, ZDATA = JSON) に保持できます。
 */
public final class ConfitApi {
    /**
     * In milliseconds, and used for both the connect and the read timeout, so one call may wait up
     * to about 15 s for each.
     */
    private static final int TIMEOUT = 15000;

    private ConfitApi() {
    }

    /** 接続できなかったときはコード -1 と空のJSONを返します。 */
    public static ConfitResult post(ConfitParameter param) {
        HttpURLConnection con = null;
        try {
            // When the system property is set, it overrides the configured endpoint for every
            // call.
            con = (HttpURLConnection) new URL(System.getProperty("confit.api.url",
                    AppSetting.CONFIT_API_URL)).openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            // The body must be written and the stream closed before getResponseCode, which sends
            // the request and reads the status line.
            out.write(param.encode().getBytes("UTF-8"));
            out.close();
            int code = con.getResponseCode();
            // Codes of 400 and above deliver their body on the error stream, where getInputStream
            // would throw instead. The body is parsed in both cases, so an error response can
            // still carry JSON.
            return new ConfitResult(code, parse(read(code < 400 ? con.getInputStream() : con.getErrorStream())));
        } catch (IOException e) {
            Logger.error("ConfitApi: " + e);
            return new ConfitResult(-1, new JSONObject());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /** POSTして200の応答を保持します。200が得られなければ保持した応答(あれば)を返します。 */
    public static ConfitResult cachedPost(ConfitParameter param, Context context) {
        ConfitResult result = post(param);
        if (result.getResponseCode() == 200) {
            ConfitDatabaseOpenHelper helper = new ConfitDatabaseOpenHelper(context, ConfitDatabaseOpenHelper.DbType.UserDb);
            try {
                ContentValues values = new ContentValues();
                values.put("ZKEY", param.encode());
                values.put("ZDATA", result.getData().toString());
                // With CONFLICT_REPLACE, a row that clashes on a uniqueness constraint is replaced
                // rather than failing the insert.
                helper.getWritableDatabase().insertWithOnConflict("ZAPICACHE", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                helper.close();
            }
            return result;
        }
        ConfitResult cached = getFromCache(param, context);
        // On a miss, the failed network result itself is returned, so the caller still sees its
        // code, such as -1.
        return cached != null ? cached : result;
    }

    /** 保持した応答(コード200)を返します。なければnull。 */
    public static ConfitResult getFromCache(ConfitParameter param, Context context) {
        ConfitDatabaseOpenHelper helper = new ConfitDatabaseOpenHelper(context, ConfitDatabaseOpenHelper.DbType.UserDb);
        try {
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT ZDATA FROM ZAPICACHE WHERE ZKEY = ?", new String[] { param.encode() });
            try {
                // Only 200 responses are ever stored, so a hit is always reported as code 200.
                return c.moveToFirst() ? new ConfitResult(200, parse(c.getString(0))) : null;
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
    }

    /** 保持した応答があればそれを、なければcachedPostの結果を返します。 */
    public static ConfitResult postFromCacheFirst(ConfitParameter param, Context context) {
        ConfitResult cached = getFromCache(param, context);
        // A hit returns stored data without contacting the server, so the data may be older than
        // what the server now holds.
        return cached != null ? cached : cachedPost(param, context);
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream returns null when there is no error body. That becomes "" here and then
        // an empty JSON object in parse.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            buf.write(b, 0, n);
        }
        in.close();
        // Bytes are decoded only after all of them are collected, so a multi-byte UTF-8 character
        // split across two reads stays intact.
        return buf.toString("UTF-8");
    }

    /** JSONオブジェクトでない本文は空のJSONとして扱います。 */
    private static JSONObject parse(String text) {
        try {
            // An empty body or a top-level JSON array also throws here, and so becomes an empty
            // object.
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
