/*
 * Decodes server response bodies through the native cookResponse before passing them to the
 * wrapped sink held by MainThreadCallback. String events decode without request ids or a signature
 * and turn any failure into an empty body. Header events read the reqid and signature headers,
 * decode with optional timestamp validation, and report an error response when the body is
 * invalid. An EmojiResponseException still carries a decoded body, which is forwarded after a
 * replay log event is uploaded through HadoopLogApi; the native library must load and
 * initializeNative must succeed before any instance exists.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.EmojiResponseException;
import jp.obtarel.sakasho.core.network.InvalidResponseException;

import org.json.JSONObject;

import unnamed.ByteUtils;
import unnamed.EncodingUtils;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.HadoopLogApi;
import unnamed.HttpHeader;
import unnamed.LogEvent;
import unnamed.MainThreadCallback;
import unnamed.ResponseSink;

public class CookedResponseDelegate extends MainThreadCallback {

    static final String TAG = CookedResponseDelegate.class.getSimpleName();
    static {
        // A load failure is caught, but initializeNative runs anyway; if it returns false the
        // class initializer throws and every later use of this class fails.
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getLogger();
        }
        if (!initializeNative()) {
            throw new RuntimeException("initializeNative() failed: "
                                       + CookedResponseDelegate.class.getSimpleName());
        }
    }
    
    /**
     * When set to true, the replay check in decrypted payload will be skipped.
     */
    private boolean skipReplayCheck;

    /**
     * Constructs a response wrapper that decodes responses before passing them on.
     * @param delegate sink that receives the decoded responses.
     */
    public CookedResponseDelegate(ResponseSink delegate) {
        super(delegate);
    }
    
    /**
     * The flag is inverted into cookResponse's validateTimestamp argument for header events; the
     * one-argument constructor leaves it false, so validation stays on.
     */
    public CookedResponseDelegate(ResponseSink delegate, boolean skipReplayCheck) {
        super(delegate);
        this.skipReplayCheck = skipReplayCheck;
    }

    private native byte[] cookResponse(byte[] body,
                                       byte[] responseReqid, String requestReqid,
                                       String rawSignature, boolean validateTimestamp)
        throws InvalidResponseException, EmojiResponseException;

    private static native boolean initializeNative();

    @Override
    protected final void onStringEvent(int status, String message, byte[] body) {
        byte[] cooked;
        // Null or empty bodies become the shared empty array without a native call.
        if (body == null || body.length == 0) {
            cooked = ByteUtils.EMPTY_BYTES;
        } else if (body[0] == '{') {
            // Plain JSON bodies are passed on unchanged.
            cooked = body;
        } else {
            try {
                // No reqid, request id or signature is available on this path, and timestamp
                // validation is off.
                cooked = cookResponse(body, null, null, null, false);
            } catch (InvalidResponseException e) {
                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                ByteUtils.bytesToString(body);

                // Both failure kinds pass an empty body on, so the sink still receives the status
                // and message.
                cooked = ByteUtils.EMPTY_BYTES;
            } catch (EmojiResponseException e) {
                cooked = ByteUtils.EMPTY_BYTES;
            }
        }

        SakashoSystem.getLogger();
        ByteUtils.bytesToString(cooked);
        wrapper.onResponse(status, message, cooked);
    }

    @Override
    protected final void onHeaderEvent(int status, HttpHeader[] headers, byte[] body) {
        byte[] cooked;

        String responseHeaderReqid = null;
        String requestReqid = null;
        String rawSignature = null;
        
        try {
            // Names are matched exactly and case-sensitively; if a header repeats, the last value
            // wins.
            for (int i = 0, n = headers.length; i < n; ++i) {
                HttpHeader header = headers[i];
                if ("X-Sakasho-Reqid".equals(header.name)) {
                    responseHeaderReqid = header.value;
                }
                if ("X-Sakasho-Request-Reqid".equals(header.name)) {
                    requestReqid = header.value;
                }
                if ("X-Sakasho-Request-Signature".equals(header.name)) {
                    rawSignature = header.value;
                }
            }
            
            // A missing response reqid never reaches the native code; it takes the same error path
            // as an invalid body.
            if (responseHeaderReqid == null) {
                throw new InvalidResponseException("invalid response. responseHeaderReqid = null.");
            }

            // The reqid header is base64 text; the native call gets its decoded bytes, while the
            // request reqid and signature stay strings.
            byte[] responseReqid = EncodingUtils.base64Decode(responseHeaderReqid);
            cooked = cookResponse(body, responseReqid, requestReqid, rawSignature, !skipReplayCheck);

            String cookedStr = ByteUtils.bytesToString(cooked);
            SakashoSystem.getLogger();
            if (SakashoSystem.isDebugBuild()) {
                // Caps the debug copy at 512 characters plus a marker; cooked itself is not
                // changed.
                if (cookedStr.length() > 512) cookedStr = cookedStr.substring(0, 512) + "...(snip)";
                SakashoSystem.getLogger();
            }
        } catch (InvalidResponseException e) {
            SakashoSystem.getLogger();
            SakashoSystem.getLogger();
            ByteUtils.bytesToString(body);
            // The sink gets an ErrorKind.UNKNOWN error carrying the exception message instead of
            // onResponseWithHeaders, and no body is forwarded.
            ErrorResponses.respondWithError(wrapper, ErrorKind.UNKNOWN, e.getMessage());
            return;
        }
        catch (EmojiResponseException e) {   // Catch Emoji API exception.
            
            // This exception still carries a decoded body, which is read for the report and then
            // forwarded like a normal response.
            cooked = e.getCookedResponse();
            try {
                JSONObject jsonData = new JSONObject();  // json to report.             
                JSONObject cookedResponse = new JSONObject(ByteUtils.bytesToString(cooked));
                // getInt throws if the decoded body has no integer SAKASHO_CURRENT_DATE_TIME,
                // which skips the upload but not the forwarding below.
                jsonData.put("sakasho_current_date_time", cookedResponse.getInt("SAKASHO_CURRENT_DATE_TIME"));
                jsonData.put("request_reqid", requestReqid);
                jsonData.put("response_reqid", responseHeaderReqid);

                // send the log to server telling you are under replay attack. 

                JSONObject c2sLog = new JSONObject();
                c2sLog.put("eventId", "response_replay_attack");
                c2sLog.put("jsonData", jsonData.toString());
                LogEvent logEvent = new LogEvent();
                logEvent.readFrom(c2sLog);
                LogEvent[] logEvents = new LogEvent[] { logEvent };

                // The upload is fire-and-forget: the inline sink only logs, and its getStatus
                // returns 0.
                HadoopLogApi.uploadLogs(logEvents, new ResponseSink() {
                    
                    @Override
                    public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
                        SakashoSystem.getLogger();
                    }
                    
                    @Override
                    public void onResponse(int code, String serviceCode, byte[] body) {
                        SakashoSystem.getLogger();
                    }
                    
                    @Override
                    public int getStatus() {
                        return 0;
                    }
                } ) ;
            
             } catch (Exception e1) {
                 SakashoSystem.getLogger();
             }

            // Runs whether or not the report was built and sent, with status and headers passed
            // through unchanged.
            wrapper.onResponseWithHeaders(status, headers, e.getCookedResponse());
            return;
        }

        wrapper.onResponseWithHeaders(status, headers, cooked);
    }
}
