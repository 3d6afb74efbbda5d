/*
 * Guild union chat calls are checked to use /v1/straw/chat/guild_union/message rather than the
 * plain chat path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildUnionChatTest extends SentRequests {
    @Test
    public void readsSendsAndDeletesUnionChatMessages() throws Exception {
        assertEquals("GET /v1/straw/chat/guild_union/message {'message_id':'m1','ipp':'20'}",
                sent(call(a -> SakashoStrawGuildUnionChat.getChatMessage("m1", 20, a, a))));
        // Here saveChatMessage takes the message text before the type, the reverse of the plain
        // chat call, and adds sender_guild_union_id; the body still lists message before type.
        assertEquals("POST /v1/straw/chat/guild_union/message {'message_id':'m1','message':'hi','type':1,'recv_player_id':2,"
                + "'sender_guild_relationship':3,'support_rich_text':true,'sender_guild_id':4,'sender_guild_union_id':5,'send_player_name':'Ann',"
                + "'send_player_avatar_id':6}", sent(call(a -> SakashoStrawGuildUnionChat.saveChatMessage("m1", "hi", 1, 2, 3, true, 4, 5, "Ann", 6, a, a))));
        assertEquals("DELETE /v1/straw/chat/guild_union/message/m1", sent(call(a -> SakashoStrawGuildUnionChat.deleteChatMessage("m1", a, a))));
    }
}
