/*
 * Builds and sends guild ranking requests to paths under /v1/straw/guild_ranking/<encoded guild
 * id>: one POST that submits scores, and four GETs for nearby ranks, top ranks, guild scores and
 * member scores. Each method first checks its arguments with ArgValidator. When a check throws
 * IllegalArgumentException, it reports BAD_REQUEST through the callback and sends nothing.
 * Otherwise it fills a new SakashoRequest and hands it to sendWithRetry with a
 * CookedResponseDelegate wrapping the same callback, so the reply reaches that one ResponseSink.
 * No state is kept between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildRankingApi
{
  /**
   * Failures are reported in a fixed order. Bad arguments give BAD_REQUEST, save data that does
   * not parse as a JSON object gives INVALID_PLAYER_SAVED_DATA, and a body that cannot be built
   * gives an internal error; only then is a request made.
   */
  public static void submitScore(String userGuildId, int score, String myGuildScoreKey,
    int myGuildScore, String[] playerKeys, String playerSaveDataJson, boolean replace, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyString(userGuildId);
      ArgValidator.requireNonNullStringArray(playerKeys);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("/v1/straw/guild_ranking");
    // The guild id is passed through EncodingUtils.urlEncode before becoming a path segment. An id
    // the encoding leaves unchanged, such as g1, gives /v1/straw/guild_ranking/g1/score.
    sb.append("/" + EncodingUtils.urlEncode(userGuildId)).append("/score");

    JSONObject playerSaveData;
    try
    {
      // Parsing happens before the body is built, so bad save data stops the call before any
      // request exists. The data is nested in the body as an object, not as the raw string.
      playerSaveData = new JSONObject(playerSaveDataJson);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.INVALID_PLAYER_SAVED_DATA, null);
      return;
    }
    
    JSONObject requestBodyJson = new JSONObject();
    try
    {
      requestBodyJson.put("score", score);
      // With org.json, putting a null value removes the key, so a null myGuildScoreKey leaves
      // my_guild_score_unique_key out of the body.
      requestBodyJson.put("my_guild_score_unique_key", myGuildScoreKey);
      requestBodyJson.put("my_guild_score", myGuildScore);
      JSONArray playerKeysJson = new JSONArray();
      // Player keys keep their array order in the "names" array.
      for (int i = 0; i < playerKeys.length; ++i)
        playerKeysJson.put(playerKeys[i]);
      requestBodyJson.put("names", playerKeysJson);
      requestBodyJson.put("player_saved_data", playerSaveData);
      requestBodyJson.put("replace", replace);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
      return;
    }
    
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.method = RequestMethod.POST;
    request.body = new CookedRequestBody(requestBodyJson.toString());
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getAroundRanking(String userGuildId, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyString(userGuildId);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    // With guild id g1 the path is /v1/straw/guild_ranking/g1/around; no query string or body is
    // sent.
    String idSegment = "/" + EncodingUtils.urlEncode(userGuildId);
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/straw/guild_ranking" + idSegment + "/around";
    request.method = RequestMethod.GET;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  /**
   * Requires both the guild id and an int array that passes requireNonEmptyIntArray. The ids
   * become the guild_ids query after /guild/score, for example {3, 7} joined with "," gives
   * ?guild_ids=3,7.
   */
  public static void getGuildScores(String userGuildId, int[] guildIds, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyString(userGuildId);
      ArgValidator.requireNonEmptyIntArray(guildIds);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    String idSegment = "/" + EncodingUtils.urlEncode(userGuildId);
    String ids = ByteUtils.join(guildIds, ",");
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/straw/guild_ranking" + idSegment + "/guild/score?guild_ids=" + ids;
    request.method = RequestMethod.GET;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getTopRanking(String userGuildId, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyString(userGuildId);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    String idSegment = "/" + EncodingUtils.urlEncode(userGuildId);
    SakashoRequest request = new SakashoRequest();
    // Same shape as getAroundRanking, ending in /top instead of /around.
    request.url = "/v1/straw/guild_ranking" + idSegment + "/top";
    request.method = RequestMethod.GET;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getMemberScores(String userGuildId, int[] playerIds, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyString(userGuildId);
      ArgValidator.requireNonEmptyIntArray(playerIds);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }

    String idSegment = "/" + EncodingUtils.urlEncode(userGuildId);
    String ids = ByteUtils.join(playerIds, ",");
    SakashoRequest request = new SakashoRequest();
    // Mirrors getGuildScores, but under /member/score with the player_ids parameter.
    request.url = "/v1/straw/guild_ranking" + idSegment + "/member/score?player_ids=" + ids;
    request.method = RequestMethod.GET;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
}
