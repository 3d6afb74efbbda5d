/*
 * Checks the bulletin-board calls: the JSON each thread and comment write sends, and the query
 * each search builds from criteria, paging and sort arguments. It also checks that invalid
 * arguments are answered with bad_request before anything reaches /v1/bbs.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SakashoBbsTest extends ContentApiCalls {
    @Test
    public void sendsThreadCommentAndMarkRequests() throws Exception {
        SakashoBbsThreadInfo thread = new SakashoBbsThreadInfo();
        thread.title = "t";
        thread.readPlayerIds = new int[] {1, 2};
        // applyOwnerBlacklist is an int field but is sent as a JSON boolean; 0 gives false here
        // and 1 gives true in the update test.
        thread.applyOwnerBlacklist = 0;
        Answer create = new Answer();
        SakashoBbs.createThread(thread, create, create);
        // thread_score appears as 0 in the body even though the test never set it.
        assertEquals("POST /v1/bbs/threads {\"title\":\"t\",\"thread_score\":0,\"read_player_ids\":[1,2],\"apply_owner_blacklist\":false}",
                request(server, create, "/v1/bbs/threads"));
        SakashoBbsThreadCriteria threads = new SakashoBbsThreadCriteria();
        // op 1 is sent as filter_op=or.
        threads.op = 1;
        threads.threadOwnerId = 4;
        Answer search = new Answer();
        // The sort constants become sort_by=thread_score and sort_order=asc, placed after paging
        // and the filters.
        SakashoBbs.getThreads(threads, 2, 20, SakashoBbs.ThreadOrder.KEY_THREAD_SCORE, SakashoBbs.ThreadOrder.ORDER_ASC, search, search);
        assertEquals("GET /v1/bbs/threads?page=2&ipp=20&filter_op=or&filter_by_thread_owner_id=4&sort_by=thread_score&sort_order=asc",
                request(server, search, "/v1/bbs/threads"));
        SakashoBbsCommentCriteria comments = new SakashoBbsCommentCriteria();
        comments.writerId = 5;
        Answer list = new Answer();
        // Comments take only an order argument, which comes out as sort_order=desc ahead of the
        // writer_id filter.
        SakashoBbs.getThreadComments(7, comments, 3, 10, SakashoBbs.CommentOrder.ORDER_DESC, list, list);
        assertEquals("GET /v1/bbs/threads/7?page=3&ipp=10&sort_order=desc&writer_id=5", request(server, list, "/v1/bbs/threads/7"));
        Answer mark = new Answer();
        SakashoBbs.markThreadComment(7, 3, 2, mark, mark);
        assertEquals("PUT /v1/bbs/threads/7/comments/3/marks {\"mark_type\":2}", request(server, mark, "/v1/bbs/threads/7/comments/3/marks"));
        Answer marks = new Answer();
        SakashoBbs.getThreadCommentMarks(7, 3, 2, 1, 20, marks, marks);
        // The mark type 2 becomes the last path segment when listing marks, while marking sends it
        // in the body as mark_type.
        assertEquals("GET /v1/bbs/threads/7/comments/3/marks/2?page=1&ipp=20", request(server, marks, "/v1/bbs/threads/7/comments/3/marks/"));
        Answer delete = new Answer();
        SakashoBbs.deleteThreadComment(7, 3, delete, delete);
        assertEquals("DELETE /v1/bbs/threads/7/comments/3", request(server, delete, "/v1/bbs/threads/7/comments/3"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noModel = new Answer();
        SakashoBbs.createThread(null, noModel, noModel);
        Answer negativeId = new Answer();
        SakashoBbs.deleteThread(-1, negativeId, negativeId);
        Answer badSortKey = new Answer();
        // Sort key 4 is refused here, and order 2 is refused for comments below, so both fall
        // outside the values the calls accept.
        SakashoBbs.getThreads(new SakashoBbsThreadCriteria(), 0, 20, 4, 0, badSortKey, badSortKey);
        Answer badOrder = new Answer();
        SakashoBbs.getThreadComments(7, new SakashoBbsCommentCriteria(), 0, 20, 2, badOrder, badOrder);
        // All four calls are made before any result is awaited, and each must answer bad_request.
        assertEquals("bad_request", noModel.await().errorCode());
        assertEquals("bad_request", negativeId.await().errorCode());
        assertEquals("bad_request", badSortKey.await().errorCode());
        assertEquals("bad_request", badOrder.await().errorCode());
        assertNull(server.last("/v1/bbs"));
    }

    @Test
    public void updatesThreadsAndWritesReadsAndUnmarksComments() throws Exception {
        SakashoBbsThreadInfo thread = new SakashoBbsThreadInfo();
        thread.title = "t";
        thread.applyOwnerBlacklist = 1;
        assertEquals("PUT /v1/bbs/threads/7 {'title':'t','thread_score':0,'apply_owner_blacklist':true}",
                echo(a -> SakashoBbs.updateThread(7, thread, a, a)));
        SakashoBbsCommentInfo comment = new SakashoBbsCommentInfo();
        comment.content = "c";
        comment.replyTo = 2;
        // A new comment carries sage false and leaves the unset nickname out; once nickname and
        // sage are set, the update sends both.
        assertEquals("POST /v1/bbs/threads/7 {'content':'c','reply_to':2,'sage':false}", echo(a -> SakashoBbs.createThreadComment(7, comment, a, a)));
        comment.nickname = "n";
        comment.sage = true;
        assertEquals("PUT /v1/bbs/threads/7/comments/3 {'content':'c','nickname':'n','reply_to':2,'sage':true}",
                echo(a -> SakashoBbs.updateThreadComment(7, 3, comment, a, a)));
        assertEquals("GET /v1/bbs/threads/7/comments/3 null", echo(a -> SakashoBbs.getThreadCommentRecord(7, 3, a, a)));
        // Unmarking uses the same marks path and PUT as marking, told apart only by unmark_type in
        // the body.
        assertEquals("PUT /v1/bbs/threads/7/comments/3/marks {'unmark_type':2}", echo(a -> SakashoBbs.unmarkThreadComment(7, 3, 2, a, a)));
    }
}
