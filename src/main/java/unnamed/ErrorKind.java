/*
 * Each constant fixes its status and code at construction, and both stay read-only afterwards.
 */
package unnamed;

/**
 * The SDK's errors: the HTTP status an error is answered with (0 when no reply came, -1 for a call
 * whose answer is dropped) and the error_code string, as the server sends it and the engine reads it.
 */
public enum ErrorKind {
    /**
     * Constants stay in alphabetical order; inserting one shifts the ordinal of every later
     * constant, so code, not ordinal, is the stable value to compare.
     */
    ACTIVE_PLAYER(409, "active_player"),
    ALREADY_OWNED(409, "already_owned"),
    ALREADY_VERIFIED(409, "already_verified"),
    APPLE_LINKAGE_NOT_READY(400, "apple_linkage_not_ready"),
    BAD_REQUEST(400, "bad_request"),
    BILLING_ERROR(500, "billing_error"),
    CLIENT_ERROR(400, "client_error"),
    CONFLICT(409, "conflict"),
    /**
     * CONNECTION_ERROR, FALLBACK_ERROR and TIMEOUT_ERROR share status 0, so status alone cannot
     * tell them apart.
     */
    CONNECTION_ERROR(0, "connection_error"),
    FALLBACK_ERROR(0, "fallback_error"),
    GENERIC_ERROR(500, "generic_error"),
    GOOGLE_SIGN_IN_FAILED(400, "google_sign_in_failed"),
    IAB_FAILURE(500, "iab_failure"),
    /**
     * IGNORABLE and SUPPRESSED share -1, which lies outside every HTTP range.
     */
    IGNORABLE(-1, "ignorable"),
    INTERNAL_ERROR(500, "internal_error"),
    INVALID_ARGUMENT(400, "invalid_argument"),
    INVALID_EVENT_ID(400, "invalid_event_id"),
    INVALID_JSON(400, "invalid_json"),
    INVALID_JSON_DATA(400, "invalid_json_data"),
    INVALID_MESSAGE(400, "invalid_message"),
    INVALID_PLAYER_DATA(400, "invalid_player_data"),
    INVALID_PLAYER_SAVED_DATA(400, "invalid_player_saved_data"),
    INVALID_RESPONSE(500, "invalid_response"),
    INVALID_STATE(400, "invalid_state"),
    JSON_ERROR(500, "json_error"),
    LABEL_NOT_FOUND(404, "label_not_found"),
    LINE_LINKAGE_NOT_READY(400, "line_linkage_not_ready"),
    LINK_APPLE_ERROR(400, "link_apple_error"),
    /**
     * LOGIN_ERROR, NO_SESSION, RELOGIN_FAILED, SSS_TOKEN_ERROR and TEMPORARY_TOKEN_INVALID all use
     * 401 and differ only by code.
     */
    LOGIN_ERROR(401, "login_error"),
    NEW_PLAYER(409, "new_player"),
    NOT_AVAILABLE(503, "not_available"),
    NOT_SUPPORTED(400, "not_supported"),
    NO_SESSION(401, "no_session"),
    PARSE_ERROR(500, "parse_error"),
    PASSPHRASE_ERROR(400, "passphrase_error"),
    PAYLOAD_TOO_LARGE(413, "payload_too_large"),
    PAYMENT_PENDING(400, "payment_pending"),
    PENDING_PURCHASE_EXISTS(400, "pending_purchase_exists"),
    PREVIOUS_PLAYER(409, "previous_player"),
    PRODUCT_QUERY_FAILED(500, "product_query_failed"),
    PRODUCT_UNAVAILABLE(400, "product_unavailable"),
    PURCHASE_CANCELED(400, "purchase_canceled"),
    PURCHASE_FAILED(500, "purchase_failed"),
    PURCHASE_IN_PROGRESS(400, "purchase_in_progress"),
    PURCHASE_PENDING(400, "purchase_pending"),
    PURCHASE_TIMEOUT(408, "purchase_timeout"),
    RECEIPT_ALREADY_USED(409, "receipt_already_used"),
    RECEIPT_IGNORED(400, "receipt_ignored"),
    RECEIPT_INVALID(400, "receipt_invalid"),
    RELOGIN_FAILED(401, "relogin_failed"),
    SECONDARY_ERROR(503, "secondary_error"),
    SERVER_BAD_REQUEST(400, "server_bad_request"),
    SERVER_INVALID_RESPONSE(500, "server_invalid_response"),
    SERVER_VALIDATION_ERROR(422, "server_validation_error"),
    SERVICE_UNAVAILABLE(503, "service_unavailable"),
    SETUP_FAILED(500, "setup_failed"),
    SSS_TOKEN_ERROR(401, "sss_token_error"),
    SUBSCRIPTION_NOT_SUPPORTED(400, "subscription_not_supported"),
    SUBSCRIPTION_TIER_ERROR(400, "subscription_tier_error"),
    SUPPRESSED(-1, "suppressed"),
    TEMPORARY_TOKEN_INVALID(401, "temporary_token_invalid"),
    TIMEOUT_ERROR(0, "timeout_error"),
    TOO_MANY_ITEMS(400, "too_many_items"),
    TOO_MANY_LOGS(400, "too_many_logs"),
    TRANSACTION_CLOSED(409, "transaction_closed"),
    UNFINISHED_PURCHASE_EXISTS(400, "unfinished_purchase_exists"),
    /**
     * UNKNOWN and UNKNOWN_ERROR are separate constants with separate codes, although both map to
     * 500.
     */
    UNKNOWN(500, "unknown"),
    UNKNOWN_ERROR(500, "unknown_error"),
    UNSUPPORTED(400, "unsupported"),
    USER_CANCELED(400, "user_canceled"),
    WRAPPED_ERROR(409, "wrapped_error");

    /**
     * A check such as status 400 to 499 passes over the 0 and -1 kinds.
     */
    public final int status;
    /**
     * Every constant here has a distinct code, so the code alone identifies the kind.
     */
    public final String code;

    ErrorKind(int status, String code) {
        this.status = status;
        this.code = code;
    }
}
