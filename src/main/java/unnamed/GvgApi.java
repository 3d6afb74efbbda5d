/*
 * Builds GvG calls that are scoped by a game code, which is the first path segment after
 * /v1/straw/gvg. Each public method checks its strings and arrays first and answers BAD_REQUEST
 * without sending anything if a check fails. It then builds the URL and any JSON body and passes
 * them to the private send helper, which issues one retried request and attaches a body only when
 * a payload exists. The three per-guild read calls go through getGuildItem and differ only in the
 * trailing path they pass.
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
 * GvG(ギルド対抗戦)のAPI。パスは /v1/straw/gvg/{gameCode} の下。gameCodeなどの文字列は
 * URLエンコードし、空ならBAD_REQUESTを返して送信しない。
 */
public final class GvgApi {
    /** payload may be null (no body). */
    private static void send(String url, int method, JSONObject payload, ResponseSink callback) {
        // A fresh request is made per call, and GET calls pass a null payload, so no body is
        // attached to them.
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = method;
        if (payload != null) {
            request.body = new CookedRequestBody(payload.toString());
        }
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** バトル終了 */
    public static void finishBattle(String gameCode, int guildId, boolean win, int[] usedPerna, String multiBattleId, String date, int battleCount, ResponseSink callback) {
        // The three strings must be non-empty, but usedPerna is checked with the non-null array
        // check, not the non-empty check used for id lists elsewhere in this class.
        try {
            ArgValidator.requireNonEmptyString(gameCode);
            ArgValidator.requireNonNullIntArray(usedPerna);
            ArgValidator.requireNonEmptyString(multiBattleId);
            ArgValidator.requireNonEmptyString(date);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            // Each int is copied into a JSONArray so that the body holds a JSON list; for example,
            // {2,5} becomes [2,5] under used_perna.
            JSONArray pernaArray = new JSONArray();
            for (int i = 0; i < usedPerna.length; i++) {
                pernaArray.put(usedPerna[i]);
            }
            payload.put("guild_id", guildId);
            payload.put("win", win);
            payload.put("used_perna", pernaArray);
            payload.put("multi_battle_id", multiBattleId);
            payload.put("date", date);
            payload.put("battle_count", battleCount);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // Only gameCode is in the path; guildId travels in the body.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/battle/finish", RequestMethod.POST, payload, callback);
    }

    /** バトル履歴 */
    public static void getBattleHistory(String gameCode, int guildId, ResponseSink callback) {
        // The item suffix picks the resource, and getGuildItem does the checking and builds the
        // URL.
        getGuildItem(gameCode, guildId, "/battle_history", callback);
    }

    /** ボス詳細 */
    public static void getBossDetail(String gameCode, int guildId, ResponseSink callback) {
        getGuildItem(gameCode, guildId, "/boss", callback);
    }

    /** 防衛履歴 */
    public static void getDefenceHistory(String gameCode, int guildId, ResponseSink callback) {
        getGuildItem(gameCode, guildId, "/defence_history", callback);
    }

    /** For example, "g", 7, "/boss" give "/v1/straw/gvg/g/guilds/7/boss". */
    private static void getGuildItem(String gameCode, int guildId, String item, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(gameCode);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // guildId is an int, so it is inserted as decimal text without encoding.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/guilds/" + guildId + item, RequestMethod.GET, null, callback);
    }

    /** ボスの概要 */
    public static void getBossesSummary(String gameCode, int[] guildIds, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(gameCode);
            ArgValidator.requireNonEmptyIntArray(guildIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // The guild ids are joined with the separator "," into the last path segment.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/bosses/summary/" + ByteUtils.join(guildIds, ","), RequestMethod.GET, null, callback);
    }

    /** イベントの対戦情報 */
    public static void getEventMatch(String gameCode, String outerCode, String guildId, int[] battleIds, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(gameCode);
            ArgValidator.requireNonEmptyString(outerCode);
            ArgValidator.requireNonEmptyString(guildId);
            ArgValidator.requireNonEmptyIntArray(battleIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // guildId is a String here, so it is URL-encoded as a query value, while battleIds are
        // joined with commas.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/event_match/" + EncodingUtils.urlEncode(outerCode)
                + "?guild_id=" + EncodingUtils.urlEncode(guildId)
                + "&battle_ids=" + ByteUtils.join(battleIds, ","), RequestMethod.GET, null, callback);
    }

    /** ボス更新 */
    public static void updateBoss(String gameCode, String outerCode, int rank, String host, ResponseSink callback) {
        // rank is not range-checked; host must be non-empty and is sent in the body together with
        // rank.
        try {
            ArgValidator.requireNonEmptyString(gameCode);
            ArgValidator.requireNonEmptyString(outerCode);
            ArgValidator.requireNonEmptyString(host);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("rank", rank);
            payload.put("host", host);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // The boss is addressed by outerCode in the path, which is encoded the same way as
        // gameCode.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/boss/" + EncodingUtils.urlEncode(outerCode), RequestMethod.PUT, payload, callback);
    }

    /** ボスのプロフィール更新 */
    public static void updateBossProfile(String gameCode, String outerCode, String profile, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(gameCode);
            ArgValidator.requireNonEmptyString(outerCode);
            ArgValidator.requireNonEmptyString(profile);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("profile", profile);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // This is the same boss path as in updateBoss with /profile appended, and only the profile
        // text goes in the body.
        send("/v1/straw/gvg/" + EncodingUtils.urlEncode(gameCode) + "/boss/" + EncodingUtils.urlEncode(outerCode) + "/profile", RequestMethod.PUT, payload, callback);
    }
}
