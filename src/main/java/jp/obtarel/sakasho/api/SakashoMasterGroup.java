/*
 * Exposes two master group lookups: getMasterGroupRecords sends the given set names to
 * MasterGroupApi.getMasterGroupsByKeys, and getMasterGroups asks for the groups without any key.
 * Each draws an id from SakashoSystem.nextSequence, passes it inside an ApiResultCallback, and
 * returns a context holding the same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.MasterGroupApi;

public class SakashoMasterGroup {
	private SakashoMasterGroup() {}
	
	public static SakashoAPICallContext getMasterGroupRecords(String[] masterSetNames, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterGroupApi.getMasterGroupsByKeys(masterSetNames, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext getMasterGroups(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterGroupApi.getMasterGroups(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

}
