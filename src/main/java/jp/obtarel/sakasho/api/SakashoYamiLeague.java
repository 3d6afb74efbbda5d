package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.LeagueRequests;

/**
 * Static wrappers for LeagueRequests. Each call returns its context before the server answers, and
 * the callback reports under the same request id.
 */
public class SakashoYamiLeague {
    private SakashoYamiLeague() {}

    /**
     * groupKey is forwarded unchecked; a null key is not rejected here.
     */
    public static SakashoAPICallContext getGroup(final String groupKey, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.getLeagueGradeGroup(groupKey, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * playerData is forwarded unchanged with groupKey to postLeagueGradePlayers.
     */
    public static SakashoAPICallContext joinGroup(final String groupKey, final String playerData, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.postLeagueGradePlayers(groupKey, playerData, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext leaveGroup(final String groupKey, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        LeagueRequests.getLeagueGroupPlayers(groupKey, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }
}
