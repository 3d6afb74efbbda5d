/*
 * Checks the message-queue calls: listing by criteria, sending to players, deleting by id, and the
 * variants that also save player data. Each is traced to the request the server recorded, and then
 * bad arguments are checked to be refused locally with distinct error codes. The echo helper of
 * ContentApiCalls returns the request as one line, with the body's quotes shown as single quotes.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SakashoMessageQueueTest extends ContentApiCalls {
    @Test
    public void listsSendsAndDeletesMessages() throws Exception {
        SakashoMessageCriteria criteria = new SakashoMessageCriteria();
        // The criteria label becomes label=3 in the query, placed after ipp.
        criteria.label = 3;
        Answer list = new Answer();
        SakashoMessageQueue.getMessageQueues(criteria, 10, list, list);
        assertEquals("GET /v1/message_queues?ipp=10&label=3", request(server, list, "/v1/message_queues"));
        Answer send = new Answer();
        // The two null arguments leave no field in the body, and the message string is parsed and
        // sent as a JSON object, not as a string.
        SakashoMessageQueue.sendMessageQueues(new int[] {1, 2}, "{\"m\":1}", null, null, true, send, send);
        assertEquals("POST /v1/message_queues {\"player_ids\":[1,2],\"message\":{\"m\":1},\"server_delete_flag\":true}",
                request(server, send, "/v1/message_queues"));
        Answer delete = new Answer();
        SakashoMessageQueue.deleteMessageQueues(new int[] {1, 2}, delete, delete);
        assertEquals("DELETE /v1/message_queues/1,2", request(server, delete, "/v1/message_queues/"));
        Answer save = new Answer();
        // The first entry of the string array becomes the path segment after /v1/player/, the save
        // data is the whole body, and tok travels as the X-Sakasho-CDRFToken header checked next.
        SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] {1, 2}, new String[] {"u1"}, "{\"a\":1}", "tok", save, save);
        assertEquals("PUT /v1/player/u1/message_queues/1,2?dont_delete=true {\"a\":1}", request(server, save, "/v1/player/u1"));
        assertEquals("tok", server.last("/v1/player/u1").headers().get("X-Sakasho-CDRFToken"));
        // Unlike the plain send, label and the expiry string are given here and appear in the
        // body, with the save data nested under player_save_data.
        assertEquals("PUT /v1/player/u1/message_queues/send?dont_delete=true {'player_ids':[1,2],'message':{'m':1},'label':3,'expired_at':'2030-01-01',"
                + "'server_delete_flag':true,'player_save_data':{'a':1}}",
                echo(a -> SakashoMessageQueue.sendMessageQueuesAndSave(new int[] {1, 2}, "{\"m\":1}", 3, "2030-01-01", true, new String[] {"u1"}, "{\"a\":1}", a, a)));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noCriteria = new Answer();
        SakashoMessageQueue.getMessageQueues(null, 10, noCriteria, noCriteria);
        Answer noIds = new Answer();
        SakashoMessageQueue.deleteMessageQueues(new int[0], noIds, noIds);
        Answer badMessage = new Answer();
        SakashoMessageQueue.sendMessageQueues(new int[] {1}, "x", null, null, true, badMessage, badMessage);
        Answer badSaveData = new Answer();
        // This overload takes no token argument; the save data x is not JSON, so it must be
        // refused with invalid_player_data.
        SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] {1}, new String[] {"u1"}, "x", badSaveData, badSaveData);
        assertEquals("bad_request", noCriteria.await().errorCode());
        assertEquals("bad_request", noIds.await().errorCode());
        assertEquals("invalid_message", badMessage.await().errorCode());
        assertEquals("invalid_player_data", badSaveData.await().errorCode());
        // Both prefixes are checked, since the save variant sends under /v1/player rather than
        // /v1/message_queues.
        assertNull(server.last("/v1/message_queues"));
        assertNull(server.last("/v1/player"));
    }
}
