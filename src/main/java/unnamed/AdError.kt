/*
 * Models an ad error as a type, a numeric code and a text description, built either from a type
 * directly or from a server ErrorResponse whose code is mapped to a type. It also supplies two
 * CorruptionHandler variants, one returning replacement data and one rethrowing the exception.
 */
package unnamed

import datastore.CorruptionException
import datastore.CorruptionHandler

class AdError {
    internal var type: ErrorType
    private var code: Int
    internal var description: String? = null

    /**
     * Null descriptions become "" first. Because the when lists all five ErrorType values, the
     * stored description always ends up as the fixed text for the type.
     */
    constructor(type: ErrorType, code: Int, description: String?) {
        this.type = type
        this.code = code
        this.description = description ?: ""
        when (type) {
            ErrorType.INVALID_REQUEST -> this.description = "The request is not acceptable."
            ErrorType.NETWORK_ERROR -> this.description = "A network error occurred."
            ErrorType.NO_FILL -> this.description = "No ad was returned due to lack of ad inventory."
            ErrorType.SERVER_ERROR -> this.description = "Server returned error for the request."
            ErrorType.INTERNAL_ERROR -> this.description = "Unexpected internal error."
            else -> {}
        }
    }

    /**
     * The code is always 0 here, and a null cause message becomes "" in the primary constructor.
     */
    constructor(type: ErrorType, cause: Throwable) : this(type, 0, cause.message) {}
    constructor(type: ErrorType) : this(type, 0, "") {}
    /**
     * The server's numeric code is kept as code, while the type is derived from that same code.
     */
    constructor(response: ErrorResponse) : this(toErrorType(response.code), response.code, response.message) {}

    override fun toString(): String {
        // For example, AdError(ErrorType.NO_FILL) prints "Type=NO_FILL,Code=0,Description=No ad
        // was returned due to lack of ad inventory.".
        return "Type=" + type.name + ",Code=" + code + ",Description=" + description
    }

    enum class ErrorType {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL, SERVER_ERROR
    }

    /**
     * A [CorruptionHandler] that replaces corrupted data with the result of [produceNewData].
     */
    class ReplacingCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
        /**
         * Returns whatever produceNewData builds from the exception; if produceNewData throws,
         * that exception reaches the caller instead.
         */
        override suspend fun readFrom(exception: CorruptionException): T {
            return produceNewData.invoke(exception)
        }
    }

    /**
     * A [CorruptionHandler] that rethrows the [CorruptionException] it receives.
     */
    class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {
        override suspend fun readFrom(exception: CorruptionException): T {
            throw exception
        }
    }

    companion object {
        /**
         * The first ErrorCode whose code matches wins. A code with no match falls back to the
         * first ErrorCode entry and is then mapped the same way as that entry.
         */
        private fun toErrorType(code: Int): ErrorType {
            var result: ErrorType = ErrorType.INTERNAL_ERROR
            var errorCode: ErrorCode = ErrorCode.values()[0]
            for (entry in ErrorCode.values()) {
                if (entry.code == code) {
                    errorCode = entry
                    break
                }
            }
            // Client and argument problems map to INVALID_REQUEST, NETWORK_UNAVAILABLE maps to
            // NETWORK_ERROR, the three server codes map to SERVER_ERROR, and every other entry
            // maps to INTERNAL_ERROR.
            when (errorCode) {
                ErrorCode.BAD_REQUEST, ErrorCode.UNAUTHORIZED, ErrorCode.PERMISSION_DENIED, ErrorCode.MISSING_DATA, ErrorCode.INVALID_DATA, ErrorCode.COMMON_APIINVALID_SESSION, ErrorCode.COMMON_APIMETHOD_MISSING_ARGUMENT, ErrorCode.COMMON_APIMETHOD_INVALID_ARGUMENT, ErrorCode.COMMON_APIMETHOD_NOT_IMPLEMENTED, ErrorCode.COMMON_APIMETHOD_NOT_SUPPORTED -> result = ErrorType.INVALID_REQUEST
                ErrorCode.NETWORK_UNAVAILABLE -> result = ErrorType.NETWORK_ERROR
                ErrorCode.SERVER_ERROR, ErrorCode.SERVER_DOWN, ErrorCode.SERVER_UNEXPECTED_RESPONSE -> result = ErrorType.SERVER_ERROR
                else -> result = ErrorType.INTERNAL_ERROR
            }
            return result
        }
    }
}
