/*
 * Builds the multiplayer raid boss calls under one path prefix. Each public method runs its
 * argument checks first, then parses any saved data, then builds the body, so each kind of failure
 * gets its own answer: BAD_REQUEST, INVALID_JSON or an internal error. Paired arrays, keys with
 * values and ids with counts, must have equal lengths. Raid boss ids are strings and are
 * URL-encoded wherever they enter the path, and the private send helper issues one retried request
 * per call.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * マルチプレイのレイドボスAPI。パスは /v1/vgr/mo_raidboss の下、RaidbossApiと同じ形。
 * 保存データ(saveData)はRaidbossApiと同じくJSONオブジェクトとして送る: 空ならBAD_REQUEST、
 * JSONでなければINVALID_JSON。
 */
public final class MoRaidbossRequests {
    /**
     * All URLs in this class start with this prefix.
     */
    private static final String PREFIX = "/v1/vgr/mo_raidboss";

    /** payload may be null (no body). */
    private static void send(String url, int method, JSONObject payload, ResponseSink callback) {
        // A body is attached only for a non-null payload, so GET calls and bodiless POST calls
        // pass null.
        SakashoRequest req = new SakashoRequest();
        req.url = url;
        req.method = method;
        if (payload != null) {
            req.body = new CookedRequestBody(payload.toString());
        }
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 攻撃結果を送り、プレイヤーデータを保存する。keysとvaluesは同じ長さの組
     */
    public static void attackMoRaidbossAndSave(String raidbossId, int damage, int turn, String attackData, String[] keys, String[] values, String saveData, String extraData, boolean finished, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(raidbossId);
            ArgValidator.requireNonNullStringArray(keys);
            ArgValidator.requireNonNullStringArray(values);
            ArgValidator.requireNonEmptyString(saveData);
            // A negative damage or unequal array lengths throw here so that they share the
            // BAD_REQUEST branch; for example, 2 keys with 3 values are rejected, while zero
            // damage passes.
            if (damage < 0 || keys.length != values.length) {
                throw new IllegalArgumentException("attack validate error");
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject jsonSaveData;
        try {
            // Parsing before the body is built turns malformed save text into INVALID_JSON instead
            // of an internal error, and it makes the data nest as an object, not as a string.
            jsonSaveData = new JSONObject(saveData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("damage", damage);
            payload.put("turn", turn);
            // put with a null value leaves the key out.
            payload.put("attack_data", attackData);
            // keys and values are sent as two parallel JSON arrays, and the length check above
            // keeps entry i of each paired with the other.
            payload.put("keys", new JSONArray(keys));
            payload.put("values", new JSONArray(values));
            payload.put("player_saved_data", jsonSaveData);
            payload.put("extra_data", extraData);
            payload.put("finished", finished);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // raidbossId is encoded because it is a free string in the path.
        send(PREFIX + "/" + EncodingUtils.urlEncode(raidbossId) + "/attack", RequestMethod.POST, payload, callback);
    }

    /** レイドボスに遭遇する。raidbossIdsとcountsは同じ長さの組 */
    public static void encounterMoRaidbosses(String[] raidbossIds, int[] counts, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(raidbossIds);
            ArgValidator.requireNonEmptyIntArray(counts);
            // Each id pairs with the count at the same index, so the lengths must match; for
            // example, 2 ids with 1 count get BAD_REQUEST.
            if (raidbossIds.length != counts.length) {
                throw new IllegalArgumentException("length validate error");
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("raidboss_ids", new JSONArray(raidbossIds));
            payload.put("counts", new JSONArray(counts));
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/encounter", RequestMethod.POST, payload, callback);
    }

    /** レイドボスを終了し、プレイヤーデータを保存する */
    public static void finishMoRaidbossAndSave(String[] raidbossIds, String saveData, boolean finished, String extraData, ResponseSink callback) {
        try {
            // Unlike the attack call, only the id list and the saved data are checked; finished
            // and extraData pass unchecked.
            ArgValidator.requireNonEmptyStringArray(raidbossIds);
            ArgValidator.requireNonEmptyString(saveData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject jsonSaveData;
        try {
            jsonSaveData = new JSONObject(saveData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("raidboss_ids", new JSONArray(raidbossIds));
            payload.put("player_saved_data", jsonSaveData);
            payload.put("finished", finished);
            // As in attackMoRaidbossAndSave, a null extraData leaves extra_data out of the body.
            payload.put("extra_data", extraData);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/finish", RequestMethod.POST, payload, callback);
    }

    /** 結果を確定する */
    public static void fixResult(int resultId, ResponseSink callback) {
        // resultId is inserted as decimal text, and the POST carries no body.
        send(PREFIX + "/result/" + resultId + "/fix", RequestMethod.POST, null, callback);
    }

    /** レイドボスの情報を複数取得する。fieldsがnullなら全項目 */
    public static void getMoRaidbosses(String[] raidbossIds, String[] fields, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(raidbossIds);
            // fields is optional, but when it is given it must pass the same non-empty check as
            // the ids.
            if (fields != null) {
                ArgValidator.requireNonEmptyStringArray(fields);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // For example, {"a","b"} and {"hp"} give "/v1/vgr/mo_raidboss/multiple/a,b?fields=hp".
        String url = PREFIX + "/multiple/" + EncodingUtils.joinUrlEncoded(raidbossIds, ",");
        // The query is added only when fields was given, so a null fields sends a bare path.
        if (fields != null) {
            url += "?fields=" + EncodingUtils.joinUrlEncoded(fields, ",");
        }
        send(url, RequestMethod.GET, null, callback);
    }

    /** 自分のレイドボス情報を取得する */
    public static void getMyMoRaidbosses(ResponseSink callback) {
        send(PREFIX + "/me", RequestMethod.GET, null, callback);
    }

    /** マルチプレイ用データを設定する */
    public static void setMultiplayData(int id, String data, ResponseSink callback) {
        // Only data is checked; id goes into the path unchecked as decimal text.
        try {
            ArgValidator.requireNonEmptyString(data);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("multiplay_data", data);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/multiplay_data/" + id, RequestMethod.PUT, payload, callback);
    }
}
