/*
 * Wraps the player inquiry endpoints: sending a message, and listing, counting, reading, marking
 * and deleting the responses. Every method builds its own SakashoRequest, sends it with retry and
 * routes the answer to the caller's sink. An argument that fails a check is answered BAD_REQUEST,
 * and no request is made. Responses are addressed by numeric id under /v1/inquiry/responses, while
 * new messages go to /v1/inquiry/messages.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inquiries sent by the player and the responses to them, under /v1/inquiry (cf. /v1/opinion).
 */
public final class InquiryApi {
    /**
     * This has the same URL as getInquiryResponse; only the HTTP method tells delete apart from
     * read.
     */
    public static void deleteInquiryResponse(int responseId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/inquiry/responses/" + responseId;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getInquiryResponse(int responseId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/inquiry/responses/" + responseId;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * page and ipp are passed unchecked; for example, 1 and 10 give
     * /v1/inquiry/responses?page=1&ipp=10.
     */
    public static void getInquiryResponses(int page, int ipp, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/inquiry/responses?page=" + page + "&ipp=" + ipp;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * searchQuery is one of SakashoInquiry.SearchQuery, e.g. "UNSEEN NOT DELETED".
     */
    public static void getInquiryResponsesNumber(String searchQuery, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(searchQuery);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // The query value is URL-encoded because it can hold spaces, as in the example above.
        request.url = "/v1/inquiry/responses/number?search_query=" + EncodingUtils.urlEncode(searchQuery);
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * A null inquiryType leaves inquiry_type out of the body.
     */
    public static void sendInquiry(String subject, String body, Integer inquiryType, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(subject);
            ArgValidator.requireNonEmptyString(body);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("subject", subject);
            json.put("body", body);
            // intValue unboxes only after the null test, so a null type never throws here.
            if (inquiryType != null) {
                json.put("inquiry_type", inquiryType.intValue());
            }
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/inquiry/messages";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * newState must be SakashoInquiry.State.UNREAD (0) or ALREADY_READ (1); anything else answers
     * BAD_REQUEST.
     */
    public static void setInquiryResponseStatus(int responseId, int newState, ResponseSink callback) {
        // This is checked before any JSON is built, so a state of 2 or -1 gets BAD_REQUEST and no
        // request is sent.
        if (newState != 0 && newState != 1) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("state", newState);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // The new state goes in a PUT body to the response's /state sub-path.
        request.url = "/v1/inquiry/responses/" + responseId + "/state";
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
