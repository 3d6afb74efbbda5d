/*
 * Wraps three chat message server calls on one path, told apart by HTTP method. Each checks its
 * string arguments first and answers BAD_REQUEST without a request if one is empty. Otherwise it
 * builds the URL or JSON body and sends with retry, and a CookedResponseDelegate passes the reply
 * to the callback. Integer and boolean arguments are never checked.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageApi {
    public static void getChatMessage(String messageId, int ipp, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // messageId goes into the query as given. For id "m1" and ipp 20 this yields
        // "/v1/straw/chat/message?message_id=m1&ipp=20". Only deleteChatMessage passes the id
        // through EncodingUtils.urlEncode.
        String url = "/v1/straw/chat/message?message_id=" + messageId + "&ipp=" + ipp;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * messageId, message and sendPlayerName must be non-empty. The other values go into the body
     * unchanged, under snake_case keys that match the server fields.
     */
    public static void sendChatMessage(String messageId, int type, String message, int recvPlayerId, int senderGuildRelationship, boolean supportRichText, int senderGuildId, String sendPlayerName, int sendPlayerAvatarId, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
            ArgValidator.requireNonEmptyString(message);
            ArgValidator.requireNonEmptyString(sendPlayerName);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String url = "/v1/straw/chat/message";
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("message_id", messageId);
            jsonBody.put("type", type);
            jsonBody.put("message", message);
            jsonBody.put("recv_player_id", recvPlayerId);
            jsonBody.put("sender_guild_relationship", senderGuildRelationship);
            jsonBody.put("support_rich_text", supportRichText);
            jsonBody.put("sender_guild_id", senderGuildId);
            jsonBody.put("send_player_name", sendPlayerName);
            jsonBody.put("send_player_avatar_id", sendPlayerAvatarId);
        } catch (JSONException ignored) {
            // A JSON building failure answers an internal error instead of BAD_REQUEST, and no
            // request is sent.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(jsonBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void deleteChatMessage(String messageId, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The id becomes one path segment after encoding, so the URL has the form
        // "/v1/straw/chat/message/<encoded id>".
        String encodedMessageId = "/" + EncodingUtils.urlEncode(messageId);
        String url = "/v1/straw/chat/message" + encodedMessageId;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
