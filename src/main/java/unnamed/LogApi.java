package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends client logs after filtering them against verbosity settings fetched from the server.
 */
public class LogApi {
    private static final String tag = "t";

    static String getTag() {
        return tag;
    }

    /**
     * Accepts 1 to 10 entries. Null or empty reports BAD_REQUEST and more than 10 reports
     * TOO_MANY_ITEMS, both before the settings request.
     */
    public static void sendLogs(final LogEntry[] logs, boolean useMultipleApis, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyArray(logs);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        if (logs.length > 10) {
            ErrorResponses.respondWithError(sink, ErrorKind.TOO_MANY_ITEMS, null);
            return;
        }

        final boolean useMultipleApis_ = useMultipleApis;
        final LogEntry[] logs_ = logs;
        final ResponseSink callback_ = sink;

        // 設定取得のレスポンスをもらうコールバックシンク
        ResponseSink rs = new ResponseSink() {
            @Override
            public int getStatus() {
                return callback_.getStatus();
            }

            @Override
            public void onResponse(final int statusCode, String statusMessage, byte[] bodyBytes) {
                callback_.onResponse(statusCode, statusMessage, bodyBytes);
            }

            @Override
            public void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] bodyBytes) {
                String jsonData = ByteUtils.bytesToString(bodyBytes);
                SakashoSystem.getLogger();

                final JSONObject verbosityMap; // ログの設定を抜き出すJSONObject
                final int globalVerbosityLevel;
                try {
                    final JSONObject root = new JSONObject(jsonData);
                    // Both "verbosity" and "verbosity_map" are required. If either is missing or
                    // not an integer, an internal error is reported with the raw body.
                    globalVerbosityLevel = root.getInt("verbosity");
                    verbosityMap = root.getJSONObject("verbosity_map");

                    List<LogEntry> filteredLogsList = new ArrayList<LogEntry>(); // 条件をクリアしたログリスト
                    // One bad entry fails the whole batch, so nothing is sent even if earlier
                    // entries passed.
                    for (LogEntry logEntry : logs_) {
                        String label = logEntry.label;
                        String jsonData1 = logEntry.jsonData;

                        try {
                            ArgValidator.requireNonEmptyString(label);
                            ArgValidator.requireNonEmptyString(jsonData1);
                        } catch (IllegalArgumentException e_1) {
                            ErrorResponses.respondWithError(callback_, ErrorKind.BAD_REQUEST, null); // パラメータ異常
                            return;
                        }

                        // Every label must be in the map, even one whose level would filter it
                        // out.
                        if (!verbosityMap.has(label)) {
                            ErrorResponses.respondWithError(callback_, ErrorKind.LABEL_NOT_FOUND, null); // ラベルが見つからない(verbosityMapに存在しない)
                            return;
                        }

                        int logVerbosityLevel = verbosityMap.getInt(label);

                        // An entry is kept when its level is at most the global level, or exactly
                        // 100. With global 3, level 2 is sent, 5 is dropped and 100 is sent.
                        if (logVerbosityLevel != 100) { //verbosity_levelが100のログは常に送る
                            if (globalVerbosityLevel < logVerbosityLevel) {
                                SakashoSystem.getLogger();
                                continue; // 送らず次のログの処理へ
                            }
                        }
                        filteredLogsList.add(logEntry);
                    }

                    if (filteredLogsList.size() > 0) { // filteredLogsにログが存在する
                        // 通信
                        if (useMultipleApis_) {
                            JSONArray logs = new JSONArray();

                            for (LogEntry filteredLogEntry : filteredLogsList) {
                                // 64KBを超えるログが存在する場合
                                if (ByteUtils.stringToBytes(filteredLogEntry.jsonData).length > 65536) {
                                    ErrorResponses.respondWithError(callback_, ErrorKind.PAYLOAD_TOO_LARGE, null); // ログが64KBを超える
                                    return;
                                }

                                try {
                                    JSONObject tmpLog = new JSONObject();
                                    // jsonData must parse as a JSON object. It is embedded as an
                                    // object, not as a string.
                                    JSONObject tmpJson = new JSONObject(filteredLogEntry.jsonData);
                                    tmpLog.put("label", filteredLogEntry.label);
                                    tmpLog.put("json_data", tmpJson);
                                    logs.put(tmpLog); // Log型をjsonArrayに追加
                                } catch (JSONException e) {
                                    ErrorResponses.respondWithError(callback_, ErrorKind.INVALID_JSON, null); // JSON異常
                                    return;
                                }
                            }

                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("logs", logs);
                            } catch (JSONException e) {
                                ErrorResponses.respondWithInternalError(callback_, e.getMessage());
                                return;
                            }

                            // Make a POST to multi-log API /v1/log/multi
                            SakashoRequest dreqDelegate = new SakashoRequest();
                            dreqDelegate.url = "/v1/log/multi";
                            dreqDelegate.method = 1;
                            dreqDelegate.body = new CookedRequestBody(payload.toString());
                            dreqDelegate.sendWithRetry(new CookedResponseDelegate(callback_));
                        } else {
                            
                            // Single-log mode sends only the first entry that passed the filter.
                            // The remaining entries are not sent.
                            LogEntry filteredLogEntry = filteredLogsList.get(0);

                            // Make a POST to single-log API /v1/log
                            JSONObject jsonJsonData;
                            try {
                                jsonJsonData = new JSONObject(filteredLogEntry.jsonData);
                            } catch (JSONException e) {
                                ErrorResponses.respondWithError(callback_, ErrorKind.INVALID_JSON, null);
                                return;
                            }

                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("label", filteredLogEntry.label);
                                payload.put("json_data", jsonJsonData);
                            } catch (JSONException asdfarstgv) {
                                ErrorResponses.respondWithInternalError(callback_, "System error");
                                return;
                            }

                            SakashoRequest dreqDelegate = new SakashoRequest();
                            dreqDelegate.url = "/v1/log";
                            dreqDelegate.method = 1;
                            dreqDelegate.body = new CookedRequestBody(payload.toString());
                            dreqDelegate.sendWithRetry(new CookedResponseDelegate(callback_));
                        }
                    } else { // 条件に合うログが存在しない
                        // When every entry is filtered out, no log request is made. The caller
                        // gets the settings response's status and headers with an empty body.
                        callback_.onResponseWithHeaders(statusCode, headers, ByteUtils.EMPTY_BYTES);
                    }

                } catch (JSONException e_1) {
                    ErrorResponses.respondWithInternalError(callback_,
                            "Can't parse response JSON or Label value not integer: " + jsonData);
                    return;
                }
                
            }
        };

        // ログ設定を取得
        String URLPostfix = "/v1/log/settings";
        SakashoRequest dreq = new SakashoRequest();
        dreq.url = URLPostfix;
        dreq.useCache = true;
        dreq.cacheGroup = "log";
        // The settings response is cached under group "log", so repeated sends may filter against
        // cached settings.
        dreq.sendWithRetry(new CookedResponseDelegate(rs, true));
    }
}
