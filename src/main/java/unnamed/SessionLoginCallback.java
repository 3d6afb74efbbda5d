package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the /v3/token/session reply. It applies the player id, session id, server time and
 * settings, then forwards the unchanged reply body.
 */
final class SessionLoginCallback implements ResponseSink
{
    final ResponseSink callback;
    
    SessionLoginCallback(final ResponseSink callback) {
        this.callback = callback;
    }
    
    @Override
    public final int getStatus() {
        if (this.callback != null) {
            return this.callback.getStatus();
        }
        return 0;
    }
    
    @Override
    public final void onResponse(final int n, final String s, final byte[] array) {
        if (this.callback != null) {
            this.callback.onResponse(n, s, array);
        }
    }
    
    @Override
    public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
        final String body = ByteUtils.bytesToString(array2);
        SakashoSystem.getLogger();
        String tag = PlayerTokenApi.TAG;
        final int int1;
        final JSONObject jsonObject2;
        final int int2;
        try {
            final JSONObject jsonObject = new JSONObject(body);
            int1 = jsonObject.getInt("player_id");
            final String string = jsonObject.getString("active_game_id");
            jsonObject2 = jsonObject.getJSONObject("setting");
            // Runs before SAKASHO_CURRENT_DATE_TIME is read, so a reply missing that key still
            // reaches SakashoSystem.setUserId before PARSE_ERROR.
            SakashoSystem.setUserId(string);
            int2 = jsonObject.getInt("SAKASHO_CURRENT_DATE_TIME");
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't parse response JSON: " + body);
            return;
        }
        // The session id is read right after SakashoRequest.setRetryLimit(player id). A null session id ends
        // with PARSE_ERROR, and nothing after this point is applied.
        SakashoRequest.setRetryLimit(int1);
        final String sessionId = SakashoRequest.getSessionId();
        if (sessionId != null) {
            SakashoSystem.getLogger();
            tag = PlayerTokenApi.TAG;
            SakashoLogin.updateSessionId(sessionId);
            SakashoSystem.storeServerTimeDelta(int2);
            SessionNotifier.instance.notifySessionStarted();
            try {
                SakashoSystem.notifyConfigListeners(jsonObject2);
            }
            catch (JSONException ex) {
                SakashoSystem.getLogger();
                tag = PlayerTokenApi.TAG;
            }
            if (this.callback != null) {
                this.callback.onResponseWithHeaders(n, array, array2);
            }
            return;
        }
        ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't get session id");
    }
}
