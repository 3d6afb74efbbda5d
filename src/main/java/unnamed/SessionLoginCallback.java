/*
 * Applies a successful /v3/token/session reply before reporting success. It parses player_id,
 * active_game_id, setting and the server time, switches the user scope and sets the player id on
 * SakashoRequest. Once a session id is available, it updates the login session, stores the server
 * time delta, notifies the session and config listeners and forwards the reply; errors pass
 * straight through to the wrapped sink.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionLoginCallback implements ResponseSink
{
    /**
     * Null is tolerated by getStatus, onResponse and the final success forward.
     */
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
    public final void onResponse(final int status, final String errorCode, final byte[] body) {
        if (this.callback != null) {
            this.callback.onResponse(status, errorCode, body);
        }
    }
    
    @Override
    public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
        final String body = ByteUtils.bytesToString(data);
        SakashoSystem.getLogger();
        final int playerId;
        final JSONObject setting;
        final int serverTime;
        try {
            final JSONObject json = new JSONObject(body);
            // getInt, getString and getJSONObject throw on a missing or mistyped key, so each of
            // these fields is required.
            playerId = json.getInt("player_id");
            final String activeGameId = json.getString("active_game_id");
            setting = json.getJSONObject("setting");
            // Runs before SAKASHO_CURRENT_DATE_TIME is read, so a reply missing that key still
            // reaches SakashoSystem.setUserId before PARSE_ERROR.
            SakashoSystem.setUserId(activeGameId);
            serverTime = json.getInt("SAKASHO_CURRENT_DATE_TIME");
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't parse response JSON: " + body);
            return;
        }
        // The session id is read right after SakashoRequest.setPlayerId. A null session id ends
        // with PARSE_ERROR, and nothing after this point is applied.
        SakashoRequest.setPlayerId(playerId);
        final String sessionId = SakashoRequest.getSessionId();
        if (sessionId != null) {
            SakashoSystem.getLogger();
            SakashoLogin.updateSessionId(sessionId);
            SakashoSystem.storeServerTimeDelta(serverTime);
            SessionNotifier.instance.notifySessionStarted();
            try {
                // A JSONException from the config listeners is swallowed, and success is still
                // forwarded afterwards.
                SakashoSystem.notifyConfigListeners(setting);
            }
            catch (JSONException ex) {
                SakashoSystem.getLogger();
            }
            if (this.callback != null) {
                // The original bytes, status and headers are forwarded, not a reparsed copy.
                this.callback.onResponseWithHeaders(status, headers, data);
            }
            return;
        }
        ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't get session id");
    }
}
