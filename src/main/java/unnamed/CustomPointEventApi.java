/*
 * Wraps the custom point event guild endpoints: four GET calls with integer query parameters and
 * one POST with a JSON body. No argument is validated, so any int, including zero or a negative
 * value, goes to the server as is. Every call sends with retry and hands the reply to the callback
 * through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomPointEventApi {
    public static void getGuildRankingsAround(int eventId, int guildId, int from, int to, ResponseSink callback) {
        // For eventId 5, guildId 7, from 1 and to 10 this builds
        // "/v1/straw/custom_point_event/guild_rankings_around?event_id=5&guild_id=7&from=1&to=10".
        String url = "/v1/straw/custom_point_event/guild_rankings_around?event_id=" + eventId + "&guild_id=" + guildId + "&from=" + from + "&to=" + to;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Writes the score on the same path that getGuildTotalScore reads with GET.
     */
    public static void postGuildTotalScore(int eventId, int guildId, int score, ResponseSink callback) {
        String url = "/v1/straw/custom_point_event/guild_total_score";
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("event_id", eventId);
            jsonBody.put("guild_id", guildId);
            jsonBody.put("score", score);
        } catch (JSONException ignored) {
            // A JSON building failure is reported as an internal error, and no request is sent.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(jsonBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildTotalScore(int eventId, int guildId, ResponseSink callback) {
        String url = "/v1/straw/custom_point_event/guild_total_score?event_id=" + eventId + "&guild_id=" + guildId;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Takes no guild id; the result is chosen only by the event and targetRank.
     */
    public static void getGuildRankingsTop(int eventId, int targetRank, ResponseSink callback) {
        String url = "/v1/straw/custom_point_event/guild_rankings_top?event_id=" + eventId + "&target_rank=" + targetRank;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildRealtimeRanking(int eventId, int guildId, ResponseSink callback) {
        String url = "/v1/straw/custom_point_event/guild_realtime_ranking?event_id=" + eventId + "&guild_id=" + guildId;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
