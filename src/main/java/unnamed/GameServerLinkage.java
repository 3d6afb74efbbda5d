/*
 * Sends a POST request to /v1/game_server_linkage/player_token with retry. The reply goes to the
 * caller's ResponseSink through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public class GameServerLinkage
{
    public static void requestPlayerToken(final ResponseSink responseSink) {
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/game_server_linkage");
        sb.append("/player_token");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = RequestMethod.POST;
        // The request has no body; the path alone names the operation.
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseSink));
    }
}
