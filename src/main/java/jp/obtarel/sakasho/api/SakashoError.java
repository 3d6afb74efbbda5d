/*
 * Turns an HTTP status and a response body into an immutable error value. build parses the body as
 * JSON and picks an error code from the suggested code, the body's error_code or a default chosen
 * by the status. It keeps error_detail as JSON text and rewrites the body so both keys match the
 * stored fields. A body that is not JSON is kept as the message inside a new error_detail.
 */
package jp.obtarel.sakasho.api;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ByteUtils;
import unnamed.ErrorParser;
import unnamed.ErrorKind;
import unnamed.JsonUtils;

public class SakashoError {
    private static final String TAG = "SakashoError";

    /**
     * The four fields are set once, in the private constructor, and only build calls it.
     */
    private final int responseCode;
    private final String errorCode;
    private final String errorDetailJSON;
    private final String responseBodyJSON;

    /**
     * Wraps errorCode and message into a JSON body with ErrorParser.buildErrorResponseWithMessage, then runs it
     * through the byte[] overload with no suggested code, so error_code is read back out of that
     * body.
     */
    public static SakashoError build(final int responseCode, final String errorCode, final String message) {
        return SakashoError.build(responseCode, null, ByteUtils.stringToBytes(ErrorParser.buildErrorResponseWithMessage(errorCode, message)));
    }

    public static SakashoError build(final int responseCode, final String suggestedErrorCode, final byte[] responseBody) {
        String errorCode = suggestedErrorCode;
        String errorDetailJSON = null;

        String responseBodyStr = null;
        JSONObject jsonBody = null;

        boolean errorParseFailed = false;

        // A null or empty body skips parsing and does not count as a parse failure, so it yields
        // no error_detail.
        if (responseBody != null && responseBody.length > 0) {
            responseBodyStr = ByteUtils.bytesToString(responseBody);
            try {
                jsonBody = new JSONObject(responseBodyStr);
            } catch (JSONException e) {
                jp.obtarel.sakasho.core.SakashoSystem.getLogger();
                errorParseFailed = true;
            }
        }
        // An empty object takes the place of a missing or unparsable body, so the lookups below
        // need no null checks.
        if (jsonBody == null) {
            jsonBody = new JSONObject();
        }

        // The default applies only when no code was suggested and the body has no error_code.
        ErrorKind defaultError = ErrorKind.GENERIC_ERROR;
        if (responseCode != defaultError.status) {
            defaultError = ErrorKind.SECONDARY_ERROR;
            if (responseCode != defaultError.status) {
                defaultError = ErrorKind.FALLBACK_ERROR;
            }
        }

        // A suggested code wins, even over an error_code in the body.
        if (errorCode == null) {
            errorCode = JsonUtils.optStringOrDefault(jsonBody, "error_code", defaultError.code);
        }

        JSONObject errorDetail = jsonBody.optJSONObject("error_detail");
        if (errorDetail == null) {
            // The raw text is kept under message. Example: the body Bad Gateway fails to parse, so
            // errorDetailJSON becomes {"message":"Bad Gateway"}.
            if (errorParseFailed) {
                errorDetail = new JSONObject();
                try {
                    errorDetail.put("message", responseBodyStr);
                } catch (JSONException e) {
                }
                errorDetailJSON = errorDetail.toString();
            }
        } else {
            errorDetailJSON = errorDetail.toString();
        }

        // Writing the chosen code and detail back makes responseBodyJSON agree with getErrorCode
        // and getErrorDetailJSON, and either key is removed when its value is null.
        try {
            if (errorCode != null) {
                jsonBody.put("error_code", errorCode);
            } else {
                jsonBody.remove("error_code");
            }
            if (errorDetail != null) {
                jsonBody.put("error_detail", errorDetail);
            } else {
                jsonBody.remove("error_detail");
            }
        } catch (JSONException e) {
        }

        return new SakashoError(responseCode, errorCode, errorDetailJSON, jsonBody.toString());
    }

    private SakashoError(final int responseCode, final String errorCode, final String errorDetailJSON, final String responseBodyJSON) {
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorDetailJSON = errorDetailJSON;
        this.responseBodyJSON = responseBodyJSON;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorDetailJSON() {
        return this.errorDetailJSON;
    }

    /**
     * Maps errorCode through SakashoErrorId.enumOf on every call, and nothing is cached.
     */
    public SakashoErrorId getErrorId() {
        return SakashoErrorId.enumOf(this.errorCode);
    }

    public String getResponseBodyJSON() {
        return this.responseBodyJSON;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    @Override
    public String toString() {
        return "SakashoError " +
            "[responseCode=" + this.responseCode +
            ", errorCode=" + this.errorCode +
            ", errorDetailJSON=" + this.errorDetailJSON +
            ", responseBodyJSON=" + this.responseBodyJSON +
            "]";
    }
}
