/*
 * Builds the REST calls for guilds that take apprentice members, all rooted at one path prefix.
 * Each public method checks its arguments, builds the URL and, for writes, a JSON body, and then
 * passes them to the private send helper, which issues one retried request per call. Numeric ids
 * and page values go into the URL as plain decimal text, while free strings are URL-encoded. A
 * rejected argument is answered BAD_REQUEST on the callback with no request sent, and a failure to
 * build JSON is answered as an internal error. Guild creation and update share one builder, which
 * picks POST or PUT.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 見習い(minarai)付きギルドのAPI。パスはGuildApiと同じ形で /v1/straw/guild_minarai の下に置く。
 */
public final class GuildMinaraiRequests {
    /**
     * Every URL below starts with this prefix, and the bare prefix is itself the target of guild
     * create and update.
     */
    private static final String PREFIX = "/v1/straw/guild_minarai";

    /** payload may be null (no body). */
    private static void send(String url, int method, JSONObject payload, ResponseSink callback) {
        // A new request object is made per call, so calls never share state.
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = method;
        // Every GET call relies on this test by passing a null payload, so no body is attached.
        if (payload != null) {
            request.body = new CookedRequestBody(payload.toString());
        }
        // The caller's sink receives the server's answer through CookedResponseDelegate.
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** ギルド加入申請許可 */
    public static void acceptGuildRequest(int requestId, ResponseSink callback) {
        // requestId goes into the path as decimal text, and no body is sent, so the POST itself is
        // the acceptance.
        send(PREFIX + "/request/" + requestId + "/acceptance", RequestMethod.POST, null, callback);
    }

    /** ギルドの作成 */
    public static void createGuild(String name, String description, int policyId, boolean autoAccept, ResponseSink callback) {
        // Passing null for isRecruiting makes updateGuild send a POST without an is_recruiting
        // key, and that is what turns the shared builder into creation.
        updateGuild(name, description, policyId, autoAccept, null, callback);
    }

    /** ギルドの削除 */
    public static void deleteGuild(ResponseSink callback) {
        // Deletion is a POST to a /delete path, not an HTTP DELETE, and no guild is named in the
        // URL or body.
        send(PREFIX + "/delete", RequestMethod.POST, null, callback);
    }

    /** 見習いメンバー除名 */
    public static void deleteGuildMinaraiMember(int playerId, ResponseSink callback) {
        // Removing an apprentice uses the HTTP DELETE method, addressed by the member's player id.
        send(PREFIX + "/minarai_member/" + playerId, RequestMethod.DELETE, null, callback);
    }

    /** ギルドメンバー一覧情報取得 */
    public static void getGuildMembers(int guildId, ResponseSink callback) {
        send(PREFIX + "/" + guildId + "/members", RequestMethod.GET, null, callback);
    }

    /** 見習い卒業者一覧取得 */
    public static void getGuildMinaraiGraduates(int guildId, int page, int ipp, ResponseSink callback) {
        // page and ipp are appended unchecked; for example, guild 4, page 2 and ipp 30 give
        // /v1/straw/guild_minarai/4/minarai_graduates?page=2&ipp=30.
        send(PREFIX + "/" + guildId + "/minarai_graduates?page=" + page + "&ipp=" + ipp, RequestMethod.GET, null, callback);
    }

    /** 見習いメンバー一覧取得 */
    public static void getGuildMinaraiMembers(int guildId, ResponseSink callback) {
        send(PREFIX + "/" + guildId + "/minarai_members", RequestMethod.GET, null, callback);
    }

    /** おすすめギルド取得 */
    public static void getGuildRecommend(ResponseSink callback) {
        send(PREFIX + "/recommend", RequestMethod.GET, null, callback);
    }

    /** ギルド単体情報取得 */
    public static void getGuildRecord(int guildId, ResponseSink callback) {
        send(PREFIX + "/" + guildId, RequestMethod.GET, null, callback);
    }

    /** 複数ギルド情報取得 */
    public static void getGuildRecords(int[] guildIds, ResponseSink callback) {
        // A rejected id array is answered BAD_REQUEST before any URL is built, so ByteUtils.join
        // only ever sees arrays that passed the check.
        try {
            ArgValidator.requireNonEmptyIntArray(guildIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // The ids are joined with the separator "," into a single path segment.
        send(PREFIX + "/multiple/" + ByteUtils.join(guildIds, ","), RequestMethod.GET, null, callback);
    }

    /** マイギルドのメンバー一覧情報取得 */
    public static void getMyGuildMembers(ResponseSink callback) {
        send(PREFIX + "/me/members", RequestMethod.GET, null, callback);
    }

    /** マイギルド情報取得 */
    public static void getMyGuildRecord(ResponseSink callback) {
        send(PREFIX + "/me", RequestMethod.GET, null, callback);
    }

    /** マイステータス情報取得 */
    public static void getMyGuildStatus(ResponseSink callback) {
        send(PREFIX + "/me/status", RequestMethod.GET, null, callback);
    }

    /** プレートタイプ取得 */
    public static void getPlateType(int plateTypeId, ResponseSink callback) {
        send(PREFIX + "/plate_type/" + plateTypeId, RequestMethod.GET, null, callback);
    }

    /** 複数プレートタイプ取得 */
    public static void getPlateTypes(int[] plateTypeIds, ResponseSink callback) {
        // This uses the same check and the same comma-joined path segment as getGuildRecords,
        // under /plate_type/multiple.
        try {
            ArgValidator.requireNonEmptyIntArray(plateTypeIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        send(PREFIX + "/plate_type/multiple/" + ByteUtils.join(plateTypeIds, ","), RequestMethod.GET, null, callback);
    }

    /** 見習い卒業。joinGuildは卒業後そのギルドに加入するかどうか */
    public static void guildMinaraiGraduate(int playerId, boolean joinGuild, ResponseSink callback) {
        // The body holds only the joinGuild flag, because the graduating player is named in the
        // path.
        JSONObject payload = new JSONObject();
        try {
            payload.put("join_guild", joinGuild);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/minarai_member/" + playerId + "/graduation", RequestMethod.POST, payload, callback);
    }

    /** ギルド加入 */
    public static void joinGuild(int guildId, ResponseSink callback) {
        send(PREFIX + "/join/" + guildId, RequestMethod.POST, null, callback);
    }

    /** 見習いとしてギルド加入 */
    public static void joinGuildMinarai(int guildId, ResponseSink callback) {
        send(PREFIX + "/minarai_join/" + guildId, RequestMethod.POST, null, callback);
    }

    /** 見習いとしての加入から離脱する */
    public static void leaveGuildMinarai(ResponseSink callback) {
        send(PREFIX + "/minarai_leave", RequestMethod.POST, null, callback);
    }

    /** 協力バトルのポイント送信。負のポイントはBAD_REQUEST */
    public static void postCooperativeBattlePoint(int guildId, int eventId, int battleId, int point, int battleCount, ResponseSink callback) {
        // Only point is range-checked, and zero is accepted; guildId, eventId, battleId and
        // battleCount go into the body unchecked.
        if (point < 0) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_id", guildId);
            payload.put("event_id", eventId);
            payload.put("battle_id", battleId);
            payload.put("point", point);
            payload.put("battle_count", battleCount);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/cooperative_battle_point", RequestMethod.POST, payload, callback);
    }

    /** ギルドランクポイント送信。負のポイントと空の日付はBAD_REQUEST */
    public static void postGuildRankPoint(int guildId, String date, int rankPoint, int battleCount, ResponseSink callback) {
        // Both checks share one catch, so the manual throw for a negative rankPoint lands in the
        // same BAD_REQUEST branch as an empty date.
        try {
            ArgValidator.requireNonEmptyString(date);
            if (rankPoint < 0) {
                throw new IllegalArgumentException("rank point validate error");
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_id", guildId);
            payload.put("date", date);
            payload.put("rank_point", rankPoint);
            payload.put("battle_count", battleCount);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        send(PREFIX + "/rank_point", RequestMethod.POST, payload, callback);
    }

    /** マイギルドのメンバー単体データ更新 */
    public static void saveGuildMemberData(String key, String guildMemberData, ResponseSink callback) {
        // Both strings must pass before the body is built, so an empty key or empty data sends
        // nothing.
        try {
            ArgValidator.requireNonEmptyString(key);
            ArgValidator.requireNonEmptyString(guildMemberData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("guild_member_data", guildMemberData);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // key is URL-encoded because it becomes a path segment; only guildMemberData travels in
        // the body.
        send(PREFIX + "/me/member_data/" + EncodingUtils.urlEncode(key), RequestMethod.PUT, payload, callback);
    }

    /** ギルド検索。nullの条件は送らない */
    public static void searchGuilds(String name, Integer policyId, Integer masterPlayerId, Integer autoAccept, Integer isRecruitingMinarai, Integer updatedAtMinarai, Integer sortOrder, int page, int ipp, ResponseSink callback) {
        // The query is built in a fixed order: page and ipp always come first, then each non-null
        // filter. For example, page 1, ipp 20, policyId 2 and every other filter null give
        // /v1/straw/guild_minarai/search?page=1&ipp=20&guild_policy_id=2.
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX).append("/search");
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);
        if (name != null) {
            // Only name is URL-encoded; the other filters are Integers, so their decimal text
            // needs no encoding.
            sb.append("&name=").append(EncodingUtils.urlEncode(name));
        }
        if (policyId != null) {
            sb.append("&guild_policy_id=").append(policyId);
        }
        if (masterPlayerId != null) {
            sb.append("&master_player_id=").append(masterPlayerId);
        }
        if (autoAccept != null) {
            // autoAccept is an Integer here, unlike the boolean in updateGuild, so it is sent as
            // its number.
            sb.append("&auto_accept=").append(autoAccept);
        }
        if (isRecruitingMinarai != null) {
            sb.append("&is_recruiting_minarai=").append(isRecruitingMinarai);
        }
        if (updatedAtMinarai != null) {
            sb.append("&updated_at_minarai=").append(updatedAtMinarai);
        }
        if (sortOrder != null) {
            sb.append("&sort_order=").append(sortOrder);
        }
        send(sb.toString(), RequestMethod.GET, null, callback);
    }

    /** ギルド加入申請 */
    public static void sendGuildRequest(int guildId, ResponseSink callback) {
        send(PREFIX + "/request/" + guildId, RequestMethod.POST, null, callback);
    }

    /**
     * ギルド更新 (isRecruitingがnullなら作成: POST、そうでなければPUT)
     */
    public static void updateGuild(String name, String description, int policyId, boolean autoAccept, Boolean isRecruiting, ResponseSink callback) {
        // Validation comes before the JSON, so an empty name or description never reaches the
        // server.
        try {
            ArgValidator.requireNonEmptyString(name);
            ArgValidator.requireNonEmptyString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            payload.put("description", description);
            payload.put("policy_id", policyId);
            payload.put("auto_accept", autoAccept);
            // is_recruiting is written only on update; on creation the key is absent.
            if (isRecruiting != null) {
                payload.put("is_recruiting", isRecruiting.booleanValue());
            }
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // The same null test that left is_recruiting out of the body also picks the method, so a
        // body without the key always goes by POST and one with it by PUT.
        send(PREFIX, isRecruiting == null ? RequestMethod.POST : RequestMethod.PUT, payload, callback);
    }

    /** 見習い募集の設定更新 */
    public static void updateGuildMinarai(String minaraiDescription, boolean isRecruitingMinarai, ResponseSink callback) {
        // Only the description is checked; isRecruitingMinarai is a primitive and is always sent.
        try {
            ArgValidator.requireNonEmptyString(minaraiDescription);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("minarai_description", minaraiDescription);
            payload.put("is_recruiting_minarai", isRecruitingMinarai);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        // No guild id appears in this path, so the PUT does not name a guild.
        send(PREFIX + "/minarai", RequestMethod.PUT, payload, callback);
    }
}
