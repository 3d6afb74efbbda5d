package jp.obtarel.sakasho.core.shimeharitsuru;

import java.util.Map;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArgValidator;
import unnamed.ByteUtils;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.HttpHeader;
import unnamed.ResponseSink;

/**
 * The NG-word engine. getNgWords fetches the NG word list from the server (GET /v1/ng_words,
 * answer {"ng_words":[...]}) and keeps it; validateAtClientSide checks one text against the kept
 * list without a request; validate asks the server (POST /v1/ng_words/validation, the fields as a
 * JSON object). The morphological engine is outside code (MorphEngine), only started and stopped
 * here.
 */
public class SakashoNgWords {
    /** The last list the server sent; null until getNgWords has answered. */
    private static volatile String[] ngWords;
    private static volatile MorphEngine morphEngine;

    public static void getNgWords(final ResponseSink sink) {
        ResponseSink keeper = new ResponseSink() {
            @Override
            public int getStatus() {
                return sink.getStatus();
            }

            @Override
            public void onResponse(int status, String errorCode, byte[] data) {
                sink.onResponse(status, errorCode, data);
            }

            @Override
            public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                // A body without the list leaves the kept list as it was; the body is passed on
                // either way.
                try {
                    JSONArray words = new JSONObject(ByteUtils.bytesToString(data)).getJSONArray("ng_words");
                    String[] list = new String[words.length()];
                    for (int i = 0; i < list.length; i++) {
                        list[i] = words.getString(i);
                    }
                    ngWords = list;
                } catch (JSONException e) {
                }
                sink.onResponseWithHeaders(status, headers, data);
            }
        };

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/ng_words";
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(keeper));
    }

    /**
     * A null or empty map answers BAD_REQUEST without a request.
     */
    public static void validate(Map<String, String> fields, ResponseSink sink) {
        if (fields == null || fields.isEmpty()) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/ng_words/validation";
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(new JSONObject(fields).toString());
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Answers {"valid":true,"ng_words":[]} or {"valid":false,"ng_words":[the listed words found in
     * the text]}. A null or empty text answers BAD_REQUEST; before getNgWords has answered,
     * INVALID_STATE.
     */
    public static void validateAtClientSide(String text, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(text);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String[] list = ngWords;
        if (list == null) {
            ErrorResponses.respondWithError(sink, ErrorKind.INVALID_STATE, "NG words not loaded");
            return;
        }

        JSONArray hits = new JSONArray();
        for (String word : list) {
            if (word != null && word.length() > 0 && text.contains(word)) {
                hits.put(word);
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("valid", hits.length() == 0);
            result.put("ng_words", hits);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(sink, e.getMessage());
            return;
        }
        sink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(result.toString()));
    }

    /**
     * Starts the morphological engine from path; answers as getMorphEngineStatus. A running engine
     * is kept as it is.
     */
    public static void initializeMorphEngine(String path, String libraryName, String pattern, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(path);
            ArgValidator.requireNonEmptyString(libraryName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        if (morphEngine == null) {
            try {
                morphEngine = MorphEngine.load(path, libraryName, pattern);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                ErrorResponses.respondWithError(sink, ErrorKind.SETUP_FAILED, e.getMessage());
                return;
            }
        }
        getMorphEngineStatus(sink);
    }

    /** Answers {"initialized":true} while the engine runs, else {"initialized":false}. */
    public static void getMorphEngineStatus(ResponseSink sink) {
        sink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes("{\"initialized\":" + (morphEngine != null) + "}"));
    }

    public static void finishMorphEngine(ResponseSink sink) {
        stopMorphEngine();
        getMorphEngineStatus(sink);
    }

    private static void stopMorphEngine() {
        if (morphEngine != null) {
            morphEngine.close();
            morphEngine = null;
        }
    }

    /** Forgets what the engine holds; called on release. */
    public static void reset() {
        ngWords = null;
        stopMorphEngine();
    }
}
