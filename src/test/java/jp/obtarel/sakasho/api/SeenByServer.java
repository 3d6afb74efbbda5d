/*
 * Turns the request the test server last received under a path into one line, after proving that
 * the reply the call got answers that very request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONException;

import server.GameServer;
import testing.SdkTest;

/** What the server stand-in received, told in one line for the api tests. */
final class SeenByServer {
    private SeenByServer() {}

    /**
     * Waits for the answer, checks that OnSuccess got the server's reply to the latest request under
     * pathPrefix, and tells that request as "METHOD path?query body" (query without _reqid).
     */
    static String request(GameServer server, SdkTest.Answer answer, String pathPrefix) throws JSONException {
        // The reply echoes the request's query, so its _reqid ties the answer to one received
        // request.
        String replyReqid = answer.await().json().getJSONObject("query").getString("_reqid");
        GameServer.Received received = server.last(pathPrefix);
        // If a later request under the same prefix arrived, the reqids differ and this fails
        // instead of describing the wrong request.
        assertEquals(received.query().get("_reqid"), replyReqid);
        StringBuilder line = new StringBuilder(received.method()).append(' ').append(received.path());
        // The first kept parameter gets ?, the rest &; a query holding only _reqid leaves no ? in
        // the line.
        char separator = '?';
        for (Map.Entry<String, String> entry : received.query().entrySet()) {
            if (!entry.getKey().equals("_reqid")) {
                line.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
        }
        // An empty body adds nothing, so lines without a body end at the path or query.
        return received.body().isEmpty() ? line.toString() : line.append(' ').append(received.body()).toString();
    }
}
