/*
 * Sends raid-boss requests through static methods that share no state and can be called in any
 * order. Each method checks its arguments, then builds a path (plus a query string in
 * getRaidboss), an HTTP method and, for some calls, a JSON body. It then sends a SakashoRequest
 * with retry, wrapping the callback in a CookedResponseDelegate. A failed check returns before any
 * request is made: the callback gets BAD_REQUEST or INVALID_JSON through ErrorResponses. A
 * JSONException while building a body gives an internal error instead. In the two calls that save
 * player data, overwrite picks PUT over PATCH.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * レイドボスAPI
 */
@SuppressWarnings("unused")
public final class RaidbossApi {

    /**
     * エンティティへの攻撃結果を送信する (v1)
     *
     * @param entityId                  エンティティID
     * @param damage                    ダメージ数（0以上）
     * @param attackPlayerCount         戦闘参加人数
     * @param effectId                  エフェクトID
     * @param numberOfTimes             与えるダメージの回数
     * @param durationSeconds           ダメージを与えるまでの秒数
     * @param namespacesForResponse     レスポンスで取得するデータの取得対象のnamespace
     * @param namespacesForSave         プレイヤーデータの保存対象のnamespace
     * @param playerSavedData           プレイヤーデータ
     * @param overwrite                 リクエストメソッドの切り替えフラグ
     * @param callback                  レスポンスを受け取るコールバック
     */
    public static void postEntity(final int entityId,
                                  final int damage,
                                  final int attackPlayerCount,
                                  final int effectId,
                                  final int numberOfTimes,
                                  final int durationSeconds,
                                  final String[] namespacesForResponse,
                                  final String[] namespacesForSave,
                                  final String playerSavedData,
                                  final boolean overwrite,
                                  final ResponseSink callback) {
        // ArgValidator signals a rejected argument by throwing IllegalArgumentException. Both
        // checks share one try, so the first rejection ends the call with BAD_REQUEST and the
        // second array is not checked.
        try {
            ArgValidator.requireNonNullStringArray(namespacesForResponse);
            ArgValidator.requireNonEmptyStringArray(namespacesForSave);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }


        // Negative damage is refused before the player data is parsed. With damage -1 the callback
        // gets BAD_REQUEST even if playerSavedData is also malformed.
        if (damage < 0) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }


        StringBuilder sb = new StringBuilder();
        sb.append("/v1/raidboss/entity");


        JSONObject jsonPlayerSavedData;
        try {
            // playerSavedData must be the text of a JSON object; a JSON array or malformed text
            // throws JSONException and ends the call with INVALID_JSON. The parsed object is
            // nested into the body as an object, not as a string.
            jsonPlayerSavedData = new JSONObject(playerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }

        JSONObject requiredParams = new JSONObject();
        try {
            requiredParams.put("entity_id", entityId);

            // The earlier check guarantees damage is at least 0 here, so "damage" is always put
            // into the body.
            if (damage >= 0) {
                requiredParams.put("damage", damage);
            }

            requiredParams.put("attack_player_count", attackPlayerCount);
            requiredParams.put("effect_id", effectId);
            requiredParams.put("number_of_times", numberOfTimes);
            requiredParams.put("duration_seconds", durationSeconds);

            // Array order is kept, e.g. namespacesForResponse {"a","b"} becomes
            // "namespaces_for_response":["a","b"] in the body.
            JSONArray jsonRes = new JSONArray();
            for (int i = 0; i < namespacesForResponse.length; i++) {
                jsonRes.put(namespacesForResponse[i]);
            }
            requiredParams.put("namespaces_for_response", jsonRes);

            JSONArray jsonSave = new JSONArray();
            for (int i = 0; i < namespacesForSave.length; i++) {
                jsonSave.put(namespacesForSave[i]);
            }
            requiredParams.put("namespaces_for_save", jsonSave);

            requiredParams.put("player_saved_data", jsonPlayerSavedData);

        } catch (JSONException e) {
            // A failure while filling the body is reported as an internal error rather than as a
            // caller error.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // overwrite true sends PUT and false sends PATCH, with the same URL and body either way.
        req.method = (overwrite) ? SakashoRequest.RequestMethod.PUT : SakashoRequest.RequestMethod.PATCH;
        req.body = new CookedRequestBody(requiredParams.toString());


        // The delegate wraps callback, so the server response reaches the same callback that
        // receives the argument errors above.
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * エンティティの救援を依頼する (v2)
     *
     * @param entityId              エンティティID
     * @param friendCount           フレンドの人数（負なら送信しない）
     * @param otherCount            フレンド以外の人数（負なら送信しない）
     * @param namespaces            レスポンスで取得するデータの取得対象のnamespace
     * @param searchKey             検索キー
     * @param searchNumberFrom      検索番号From
     * @param searchNumberTo        検索番号To
     * @param callback              レスポンスを受け取るコールバック
     */
    public static void requestHelp(final int entityId,
                                   final int friendCount,
                                   final int otherCount,
                                   final String[] namespaces,
                                   final String searchKey,
                                   final int searchNumberFrom,
                                   final int searchNumberTo,
                                   final ResponseSink callback) {
        // Only namespaces and searchKey are checked; entityId, both counts and the search range
        // are sent as given.
        try {
            ArgValidator.requireNonNullStringArray(namespaces);
            ArgValidator.requireNonEmptyString(searchKey);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v2/raidboss/entity/help");

        JSONObject requiredParams = new JSONObject();
        try {
            requiredParams.put("entity_id", entityId);

            // A negative count leaves its key out while 0 is still sent, e.g. friendCount -1 with
            // otherCount 0 omits friend_player_count but sends other_player_count 0.
            if (friendCount >= 0) {
                requiredParams.put("friend_player_count", friendCount);
            }
            if (otherCount >= 0) {
                requiredParams.put("other_player_count", otherCount);
            }

            JSONArray jsonRes = new JSONArray();
            for (int i = 0; i < namespaces.length; i++) {
                jsonRes.put(namespaces[i]);
            }
            requiredParams.put("namespaces", jsonRes);

            requiredParams.put("search_key", searchKey);
            requiredParams.put("search_number_from", searchNumberFrom);
            requiredParams.put("search_number_to", searchNumberTo);

        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // Unlike the v1 calls that save player data, this one always uses POST and has no
        // overwrite switch.
        req.method = SakashoRequest.RequestMethod.POST;
        req.body = new CookedRequestBody(requiredParams.toString());

        req.sendWithRetry(new CookedResponseDelegate(callback));
    }



    /**
     * レイドボスを取得する
     *
     * @param raidbossId   レイドボスID
     * @param playerCount  プレイヤーの人数 / 負なら付与しない
     * @param namespaces   取得対象のnamespace
     * @param callback     レスポンスを受け取るコールバック
     */
    public static void getRaidboss(final int raidbossId,
                                   final int playerCount,
                                   final String[] namespaces,
                                   final ResponseSink callback) {
        try {
            ArgValidator.requireNonNullStringArray(namespaces);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/raidboss");
        // raidbossId goes into the path as its decimal text, e.g. 12 gives /v1/raidboss/12 and -12
        // gives /v1/raidboss/-12.
        sb.append("/" + raidbossId);

        // player_count is the first query parameter only when it is 0 or more, e.g. playerCount 3
        // yields /v1/raidboss/12?player_count=3&namespaces=...
        if (playerCount >= 0) {
            sb.append("?player_count=");
            sb.append(playerCount);
        }

        // the query string starts here when player_count was left out
        sb.append(playerCount >= 0 ? "&namespaces=" : "?namespaces=");
        // The whole array goes into one namespaces parameter, built by
        // EncodingUtils.joinUrlEncoded with ',' as the separator.
        sb.append(EncodingUtils.joinUrlEncoded(namespaces, ","));

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        req.method = SakashoRequest.RequestMethod.GET;
        // GET with no body, so every input travels in the URL.
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * エンティティに参加する
     *
     * @param entityId                  エンティティID
     * @param callback                  レスポンスを受け取るコールバック
     */
    public static void joinEntity(final int entityId, final ResponseSink callback) {


        // entityId is not checked; its decimal text forms the last path segment. For example, 5
        // gives /v1/raidboss/entity/join/5, sent as POST with no body.
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(entityId);
        String paramsStr = sb.toString();


        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/raidboss/entity/join" + paramsStr;
        req.method = SakashoRequest.RequestMethod.POST;


        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * エンティティの受け取りを送信する
     *
     * @param entityId                  エンティティID
     * @param names                     名前の配列
     * @param playerSavedData           プレイヤーデータ
     * @param overwrite                 リクエストメソッドの切り替えフラグ
     * @param callback                  レスポンスを受け取るコールバック
     */
    public static void notifyEntityReceived(final int entityId,
                                            final String[] names,
                                            final String playerSavedData,
                                            final boolean overwrite,
                                            final ResponseSink callback) {
        try {
            // names is checked before playerSavedData is parsed, so a rejected array gives
            // BAD_REQUEST even when the player data is also malformed.
            ArgValidator.requireNonEmptyStringArray(names);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/raidboss/entity/received");


        JSONObject jsonPlayerSavedData;
        try {
            // As in postEntity, only the text of a JSON object is accepted; anything else ends the
            // call with INVALID_JSON.
            jsonPlayerSavedData = new JSONObject(playerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }


        JSONObject requiredParams = new JSONObject();
        try {
            requiredParams.put("entity_id", entityId);

            JSONArray jsonRes = new JSONArray();
            for (int i = 0; i < names.length; i++) {
                jsonRes.put(names[i]);
            }
            requiredParams.put("names", jsonRes);

            requiredParams.put("player_saved_data", jsonPlayerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // overwrite picks PUT over PATCH, exactly as in postEntity.
        req.method = (overwrite) ? SakashoRequest.RequestMethod.PUT : SakashoRequest.RequestMethod.PATCH;
        req.body = new CookedRequestBody(requiredParams.toString());

        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 自分のレイドボスの各カウントを取得する
     *
     * @param callback             レスポンスを受け取るコールバック
     */
    public static void getMyCounts(final ResponseSink callback) {

        StringBuilder sb = new StringBuilder();
        // Takes no arguments, so nothing is checked and the request is always sent.
        sb.append("/v1/raidboss/me/counts");


        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        req.method = SakashoRequest.RequestMethod.GET;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * レイドボスを作成する
     *
     * @param uniqueKey                 ユニークキー
     * @param callback                  レスポンスを受け取るコールバック
     */
    public static void createRaidboss(final String uniqueKey,
                                      final ResponseSink callback) {
        try {
            // uniqueKey is checked here and then sent only in the JSON body, so it needs no URL
            // encoding, unlike getTotalKilledCount, which puts it in the path.
            ArgValidator.requireNonEmptyString(uniqueKey);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/raidboss");


        JSONObject requiredParams = new JSONObject();
        try {
            requiredParams.put("unique_key", uniqueKey);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        // POST to the collection path /v1/raidboss with the body {"unique_key": uniqueKey}.
        req.method = SakashoRequest.RequestMethod.POST;
        req.body = new CookedRequestBody(requiredParams.toString());

        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * レイドボスの情報を複数取得する
     *
     * @param raidbossIds          レイドボスIDの配列
     * @param callback             レスポンスを受け取るコールバック
     */
    public static void getRaidbosses(final int[] raidbossIds,
                                     final ResponseSink callback) {
        try {
            // An array rejected by requireNonEmptyIntArray ends the call before any URL is built.
            ArgValidator.requireNonEmptyIntArray(raidbossIds);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }


        StringBuilder sb = new StringBuilder();
            
        // ByteUtils.join with ',' turns the ids into one string that becomes the last path
        // segment, so a single GET covers every id.
        String raidbossIdsCsv = ByteUtils.join(raidbossIds, ",");
        sb.append(raidbossIdsCsv);
        String paramsStr = sb.toString();


        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/raidboss/multiple/" + paramsStr;
        req.method = SakashoRequest.RequestMethod.GET;


        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * エンティティから離脱する
     *
     * @param entityId                  エンティティID
     * @param callback                  レスポンスを受け取るコールバック
     */
    public static void leaveEntity(final int entityId, final ResponseSink callback) {


        // Same path shape as joinEntity, but under /leave and sent as DELETE, e.g. entityId 5
        // gives DELETE /v1/raidboss/entity/leave/5.
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(entityId);
        String paramsStr = sb.toString();


        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/raidboss/entity/leave" + paramsStr;
        req.method = SakashoRequest.RequestMethod.DELETE;


        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 自分のレイドボス情報を取得する
     *
     * @param callback             レスポンスを受け取るコールバック
     */
    public static void getMyRaidbosses(final ResponseSink callback) {

        StringBuilder sb = new StringBuilder();
        // GET with no parameters and no argument checks.
        sb.append("/v1/raidboss/me");


        SakashoRequest req = new SakashoRequest();
        req.url = sb.toString();
        req.method = SakashoRequest.RequestMethod.GET;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 累計討伐回数を取得する
     *
     * @param uniqueKey            ユニークキー
     * @param callback             レスポンスを受け取るコールバック
     */
    public static void getTotalKilledCount(final String uniqueKey,
                                           final ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(uniqueKey);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }


        StringBuilder sb = new StringBuilder();
        sb.append("/");
            
        // The key passes through EncodingUtils.urlEncode before it becomes a path segment, while
        // createRaidboss sends it in the body instead.
        String uniqueKeyEsc = EncodingUtils.urlEncode(uniqueKey);
        sb.append(uniqueKeyEsc);
        String paramsStr = sb.toString();


        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/raidboss/total_killed_count" + paramsStr;
        req.method = SakashoRequest.RequestMethod.GET;


        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 参加しているプレイヤー数を取得する
     *
     * @param raidbossIds          レイドボスIDの配列
     * @param callback             レスポンスを受け取るコールバック
     */
    public static void getJoinPlayerCounts(final int[] raidbossIds,
                                           final ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyIntArray(raidbossIds);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }


        StringBuilder sb = new StringBuilder();
            
        // The ids are handled as in getRaidbosses, but the request goes under /join_player_count/.
        String raidbossIdsCsv = ByteUtils.join(raidbossIds, ",");
        sb.append(raidbossIdsCsv);
        String paramsStr = sb.toString();


        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/raidboss/join_player_count/" + paramsStr;
        req.method = SakashoRequest.RequestMethod.GET;


        req.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
