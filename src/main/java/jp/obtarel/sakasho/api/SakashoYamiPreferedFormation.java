/*
 * Saves and searches preferred formations through PreferedFormationRequests. Both methods build
 * their context and callback from one nextSequence() id. The search first unpacks a
 * SakashoYamiPreferedFormationSearchCriteria object into separate values, and it turns a null
 * criteria into a BAD_REQUEST error instead of sending a search.
 */
package jp.obtarel.sakasho.api;

import unnamed.ErrorKind;
import unnamed.ApiResultCallback;
import unnamed.ErrorResponses;
import unnamed.PreferedFormationRequests;

public class SakashoYamiPreferedFormation {
    private SakashoYamiPreferedFormation() {}

    /**
     * All nine values are forwarded unchecked, including the three list arrays and formationData.
     */
    public static SakashoAPICallContext savePreferedFormation(final int stageId, final int version, final int playerLevel, final int clearDateTime, final boolean isClearComplete, final String[] megiddoList, final String[] orbList, final String[] exclusiveReihoList, final String formationData, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PreferedFormationRequests.postPreferedFormation(stageId, version, playerLevel, clearDateTime, isClearComplete, megiddoList, orbList, exclusiveReihoList, formationData, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext searchPreferedFormation(final SakashoYamiPreferedFormationSearchCriteria criteria, final int limit, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        // The callback is built before the branch so that the null-criteria error path and the
        // real search both use the same one, tied to the returned context's id.
        final ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);
        // A null criteria is never dereferenced. The callback goes to
        // ErrorResponses.respondWithError with ErrorKind.BAD_REQUEST and a null detail, and no
        // exception is thrown.
        if (criteria == null) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
        } else {
            // Ten criteria getters are read in the order searchPreferedFormation expects, followed
            // by limit. limit is not range-checked, so zero or negative values are forwarded as
            // they are.
            PreferedFormationRequests.searchPreferedFormation(criteria.getStageId(), criteria.getVersion(), criteria.getPlayerLevelRangeFrom(), criteria.getPlayerLevelRangeTo(), criteria.getClearDateTimeFrom(), criteria.getClearDateTimeTo(), criteria.getIsClearComplete(), criteria.getMegiddoList(), criteria.getOrbList(), criteria.getExclusiveReihoList(), limit, callback);
        }
        // The context is returned in both branches, so a caller always gets a request id, even
        // when criteria was null.
        return context;
    }
}
