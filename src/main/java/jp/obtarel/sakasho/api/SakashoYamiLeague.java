/*
 * Static wrappers for league group lookup, joining and leaving, each forwarding to LeagueRequests.
 * Each method takes one id from nextSequence() for both its context and its callback, and reports
 * only through the handlers.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.LeagueRequests;

public class SakashoYamiLeague {
    private SakashoYamiLeague() {}

    /**
     * leagueId is forwarded unchecked; a null key is not rejected here.
     */
    public static SakashoAPICallContext getGroup(final String leagueId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        // Routes to getLeagueGradeGroup. The result, like that of the other methods here, comes
        // only through the callback.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.getLeagueGradeGroup(leagueId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * gradeId is forwarded unchanged with leagueId to joinGroup.
     */
    public static SakashoAPICallContext joinGroup(final String leagueId, final String gradeId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.joinGroup(leagueId, gradeId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Needs only leagueId; unlike joinGroup, no grade is sent when leaving.
     */
    public static SakashoAPICallContext leaveGroup(final String leagueId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.leaveGroup(leagueId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }
}
