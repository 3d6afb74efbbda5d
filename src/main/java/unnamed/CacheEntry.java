/*
 * Holds one cached HTTP response as its status code, headers, body bytes and the time it expires.
 */
package unnamed;

public final class CacheEntry {
    public int code;
    public HttpHeader[] headers;
    public byte[] body;

    // 有効期限(ミリ秒)
    long expiresAt;

    public CacheEntry(int code, HttpHeader[] headers, byte[] body, long expires) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.expiresAt = expires;
    }

}
