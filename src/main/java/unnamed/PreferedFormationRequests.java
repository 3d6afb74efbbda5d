/*
 * Sends preferred-formation saves and searches. Each method checks its arguments first; on failure
 * it answers the sink through ErrorResponses and returns before any request is built. Saves go out
 * as a JSON body and searches as a query string. Either way the request is sent with
 * sendWithRetry, and a CookedResponseDelegate wrapping the same sink handles the reply.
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
 * Preferred formations under /v1/yami/prefered_formation, beside /v1/yami/colosseum_battle.
 */
public final class PreferedFormationRequests {
    /**
     * The three lists must be non-null (they may be empty) and formationData non-empty, else
     * BAD_REQUEST and nothing is sent.
     */
    public static void postPreferedFormation(int stageId, int version, int playerLevel, int clearDateTime, boolean isClearComplete, String[] megiddoList, String[] orbList, String[] exclusiveReihoList, String formationData, ResponseSink responseSink) {
        // The checks run in order and the first failure stops them. Only formationData must be
        // non-empty; the three lists only need to be non-null.
        try {
            ArgValidator.requireNonNullStringArray(megiddoList);
            ArgValidator.requireNonNullStringArray(orbList);
            ArgValidator.requireNonNullStringArray(exclusiveReihoList);
            ArgValidator.requireNonEmptyString(formationData);
        } catch (IllegalArgumentException e) {
            // A validation failure carries no message, only the BAD_REQUEST kind.
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // Building the body is a separate step, so a JSON failure answers with an internal error
        // rather than BAD_REQUEST.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stage_id", stageId);
            jsonObject.put("version", version);
            jsonObject.put("player_level", playerLevel);
            jsonObject.put("clear_date_time", clearDateTime);
            jsonObject.put("is_clear_complete", isClearComplete);
            // Each String[] becomes a JSON array in element order; an empty array is sent as [].
            jsonObject.put("megiddo_list", new JSONArray(megiddoList));
            jsonObject.put("orb_list", new JSONArray(orbList));
            jsonObject.put("exclusive_reiho_list", new JSONArray(exclusiveReihoList));
            jsonObject.put("formation_data", formationData);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/prefered_formation";
        request.method = RequestMethod.POST;
        // The JSON text of the object is the whole request body.
        request.body = new CookedRequestBody(jsonObject.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * stage_id, version and limit are always sent; a null filter is left out. A limit below 1
     * answers BAD_REQUEST and nothing is sent.
     */
    public static void searchPreferedFormation(int stageId, int version, Integer playerLevelRangeFrom, Integer playerLevelRangeTo, Integer clearDateTimeFrom, Integer clearDateTimeTo, Boolean isClearComplete, String[] megiddoList, String[] orbList, String[] exclusiveReihoList, int limit, ResponseSink responseSink) {
        // Zero and negative limits are both refused here, before the URL exists.
        if (limit < 1) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/yami/prefered_formation/search");
        // The three required parameters always come first, in this order. For example, stageId 3,
        // version 2, limit 10 and playerLevelRangeFrom 5, with every other filter null, give
        // "/v1/yami/prefered_formation/search?stage_id=3&version=2&limit=10&player_level_from=5".
        urlBuilder.append("?stage_id=").append(stageId);
        urlBuilder.append("&version=").append(version);
        urlBuilder.append("&limit=").append(limit);
        if (playerLevelRangeFrom != null) {
            // The parameter is named player_level_from, not player_level_range_from.
            urlBuilder.append("&player_level_from=").append(playerLevelRangeFrom);
        }
        if (playerLevelRangeTo != null) {
            urlBuilder.append("&player_level_to=").append(playerLevelRangeTo);
        }
        if (clearDateTimeFrom != null) {
            urlBuilder.append("&clear_date_time_from=").append(clearDateTimeFrom);
        }
        if (clearDateTimeTo != null) {
            urlBuilder.append("&clear_date_time_to=").append(clearDateTimeTo);
        }
        if (isClearComplete != null) {
            // The Boolean is appended as the text true or false.
            urlBuilder.append("&is_clear_complete=").append(isClearComplete);
        }
        if (megiddoList != null) {
            // Unlike in postPreferedFormation, null lists are allowed here and simply omitted. A
            // non-null empty array still adds the key, followed by whatever the join returns.
            urlBuilder.append("&megiddo_list=").append(EncodingUtils.joinUrlEncoded(megiddoList, ","));
        }
        if (orbList != null) {
            urlBuilder.append("&orb_list=").append(EncodingUtils.joinUrlEncoded(orbList, ","));
        }
        if (exclusiveReihoList != null) {
            urlBuilder.append("&exclusive_reiho_list=").append(EncodingUtils.joinUrlEncoded(exclusiveReihoList, ","));
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        // GET carries no body; every filter travels in the URL built above.
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }
}
