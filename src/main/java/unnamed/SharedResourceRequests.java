/*
 * Each method builds a SakashoRequest with a URL, an explicit method and an optional JSON body,
 * then calls sendWithRetry with a CookedResponseDelegate so that the reply reaches the caller's
 * ResponseSink. Integer arguments are placed in paths and query strings as they are, and free-text
 * strings in URLs go through EncodingUtils. If building the JSON throws JSONException, the
 * callback receives an internal error "Can't make JSON." and nothing is sent. Saved player data is
 * parsed into a JSONObject first, and a parse failure answers INVALID_JSON.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds shared-resource requests. An argument that fails validation answers BAD_REQUEST on the
 * callback, and nothing is sent. Reads use GET and creates POST; message posts with data use PUT
 * or PATCH.
 */
public final class SharedResourceRequests {
   /**
    * No argument is validated here, so any int values are used. For resourceId 42, searchOrder 1,
    * page 2 and perPage 20 the URL is
    * "/v1/shared_resources/42/messages?search_order=1&page=2&ipp=20".
    */
   public static void getSharedResourceMessages(int resourceId, int searchOrder, int page, int perPage, ResponseSink callback) {
      String resourcePath = "/" + resourceId;
      SakashoRequest request = new SakashoRequest();
      request.url = "/v1/shared_resources" + resourcePath + "/messages?search_order=" + searchOrder + "&page=" + page + "&ipp=" + perPage;
      request.method = SakashoRequest.RequestMethod.GET;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * Only resourceValue is checked and encoded; the numeric filters and the paging values are
    * added to the query string as they are.
    */
   public static void searchSharedResources(int resourceType, String resourceValue, int searchOp, int searchOrder, int page, int perPage, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyString(resourceValue);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      SakashoRequest request = new SakashoRequest();
      // Query parameters are built by string concatenation, so the order here is type,
      // resource_value, search_op, search_order, page, ipp.
      request.url = "/v1/shared_resources/search?type=" + resourceType + "&resource_value=" + EncodingUtils.urlEncode(resourceValue) + "&search_op=" + searchOp + "&search_order=" + searchOrder + "&page=" + page + "&ipp=" + perPage;
      request.method = SakashoRequest.RequestMethod.GET;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * The body has three fields, e.g. {"type":1,"resource_value":"abc","effective_seconds":3600};
    * effectiveSeconds is not range-checked.
    */
   public static void createSharedResource(int resourceType, String resourceValue, int effectiveSeconds, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyString(resourceValue);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      StringBuilder urlBuilder = new StringBuilder().append("/v1/shared_resources");
      JSONObject json = new JSONObject();

      try {
         json.put("type", resourceType);
         json.put("resource_value", resourceValue);
         json.put("effective_seconds", effectiveSeconds);
      } catch (JSONException e) {
         ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
         return;
      }

      SakashoRequest request = new SakashoRequest();
      request.url = urlBuilder.toString();
      request.method = SakashoRequest.RequestMethod.POST;
      request.body = new CookedRequestBody(json.toString());
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * The message is posted as {"message_value": ...} to the messages path of the given resource
    * ID.
    */
   public static void postSharedResourceMessage(int resourceId, String message, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyString(message);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      StringBuilder urlBuilder = new StringBuilder().append("/v1/shared_resources").append("/" + resourceId).append("/messages");
      JSONObject json = new JSONObject();

      try {
         json.put("message_value", message);
      } catch (JSONException e) {
         ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
         return;
      }

      SakashoRequest request = new SakashoRequest();
      request.url = urlBuilder.toString();
      request.method = SakashoRequest.RequestMethod.POST;
      request.body = new CookedRequestBody(json.toString());
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * Like createSharedResource, but adds a validated unique_key and posts to the with_unique_key
    * path. ttlSeconds is sent under the same "effective_seconds" name.
    */
   public static void createSharedResourceWithUniqueKey(int resourceType, String uniqueKey, String resourceValue, int ttlSeconds, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyString(uniqueKey);
         ArgValidator.requireNonEmptyString(resourceValue);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      StringBuilder urlBuilder = new StringBuilder().append("/v1/shared_resources/with_unique_key");
      JSONObject json = new JSONObject();

      try {
         json.put("type", resourceType);
         json.put("unique_key", uniqueKey);
         json.put("resource_value", resourceValue);
         json.put("effective_seconds", ttlSeconds);
      } catch (JSONException e) {
         ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
         return;
      }

      SakashoRequest request = new SakashoRequest();
      request.url = urlBuilder.toString();
      request.method = SakashoRequest.RequestMethod.POST;
      request.body = new CookedRequestBody(json.toString());
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * The message and field names must pass validation, while playerSavedData is only checked by
    * parsing. So a string that is not a JSON object answers INVALID_JSON rather than BAD_REQUEST.
    */
   public static void postSharedResourceMessageWithData(int resourceId, String message, String[] fieldNames, String playerSavedData, boolean overwrite, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyString(message);
         ArgValidator.requireNonEmptyStringArray(fieldNames);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      StringBuilder urlBuilder = new StringBuilder().append("/v1/shared_resources").append("/" + resourceId).append("/messages");
      JSONObject savedData;
      try {
         savedData = new JSONObject(playerSavedData);
      } catch (JSONException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
         return;
      }

      JSONObject json = new JSONObject();

      try {
         json.put("message_value", message);
         JSONArray namesArray = new JSONArray();

         // The field names keep the caller's order in the "names" array.
         for (int i = 0; i < fieldNames.length; i++) {
            namesArray.put(fieldNames[i]);
         }

         json.put("names", namesArray);
         json.put("player_saved_data", savedData);
      } catch (JSONException e) {
         ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
         return;
      }

      SakashoRequest request = new SakashoRequest();
      request.url = urlBuilder.toString();
      // overwrite selects PUT and otherwise PATCH, matching the achievement updates.
      request.method = overwrite ? SakashoRequest.RequestMethod.PUT : SakashoRequest.RequestMethod.PATCH;
      request.body = new CookedRequestBody(json.toString());
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * Both the type and the joined keys are path segments, e.g. type 3 with keys {"a", "b"} gives
    * "/v1/shared_resources/unique_keys/3/a,b" when encoding leaves the keys unchanged.
    */
   public static void getSharedResourcesByUniqueKeys(int resourceType, String[] uniqueKeys, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyStringArray(uniqueKeys);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      String typePart = "/" + resourceType;
      String keysPart = EncodingUtils.joinUrlEncoded(uniqueKeys, ",");
      SakashoRequest request = new SakashoRequest();
      request.url = "/v1/shared_resources/unique_keys" + typePart + "/" + keysPart;
      request.method = SakashoRequest.RequestMethod.GET;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   public static void getSharedResourcesByIds(int[] resourceIDs, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyIntArray(resourceIDs);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      // The IDs become one path segment by way of ByteUtils.join with ','; if the join yields
      // "3,5", the URL is "/v1/shared_resources/3,5".
      String joinedIds = ByteUtils.join(resourceIDs, ",");
      SakashoRequest request = new SakashoRequest();
      request.url = "/v1/shared_resources/" + joinedIds;
      request.method = SakashoRequest.RequestMethod.GET;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }

   /**
    * Same path building as getSharedResourcesByIds, under the player_ids prefix and with the
    * integer player IDs joined by ','.
    */
   public static void getSharedResourcesByPlayerIds(int[] playerIds, ResponseSink callback) {
      try {
         ArgValidator.requireNonEmptyIntArray(playerIds);
      } catch (IllegalArgumentException e) {
         ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
         return;
      }

      String joinedIds = ByteUtils.join(playerIds, ",");
      SakashoRequest request = new SakashoRequest();
      request.url = "/v1/shared_resources/player_ids/" + joinedIds;
      request.method = SakashoRequest.RequestMethod.GET;
      request.sendWithRetry(new CookedResponseDelegate(callback));
   }
}
