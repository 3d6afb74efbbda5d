/*
 * Holds one call's outcome as given: HTTP status code, response headers and raw body bytes.
 */
package unnamed;

public final class ApiResult {

    // 以下のメンバ変数を呼び出し結果として取得できる

    int code;
    HttpHeader[] headers;
    byte[] body;

    public ApiResult(int code, HttpHeader[] headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
