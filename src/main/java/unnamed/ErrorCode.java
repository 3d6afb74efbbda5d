/*
 * Error codes paired with human-readable messages, held in public fields. The numbers fall into
 * bands that follow the constant-name prefixes: low codes and HTTP-style codes, then 10000s for
 * client and network errors, 20000s for the common API, 30000s for analytics, 40000s for bank,
 * 50000s for cache and configuration, 60000s for UI, 70000s for login and registration, and 80000s
 * and 90000s for the remaining cases.
 */
package unnamed;

import java.util.HashMap;

public enum ErrorCode
{
    /**
     * Codes 109 to 112 form the lowest band, kept apart from the HTTP-style values that follow.
     */
    SERVER_DOWN(109, "Server Down"),
    UPGRADE_REQUIRED(110, "Upgrade Required"),
    USER_BANNED(111, "User Banned"),
    AGREEMENT_NEEDED(112, "Agreement Needed"),
    /**
     * These four reuse the numeric values of the matching HTTP statuses.
     */
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    PERMISSION_DENIED(403, "Permission Denied"),
    RECORD_NOT_FOUND(404, "Record Not Found"),
    /**
     * Client-side failures start at 10001, above every HTTP status value, so the two kinds of code
     * do not overlap.
     */
    SERVER_ERROR(10001, "Server Error"),
    NETWORK_UNAVAILABLE(10002, "Network Unavailable"),
    MISSING_DATA(10003, "Missing Data"),
    INVALID_DATA(10004, "Invalid Data"),
    UNKNOWN_ERROR(10005, "Unknown Error"),
    PARSE_ERROR(10006, "Parse Error"),
    NO_AUTH_TOKEN(10007, "No Auth Token"),
    NO_CONSUMER_KEY(10008, "No Consumer Key"),
    MOBAGE_NOT_INITIALIZED(10009, "Mobage Is Not Initialized"),
    SERVER_UNEXPECTED_RESPONSE(10010, "Server returned unexpected response"),
    /**
     * Common API errors, 20001 to 20005.
     */
    COMMON_APIINVALID_SESSION(20001, "Common API Invalid Session"),
    COMMON_APIMETHOD_MISSING_ARGUMENT(20002, "Common API Method Missing Argument"),
    COMMON_APIMETHOD_INVALID_ARGUMENT(20003, "Common API Method Invalid Argument"),
    COMMON_APIMETHOD_NOT_IMPLEMENTED(20004, "Common API Method Not Implemented"),
    COMMON_APIMETHOD_NOT_SUPPORTED(20005, "Common API Method Not Supported"),
    /**
     * Analytics errors, 30001 to 30005: a bad response and the server rejecting events for content
     * or size.
     */
    ANALYTICS_INVALID_RESPONSE(30001, "Analytics Invalid Response"),
    ANALYTICS_SERVER_REJECTED_EVENT(30002, "Analytics Server Rejected Event"),
    ANALYTICS_SERVER_EVENT_SIZE_TOO_LARGE(30003, "Analytics Server Event Size Too Large"),
    ANALYTICS_SERVER_EVENT_PROPERTY_SIZE_TOO_LARGE(30004, "Analytics Server Event Property Size Too Large"),
    ANALYTICS_SERVER_EVENT_CONTAINS_ARRAY(30005, "Analytics Server Event Contains Array"),
    /**
     * Bank transaction errors, 40001 to 40008.
     */
    BANK_ERROR_INVALID_STATE_TRANSITION(40001, "Bank Error Invalid State Transition"),
    BANK_ERROR_DEAD_TRANSACTION(40002, "Bank Error Dead Transaction"),
    BANK_ERROR_GET_ITEM_FAIL(40003, "Bank Error Get Item Fail"),
    BANK_ERROR_PURCHASE_FAIL(40004, "Bank Error Purchase Fail"),
    BANK_ERROR_CREDIT_FAIL(40005, "Bank Error Credit Fail"),
    BANK_ERROR_OPEN_TRANSACTION(40006, "Bank Error Transaction Already Open"),
    BANK_ERROR_PROCESS_FAILURE(40007, "Bank Error Process Failure"),
    BANK_ERROR_INVALID_CREDENTIALS(40008, "Bank Error Invalid Credentials"),
    /**
     * Cache and configuration errors.
     */
    CACHE_DISK_FAILED(50001, "Cache Disk Failed"),
    INVALID_CONFIGURATION(50002, "Invalid Configuration"),
    /**
     * UI errors, 60001 and 60002.
     */
    UI_ACTIVITY_ALREADY_SHOWING(60001, "UI Activity Already Showing"),
    USER_CANCELLED(60002, "User Cancelled"),
    /**
     * Login, registration and Facebook errors, 70001 to 70007; 70007 comes after the Facebook
     * entries in both order and number.
     */
    LOGINREG_LOGIN_CANCELLED(70001, "Login Cancelled"),
    LOGINREG_NAME_TAKEN(70002, "Name Taken"),
    LOGINREG_REGISTRATION_CANCELLED(70003, "Registration Cancelled"),
    FACEBOOK_INVALID_SESSION(70004, "Facebook Invalid Session"),
    FACEBOOK_ERROR(70005, "Facebook Error"),
    FACEBOOK_CANCEL(70006, "Facebook Cancel"),
    LOGINREG_ALREADY_IN_FLIGHT(70007, "Login already in progress"),
    /**
     * 80000s band.
     */
    LOGGED_IN_WITH_A_DIFFERENT_USER(80001, "Logged in with a different user."),
    GAME_NOT_OPENED_IN_MARKET(80002, "Could not open game in market"),
    /**
     * The semicolon ends the constant list; the fields and constructor follow.
     */
    TOO_MANY_FAILED_LOGIN_ATTEMPTS(90001, "Too many failed attempts. Please try again later.");
    
    /**
     * Numeric value given in the constant's declaration.
     */
    public int code;
    /**
     * Text given in the constant's declaration; it is separate from the enum name and from name().
     */
    public String message;
    /**
     * Static map from code to message, created empty; nothing in this enum adds entries to it.
     */
    private static HashMap<Integer, String> messagesByCode = new HashMap<>();
    
    private ErrorCode(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
