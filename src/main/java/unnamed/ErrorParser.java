/*
 * Turns server error codes into ErrorKind values and builds error JSON strings by copying an
 * earlier response body and laying error_code and error_detail over it. The resolve and extract
 * helpers read those same fields back out of a body. Bodies that are empty or not JSON raise no
 * error here and are treated as absent, so callers get a fallback code, an empty detail, or a
 * result without old keys.
 */
package unnamed;

import java.util.Iterator;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONレスポンスからエラーコードを抽出するユーティリティ.
 */
public class ErrorParser {
    /**
     * エラーコードを対応するエラー種別に変換します.
     * @param error_code エラーコード
     * @return 対応するエラー種別. 該当しなければnull
     */
    public static ErrorKind parseErrorKind(String error_code) {
        // Only three server codes are mapped, two of them onto INVALID_ARGUMENT; any other code
        // yields null.
        if (ErrorKind.SERVER_BAD_REQUEST.code.equals(error_code) || ErrorKind.SERVER_VALIDATION_ERROR.code.equals(error_code)) {
            return ErrorKind.INVALID_ARGUMENT;
        } else if (ErrorKind.SERVER_INVALID_RESPONSE.code.equals(error_code)) {
            return ErrorKind.INVALID_RESPONSE;
        }
        return null;
    }

    /**
     * A null message leaves error_detail out of the result; otherwise it becomes {"message":
     * message}.
     */
    public static String buildErrorResponse(int status_code, String error_code, String message, byte[] data) {
        JSONObject error_detail = null;
        if (message != null) {
            error_detail = new JSONObject();
            try {
                error_detail.put("message", message);
            } catch (JSONException e) {
                SakashoSystem.getLogger();
            }
        }
        return ErrorParser.buildErrorResponseFromBody(status_code, error_code, error_detail, data);
    }

    /**
     * Data that is null, empty or unparsable counts as no earlier body, so the result holds only
     * the error fields.
     */
    private static String buildErrorResponseFromBody(int status_code, String error_code, JSONObject error_detail, byte[] data) {
        JSONObject old_json = null;
        if (data != null && data.length > 0) {
            String body = ByteUtils.bytesToString(data);
            try {
                old_json = new JSONObject(body);
            } catch (JSONException e) {
                SakashoSystem.getLogger();
            }
        }

        return ErrorParser.mergeErrorJson(error_code, error_detail, old_json);
    }

    /**
     * Sends no body, so the result holds only error_code and, if message is set, error_detail.
     */
    public static String buildErrorResponseWithMessage(String error_code, String message) {
        return buildErrorResponse(ErrorKind.UNKNOWN_ERROR.status, error_code, message, null);
    }

    public static String mergeErrorJson(String error_code, JSONObject error_detail, JSONObject old_data) {
        JSONObject merged = new JSONObject();

        try {
            // Old keys go in first so that error_code and error_detail overwrite them: old
            // {"error_code":"a","n":1} with code "b" yields error_code "b" beside n:1.
            if (old_data != null) {
                Iterator<String> keys = old_data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = old_data.opt(key);
                    if (value != null) {
                        merged.put(key, value);
                    }
                }
            }
            if (error_code != null) {
                merged.put("error_code", error_code);
            }
            if (error_detail != null) {
                merged.put("error_detail", error_detail);
            }
        } catch (JSONException e) {
            throw new RuntimeException("Can't happen!", e);
        }

        return merged.toString();
    }

    /**
     * 渡されたエラーコードがnullのとき、レスポンスボディのJSONからエラーコードを取得する
     * 取得したエラーコードの妥当性のチェックは行わない
     */
    public static String resolveErrorCode(String error_code, byte[] data) {
        // A non-null error_code is returned unchanged. Otherwise the body's error_code is used,
        // and UNKNOWN_ERROR's code is used when the body is missing, unparsable or lacks the key.
        if (error_code == null) {
            if (data != null && data.length > 0) {
                String body = ByteUtils.bytesToString(data);
                try {
                    JSONObject json = new JSONObject(body);
                    error_code = JsonUtils.optStringOrDefault(json, "error_code", null);
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                }
            }

            if (error_code == null) {
                error_code = ErrorKind.UNKNOWN_ERROR.code;
            }
        }
        return error_code;
    }

    /**
     * エラーレスポンスのbodyに含まれる`error_detail`を取得する
     * {"error_code":"g_999","error_detail":{"message":"hogehoge"}}
     * の場合は、{"message":"hogehoge"}が取得できる。
     * エラー詳細がない場合は空のJSONObjectを返す
     */
    static public JSONObject extractErrorDetail(byte[] data) {
        JSONObject detail = null;
        if (data != null && data.length > 0) {
            String body = ByteUtils.bytesToString(data);
            try {
                JSONObject json = new JSONObject(body);
                detail = json.optJSONObject("error_detail");
            } catch (JSONException e) {
                SakashoSystem.getLogger();
            }
        }
        // Never returns null: a missing, non-object or unparsable detail gives a new empty object.
        return (detail != null) ? detail : new JSONObject();
    }
}
