/*
 * Manages the player's place in league grade groups: look up the current group, join a group under
 * a given grade, or leave. Each call validates its id strings and reports BAD_REQUEST to the sink,
 * stopping there, if one fails. It then builds a path under /v1/yami/leagues and sends it through
 * sendWithRetry with a CookedResponseDelegate wrapping the sink. GET reads, POST joins and DELETE
 * leaves.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public final class LeagueRequests {
    public static void getLeagueGradeGroup(String leagueId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        
        StringBuilder urlBuilder = new StringBuilder();
        // leagueId is inserted as given; e.g. L1 gives
        // /v1/yami/leagues/L1/grades/players/@me/group.
        urlBuilder.append("/").append(leagueId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/leagues" + urlBuilder.toString() + "/grades/players/@me/group";
        request.method = RequestMethod.GET;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }

    public static void joinGroup(String leagueId, String gradeId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
            ArgValidator.requireNonEmptyString(gradeId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // Separate builders keep each id in its own segment; e.g. league L1 and grade G2 give
        // /v1/yami/leagues/L1/grades/G2/groups/players/@me.
        StringBuilder leaguePath = new StringBuilder();
        leaguePath.append("/").append(leagueId);

        StringBuilder gradePath = new StringBuilder();
        gradePath.append("/").append(gradeId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/leagues" + leaguePath.toString() +
                "/grades" + gradePath.toString() + "/groups/players/@me";
        // Joining sends no body; all of its input travels in the path.
        request.method = RequestMethod.POST;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }

    public static void leaveGroup(String leagueId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/").append(leagueId);

        SakashoRequest request = new SakashoRequest();
        // Leaving takes no grade id. The path has /grades/groups with nothing between, and DELETE
        // selects the action.
        request.url = "/v1/yami/leagues" + urlBuilder.toString() + "/grades/groups/players/@me";
        request.method = RequestMethod.DELETE;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }
}
