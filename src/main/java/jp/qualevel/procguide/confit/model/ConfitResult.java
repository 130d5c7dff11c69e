/*
 * An immutable pair of HTTP status and parsed JSON body returned by ConfitApi; callers check the
 * code before reading the data. The fields are final, but the JSONObject itself can still be
 * changed through getData.
 */
package jp.qualevel.procguide.confit.model;

import org.json.JSONObject;

/**
 * ConfitApiの応答: HTTPステータスコードとJSON本文。接続できなかったときはコード-1と空のJSONです。
 */
public class ConfitResult {
    private final int _responseCode;
    private final JSONObject _data;

    public ConfitResult(int responseCode, JSONObject data) {
        _responseCode = responseCode;
        _data = data;
    }

    public int getResponseCode() {
        return _responseCode;
    }

    public JSONObject getData() {
        return _data;
    }
}
