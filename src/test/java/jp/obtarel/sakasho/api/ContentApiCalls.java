/*
 * Shared helpers for content API tests. Each helper runs one call with a fresh Answer, waits for
 * it, asserts the Answer was answered exactly once, and returns a short string to compare.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import testing.SdkTest;

/** Base of the content api tests: a call made with fresh callbacks, and what came back to them. */
public abstract class ContentApiCalls extends SdkTest {
    /**
     * The request as the server stand-in received it and echoed it to the success callback, once:
     * "METHOD path?query body", without the _reqid the transport adds, the body's quotes as '.
     */
    protected static String echo(Consumer<Answer> call) throws JSONException {
        Answer answer = new Answer();
        call.accept(answer);
        JSONObject reply = answer.await().json();
        // A second answer, or none, fails the test here rather than hiding behind a correct first
        // reply.
        assertEquals(1, answer.answers);
        StringBuilder sent = new StringBuilder(reply.getString("method") + " " + reply.getString("path"));
        JSONObject query = reply.getJSONObject("query");
        for (Iterator<String> keys = query.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("_reqid")) {
                // The first kept key gets '?', and each later key gets '&', in the order the
                // JSONObject iterator yields them.
                sent.append(sent.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(query.getString(key));
            }
        }
        // Quotes become apostrophes so expected strings need no escaping; for example, {"a":1}
        // turns into {'a':1}.
        return sent.append(' ').append(reply.get("body").toString().replace('"', '\'')).toString();
    }

    /** The error code the error callback got, once. */
    protected static String error(Consumer<Answer> call) {
        Answer answer = new Answer();
        call.accept(answer);
        // The error helper only waits and returns the code, without checking what else the Answer
        // holds.
        String code = answer.await().errorCode();
        assertEquals(1, answer.answers);
        return code;
    }
}
