/*
 * Sends client log entries after filtering them against verbosity settings fetched from the
 * server. sendLogs validates the array and then requests /v1/log/settings, which may be served
 * from the "log" cache group. The anonymous settings sink parses that reply, checks each entry and
 * drops any whose level is above the global verbosity. The entries that remain go together to
 * /v1/log/multi, or, in single mode, only the first of them goes to /v1/log. Each failure answers
 * the caller's sink once with an error and stops further work.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogApi {
    /**
     * Accepts 1 to 10 entries. An empty array gives BAD_REQUEST and 11 entries give
     * TOO_MANY_ITEMS, both before any request is made.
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

        // 設定取得のレスポンスをもらうコールバックシンク
        ResponseSink settingsSink = new ResponseSink() {
            @Override
            public int getStatus() {
                // Status queries and transport errors from the settings fetch go straight to the
                // caller's sink, so they look like results of the log call itself.
                return sink.getStatus();
            }

            @Override
            public void onResponse(final int statusCode, String errorCode, byte[] bodyBytes) {
                sink.onResponse(statusCode, errorCode, bodyBytes);
            }

            @Override
            public void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] bodyBytes) {
                String jsonData = ByteUtils.bytesToString(bodyBytes);
                SakashoSystem.getLogger();

                final JSONObject verbosityMap; // ログの設定を抜き出すJSONObject
                final int globalVerbosityLevel;
                try {
                    final JSONObject root = new JSONObject(jsonData);
                    // The settings must hold an integer "verbosity" and an object "verbosity_map"
                    // from label to integer level. A missing key or a non-integer value throws,
                    // and the catch at the end turns that into an internal error.
                    globalVerbosityLevel = root.getInt("verbosity");
                    verbosityMap = root.getJSONObject("verbosity_map");

                    List<LogEntry> filteredLogsList = new ArrayList<LogEntry>(); // 条件をクリアしたログリスト
                    for (LogEntry logEntry : logs) {
                        String label = logEntry.label;
                        String entryJsonData = logEntry.jsonData;

                        // Entries are validated inside the loop, so an empty label in the third
                        // entry rejects the whole batch even though earlier entries passed.
                        // Nothing is sent in that case.
                        try {
                            ArgValidator.requireNonEmptyString(label);
                            ArgValidator.requireNonEmptyString(entryJsonData);
                        } catch (IllegalArgumentException e) {
                            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null); // パラメータ異常
                            return;
                        }

                        // A label that is absent from verbosity_map rejects the whole call, not
                        // just that entry.
                        if (!verbosityMap.has(label)) {
                            ErrorResponses.respondWithError(sink, ErrorKind.LABEL_NOT_FOUND, null); // ラベルが見つからない(verbosityMapに存在しない)
                            return;
                        }

                        int logVerbosityLevel = verbosityMap.getInt(label);

                        // Example: with a global verbosity of 2, an entry at level 3 is skipped
                        // and one at level 2 or lower is kept. An entry at level 100 is kept at
                        // any global level.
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
                        if (useMultipleApis) {
                            JSONArray logArray = new JSONArray();

                            for (LogEntry filteredLogEntry : filteredLogsList) {
                                // 64KBを超えるログが存在する場合
                                if (ByteUtils.stringToBytes(filteredLogEntry.jsonData).length > 65536) {
                                    ErrorResponses.respondWithError(sink, ErrorKind.PAYLOAD_TOO_LARGE, null); // ログが64KBを超える
                                    return;
                                }

                                try {
                                    JSONObject logJson = new JSONObject();
                                    // jsonData must parse as a JSON object. It is embedded as a
                                    // nested object, not as a quoted string.
                                    JSONObject entryJson = new JSONObject(filteredLogEntry.jsonData);
                                    logJson.put("label", filteredLogEntry.label);
                                    logJson.put("json_data", entryJson);
                                    logArray.put(logJson); // Log型をjsonArrayに追加
                                } catch (JSONException e) {
                                    ErrorResponses.respondWithError(sink, ErrorKind.INVALID_JSON, null); // JSON異常
                                    return;
                                }
                            }

                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("logs", logArray);
                            } catch (JSONException e) {
                                ErrorResponses.respondWithInternalError(sink, e.getMessage());
                                return;
                            }

                            // Make a POST to multi-log API /v1/log/multi
                            SakashoRequest request = new SakashoRequest();
                            request.url = "/v1/log/multi";
                            request.method = RequestMethod.POST;
                            request.body = new CookedRequestBody(payload.toString());
                            request.sendWithRetry(new CookedResponseDelegate(sink));
                        } else {
                            
                            // Only the first kept entry is sent in this mode. Later kept entries
                            // are not sent by this call.
                            LogEntry filteredLogEntry = filteredLogsList.get(0);

                            // Make a POST to single-log API /v1/log
                            JSONObject entryJson;
                            try {
                                entryJson = new JSONObject(filteredLogEntry.jsonData);
                            } catch (JSONException e) {
                                ErrorResponses.respondWithError(sink, ErrorKind.INVALID_JSON, null);
                                return;
                            }

                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("label", filteredLogEntry.label);
                                payload.put("json_data", entryJson);
                            } catch (JSONException e) {
                                ErrorResponses.respondWithInternalError(sink, "System error");
                                return;
                            }

                            SakashoRequest request = new SakashoRequest();
                            request.url = "/v1/log";
                            request.method = RequestMethod.POST;
                            request.body = new CookedRequestBody(payload.toString());
                            request.sendWithRetry(new CookedResponseDelegate(sink));
                        }
                    } else { // 条件に合うログが存在しない
                        // When every entry is filtered out, no log request is made. The sink gets
                        // a success callback with the settings reply's status and headers but an
                        // empty body.
                        sink.onResponseWithHeaders(statusCode, headers, ByteUtils.EMPTY_BYTES);
                    }

                } catch (JSONException e) {
                    ErrorResponses.respondWithInternalError(sink,
                            "Can't parse response JSON or Label value not integer: " + jsonData);
                    return;
                }
                
            }
        };

        // ログ設定を取得
        SakashoRequest settingsRequest = new SakashoRequest();
        settingsRequest.url = "/v1/log/settings";
        settingsRequest.useCache = true;
        settingsRequest.cacheGroup = "log";
        settingsRequest.sendWithRetry(new CookedResponseDelegate(settingsSink, true));
    }
}
