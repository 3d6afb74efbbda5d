package unnamed;

/**
 * Tells the sink, through onResponseWithHeaders, that the advertising id may now be read.
 */
public final class AdvertisingIds {
    public static void fetch(ResponseSink sink) {
        sink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.EMPTY_BYTES);
    }
}
