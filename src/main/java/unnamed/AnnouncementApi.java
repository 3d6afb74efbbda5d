/*
 * Each method checks its arguments, answers BAD_REQUEST and returns on a failure, then builds a
 * query string and sends a GET with retry through a CookedResponseDelegate wrapping the callback.
 * Optional text parameters are URL encoded before they are appended. The class keeps no state.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Announcement reads under /v1/announcements. A null filter leaves its query parameter out.
 */
public final class AnnouncementApi {
    /**
     * visibilities may be null, but a non-null array must pass the non-empty check;
     * visibleExternal is not checked.
     */
    public static void getAnnouncementCategories(String[] visibilities, String visibleExternal, ResponseSink callback) {
        try {
            if (visibilities != null) {
                ArgValidator.requireNonEmptyStringArray(visibilities);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, {"a","b"} and "x" give "/v1/announcements/categories?visibilities=a,b&visible_external=x".
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/announcements/categories");
        // The separator starts as '?' and becomes '&' after the first parameter. For example, null
        // visibilities and "x" give "/v1/announcements/categories?visible_external=x", with '?'
        // before the only parameter.
        char separator = '?';
        if (visibilities != null) {
            sb.append(separator).append("visibilities=").append(EncodingUtils.joinUrlEncoded(visibilities, ","));
            separator = '&';
        }
        if (visibleExternal != null) {
            sb.append(separator).append("visible_external=").append(EncodingUtils.urlEncode(visibleExternal));
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * page and pageSize become page and ipp, as in the other paged reads; pageSize comes as text
     * and must hold a positive number.
     */
    public static void getAnnouncements(boolean withBody, String externalCategory, String category, String visibleExternalCategories, int page, String pageSize, ResponseSink callback) {
        // pageSize is trimmed before parsing: " 20 " gives 20, while "0" or "-5" fail the positive
        // check and "abc" fails to parse, and each of these answers BAD_REQUEST.
        int ipp;
        try {
            ArgValidator.requireNonEmptyString(pageSize);
            ipp = Integer.parseInt(pageSize.trim());
            if (ipp <= 0) {
                throw new IllegalArgumentException("page size validate error");
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException too.
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/announcements");
        // page always comes first, so every later parameter can start with '&'; page is sent as
        // given, without the range check pageSize gets.
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);
        // For example, withBody true, page 1, pageSize "20" and category "news" give
        // "/v1/announcements?page=1&ipp=20&with_body=true&category=news".
        sb.append("&with_body=").append(withBody);
        // category is appended before externalCategory, the reverse of their order in the
        // signature.
        if (category != null) {
            sb.append("&category=").append(EncodingUtils.urlEncode(category));
        }
        if (externalCategory != null) {
            sb.append("&external_category=").append(EncodingUtils.urlEncode(externalCategory));
        }
        if (visibleExternalCategories != null) {
            sb.append("&visible_external_categories=").append(EncodingUtils.urlEncode(visibleExternalCategories));
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
