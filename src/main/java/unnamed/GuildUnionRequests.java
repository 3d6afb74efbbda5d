/*
 * Issues guild-union requests: list the members of a union, read the player's mission progress,
 * post progress for a list of mission ids, and look up the union id for a guild. Integer ids are
 * appended as a trailing path segment without validation. The mission-id list must pass a
 * non-empty check first. Every method ends by handing its SakashoRequest to sendWithRetry with a
 * CookedResponseDelegate wrapping the sink, so no method returns data directly.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildUnionRequests {
    public static void getMembersByGuildUnion(int guildUnionId, ResponseSink responseSink) {
        StringBuilder urlBuilder = new StringBuilder();
        // The id is appended after a slash; e.g. 42 gives
        // /v1/straw/guild_union/members_by_guild_union/42.
        urlBuilder.append("/").append(guildUnionId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/guild_union/members_by_guild_union" + urlBuilder.toString();
        request.method = RequestMethod.GET;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }

    public static void getMissionProgress(ResponseSink sink) {
        StringBuilder urlBuilder = new StringBuilder();
        // Reading and posting mission progress share this v2 path and differ only in method and
        // body.
        urlBuilder.append("/v2/straw/guild_union/mission_progress");

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = RequestMethod.GET;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(responseDelegate);
    }

    public static void postMissionProgress(int[] missionIds, ResponseSink sink) {
        try {
            // A missionIds array that fails the non-empty check is reported as BAD_REQUEST, and
            // nothing is sent.
            ArgValidator.requireNonEmptyIntArray(missionIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v2/straw/guild_union/mission_progress");

        JSONObject jsonObject = new JSONObject();
        try {
            // Ids are copied in array order; e.g. {3, 7} yields the body {"mission_ids":[3,7]}.
            JSONArray missionIdArray = new JSONArray();
            for (int i = 0; i < missionIds.length; i++) {
                missionIdArray.put(missionIds[i]);
            }
            jsonObject.put("mission_ids", missionIdArray);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(jsonObject.toString());
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(responseDelegate);
    }

    public static void getIdByGuild(int guildId, ResponseSink responseSink) {
        StringBuilder urlBuilder = new StringBuilder();
        // e.g. guild 9 maps to /v1/straw/guild_union/id_by_guild/9.
        urlBuilder.append("/").append(guildId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/guild_union/id_by_guild" + urlBuilder.toString();
        request.method = RequestMethod.GET;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }
}
