/*
 * Builds and sends the guild HTTP calls. Each static method assembles a path under /v1/guild,
 * adding a query string or a JSON body where needed, and picks the HTTP method. It then passes a
 * new SakashoRequest to sendWithRetry, with the caller's ResponseSink wrapped in a
 * CookedResponseDelegate. Every method that takes a string or an array, apart from searchGuilds,
 * runs ArgValidator first; on IllegalArgumentException it answers the sink with a BAD_REQUEST
 * error and sends nothing. Every method with a body answers a JSONException with an internal error
 * instead of sending. The class keeps no fields, so nothing is shared between calls.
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
 * ギルド関連のAPI
 */
public final class GuildApi {

    /**
     * ギルドへの加入申請
     * @param guildId 申請先のギルドID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void sendRequest(int guildId, ResponseSink callback) {
        // Example: guildId 42 gives "/v1/guild/request/42".
        String url = "/v1/guild/request" + "/" + guildId;
        // guildId is not checked locally, so zero or a negative id goes into the path unchanged.
        // The request carries only the path and POST, with no body. Its reply reaches callback
        // only through the CookedResponseDelegate given to sendWithRetry, the same hand-off every
        // method here ends with.
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マスター譲渡
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void resignMaster(ResponseSink callback) {
        // No player or guild id is sent: this is a bare POST on a fixed path with no body, so
        // nothing in the call itself chooses who receives the master role.
        String url = "/v1/guild/resign/master";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド加入
     * @param guildId 加入ギルドID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void joinGuild(int guildId, ResponseSink callback) {
        // This differs from sendRequest only in the path segment: guildId 42 gives
        // /v1/guild/join/42 here instead of /v1/guild/request/42. Neither method checks the id
        // before sending.
        String url = "/v1/guild/join" + "/" + guildId;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイギルドのメンバー一覧情報取得
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMyMembers(ResponseSink callback) {
        // The guild is implied by the "me" segment rather than passed in, unlike getGuildMembers,
        // which builds /v1/guild/{id}/members from a caller-supplied id.
        String url = "/v1/guild/me/members";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイギルド情報取得
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMyGuild(ResponseSink callback) {
        // This is a fixed-path GET with no parameters. getGuild reads any guild by appending an id
        // to /v1/guild instead.
        String url = "/v1/guild/me";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 自分が受けた申請一覧取得
     * @param page 取得ページ
     * @param ipp 1ページの結果件数
     * @param sortOrder ソート順
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getRequests(int page, int ipp, int sortOrder, ResponseSink callback) {
        // All three ints are always appended, with no defaults and no range checks. For example,
        // page 2, ipp 20 and sortOrder 1 give /v1/guild/requests?page=2&ipp=20&sort_order=1. Ints
        // hold only digits and a minus sign, so they need no encoding.
        String url = "/v1/guild/requests"
                    + "?page=" + page
                    + "&ipp="+ ipp
                    + "&" + "sort_order=" + sortOrder;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド加入申請許可
     * @param requestId 許可する申請ID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void acceptRequest(int requestId, ResponseSink callback) {
        // requestId sits between /v1/guild/request/ and /acceptance, so 7 gives
        // /v1/guild/request/7/acceptance. rejectRequest builds the same shape ending in
        // /rejection.
        String url = "/v1/guild/request" + "/" + requestId + "/acceptance";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドメンバー単体データ取得
     * @param guildId ギルドID
     * @param key ギルドデータキー
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMemberData(int guildId, String key, ResponseSink callback) {
        // Validation runs before any request is built. If requireNonEmptyString throws
        // IllegalArgumentException, the sink receives BAD_REQUEST with a null third argument, and
        // the return keeps the network from being contacted.
        try {
            ArgValidator.requireNonEmptyString(key);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // The key is caller-supplied text, so it passes through EncodingUtils.urlEncode before
        // becoming the last path segment; guildId is an int and is appended as it is.
        String url = "/v1/guild" + "/" + guildId + "/member_data" + "/" + EncodingUtils.urlEncode(key);
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドデータ取得
     * @param guildId ギルドID
     * @param guildData ギルドデータキー
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getGuildData(int guildId, String[] guildData, ResponseSink callback) {
        // The whole key array goes through requireNonEmptyStringArray; a failure ends the call
        // with BAD_REQUEST and no request.
        try {
            ArgValidator.requireNonEmptyStringArray(guildData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // All keys land in one path segment: joinUrlEncoded receives the array and a comma
        // separator argument, so several keys are read with a single GET.
        String url = "/v1/guild" + "/" + guildId + "/data" + "/" + EncodingUtils.joinUrlEncoded(guildData, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * リクエストポイント回収
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void claimPoint(ResponseSink callback) {
        // This is a POST with no body and no parameters; nothing local limits how often it is
        // called.
        String url = "/v1/guild/claim_point";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド検索
     * @param name 名前
     * @param pointFrom ポイント検索開始(以上)
     * @param pointTo ポイント検索終了(以下)
     * @param policyId 設定ポリシーID
     * @param masterPlayerId マスタープレイヤーID
     * @param autoAccept オート加入可
     * @param sortKey ソートキー
     * @param sortOrder ソートオーダー
     * @param page ページ指定
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void searchGuilds(String name, Integer pointFrom, Integer pointTo, Integer policyId, Integer masterPlayerId, Integer autoAccept, Integer sortKey, Integer sortOrder, int page, int ipp, ResponseSink callback) {
        // page and ipp are primitives and always come first. This fixes the leading '?', so every
        // optional parameter after them can start with '&'.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/search");
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);
        // Each filter is appended only when it is non-null, so null leaves it out of the query
        // rather than sending a default. For example, page 1, ipp 10, pointFrom 100 and all other
        // filters null give /v1/guild/search?page=1&ipp=10&point_from=100.
        if (name != null) {
            // Only name is free text, so only name goes through urlEncode. Unlike the other string
            // arguments in this class, name is never validated, so an empty string is not rejected
            // here.
            sb.append("&name=").append(EncodingUtils.urlEncode(name));
        }
        if (pointFrom != null) {
            sb.append("&point_from=").append(pointFrom);
        }
        if (pointTo != null) {
            sb.append("&point_to=").append(pointTo);
        }
        if (policyId != null) {
            // policyId travels under the query key guild_policy_id, while the createGuild and
            // updateGuild bodies call the same value policy_id.
            sb.append("&guild_policy_id=").append(policyId);
        }
        if (masterPlayerId != null) {
            sb.append("&master_player_id=").append(masterPlayerId);
        }
        if (autoAccept != null) {
            sb.append("&auto_accept=").append(autoAccept);
        }
        if (sortKey != null) {
            sb.append("&sort_key=").append(sortKey);
        }
        if (sortOrder != null) {
            sb.append("&sort_order=").append(sortOrder);
        }
        // The request has no body; every search criterion travels in the query string built above.
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドの作成
     * @param name 名前
     * @param description 説明
     * @param policyId ポリシーID
     * @param autoAccept オート加入可
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void createGuild(String name, String description, int policyId, boolean autoAccept, ResponseSink callback) {
        // name is checked before description. The first failure skips the remaining check, answers
        // BAD_REQUEST and returns, so no request is sent.
        try {
            ArgValidator.requireNonEmptyString(name);
            ArgValidator.requireNonEmptyString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild";
        // policyId and autoAccept are not validated; they enter the JSON as a number and a boolean
        // exactly as given.
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            payload.put("description", description);
            payload.put("policy_id", policyId);
            payload.put("auto_accept", autoAccept);
        } catch (JSONException je) {
            // After a JSONException the payload may be incomplete, so the sink gets an internal
            // error and the method returns before any request exists.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        // This uses the same path as updateGuild: POST here creates, PUT there updates, and the
        // two bodies differ only by is_recruiting.
        request.method = RequestMethod.POST;
        // payload is serialized once here, so any later change to the JSONObject would not reach
        // the request.
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド更新
     * @param name ギルド名
     * @param description ギルドの説明
     * @param policyId ポリシーID
     * @param autoAccept 自動加入。falseにすると自動加入不可
     * @param isRecruiting 募集を開始するかどうか。
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void updateGuild(String name, String description, int policyId, boolean autoAccept, boolean isRecruiting, ResponseSink callback) {
        // The checks match createGuild. All five fields go into every PUT, so there is no way to
        // send only the fields that change.
        try {
            ArgValidator.requireNonEmptyString(name);
            ArgValidator.requireNonEmptyString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild";
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            payload.put("description", description);
            payload.put("policy_id", policyId);
            payload.put("auto_accept", autoAccept);
            // is_recruiting is the only field this body has beyond the createGuild payload.
            payload.put("is_recruiting", isRecruiting);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイギルド単体データ更新
     * @param key キー
     * @param guildData データ
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void updateMyGuildData(String key, String guildData, ResponseSink callback) {
        // Both the key and the value must pass requireNonEmptyString; either failure answers
        // BAD_REQUEST without sending.
        try {
            ArgValidator.requireNonEmptyString(key);
            ArgValidator.requireNonEmptyString(guildData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // The encoded key goes in the path while the value goes in the JSON body under guild_data.
        // updateBulkData uses the same body key with several keys in the path.
        String url = "/v1/guild/me/data" + "/" + EncodingUtils.urlEncode(key);
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_data", guildData);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドマスター申請の拒否
     * @param denyFlag 拒否するかどうか
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void denyGuildMasterFlag(boolean denyFlag, ResponseSink callback) {
        // There is no validation: both true and false are legal, and the value is sent as
        // deny_flag in a POST body.
        String url = "/v1/guild/deny_guild_master_flag";
        JSONObject payload = new JSONObject();
        try {
            payload.put("deny_flag", denyFlag);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * メンバー表示順入れ替え
     * @param specifiedPlayerIds 対象プレイヤーID
     * @param index 挿入先
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void updateMemberOrder(int[] specifiedPlayerIds, int index, ResponseSink callback) {
        // The id array must pass requireNonEmptyIntArray. index is not checked, so a negative or
        // out-of-range insert position is sent unchanged.
        try {
            ArgValidator.requireNonEmptyIntArray(specifiedPlayerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/member/order";
        JSONObject payload = new JSONObject();
        try {
            // Ids are copied in array order, keeping the caller's ordering. For example, ids {5,
            // 9} with index 0 give a body holding member_player_ids [5,9] and index 0.
            JSONArray memberIdArray = new JSONArray();
            for (int i=0; i<specifiedPlayerIds.length; i++) {
                memberIdArray.put(specifiedPlayerIds[i]);
            }
            payload.put("member_player_ids", memberIdArray);
            payload.put("index", index);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 複数プレイヤーデータ取得
     * @param playerIds プレイヤーID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getPlayers(int[] playerIds, ResponseSink callback) {
        // The array is validated first. ByteUtils.join then receives the ids with a comma
        // separator argument to form one path segment, so one GET covers every id.
        try {
            ArgValidator.requireNonEmptyIntArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/players" + "/" + ByteUtils.join(playerIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイギルド複数データ更新
     * @param keys キー
     * @param guildData データ
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void updateBulkData(String[] keys, String guildData, ResponseSink callback) {
        // Both the key array and the single value are validated. The one guildData string in the
        // body is sent for all the keys named in the path.
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
            ArgValidator.requireNonEmptyString(guildData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/me/bulk_data" + "/" + EncodingUtils.joinUrlEncoded(keys, ",");
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_data", guildData);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドメンバー除名
     * @param specifiedPlayerId 対象プレイヤーID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void removeMember(int specifiedPlayerId, ResponseSink callback) {
        // This is a DELETE with the player id as the last segment, so 12 gives
        // /v1/guild/member/12. There is no body and no local check on the id.
        String url = "/v1/guild/member" + "/" + specifiedPlayerId;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドの削除
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void deleteGuild(ResponseSink callback) {
        // Deleting the guild is a POST to the fixed path /v1/guild/delete, not an HTTP DELETE,
        // unlike removeMember and clearRequests.
        String url = "/v1/guild" + "/delete";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイギルドのメンバー単体データ更新
     * @param key キー
     * @param guildMemberData データ
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void updateMemberData(String key, String guildMemberData, ResponseSink callback) {
        // This mirrors updateMyGuildData but targets member data: the path is
        // /v1/guild/me/member_data/ plus the encoded key, and the body key is guild_member_data.
        try {
            ArgValidator.requireNonEmptyString(key);
            ArgValidator.requireNonEmptyString(guildMemberData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/me/member_data" + "/" + EncodingUtils.urlEncode(key);
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_member_data", guildMemberData);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 複数ギルド情報取得
     * @param guildIds ギルドIDs
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMultipleGuilds(int[] guildIds, ResponseSink callback) {
        // It follows getPlayers: the array is validated, the ids are joined into one segment after
        // /v1/guild/multiple/, and a single GET is sent.
        try {
            ArgValidator.requireNonEmptyIntArray(guildIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/multiple" + "/" + ByteUtils.join(guildIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドに寄付
     * @param point 寄付ポイント数
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void donatePoint(int point, ResponseSink callback) {
        // point goes into the body unchanged, with no sign or range check, so zero or negative
        // amounts are sent as given.
        String url = "/v1/guild/donate_point";
        JSONObject payload = new JSONObject();
        try {
            payload.put("point", point);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 自分が受けたギルド加入申請一括取消
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void clearRequests(ResponseSink callback) {
        // This is a DELETE on the base request path with no id, so no single request is named.
        // rejectRequests names ids in the path instead.
        String url = "/v1/guild/request";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 自分が受けたギルド加入申請一括拒絶
     * @param requestIds INT型の申請ID配列
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void rejectRequests(int[] requestIds, ResponseSink callback) {
        // The ids are validated, then joined into the segment between /request/multiple/ and
        // /rejection. rejectRequest does the same for one id without the multiple segment.
        try {
            ArgValidator.requireNonEmptyIntArray(requestIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/guild/request/multiple" + "/" + ByteUtils.join(requestIds, ",") + "/rejection";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドメンバー一覧情報取得
     * @param guildId ギルドID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getGuildMembers(int guildId, ResponseSink callback) {
        // guildId 3 gives /v1/guild/3/members. This is the per-guild counterpart of getMyMembers.
        String url = "/v1/guild" + "/" + guildId + "/members";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドポリシー一覧取得
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getPolicies(ResponseSink callback) {
        // This is a fixed-path GET that takes nothing but the sink.
        String url = "/v1/guild/policies";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド単体情報取得
     * @param guildId ギルドID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getGuild(int guildId, ResponseSink callback) {
        // The id is appended directly, so 3 gives /v1/guild/3. The same prefix followed by
        // /members or /data/ forms the other per-guild reads.
        String url = "/v1/guild" + "/" + guildId;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マイステータス情報取得
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void getMyStatus(ResponseSink callback) {
        // This is a fixed-path GET under the "me" prefix shared by getMyGuild and getMyMembers.
        String url = "/v1/guild/me/status";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド加入申請拒絶
     * @param requestId 拒絶する申請ID
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void rejectRequest(int requestId, ResponseSink callback) {
        // 7 gives /v1/guild/request/7/rejection. There is no body and no local check on the id.
        String url = "/v1/guild/request" + "/" + requestId + "/rejection";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドから離脱する
     * @param callback コールバックデリゲート
     */
    @SuppressWarnings("ConstantConditions")
    public static void leaveGuild(ResponseSink callback) {
        // This is a POST with no body; no guild id is passed, so the guild is not chosen by the
        // caller.
        String url = "/v1/guild/leave";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
    
}
