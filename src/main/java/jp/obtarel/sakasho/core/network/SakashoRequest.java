/*
 * Builds, signs and dispatches HTTP requests through one static transport shared by all instances.
 * init must run first: it creates the transport, sets the game and UIID headers and user agent,
 * and stores the device data, base URL and a fresh response cache that every send reads. An
 * instance is configured through its public fields and with methods, then send or sendWithRetry
 * does all work on the main thread: append a sequence _reqid, look up the cache, sign, add
 * identity headers and hand the request to the transport with a listener chain. sendWithRetry
 * differs only by wrapping the callback in AuthRetryResponse.
 */
package jp.obtarel.sakasho.core.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONObject;

import unnamed.AuthRetryResponse;
import unnamed.ByteUtils;
import unnamed.CacheEntry;
import unnamed.EmptyBinaryBody;
import unnamed.EncodingUtils;
import unnamed.HttpHeader;
import unnamed.JsonUtils;
import unnamed.TransportFactory;
import unnamed.MaxAgeCachingListener;
import unnamed.RemoteApi;
import unnamed.ResponseCallback;
import unnamed.RequestPayload;
import unnamed.ResponseSink;
import unnamed.SignedResponseCallback;
import unnamed.ResponseCache;

public class SakashoRequest {
    
    /**
     * Null until init succeeds; send, getSessionId, getTransportHandle and clearSession all
     * dereference it.
     */
    private static RemoteApi transport;
    /**
     * Base64 of the deviceConfig JSON from init, sent as the X-Sakasho-Device-Data header.
     */
    private static String deviceData;
    private static String baseUrl;
    private static final String TAG = "SakashoRequest";
    /**
     * Read when a send's runnable runs, not when send was called, and passed to AuthRetryResponse.
     */
    private static int playerId;
    
    /**
     * One shared empty body; DELETE requests are reset to it before signing.
     */
    private static final RequestPayload EMPTY_BODY = new EmptyBinaryBody();
    
    /**
     * Per-instance and kept across sends, so the signature, identity values and PATCH override
     * from an earlier send stay in the map and are only overwritten by name.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    
    public String url;
    
    /**
     * An index into RequestMethod.MethodNames; values outside 0 to 4 reach the default case of the
     * dispatch switch, which throws.
     */
    public int method = RequestMethod.GET;
    
    public RequestPayload body = EMPTY_BODY;
    
    /**
     * Indicates if this request should use the cache
     */
    public boolean useCache = false;
    
    /**
     * If using the cache, indicates the "group" to check the request against.
     */
    public String cacheGroup = "_default";
    
    /**
     * Native signer over method name, URL and body bytes; signRequest base64-encodes its result.
     */
    private native byte[] generateRequestSignature(String method, String requestUrl, byte[] body);
    
    public static void setPlayerId(int id) {
        SakashoSystem.getLogger();
        playerId = id;
    }

    public static int getPlayerId() {
        return playerId;
    }

    /**
     * Sets up the transport and the values sent with every request.
     * @param context
     * @param gameId
     * @param userAgent
     * @param deviceConfig
     * @param baseUrl
     * @param keyStoreData
     */
    public static void init(Context context, String gameId, String userAgent, JSONObject deviceConfig, String baseUrl, byte[] keyStoreData) {
        SakashoSystem.getLogger();

        // If the transport cannot be created, init returns early and deviceData, baseUrl and the
        // cache stay as they were.
        try {
            SakashoSystem.isDebugBuild();
            SakashoSystem.getLogger();
            transport = TransportFactory.getInstance().createTransport(context, keyStoreData);
        } catch (Exception e) {
            SakashoSystem.getLogger();
            return;
        }
        
        transport.initialize(context);
        transport.addHeader("X-Sakasho-Gameid", gameId);
        transport.addHeader("X-Sakasho-UIID", JsonUtils.optStringOrDefault(deviceConfig, "uiid", ""));
        transport.setUserAgent(userAgent);

        // init with base64 encoded deviceConfig as device data
        deviceData = EncodingUtils.base64Encode(ByteUtils.stringToBytes(deviceConfig.toString()));
        SakashoRequest.baseUrl = baseUrl;
        
        // A fresh cache on each init, so responses cached before it are no longer reachable.
        ResponseCache.instance = new ResponseCache();

        transport.shutdown();
    }

    public static String getSessionId() {
        return transport.getSessionId();
    }

    public static Object getTransportHandle() {
        return transport.getCookieStore();
    }

    /**
     * Sets the CDRF token for the request.
     * @param token
     * @return
     */
    public final SakashoRequest withCdrfToken(String token) {
        // A null token adds nothing, and a token set by an earlier call stays in place.
        if (token != null) {
            headers.put("X-Sakasho-CDRFToken", token);
        }

        return this;
    }

    public final SakashoRequest withDeviceData(boolean isReplacable) {
        headers.put("X-Sakasho-Device-Data", deviceData);
        return this;
    }

    public final SakashoRequest withActiveGameId(String gameId) {
        if (gameId != null) {
            headers.put("X-Sakasho-Active-Gameid", gameId);
        }
        return this;
    }

    /**
     * Signs and sends this request asynchronously, wrapping the callback in an auth retry handler.
     * @param callback the callback to fire with the response.
     */
    public final void sendWithRetry(final ResponseSink callback) {
        // Every step, signing and dispatch included, happens in this runnable, so the fields are
        // read when it runs.
        SakashoSystem.runOnMainThread(new Runnable() {
            @Override
            public final void run() {

                ResponseSink retryCallback = new AuthRetryResponse(callback,
                                                SakashoRequest.this,
                                                playerId);

                SakashoSystem.getLogger();
                
                // A DELETE carries no body: any body is replaced before signing, and the field
                // stays replaced for later sends.
                if (method == RequestMethod.DELETE && body.getRawBytes().length > 0) {
                    SakashoSystem.getLogger();
                    body = EMPTY_BODY;
                }

                // Example: url "/items" with sequence 42 gives "/items?_reqid=42", and
                // "/items?a=1" gives "/items?a=1&_reqid=42".
                int currentRequestId = SakashoSystem.nextSequence();
                String requestUrl = url + (url.contains("?") ? "&" : "?") + 
                              "_reqid=" + currentRequestId;
                
                SakashoSystem.getLogger();
                RequestMethod.getMethodName(method);
                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                // getData runs the body's processing step just to produce this value;
                // CookedRequestBody repeats its native call each time.
                ByteUtils.bytesToString(body.getData());

                // Signing the URL without _reqid gives the same key for the same method, path and
                // raw body on every send, while the real signature below changes with each
                // sequence number.
                String cacheKey = signRequest(RequestMethod.getMethodName(method), url, body.getRawBytes());

                if (useCache) {
                    CacheEntry cached = ResponseCache.instance.get(cacheGroup, cacheKey);
                    if (cached != null) {
                        SakashoSystem.getLogger();
                        // The list holds one more header than the array, so toArray returns a new
                        // array; with 3 cached headers the result has 4, the last being the
                        // cached-response marker.
                        HttpHeader[] responseHeaders = new HttpHeader[cached.headers.length];
                        List<HttpHeader> headersList = new ArrayList<HttpHeader>();
                        for (HttpHeader header: cached.headers){
                            headersList.add(header);
                        }
                        headersList.add(new HttpHeader("X-Sakasho-Cached-Response", "true"));
                        responseHeaders = headersList.toArray(responseHeaders);
                        // A hit is answered at once from the cache; nothing is signed or sent.
                        retryCallback.onResponseWithHeaders(cached.code,
                                                responseHeaders,
                                                cached.body);
                        return;
                    }
                }

                // The signature covers the URL with _reqid and the raw bytes, not the output of
                // getData.
                String signature = signRequest(RequestMethod.getMethodName(method), requestUrl, body.getRawBytes());
                SakashoSystem.getLogger();

                headers.put("X-Sakasho-Request-Signature",
                                                 signature);

                // Each identity value is stored as returned, replacing the previous send's value.
                String advertisingId = SakashoSystem.getAdvertisingId();
                headers.put("X-Sakasho-IDFA", advertisingId);

                String idfv = SakashoSystem.getIdfv();
                headers.put("X-Sakasho-IDFV", idfv);

                String xidfa = SakashoSystem.getXidfa();
                headers.put("X-Sakasho-XIDFA", xidfa);

                String ssaid = SakashoSystem.getAndroidId();
                headers.put("X-Sakasho-SSAID", ssaid);

                // baseUrl from init is prefixed as is, so it must supply the scheme and host.
                String absoluteUrl = baseUrl + requestUrl;

                // The innermost listener gets this send's sequence number and signature.
                ResponseCallback listener =
                                     new SignedResponseCallback(
                                               retryCallback, currentRequestId, signature);

                if (useCache) {
                    // The caching wrapper sits outermost and uses the same group and key as the
                    // lookup above, so a later identical send can be served from the cache.
                    listener = new MaxAgeCachingListener(
                                    cacheGroup,
                                    cacheKey,
                                    listener);
                }

                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                RequestMethod.getMethodName(method);

                boolean notHttps = absoluteUrl.charAt(4) != 's';

                // Only https URLs are sent.
                if (notHttps) {
                    // The request is dropped here without calling the callback.
                    SakashoSystem.getLogger();
                    return;
                }

                switch (method) {
                case RequestMethod.GET:
                    // POST, PUT and PATCH pass the body object to the transport; GET and DELETE
                    // send headers only.
                    transport.requestGet(absoluteUrl, headers, listener);
                    break;

                case RequestMethod.POST:
                    transport.requestPost(absoluteUrl, headers, body, listener);
                    break;

                case RequestMethod.PUT:
                    transport.requestPut(absoluteUrl, headers, body, listener);
                    break;

                case RequestMethod.DELETE:
                    transport.requestDelete(absoluteUrl, headers, listener);
                    break;

                case RequestMethod.PATCH:
                    // PATCH goes out as a POST with the override header naming PATCH; the header
                    // then stays in the map for later sends of this instance.
                    headers.put("X-HTTP-Method-Override", RequestMethod.getMethodName(RequestMethod.PATCH));
                    transport.requestPost(absoluteUrl, headers, body, listener);
                    break;

                default:
                    // Thrown inside the main-thread runnable, not to the caller of sendWithRetry.
                    throw new RuntimeException("Unsupported http method: " + method);
                }
            }
        });
    }

    /**
     * Signs and sends this request asynchronously.
     * @param callback the callback to fire with the response.
     */
    public final void send(final ResponseSink callback) {
        // Same steps as sendWithRetry, but the callback is used directly, so a cache hit and the
        // SignedResponseCallback both go to it without AuthRetryResponse.
        SakashoSystem.runOnMainThread(new Runnable() {
            @Override
            public final void run() {

                SakashoSystem.getLogger();

                if (method == RequestMethod.DELETE && body.getRawBytes().length > 0) {
                    SakashoSystem.getLogger();
                    body = EMPTY_BODY;
                }

                int currentRequestId = SakashoSystem.nextSequence();
                String requestUrl = url + (url.contains("?") ? "&" : "?") + 
                              "_reqid=" + currentRequestId;

                SakashoSystem.getLogger();
                RequestMethod.getMethodName(method);
                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                ByteUtils.bytesToString(body.getData());

                // Same stable key as in sendWithRetry, so both methods share cache entries for
                // identical requests.
                String cacheKey = signRequest(RequestMethod.getMethodName(method), url, body.getRawBytes());

                if (useCache) {
                    CacheEntry cached = ResponseCache.instance.get(cacheGroup, cacheKey);
                    if (cached != null) {
                        SakashoSystem.getLogger();
                        HttpHeader[] responseHeaders = new HttpHeader[cached.headers.length];
                        List<HttpHeader> headersList = new ArrayList<HttpHeader>();
                        for (HttpHeader header: cached.headers){
                            headersList.add(header);
                        }
                        headersList.add(new HttpHeader("X-Sakasho-Cached-Response", "true"));
                        responseHeaders = headersList.toArray(responseHeaders);
                        // Cache hits reach the caller's callback directly here.
                        callback.onResponseWithHeaders(
                                                cached.code,
                                                responseHeaders,
                                                cached.body);
                        return;
                    }
                }

                String signature = signRequest(RequestMethod.getMethodName(method), requestUrl, body.getRawBytes());
                SakashoSystem.getLogger();
                headers.put("X-Sakasho-Request-Signature",
                                                 signature);

                String advertisingId = SakashoSystem.getAdvertisingId();
                headers.put("X-Sakasho-IDFA", advertisingId);

                String idfv = SakashoSystem.getIdfv();
                headers.put("X-Sakasho-IDFV", idfv);

                String xidfa = SakashoSystem.getXidfa();
                headers.put("X-Sakasho-XIDFA", xidfa);

                String ssaid = SakashoSystem.getAndroidId();
                headers.put("X-Sakasho-SSAID", ssaid);

                String absoluteUrl = baseUrl + requestUrl;

                ResponseCallback listener =
                                     new SignedResponseCallback(
                                               callback, currentRequestId, signature);

                if (useCache) {
                    listener = new MaxAgeCachingListener(
                                    cacheGroup,
                                    cacheKey,
                                    listener);
                }

                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                RequestMethod.getMethodName(method);

                // Same fifth-character scheme check as above; a non-https URL returns without any
                // callback.
                boolean notHttps = absoluteUrl.charAt(4) != 's';

                // Only https URLs are sent.
                if (notHttps) {
                    SakashoSystem.getLogger();
                    return;
                }

                switch (method) {
                case RequestMethod.GET:
                    transport.requestGet(absoluteUrl, headers, listener);
                    break;

                case RequestMethod.POST:
                    transport.requestPost(absoluteUrl, headers, body, listener);
                    break;

                case RequestMethod.PUT:
                    transport.requestPut(absoluteUrl, headers, body, listener);
                    break;

                case RequestMethod.DELETE:
                    transport.requestDelete(absoluteUrl, headers, listener);
                    break;

                case RequestMethod.PATCH:
                    headers.put("X-HTTP-Method-Override", RequestMethod.getMethodName(RequestMethod.PATCH));
                    transport.requestPost(absoluteUrl, headers, body, listener);
                    break;

                default:
                    throw new RuntimeException("Unsupported http method: " + method);
                }
            }
        });
    }

    /**
     * Shuts the shared transport down, which affects every instance.
     */
    public static void clearSession() {
        transport.shutdown();
    }
    
    /**
     * Called twice per send: once for the cache key without _reqid and once for the header
     * signature with it.
     */
    private String signRequest(String method, String requestUrl, byte[] requestBody) {
        return EncodingUtils.base64Encode(generateRequestSignature(method, requestUrl, requestBody));
    }

    /**
     * Request methods to server.
     */
    public static final class RequestMethod {
        public static final int GET = 0;
        public static final int POST = 1;
        public static final int PUT = 2;
        public static final int DELETE = 3;
        public static final int PATCH = 4;

        /**
         * The order matches the constants, so each constant is its own index: PATCH is 4 and maps
         * to "PATCH".
         */
        public final static String[] MethodNames =
                { "GET", "POST", "PUT", "DELETE", "PATCH" };

        public static String getMethodName(int method) {
            // Example: 1 gives "POST"; -1 or 5 gives null.
            return method >= 0 && method < MethodNames.length ? MethodNames[method] : null;
        }
    }
}
