package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatApi {
    /**
     * messageId must be non-empty and is sent as message_id. ipp is sent exactly as given.
     */
    public static void fetchChatMessage(String messageId, int ipp, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink,
                    ErrorKind.BAD_REQUEST, null);
            return;
        }
        /* GET /v1/straw/chat/message にリクエスト**/
        String url = "/v1/straw/chat/message" + "?message_id=" + messageId + "&ipp=" + ipp;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * messageId, message and playerName must be non-empty. A failure reports BAD_REQUEST before any
     * JSON is built or sent. Numbers and the flag are passed through unchecked.
     */
    public static void sendChatMessage(
            String messageId,
            int chatType, String message, int playerId,
            int guildRelation, boolean richText,
            int guildId, String playerName,
            int avatarId, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
            ArgValidator.requireNonEmptyString(message);
            ArgValidator.requireNonEmptyString(playerName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        /* POST　/v1/straw/chat/message にリクエスト**/
        String url = "/v1/straw/chat/message";
        // POSTのbodyの作成
        JSONObject payload = new JSONObject();
        // Key names are what the server reads: playerId is sent as the receiver, and guildId,
        // playerName and avatarId as sender fields.
        try {
            payload.put("message_id", messageId);
            payload.put("type", chatType);
            payload.put("message", message);
            payload.put("recv_player_id", playerId);
            payload.put("sender_guild_relationship", guildRelation);
            payload.put("support_rich_text", richText);
            payload.put("sender_guild_id", guildId);
            payload.put("send_player_name", playerName);
            payload.put("send_player_avatar_id", avatarId);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * messageId must be non-empty and is URL-encoded as one path segment.
     */
    public static void deleteChatMessage(String messageId, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String idSegment = "/" + EncodingUtils.urlEncode(messageId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/chat/message" + idSegment;
        request.method = SakashoRequest.RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(sink));

    }
}
