package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.MultiVcStepUpLotApi;

/**
 * Static facade over MultiVcStepUpLotApi. Each returned context carries the same call id as its
 * callback.
 */
public class SakashoMultiVcStepUpLot {

	private SakashoMultiVcStepUpLot() {}
	
	public static SakashoAPICallContext getMultiVcStepUpLotDetail(String productType, int version, int boughtStepCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getStepUpLotDetail(productType, version, boughtStepCount, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	/**
	 * Takes the same arguments as getMultiVcStepUpLotDetail but requests only the assured items.
	 */
	public static SakashoAPICallContext getMultiVcStepUpLotDetailOnlyAssuredItems(String productType, int version, int boughtStepCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getAssuredItemsDetail(productType, version, boughtStepCount, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	public static SakashoAPICallContext getMultiVcStepUpLotRecords(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getStepUpLots(new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	/**
	 * version is a String here, while the detail calls take an int. Callers converting between the
	 * two must keep the value the same.
	 */
	public static SakashoAPICallContext purchase(String productType, String version, int boughtStepCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.updateStepUpLot(productType, version, boughtStepCount, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
}
