/*
 * Checks how string keys and integer ids become URL path segments and query values. Each key is
 * URL-encoded on its own, so an encoded comma inside a key stays distinct from the literal comma
 * that separates keys.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testing.SdkTest;

/** Keys are URL-encoded one by one and joined with literal commas; ids are joined with commas. */
public class KeysAndIdsInUrlsTest extends SdkTest {
    @Test
    public void encodesEachKeyAndJoinsKeysAndIds() throws Exception {
        Answer data = new Answer();
        SakashoGuild.getGuildData(7, new String[] {"a,b", "c d&\u00e9"}, data, data);
        // "a,b" becomes a%2Cb while the separator stays a plain comma; the space turns into + and
        // é into its UTF-8 bytes %C3%A9.
        assertEquals("GET /v1/guild/7/data/a%2Cb,c+d%26%C3%A9", request(server, data, "/v1/guild/7/data"));
        Answer players = new Answer();
        SakashoGuild.getPlayerGuildRecords(new int[] {3, 5, 8}, players, players);
        assertEquals("GET /v1/guild/players/3,5,8", request(server, players, "/v1/guild/players"));
        Answer save = new Answer();
        SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] {1, 2}, new String[] {"u,1", "u?2"}, "{}", save, save);
        assertEquals("PUT /v1/player/u%2C1,u%3F2/message_queues/1,2?dont_delete=true {}", request(server, save, "/v1/player"));
        SakashoBbsThreadCriteria group = new SakashoBbsThreadCriteria();
        // The thread group travels in the query, so the reserved & and = must come back intact as
        // the decoded filter_by_thread_group value.
        group.threadGroup = "g&h=i";
        Answer threads = new Answer();
        SakashoBbs.getThreads(group, 1, 20, 0, 0, threads, threads);
        request(server, threads, "/v1/bbs/threads");
        assertEquals("g&h=i", server.last("/v1/bbs/threads").query().get("filter_by_thread_group"));
    }
}
