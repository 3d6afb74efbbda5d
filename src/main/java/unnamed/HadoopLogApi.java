/*
 * Checks a batch of log events and posts them, together with the device config, as one JSON
 * request to "/v1/hadoop_log/multi". The first failed check answers the callback with an error
 * kind, and no request is sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HadoopLogApi {
    public static void uploadLogs(LogEvent[] logEvents, ResponseSink callback) {
        // A null array counts as an empty batch, which still posts {"logs":[],...}.
        LogEvent[] events = logEvents == null ? new LogEvent[0] : logEvents;

        JSONArray logsJson = new JSONArray();

        // Up to 10 events are allowed. With 11, TOO_MANY_LOGS is answered before any event is
        // checked.
        if (events.length > 10) {
            ErrorResponses.respondWithError(callback, ErrorKind.TOO_MANY_LOGS, null);
            return;
        }

        // Events are checked in order, id first and then data, and the first bad event stops the
        // whole batch. For example, an id of "_x" answers INVALID_EVENT_ID.
        for (LogEvent event : events) {
            String eventId = event.eventId;
            String jsonData = event.jsonData;

            boolean invalidEvent = eventId == null || eventId.length() == 0 || eventId.startsWith("_");
            if (invalidEvent) {
                ErrorResponses.respondWithError(callback, ErrorKind.INVALID_EVENT_ID, null);
                return;
            }

            boolean invalidJsonData = true;
            if (jsonData != null) {
                try {
                    // Parsed only to check it. The text must be a JSON object, so "[1]" or a null
                    // jsonData answers INVALID_JSON_DATA.
                    new JSONObject(jsonData);
                    invalidJsonData = false;
                } catch (JSONException ignored) {
                }
            }
            if (invalidJsonData) {
                ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON_DATA, null);
                return;
            }

            try {
                JSONObject jsonLogEvent = new JSONObject();
                // Parsed again, so json_data is nested as an object and not as a string. The text
                // already passed the check above.
                JSONObject jsonLogData = new JSONObject(event.jsonData);
                jsonLogEvent.put("event_id", event.eventId);
                jsonLogEvent.put("json_data", jsonLogData);

                logsJson.put(jsonLogEvent);
            } catch (JSONException ignored) {
            }
        }


        JSONObject requestBody = new JSONObject();

        JSONObject deviceDataJson = SakashoSystem.getDeviceConfig();
        try {
            requestBody.put("logs", logsJson);
            requestBody.put("device_data", deviceDataJson);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/hadoop_log/multi";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(requestBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback, true));
    }
}
