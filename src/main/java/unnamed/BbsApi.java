/*
 * Builds request URLs and JSON bodies for the bulletin-board endpoints under /v1/bbs and sends
 * each one with retry, wrapping the caller's ResponseSink in a CookedResponseDelegate. A bad id,
 * mark type or option code, or a missing required string, is reported to the sink as BAD_REQUEST
 * and no request is sent. Paths come from threadPath and commentPath, which throw
 * IllegalArgumentException on a negative id, and each caller turns that exception into the same
 * error. Thread and comment bodies are shared by the create and update calls through threadBody
 * and commentBody, where a null string or a sentinel number leaves a field out. A JSONException
 * while building a body is reported as an internal error instead.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsApi {
    // An id list equal to this one is left out of the request body.
    public static final int[] DEFAULT_IDS = new int[]{-1};
    /**
     * Zero and positive ids pass; threadPath uses it for the thread id and commentPath for the
     * thread part of its path.
     */
    private static boolean isValidId(int id) {
        return 0 <= id;
    }
    /**
     * Zero and positive mark types pass; sendMark and searchMarks check it before building any
     * path.
     */
    private static boolean isValidMarkType(int markType) {
        return 0 <= markType;
    }
    /**
     * Returns a builder rather than a string so callers can append a query or sub-path; for id 7
     * it holds /v1/bbs/threads/7. A negative id throws IllegalArgumentException, which each caller
     * catches and reports as BAD_REQUEST.
     */
    private static StringBuilder threadPath(int id) {
        if (!isValidId(id))
            throw new IllegalArgumentException();
        return new StringBuilder("/v1/bbs").append("/threads/").append(id);
    }
    /**
     * Extends the thread path with /comments/{commentId}, so thread 3 and comment 12 give
     * /v1/bbs/threads/3/comments/12. The comment id is held to the same zero-or-more rule as the
     * thread id, checked inline; either failing throws IllegalArgumentException.
     */
    private static StringBuilder commentPath(int threadId, int commentId) {
        if (!isValidId(threadId))
            throw new IllegalArgumentException();
        if (commentId < 0)
            throw new IllegalArgumentException();
        return new StringBuilder("/v1/bbs").append("/threads/").append(threadId).append("/comments/").append(commentId);
    }

    /**
     * Builds the search query in a fixed order: page and ipp, filter_op, the optional owner, group
     * and blocked filters, then sort_by and sort_order. With filterOp 1, sortBy 2, sortOrder 0,
     * page 1, ipp 20 and no filters the URL is
     * /v1/bbs/threads?page=1&ipp=20&filter_op=or&sort_by=thread_created_at&sort_order=desc. page
     * and ipp are passed through unchecked.
     */
    public static void searchThreads(int filterOp, int threadOwnerId,
                                     String threadGroup, boolean excludeBlockedThreads,
                                     int sortBy, int sortOrder, int page, int ipp,
                                     ResponseSink sink) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/bbs/threads");
        builder.append("?page=").append(page).append("&ipp=").append(ipp);

        // word holds the filter_op word first and is reused for the sort_order word.
        String word;
        // filterOp 0 maps to and, 1 to or; any other code ends the call with BAD_REQUEST and the
        // half-built URL is discarded.
        switch (filterOp) {
            case 0: {
                word = "and";
                break;
            }
            case 1: {
                word = "or";
                break;
            }
            default: {
                ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
                return;
            }
        }
        builder.append("&filter_op=").append(word);

        // Zero means no owner filter; any other value, negative included, is sent as is.
        if (threadOwnerId != 0) {
            builder.append("&filter_by_thread_owner_id=").append(threadOwnerId);
        }

        if (threadGroup != null) {
            String encoded = EncodingUtils.urlEncode(threadGroup);
            builder.append("&filter_by_thread_group=").append(encoded);
        }

        if (excludeBlockedThreads) {
            builder.append("&exclude_blocked_threads=1");
        }

        // sortBy 0 to 3 select last comment written, last comment updated, thread creation or
        // thread score; other values end with BAD_REQUEST before any request exists.
        switch (sortBy) {
            case 0:
                builder.append("&sort_by=last_comment_written_at");
                break;
            case 1:
                builder.append("&sort_by=last_comment_updated_at");
                break;
            case 2:
                builder.append("&sort_by=thread_created_at");
                break;
            case 3:
                builder.append("&sort_by=thread_score");
                break;
            default: {
                ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
                return;
            }
        }

        // sortOrder 0 is descending and 1 ascending, the same coding searchComments uses.
        switch (sortOrder) {
            case 0: {
                word = "desc";
                break;
            }
            case 1: {
                word = "asc";
                break;
            }
            default: {
                ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
                return;
            }
        }
        builder.append("&sort_order=").append(word);

        // No method is set here, so the request goes out with SakashoRequest's default method.
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Creates a thread by POSTing the threadBody JSON to /v1/bbs/threads. Only title is required
     * here; every other field follows threadBody's omission rules.
     */
    public static void createThread(String title,
                                    String detail,
                                    String threadGroup,
                                    String extra,
                                    int minCommentBytes,
                                    int maxCommentBytes,
                                    int maxComments,
                                    int expireDays,
                                    int score,
                                    int[] readPlayerIds,
                                    int[] writePlayerIds,
                                    int[] updatePlayerIds,
                                    int applyOwnerBlacklist,
                                    ResponseSink sink) {
        if (title == null) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("/v1/bbs/threads");

        JSONObject json;
        try {
            json = threadBody(title, detail, threadGroup, extra, minCommentBytes, maxCommentBytes, maxComments, expireDays, score, readPlayerIds, writePlayerIds, updatePlayerIds, applyOwnerBlacklist);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Shared by createThread and updateThread, so a skipped field is simply absent from the
     * request. Null strings and negative counts are skipped, and applyOwnerBlacklist is negative
     * for absent, 0 for false and any positive value for true, so 2 is sent as true.
     */
    private static JSONObject threadBody(String title,
                                         String detail,
                                         String threadGroup,
                                         String extra,
                                         int minCommentBytes,
                                         int maxCommentBytes,
                                         int maxComments,
                                         int expireDays,
                                         int score,
                                         int[] readPlayerIds,
                                         int[] writePlayerIds,
                                         int[] updatePlayerIds,
                                         int applyOwnerBlacklist) throws JSONException {
        JSONObject json = new JSONObject();
        // createThread has already rejected a null title, so this test only matters for
        // updateThread, which accepts a null title.
        if (title != null) json.put("title", title);
        if (detail != null) json.put("detail", detail);
        if (threadGroup != null) json.put("thread_group", threadGroup);
        if (extra != null) json.put("extra", extra);
        if (0 <= minCommentBytes)
            json.put("min_comment_bytes", minCommentBytes);
        if (0 <= maxCommentBytes)
            json.put("max_comment_bytes", maxCommentBytes);
        if (0 <= maxComments)
            json.put("max_comments", maxComments);
        if (0 <= expireDays)
            json.put("expire_days", expireDays);
        // Score has no omission sentinel, so every create and update body carries thread_score,
        // including 0.
        json.put("thread_score", score);
        putIdArray(readPlayerIds, "read_player_ids", json);
        putIdArray(writePlayerIds, "write_player_ids", json);
        putIdArray(updatePlayerIds, "update_player_ids", json);
        if (0 <= applyOwnerBlacklist)
            json.put("apply_owner_blacklist", 0 != applyOwnerBlacklist);
        return json;
    }

    /**
     * Omits the key when ids is null or equals DEFAULT_IDS, the single element -1. Any other array
     * is sent whole: {-1, 5} becomes [-1,5], and an empty array becomes [] rather than being left
     * out.
     */
    private static void putIdArray(int[] ids, String key, JSONObject json) throws JSONException {
        if (ids == null)
            return;
        // The length test runs first, so ids[0] is never read from an empty array.
        if (ids.length == DEFAULT_IDS.length && ids[0] == DEFAULT_IDS[0])
            return;
        JSONArray idArray = new JSONArray();
        for (int id : ids)
            idArray.put(id);
        json.put(key, idArray);
    }

    /**
     * Sends DELETE to the thread path; a negative threadId gives BAD_REQUEST without a request.
     */
    public static void deleteThread(int threadId, ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = threadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.DELETE;
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Same body as createThread but sent with PUT to /v1/bbs/threads/{threadId}, and no field is
     * required, so a null title just leaves title out of the body.
     */
    public static void updateThread(int threadId,
                                    String title,
                                    String detail,
                                    String threadGroup,
                                    String extra,
                                    int minCommentBytes,
                                    int maxCommentBytes,
                                    int maxComments,
                                    int expireDays,
                                    int score,
                                    int[] readPlayerIds,
                                    int[] writePlayerIds,
                                    int[] updatePlayerIds,
                                    int applyOwnerBlacklist,
                                    ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = threadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject json;
        try {
            json = threadBody(title, detail, threadGroup, extra, minCommentBytes, maxCommentBytes, maxComments, expireDays, score, readPlayerIds, writePlayerIds, updatePlayerIds, applyOwnerBlacklist);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "System error");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.PUT;
        req.body = new CookedRequestBody(json.toString());
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Posts a new comment to the thread path itself, so thread 5 gets POST /v1/bbs/threads/5, not
     * a comments sub-path. content is required; its null check runs before the id check, and both
     * report the same BAD_REQUEST.
     */
    public static void createComment(int threadId,
                                     String content,
                                     String nickname,
                                     String extra,
                                     int replyTo,
                                     boolean sage,
                                     ResponseSink sink) {
        if (content == null) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder builder;
        try {
            builder = threadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject json;
        try {
            json = commentBody(content, nickname, extra, replyTo, sage);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "System error");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.POST;
        req.body = new CookedRequestBody(json.toString());
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * replyTo 0 means no reply and is omitted, while any other value, negative included, is sent.
     * sage has no absent state, so every comment body, updates included, carries it.
     */
    private static JSONObject commentBody(String content, String nickname, String extra, int replyTo, boolean sage) throws JSONException {
        JSONObject json = new JSONObject();
        if (content != null) json.put("content", content);
        if (nickname != null) json.put("nickname", nickname);
        if (extra != null) json.put("extra", extra);
        if (0 != replyTo) json.put("reply_to", replyTo);
        json.put("sage", sage);
        return json;
    }

    /**
     * Lists comments of one thread by adding a query to its path: thread 5 with page 2, ipp 10,
     * sortOrder 1, writerId 0 and excludeDeleted false gives
     * /v1/bbs/threads/5?page=2&ipp=10&sort_order=asc. writerId 0 means no writer filter.
     */
    public static void searchComments(int threadId, int writerId, boolean excludeDeleted, int sortOrder, int page, int ipp, ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = threadPath(threadId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        builder.append("?page=").append(page).append("&ipp=").append(ipp);
        switch (sortOrder) {
            case 0: {
                builder.append("&sort_order=desc");
                break;
            }
            case 1: {
                builder.append("&sort_order=asc");
                break;
            }
            default: {
                ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
                return;
            }
        }
        if (0 != writerId)
            builder.append("&writer_id=").append(writerId);
        if (excludeDeleted)
            builder.append("&exclude_deleted=1");

        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Sends DELETE to the comment path; a negative thread or comment id gives BAD_REQUEST.
     */
    public static void deleteComment(int threadId, int commentId, ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = commentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.DELETE;
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Unlike createComment, content is not required here; commentBody then omits it. The body is
     * sent with PUT to the comment path.
     */
    public static void updateComment(int threadId, int commentId, String content, String nickname, String extra, int replyTo, boolean sage, ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = commentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        JSONObject json;
        try {
            json = commentBody(content, nickname, extra, replyTo, sage);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "System error");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.PUT;
        req.body = new CookedRequestBody(json.toString());
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Fetches one comment from its path with the request's default method.
     */
    public static void getComment(int threadId, int commentId, ResponseSink sink) {
        StringBuilder builder;
        try {
            builder = commentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * addMark and removeMark differ only in the body key, mark_type or unmark_type. Both go to the
     * same /marks path with PUT.
     */
    public static void addMark(int threadId, int commentId, int markType, ResponseSink sink) {
        sendMark(threadId, commentId, markType, "mark_type", sink);
    }

    public static void removeMark(int threadId, int commentId, int markType, ResponseSink sink) {
        sendMark(threadId, commentId, markType, "unmark_type", sink);
    }

    /**
     * The mark type is checked before the path, so a negative type is reported even when the ids
     * are also bad. Thread 3, comment 4, type 2 through addMark sends PUT
     * /v1/bbs/threads/3/comments/4/marks with body {"mark_type":2}.
     */
    private static void sendMark(int threadId, int commentId, int markType, String key, ResponseSink sink) {
        if (!isValidMarkType(markType)) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder builder;
        try {
            builder = commentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        builder.append("/marks");
        JSONObject json = new JSONObject();
        try {
            json.put(key, markType);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, "System error");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.method = SakashoRequest.RequestMethod.PUT;
        req.body = new CookedRequestBody(json.toString());
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Lists the marks of one type on a comment by putting the type in the path: thread 3, comment
     * 4, type 2, page 1, ipp 20 gives /v1/bbs/threads/3/comments/4/marks/2?page=1&ipp=20.
     */
    public static void searchMarks(int threadId, int commentId, int markType, int page, int ipp, ResponseSink sink) {
        if (!isValidMarkType(markType)) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder builder;
        try {
            builder = commentPath(threadId, commentId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        builder.append("/marks/").append(markType).append("?page=").append(page).append("&ipp=").append(ipp);
        SakashoRequest req = new SakashoRequest();
        req.url = builder.toString();
        req.sendWithRetry(new CookedResponseDelegate(sink));
    }
}
