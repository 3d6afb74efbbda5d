/*
 * Bulletin-board operations on threads, comments and comment marks. Each is forwarded to BbsApi
 * with an ApiResultCallback bound to a fresh sequence id. Methods that take a request or criteria
 * object check it for null first, and on null they report BAD_REQUEST through the callback and
 * return without calling BbsApi, though the id is already taken. The other methods pass their ints
 * straight through with no check. The nested classes supply named int values for the sort
 * arguments of getThreadComments and getThreads.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.BbsApi;
import unnamed.ErrorResponses;
import unnamed.ErrorKind;

public class SakashoBbs {
    private SakashoBbs() {}

    /**
     * getThreadComments takes order as a bare int, so these are the values to pass for it. Nothing
     * in this class rejects other numbers.
     */
    public static class CommentOrder {
        public static final int ORDER_DESC = 0;
        public static final int ORDER_ASC = 1;
    }

    /**
     * ORDER_* values go to the order argument of getThreads and KEY_* values go to orderBy.
     * Because ORDER_DESC and KEY_LAST_COMMENT_WRITTEN_AT are both 0, swapping the two arguments
     * still compiles and is not caught here.
     */
    public static class ThreadOrder {
        public static final int ORDER_DESC = 0;
        public static final int ORDER_ASC = 1;

        public static final int KEY_LAST_COMMENT_WRITTEN_AT = 0;
        public static final int KEY_LAST_COMMENT_UPDATED_AT = 1;
        public static final int KEY_THREAD_CREATED_AT = 2;
        public static final int KEY_THREAD_SCORE = 3;
    }


    /**
     * SakashoBbs.createThreadを呼び出します。
     * 
     * @param bbsThreadCreateParam BBSスレッド情報リクエストモデル
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext createThread(
            final SakashoBbsThreadInfo bbsThreadCreateParam,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // The callback is made before the null check so the error path can report through it under
        // the same id as the returned context.
        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Example: createThread(null, ok, ng) still takes a new id, reports BAD_REQUEST with no
        // detail and returns a context, and BbsApi.createThread is never called.
        if (bbsThreadCreateParam == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // Thirteen fields are read in a fixed order that matches the parameters of
        // BbsApi.createThread. updateThread sends the same list after threadId, so a field added
        // to SakashoBbsThreadInfo has to be added to both calls.
        BbsApi.createThread(
                bbsThreadCreateParam.getTitle(),
                bbsThreadCreateParam.getDetail(),
                bbsThreadCreateParam.getThreadGroup(),
                bbsThreadCreateParam.getExtra(),
                bbsThreadCreateParam.getMinCommentBytes(),
                bbsThreadCreateParam.getMaxCommentBytes(),
                bbsThreadCreateParam.getMaxComments(),
                bbsThreadCreateParam.getExpireDays(),
                bbsThreadCreateParam.getThreadScore(),
                bbsThreadCreateParam.getReadPlayerIds(),
                bbsThreadCreateParam.getWritePlayerIds(),
                bbsThreadCreateParam.getUpdatePlayerIds(),
                bbsThreadCreateParam.getApplyOwnerBlacklist(),
                apiResultCallback
        );

        return context;
    }

    /**
     * SakashoBbs.createThreadCommentを呼び出します。
     * 
     * @param threadId スレッドID
     * @param bbsCommentCreateParam BBSコメント情報リクエストモデル
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext createThreadComment(
            final int threadId,
            final SakashoBbsCommentInfo bbsCommentCreateParam,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Same null rule as createThread.
        if (bbsCommentCreateParam == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // threadId comes from the argument, not the request object. The five comment fields follow
        // in the same order updateThreadComment uses.
        BbsApi.createComment(
                threadId,
                bbsCommentCreateParam.getContent(),
                bbsCommentCreateParam.getNickname(),
                bbsCommentCreateParam.getExtra(),
                bbsCommentCreateParam.getReplyTo(),
                bbsCommentCreateParam.getSage(),
                apiResultCallback
        );

        return context;
    }


    /**
     * SakashoBbs.deleteThreadを呼び出します。
     * 
     * @param threadId スレッドID
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext deleteThread(
            final int threadId,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // There is no request object here, so there is no null check, and threadId is sent even if
        // it is zero or negative.
        BbsApi.deleteThread(
                threadId,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.deleteThreadCommentを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext deleteThreadComment(
            final int threadId,
            final int commentId,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Deletes by the threadId and commentId pair, and neither value is checked here.
        BbsApi.deleteComment(
                threadId,
                commentId,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.getThreadCommentMarksを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param markId マークID
     * @param offset 取得順番
     * @param limit 取得上限数
     */
    public static SakashoAPICallContext getThreadCommentMarks(
            final int threadId,
            final int commentId,
            final int markId,
            final int offset, final int limit,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // offset and limit are forwarded without range checks, so a zero or negative limit reaches
        // BbsApi.searchMarks unchanged.
        BbsApi.searchMarks(
                threadId,
                commentId,
                markId,
                offset,
                limit,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.getThreadCommentRecordを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext getThreadCommentRecord(
            final int threadId,
            final int commentId,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Reads one comment by threadId and commentId, and the record arrives through
        // successCallback.
        BbsApi.getComment(
                threadId,
                commentId,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.getThreadCommentsを呼び出します。
     * 
     * @param threadId スレッドID
     * @param bbsCommentGetAllCommentsParams BBSコメント検索条件モデル
     * @param offset 取得順番
     * @param limit 取得上限数
     * @param order コメント順序（昇順・降順）
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext getThreadComments(
            final int threadId,
            final SakashoBbsCommentCriteria bbsCommentGetAllCommentsParams,
            final int offset, final int limit, final int order,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Null criteria gives BAD_REQUEST. When criteria are present, only getWriterId and
        // getExcludeDeleted are read from them.
        if (bbsCommentGetAllCommentsParams == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // The argument order differs from this method's parameters, because order comes before
        // offset and limit here. Example: getThreadComments(5, c, 20, 10, CommentOrder.ORDER_ASC)
        // sends searchComments(5, writerId, excludeDeleted, 1, 20, 10).
        BbsApi.searchComments(
                threadId,
                bbsCommentGetAllCommentsParams.getWriterId(),
                bbsCommentGetAllCommentsParams.getExcludeDeleted(),
                order,
                offset,
                limit,
                apiResultCallback
        );

        return context;
    }

    /**
     * SakashoBbs.getThreadsを呼び出します。
     * 
     * @param bbsSearchParams BBSスレッド検索条件モデル
     * @param offset 取得順番
     * @param limit 取得上限数
     * @param orderBy ソートキー
     * @param order 順序（昇順・降順）
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext getThreads(
            final SakashoBbsThreadCriteria bbsSearchParams,
            final int offset, final int limit,
            final int orderBy, final int order,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Null criteria reports BAD_REQUEST with the id already spent, as in createThread.
        if (bbsSearchParams == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // The criteria supply four values. The sort pair then goes as orderBy and order ahead of
        // offset and limit, the reverse of how this method lists them. Example: getThreads(c, 0,
        // 50, ThreadOrder.KEY_THREAD_SCORE, ThreadOrder.ORDER_DESC) sends orderBy 3, order 0,
        // offset 0, limit 50.
        BbsApi.searchThreads(
                bbsSearchParams.getOp(),
                bbsSearchParams.getThreadOwnerId(),
                bbsSearchParams.getThreadGroup(),
                bbsSearchParams.getExcludeBlockedThreads(),
                orderBy,
                order,
                offset,
                limit,
                apiResultCallback
        );

        return context;
    }

    /**
     * SakashoBbs.markThreadCommentを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param markId マークID
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext markThreadComment(
            final int threadId,
            final int commentId,
            final int markId,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // addMark here and removeMark in unmarkThreadComment take the same three ids in the same
        // order.
        BbsApi.addMark(
                threadId,
                commentId,
                markId,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.unmarkThreadCommentを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param markId マークID
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext unmarkThreadComment(
            final int threadId,
            final int commentId,
            final int markId,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Takes the same threadId, commentId and markId triple that markThreadComment sends to
        // addMark.
        BbsApi.removeMark(
                threadId,
                commentId,
                markId,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBbs.updateThreadを呼び出します。
     * 
     * @param threadId スレッドID
     * @param bbsThreadUpdateParam スレッド更新リクエストモデル
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext updateThread(
            final int threadId,
            final SakashoBbsThreadInfo bbsThreadUpdateParam,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Same null rule as createThread: BAD_REQUEST is reported with the id spent and no request
        // sent.
        if (bbsThreadUpdateParam == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // All thirteen getter values are sent in createThread's order with threadId first. This
        // method cannot send only the fields that changed.
        BbsApi.updateThread(
                threadId,
                bbsThreadUpdateParam.getTitle(),
                bbsThreadUpdateParam.getDetail(),
                bbsThreadUpdateParam.getThreadGroup(),
                bbsThreadUpdateParam.getExtra(),
                bbsThreadUpdateParam.getMinCommentBytes(),
                bbsThreadUpdateParam.getMaxCommentBytes(),
                bbsThreadUpdateParam.getMaxComments(),
                bbsThreadUpdateParam.getExpireDays(),
                bbsThreadUpdateParam.getThreadScore(),
                bbsThreadUpdateParam.getReadPlayerIds(),
                bbsThreadUpdateParam.getWritePlayerIds(),
                bbsThreadUpdateParam.getUpdatePlayerIds(),
                bbsThreadUpdateParam.getApplyOwnerBlacklist(),
                apiResultCallback
        );

        return context;
    }

    /**
     * SakashoBbs.updateThreadCommentを呼び出します。
     * 
     * @param threadId スレッドID
     * @param commentId コメントID
     * @param bbsCommentUpdateParam BBSコメント情報リクエストモデル
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext updateThreadComment(
            final int threadId,
            final int commentId,
            final SakashoBbsCommentInfo bbsCommentUpdateParam,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, failureCallback, id);

        // Same null rule as createThreadComment.
        if (bbsCommentUpdateParam == null) {
            ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
            return context;
        }

        // threadId and commentId come from the arguments. Content, nickname, extra, replyTo and
        // sage come from the request object, in createThreadComment's order.
        BbsApi.updateComment(
                threadId,
                commentId,
                bbsCommentUpdateParam.getContent(),
                bbsCommentUpdateParam.getNickname(),
                bbsCommentUpdateParam.getExtra(),
                bbsCommentUpdateParam.getReplyTo(),
                bbsCommentUpdateParam.getSage(),
                apiResultCallback
        );

        return context;
    }
}
