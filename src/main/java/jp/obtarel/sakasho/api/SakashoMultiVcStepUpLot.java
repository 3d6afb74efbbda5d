/*
 * Wraps the four multi-VC step-up lot requests of MultiVcStepUpLotApi: two detail views of one
 * lot, a listing of all lots, and a purchase. Each method draws an id from
 * SakashoSystem.nextSequence and builds one ApiResultCallback from the caller's handlers and that
 * id. It passes the callback with the arguments unchanged and returns a context made from the same
 * id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.MultiVcStepUpLotApi;

/**
 * Static facade over MultiVcStepUpLotApi. Each returned context carries the same call id as its
 * callback.
 */
public class SakashoMultiVcStepUpLot {

	private SakashoMultiVcStepUpLot() {}
	
	/**
	 * The two display digits are forwarded as ints without range checks; the same three arguments
	 * feed getMultiVcStepUpLotDetailOnlyAssuredItems, which differs only in calling
	 * getAssuredItemsDetail.
	 */
	public static SakashoAPICallContext getMultiVcStepUpLotDetail(String lotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getStepUpLotDetail(lotKey, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	public static SakashoAPICallContext getMultiVcStepUpLotDetailOnlyAssuredItems(String lotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getAssuredItemsDetail(lotKey, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	/**
	 * Takes no filter, so every listing request is the same apart from its id.
	 */
	public static SakashoAPICallContext getMultiVcStepUpLotRecords(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MultiVcStepUpLotApi.getStepUpLots(new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	/**
	 * groupKey is a key of the lot's groups, not one of the display digits the detail calls take in
	 * the same place.
	 */
	public static SakashoAPICallContext purchase(String lotKey, String groupKey, int count, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		// count is sent as given, so a zero or negative count reaches MultiVcStepUpLotApi.purchase
		// unchanged.
		MultiVcStepUpLotApi.purchase(lotKey, groupKey, count, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
}
