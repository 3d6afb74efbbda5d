/*
 * Checks that linking or unlinking Line, Twitter, Facebook through the browser, and Apple drops a
 * cached linkage-status response. For each provider, clears plants a cache entry under the key the
 * request signer produces and proves the status call serves it. It then runs the link or unlink
 * call and proves the next status call no longer returns the planted entry.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.HttpHeader;
import unnamed.ResponseCache;

/** A cached linkage status goes when the linkage is started or removed. */
public class LinkageCacheTest extends LoginFlows {
    @Test
    public void linkAndUnlinkClearTheCachedStatus() throws Exception {
        clears("line", "/v1/line_linkage", a -> SakashoLine.getLineLinkageStatus(a, a),
                a -> SakashoLine.linkWithLine(false, a, a), a -> SakashoLine.unlinkLine(a, a));
        clears("twitter", "/v1/twitter_linkage", a -> SakashoTwitter.getTwitterLinkageStatus(a, a),
                a -> SakashoTwitter.linkWithTwitter(false, a, a), a -> SakashoTwitter.unlinkTwitter(a, a));
        clears("facebookWithBrowser", "/v2/facebook_linkage", a -> SakashoFacebookWithBrowser.getFacebookLinkageStatus(a, a),
                a -> SakashoFacebookWithBrowser.linkWithFacebook(false, a, a), a -> SakashoFacebookWithBrowser.unlinkFacebook(a, a));
        clears("AppleWithBrowser", "/v1/apple_linkage", a -> SakashoApple.getAppleLinkageStatus(a, a),
                a -> SakashoAppleWithBrowser.linkWithApple(false, a, a), a -> SakashoApple.unlinkApple(a, a));
    }

    private void clears(String group, String path, Consumer<Answer> status, Consumer<Answer> link, Consumer<Answer> unlink) throws Exception {
        // signRequest is private, so reflection reaches it to build the key for a GET of the
        // status path with an empty body; any other key would leave the planted entry unused.
        Method sign = SakashoRequest.class.getDeclaredMethod("signRequest", String.class, String.class, byte[].class);
        sign.setAccessible(true);
        String key = (String) sign.invoke(new SakashoRequest(), "GET", path, new byte[0]);
        for (Consumer<Answer> clear : List.of(link, unlink)) {
            // The entry is planted again before each of link and unlink so each call is tested on
            // its own; it expires 60000 ms from now, long enough not to lapse mid-test.
            ResponseCache.instance.put(group, key, 200, new HttpHeader[] {new HttpHeader("X-Sakasho-Reqid", "MQ==")}, "{\"cached\":true}".getBytes(), System.currentTimeMillis() + 60000);
            assertTrue(group, answer(status).getBoolean("cached"));
            clear.accept(new Answer());
            // Only the planted entry carries a cached field, so its absence shows the status no
            // longer came from that entry.
            assertFalse(group, answer(status).has("cached"));
        }
    }

    private static JSONObject answer(Consumer<Answer> call) throws Exception {
        Answer answer = new Answer();
        call.accept(answer);
        return answer.await().json();
    }
}
