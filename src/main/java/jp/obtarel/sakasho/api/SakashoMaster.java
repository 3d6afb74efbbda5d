package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.MasterApi;

/**
 * Static facade over MasterApi. Each returned context carries the same call id as its callback.
 */
public class SakashoMaster {
	private SakashoMaster() {}
	
	/**
	 * Shared body for both getDistributionSchedules overloads. label is boxed so that
	 * null can mean "no label", apart from every int value.
	 */
	private static SakashoAPICallContext fetchDistributionSchedules(Integer label, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterApi.getSchedules(label, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * The int is autoboxed, so this overload can never send null. A label of 0 goes out as a
	 * real value, not as "unset".
	 */
	public static SakashoAPICallContext getDistributionSchedules(int label, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return fetchDistributionSchedules(label, onSuccess, onError);
	}
	
	/**
	 * Passes null, which is the only way to leave label unset.
	 */
	public static SakashoAPICallContext getDistributionSchedules(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return fetchDistributionSchedules(null, onSuccess, onError);
	}
	
	public static SakashoAPICallContext getMasterRecord(String masterName, int version, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterApi.getMasterSingle(masterName, version, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * recordIds is forwarded without any length, order or null check.
	 */
	public static SakashoAPICallContext getMasterRecords(String masterName, int[] recordIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterApi.getMasterMultiple(masterName, recordIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getMasters(String[] masterNames, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterApi.getMasters(masterNames, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext getMastersWithGlob(String glob, boolean onlyPermitted, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MasterApi.getMastersWithGlob(glob, onlyPermitted, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
}
