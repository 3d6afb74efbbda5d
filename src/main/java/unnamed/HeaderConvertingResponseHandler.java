/*
 * Adapts AsyncHttpResponseHandler callbacks to a ResponseCallback. It converts each Apache Header
 * array into HttpHeader objects and forwards the status code, the body and, on failure, the error
 * unchanged.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public final class HeaderConvertingResponseHandler extends AsyncHttpResponseHandler {
    private ResponseCallback delegate;

    public HeaderConvertingResponseHandler(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    private static HttpHeader[] convertHeaders(Header[] headers) {
        // A null header array is forwarded as null, not as an empty array.
        if (headers == null) {
            return null;
        }

        // The output has the same length and order as the input, with one name/value pair per
        // header.
        HttpHeader[] converted = new HttpHeader[headers.length];
        for (int i = 0; i < converted.length; i++) {
            String name = headers[i].getName();
            String value = headers[i].getValue();
            converted[i] = new HttpHeader(name, value);
        }
        return converted;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        delegate.onFailure(statusCode, convertHeaders(headers), responseBody, error);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        delegate.onSuccess(statusCode, convertHeaders(headers), responseBody);
    }
}
