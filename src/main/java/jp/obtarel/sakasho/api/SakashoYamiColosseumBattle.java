/*
 * Static wrappers that send colosseum replay saves and searches to ColosseumBattleRequests. Each
 * one builds its context and callback from a single nextSequence() id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ColosseumBattleRequests;

public class SakashoYamiColosseumBattle {
    private SakashoYamiColosseumBattle() {}

    /**
     * The call passes formationData before replayData, the reverse of this method's parameter
     * order. Keep that order, because both are Strings and swapping them would still compile.
     */
    public static SakashoAPICallContext saveReplayData(final int version, final String replayData, final String formationData, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        ColosseumBattleRequests.postColosseumBattle(version, formationData, replayData, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * The arguments are reordered to offset, rank, count, stageId. All four are ints, so a
     * misordering would compile without complaint.
     */
    public static SakashoAPICallContext searchReplayData(final int stageId, final int rank, final int count, final int offset, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        ColosseumBattleRequests.searchColosseumBattle(offset, rank, count, stageId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }
}
