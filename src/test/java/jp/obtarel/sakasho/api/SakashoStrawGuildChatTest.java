/*
 * Guild chat calls are checked to send the same requests as the plain chat calls: the same
 * /v1/straw/chat/message path, the same body fields, and the message id in the path only on
 * DELETE.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildChatTest extends SentRequests {
    @Test
    public void readsSendsAndDeletesChatMessages() throws Exception {
        assertEquals("GET /v1/straw/chat/message {'message_id':'m1','ipp':'20'}", sent(call(a -> SakashoStrawGuildChat.getChatMessage("m1", 20, a, a))));
        assertEquals("POST /v1/straw/chat/message {'message_id':'m1','type':1,'message':'hi','recv_player_id':2,'sender_guild_relationship':3,"
                + "'support_rich_text':true,'sender_guild_id':4,'send_player_name':'Ann','send_player_avatar_id':5}",
                sent(call(a -> SakashoStrawGuildChat.saveChatMessage("m1", 1, "hi", 2, 3, true, 4, "Ann", 5, a, a))));
        assertEquals("DELETE /v1/straw/chat/message/m1", sent(call(a -> SakashoStrawGuildChat.deleteChatMessage("m1", a, a))));
    }
}
