/*
 * Builds ranking endpoint URLs from ids, type selectors and paging values, and sends each request
 * with retry through CookedResponseDelegate. Scores are posted as a JSON body and rewards are
 * claimed with PUT; the other calls send no body. A bad type selector is answered through the
 * callback as an internal error, and a bad key array as INVALID_ARGUMENT; in both cases nothing is
 * sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingApi {
    /**
     * スコアを登録する.
     */
    public static void postScore(int ranking_type_id, double score, String objective, ResponseSink callback) {

        StringBuilder api_url = new StringBuilder();
        api_url.append("/v1/rankings/").append(ranking_type_id);

        JSONObject json = new JSONObject();
        // org.json refuses non-finite doubles, so a NaN or infinite score ends here as an internal
        // error and no request is sent.
        try {
            json.put("score", score);
            if (objective != null) {
                json.put("extra", objective);
            }
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = api_url.toString();
        request.method = SakashoRequest.RequestMethod.POST;
        // For example, id 7, score 120.5 and no objective post {"score":120.5} to /v1/rankings/7.
        request.body = new CookedRequestBody(json.toString());

        CookedResponseDelegate delegate = new CookedResponseDelegate(callback);
        request.sendWithRetry(delegate);
    }

    /**
     * 近いランキングを取得する
     */
    public static void getAroundRanking(int ranking_type_id, int around_type, int from, int to, ResponseSink callback) {
        StringBuilder api_url = new StringBuilder();
        api_url.append("/v1/rankings/").append(ranking_type_id).append("/rank");

        // Only 0 (around) and 1 (friend_around) are accepted; any other value is reported and no
        // request is sent.
        switch (around_type) {
        case 0:
            api_url.append("/around");
            break;
        case 1:
            api_url.append("/friend_around");
            break;

        default:
            ErrorResponses.respondWithInternalError(callback, "Type is not allowed: " + around_type);
            return;
        }

        // from and to are appended unchecked, so id 7, type 1, from 1 and to 10 give
        // /v1/rankings/7/rank/friend_around?from=1&to=10.
        api_url.append("?");
        api_url.append("from=");
        api_url.append(from);
        api_url.append("&");
        api_url.append("to=");
        api_url.append(to);

        SakashoRequest request = new SakashoRequest();
        request.url = api_url.toString();

        CookedResponseDelegate delegate = new CookedResponseDelegate(callback);
        request.sendWithRetry(delegate);
    }

    /**
     * ランキングを取得する
     */
    public static void getRanking(int ranking_type_id, ResponseSink callback) {

        // Uses the same path as postScore, but sets no method or body.
        String api_url = "/v1/rankings/" + ranking_type_id;

        SakashoRequest request = new SakashoRequest();
        request.url = api_url;

        CookedResponseDelegate delegate = new CookedResponseDelegate(callback);
        request.sendWithRetry(delegate);
    }

    /**
     * 全ランキング情報を取得する
     */
    public static void getRankings(ResponseSink callback) {

        String api_url = "/v1/rankings";

        SakashoRequest request = new SakashoRequest();
        request.url = api_url;

        CookedResponseDelegate delegate = new CookedResponseDelegate(callback);
        request.sendWithRetry(delegate);
    }

    /**
     * ランキングマスターを取得する.
     */
    public static void getRankingMasters(String[] unique_keys, ResponseSink callback) {

        SakashoSystem.getLogger();

        try {
            ArgValidator.requireNonEmptyStringArray(unique_keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        // The keys become one comma-joined path segment, unlike getMultiRankings, which puts them
        // in a query value.
        String joined_keys = EncodingUtils.joinUrlEncoded(unique_keys, ",");

        String api_url = "/v1/ranking_masters/" + joined_keys;

        SakashoRequest request = new SakashoRequest();
        request.url = api_url;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 上位ランキングを取得する
     */
    public static void getTopRanking(int ranking_type_id, int top_type, int page, int ipp, ResponseSink callback) {
        StringBuilder api_url = new StringBuilder();
        api_url.append("/v1/rankings/").append(ranking_type_id).append("/rank");

        // Only 0 (top) and 1 (friend_top) are accepted; other values are reported and nothing is
        // sent.
        switch (top_type) {
        case 0:
            api_url.append("/top");
            break;
        case 1:
            api_url.append("/friend_top");
            break;

        default:
            ErrorResponses.respondWithInternalError(callback, "Type is not allowed: " + top_type);
            return;
        }

        // page and ipp are not range-checked, so id 7, type 0, page 2 and ipp 20 give
        // /v1/rankings/7/rank/top?page=2&ipp=20.
        api_url.append("?");
        api_url.append("page=");
        api_url.append(page);
        api_url.append("&");
        api_url.append("ipp=");
        api_url.append(ipp);

        SakashoRequest request = new SakashoRequest();
        request.url = api_url.toString();

        CookedResponseDelegate delegate = new CookedResponseDelegate(callback);
        request.sendWithRetry(delegate);
    }

    /**
     * ランキング報酬を取得する
     */
    public static void claimRankingRewards(int ranking_type_id, ResponseSink callback) {
        String api_url = "/v1/rankings/" + ranking_type_id + "/rewards";

        SakashoRequest request = new SakashoRequest();
        request.url = api_url;
        // Sent as PUT with no body; the ranking id in the path is the only input.
        request.method = SakashoRequest.RequestMethod.PUT;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * マルチ対戦ランキングの自分のランキングを取得する
     */
    public static void getMultiRankings(String[] unique_keys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(unique_keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        String joined_keys = EncodingUtils.joinUrlEncoded(unique_keys, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/multi_rankings/rank/self");
        // Keys a and b give /v1/multi_rankings/rank/self?unique_keys=a,b.
        sb.append("?unique_keys=");
        sb.append(joined_keys);

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        // This is the only method here that sets GET explicitly; the others that set no method
        // keep the request's default.
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

}
