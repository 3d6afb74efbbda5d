/*
 * Builds request URLs for master-data endpoints and sends each with retry, handing the response to
 * the caller's ResponseSink. String inputs are URL-encoded before they enter the path or query.
 * Methods that validate their inputs report a bad argument to the callback as INVALID_ARGUMENT and
 * send nothing. The two endpoints that ask the server for compression wrap the callback in
 * CompressionResponse; the rest use CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class MasterApi {

    /**
     * A null label omits the query, and label 3 gives /v2/schedules?label=3. The label is not
     * validated.
     */
    public static void getSchedules(Integer label, ResponseSink callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v2/schedules");
        if (label != null) {
            sb.append("?label=");
            sb.append(label);
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getMasterSingle(String masterName, int revision, ResponseSink callback) {
        try {
            // An invalid master name is reported to the callback as INVALID_ARGUMENT, and no request
            // is sent.
            ArgValidator.requireNonEmptyString(masterName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        // The master name is encoded because it becomes a path segment. revision is an int and is
        // appended as digits.
        String escapedMasterName = EncodingUtils.urlEncode(masterName);

        // For example, master items at revision 12 gives /v4/master/items/single/12.
        String url = "/v4/master/" + escapedMasterName + "/single/" + revision;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * グロブ指定に一致するマスターデータを圧縮付きで取得する.
     * only_permitted が true なら許可されたものだけに絞る.
     */
    public static void getMastersWithGlob(String glob, Boolean only_permitted, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(glob);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        // The glob is a query value, so characters such as & or = must be encoded to keep the
        // query intact.
        String escapedGlob = EncodingUtils.urlEncode(glob);

        StringBuilder sb = new StringBuilder();
        sb.append("/v2/masters_with_glob?q=");
        sb.append(escapedGlob);
        // Compression is always requested here, which is why the callback below is wrapped in
        // CompressionResponse.
        sb.append("&with_compression=true");
        // A null only_permitted counts as false, so no filter is asked for.
        if (Boolean.TRUE.equals(only_permitted)) {
            sb.append("&only_permitted=true");
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.sendWithRetry(new CompressionResponse(callback));
    }

    public static void getMasterMultiple(String masterName, int[] recordIds, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(masterName);
            // Either check failing ends in the same INVALID_ARGUMENT response, so the callback
            // cannot tell which argument was bad.
            ArgValidator.requireNonEmptyIntArray(recordIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v4/master");
        sb.append('/');
        sb.append(EncodingUtils.urlEncode(masterName));
        sb.append("/multiple/");
        // IDs are comma-joined without spaces. For example, master "ja" with {3,5,8} gives
        // /v4/master/ja/multiple/3,5,8.
        for (int i = 0; i < recordIds.length; ++i) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(recordIds[i]);
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * GET /v4/master/:unique_keys (圧縮あり)
     */
    public static void getMasters(String[] unique_keys, ResponseSink callback) {
        SakashoSystem.getLogger();

        try {
            ArgValidator.requireNonEmptyStringArray(unique_keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        // The keys are joined with commas into one path segment, so keys a and b give
        // /v4/master/a,b?with_compression=true.
        String joined_keys = EncodingUtils.joinUrlEncoded(unique_keys, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v4/master");
        sb.append('/');
        sb.append(joined_keys);
        // As with the glob lookup, the compressed response needs CompressionResponse rather than
        // CookedResponseDelegate.
        sb.append("?with_compression=true");
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.sendWithRetry(new CompressionResponse(callback));
    }

}
