/*
 * Holds a request body as the bytes of a JSON string and hands the transport a natively processed
 * copy. getData runs cookRequest again on every call, while getRawBytes returns the unprocessed
 * bytes that SakashoRequest signs.
 */
package jp.obtarel.sakasho.core.http;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ByteUtils;
import unnamed.RequestPayload;

public class CookedRequestBody implements RequestPayload {

    private static final String TAG = "CookedRequestBody";

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getLogger();
        }
    }

    private byte[] body;

    public CookedRequestBody (String rawJsonBody) {
        SakashoSystem.getLogger();
        body = ByteUtils.stringToBytes(rawJsonBody);
    }

    private native byte[] cookRequest(byte[] body);

    @Override
    public final String getContentType() {
        // A binary type, because getData returns native output rather than the JSON text.
        return "application/octet-stream";
    }

    @Override
    public final byte[] getData() {
        return cookRequest(body);
    }

    @Override
    public final byte[] getRawBytes() {
        return body;
    }
}
