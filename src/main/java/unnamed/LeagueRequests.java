package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class LeagueRequests {
    public static void getLeagueGradeGroup(String leagueId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/").append(leagueId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/leagues" + urlBuilder.toString() + "/grades/players/@me/group";
        request.method = 0;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }

    public static void postLeagueGradePlayers(String leagueId, String gradeId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
            ArgValidator.requireNonEmptyString(gradeId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder1 = new StringBuilder();
        urlBuilder1.append("/").append(leagueId);

        StringBuilder urlBuilder2 = new StringBuilder();
        urlBuilder2.append("/").append(gradeId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/leagues" + urlBuilder1.toString() +
                "/grades" + urlBuilder2.toString() + "/groups/players/@me";
        request.method = 1;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }

    public static void getLeagueGroupPlayers(String leagueId, ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/").append(leagueId);

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/yami/leagues" + urlBuilder.toString() + "/grades/groups/players/@me";
        request.method = 3;
        CookedResponseDelegate responseDelegate = new CookedResponseDelegate(responseSink);
        request.sendWithRetry(responseDelegate);
    }
}
