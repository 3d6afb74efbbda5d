/*
 * Test base for api tests that read back their own request from the echo the test server puts in
 * its reply. call runs an api call with one Answer as both callbacks, sent formats the echo, and
 * refused checks that a call fails before any request leaves.
 */
package jp.obtarel.sakasho.api;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import testing.SdkTest;

/** Reads what a call sent from the server stand-in's echo in the reply its OnSuccess got. */
abstract class SentRequests extends SdkTest {
    /** "METHOD path {query without _reqid} body", with ' for " and / unescaped. */
    static String sent(Answer answer) throws JSONException {
        JSONObject reply = answer.await().json();
        JSONObject query = reply.getJSONObject("query");
        // _reqid changes with every request, so it is dropped to keep the expected lines fixed.
        query.remove("_reqid");
        String text = reply.getString("method") + " " + reply.getString("path") + (query.length() > 0 ? " " + query : "")
                + (reply.isNull("body") ? "" : " " + reply.get("body"));
        // Escaped slashes are turned back to /, and double quotes become single ones, so expected
        // lines need no escaping.
        return text.replace("\\/", "/").replace('"', '\'');
    }

    /** The call's answer, sent through both callbacks. */
    static Answer call(Consumer<Answer> call) {
        Answer answer = new Answer();
        call.accept(answer);
        return answer;
    }

    /** The error code the call answered with; fails if any request reached the server. */
    static String refused(Consumer<Answer> call) {
        String code = call(call).await().errorCode();
        // startSdk clears the server's log before each test, so any entry here was sent during
        // this test.
        if (!server.received().isEmpty()) {
            throw new AssertionError("sent " + server.received());
        }
        return code;
    }
}
