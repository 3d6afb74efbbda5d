/*
 * Reads, deletes and posts guild-union chat messages, all on one message resource path. Each
 * method first checks its required strings. When a check throws, it reports BAD_REQUEST to the
 * sink and returns. Otherwise it fills a SakashoRequest and passes it to sendWithRetry inside a
 * CookedResponseDelegate, which carries the outcome back to the same sink. Reads put the message
 * id and page count in the query string, deletes put the encoded id in the path, and posts send
 * every field in a JSON body.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildChatRequests {
    public static void getGuildChatMessage(String message_id, int ipp, ResponseSink sink ) {
        try {
            ArgValidator.requireNonEmptyString(message_id);
        } catch(IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The query tail is built from both values as given; e.g. message_id abc and ipp 10 give
        // ?message_id=abc&ipp=10.
        String urlTail = "?message_id=" + message_id + "&ipp=" + ipp;

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/chat/guild_union/message" + urlTail;
        request.method = RequestMethod.GET;
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }

    public static void deleteGuildChatMessage(String messageId, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(messageId);
        } catch(IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        // Here the id becomes a path segment and goes through EncodingUtils.urlEncode first, so
        // the URL is the message path followed by a slash and the encoded id.
        urlBuilder.append("/").append(EncodingUtils.urlEncode(messageId));

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/chat/guild_union/message" + urlBuilder.toString();
        request.method = RequestMethod.DELETE;
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }

    public static void postGuildChatMessage(String message_id, String message, int type,
                                            int recv_player_id, int sender_guild_relationship,
                                            boolean support_rich_text, int sender_guild_id,
                                            int sender_guild_union_id, String send_player_name,
                                            int send_player_avatar_id, ResponseSink sink) {

        // Only the three string arguments are checked; the int and boolean fields go into the body
        // whatever their value.
        try {
            ArgValidator.requireNonEmptyString(message_id);
            ArgValidator.requireNonEmptyString(message);
            ArgValidator.requireNonEmptyString(send_player_name);
        } catch(IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/straw/chat/guild_union/message");

        // Keys match the parameter names one for one. A JSONException while filling them is
        // reported as an internal error, and no request is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_id", message_id);
            jsonObject.put("message", message);
            jsonObject.put("type", type);
            jsonObject.put("recv_player_id", recv_player_id);
            jsonObject.put("sender_guild_relationship", sender_guild_relationship);
            jsonObject.put("support_rich_text", support_rich_text);
            jsonObject.put("sender_guild_id", sender_guild_id);
            jsonObject.put("sender_guild_union_id", sender_guild_union_id);
            jsonObject.put("send_player_name", send_player_name);
            jsonObject.put("send_player_avatar_id", send_player_avatar_id);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = RequestMethod.POST;
        // The body is the JSON text of the object built above, sent with POST to the bare message
        // path.
        request.body = new CookedRequestBody(jsonObject.toString());
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }
}
