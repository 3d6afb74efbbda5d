/*
 * Sends message queue requests. It lists and deletes queues under /v1/message_queues and creates
 * one with a JSON body. Two PUTs under /v1/player/<uuids>/... send or delete messages together
 * with player save data. String inputs that must be JSON are parsed into JSONObjects up front, and
 * a parse failure is reported through the callback as INVALID_MESSAGE or INVALID_PLAYER_DATA
 * before any request is made. The two player methods pass the request through withCdrfToken and
 * set method and body on the request it returns. Each send uses sendWithRetry with a
 * CookedResponseDelegate around the caller's callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageQueueApi
{
  public static void listMessageQueues(Integer label, int itemsPerPage, ResponseSink callback)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/message_queues");
    sb.append("?ipp=").append(itemsPerPage);
    // A null label leaves the label parameter out entirely. Label 3 with itemsPerPage 10 gives
    // /v1/message_queues?ipp=10&label=3.
    if (label != null)
    {
      sb.append("&label=").append(label);
    }
    
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void deleteMessageQueues(int[] messageQueueIds, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyIntArray(messageQueueIds);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }
    
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/message_queues");
    for (int i = 0; i < messageQueueIds.length; ++i)
    {
      // The first id is preceded by '/' and the rest by ',', so {5, 8} gives
      // /v1/message_queues/5,8.
      sb.append(i == 0 ? "/" : ",");
      sb.append(messageQueueIds[i]);
    }
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.method = RequestMethod.DELETE;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void createMessageQueue(int[] playerIds, String messageJson, Integer label, String expiredAt, boolean deleteFlag, ResponseSink callback)
  {
    // A null id array becomes empty, so the loop below runs zero times and the body still carries
    // player_ids as an empty JSON array.
    if (playerIds == null)
      playerIds = new int[0];
    
    JSONObject requestBodyJson = new JSONObject();
    JSONArray playerIdsJson = new JSONArray();
    JSONObject messageJsonObject;
    try
    {
      messageJsonObject = new JSONObject(messageJson);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.INVALID_MESSAGE, null);
      return;
    }
    try
    {
      for (int i = 0; i < playerIds.length; ++i)
      {
        playerIdsJson.put(playerIds[i]);
      }
      requestBodyJson.put("player_ids", playerIdsJson);
      requestBodyJson.put("message", messageJsonObject);
      // label is optional; when it is null the key is not written at all.
      if (label != null)
        requestBodyJson.put("label", label.intValue());
      // With org.json a null expiredAt removes the key, so expired_at is absent rather than sent
      // as null.
      requestBodyJson.put("expired_at", expiredAt);
      requestBodyJson.put("server_delete_flag", deleteFlag);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithInternalError(callback, "Can't build json object: " + e.getMessage());
      return;
    }
    
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/message_queues";
    request.method = RequestMethod.POST;
    request.body = new CookedRequestBody(requestBodyJson.toString());
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  /**
   * Checks run in a fixed order and the first failure wins: playerUuids, then messageJson, then
   * playerSaveData. A null playerIds is not an error and becomes an empty list, as in
   * createMessageQueue.
   */
  public static void sendMessageToPlayers(int[] playerIds, String messageJson, Integer label, String expiredAt, boolean deleteFlag, String[] playerUuids, String playerSaveData, String cdrfToken, ResponseSink callback)
  {
    if (playerIds == null)
      playerIds = new int[0];

    try
    {
      ArgValidator.requireNonEmptyStringArray(playerUuids);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }
    
    JSONObject requestBodyJson = new JSONObject();
    JSONArray playerIdsJson = new JSONArray();
    JSONObject messageJsonObject;
    try
    {
      messageJsonObject = new JSONObject(messageJson);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.INVALID_MESSAGE, null);
      return;
    }
    JSONObject playerSaveDataJsonObject;
    try
    {
      playerSaveDataJsonObject = new JSONObject(playerSaveData);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.INVALID_PLAYER_DATA, null);
      return;
    }
    try
    {
      for (int i = 0; i < playerIds.length; ++i)
      {
        playerIdsJson.put(playerIds[i]);
      }
      requestBodyJson.put("player_ids", playerIdsJson);
      requestBodyJson.put("message", messageJsonObject);
      if (label != null)
        requestBodyJson.put("label", label.intValue());
      requestBodyJson.put("expired_at", expiredAt);
      requestBodyJson.put("server_delete_flag", deleteFlag);
      // Unlike createMessageQueue, the body also nests the parsed save data under
      // player_save_data.
      requestBodyJson.put("player_save_data", playerSaveDataJsonObject);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithInternalError(callback, "Can't build json object: " + e.getMessage());
      return;
    }
    
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player");
    for (int i = 0; i < playerUuids.length; ++i)
    {
      sb.append(i == 0 ? "/" : ",");
      // Each UUID is URL-encoded before joining. UUIDs a and b, left unchanged by encoding, give
      // /v1/player/a,b/message_queues/send?dont_delete=true.
      sb.append(EncodingUtils.urlEncode(playerUuids[i]));
    }
    sb.append("/message_queues/send").append("?dont_delete=true");
    
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();

    // Method and body are set on the request returned by withCdrfToken, not on the original,
    // because the returned request is the one that gets sent.
    SakashoRequest cdrfRequest = request.withCdrfToken(cdrfToken);

    cdrfRequest.method = RequestMethod.PUT;
    cdrfRequest.body = new CookedRequestBody(requestBodyJson.toString());
    cdrfRequest.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void deleteMessageQueuesAndSave(int[] messageQueueIds, String[] playerUuids, String playerSaveData, String cdrfToken, ResponseSink callback)
  {
    try
    {
      ArgValidator.requireNonEmptyIntArray(messageQueueIds);
      ArgValidator.requireNonEmptyStringArray(playerUuids);
    }
    catch (IllegalArgumentException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
      return;
    }
    
    JSONObject requestBodyJson; 
    try
    {
      // The parsed save data object is the whole request body; no other fields are added.
      requestBodyJson = new JSONObject(playerSaveData);
    }
    catch (JSONException e)
    {
      ErrorResponses.respondWithError(callback, ErrorKind.INVALID_PLAYER_DATA, null);
      return;
    }
    
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player");
    for (int i = 0; i < playerUuids.length; ++i)
    {
      sb.append(i == 0 ? "/" : ",");
      sb.append(EncodingUtils.urlEncode(playerUuids[i]));
    }
    // The path nests both lists: UUIDs a,b and queue ids 5,8 give
    // /v1/player/a,b/message_queues/5,8?dont_delete=true.
    sb.append("/message_queues");
    for (int i = 0; i < messageQueueIds.length; ++i)
    {
      sb.append(i == 0 ? "/" : ",");
      sb.append(messageQueueIds[i]);
    }
    sb.append("?dont_delete=true");
    
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();

    SakashoRequest cdrfRequest = request.withCdrfToken(cdrfToken);

    cdrfRequest.method = RequestMethod.PUT;
    cdrfRequest.body = new CookedRequestBody(requestBodyJson.toString());
    cdrfRequest.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
}
