/*
 * Wraps two OpinionApi requests, listing categories and posting a message, each behind a fresh id
 * from SakashoSystem.nextSequence that the returned context and the ApiResultCallback share.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.OpinionApi;

public class SakashoOpinion {
	private SakashoOpinion() {}

	public static SakashoAPICallContext getOpinionCategories(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		OpinionApi.getCategories(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * categoryId is boxed, so null is a possible value and is forwarded to postMessage as is.
	 */
	public static SakashoAPICallContext postOpinion(Integer categoryId, String message, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		OpinionApi.postMessage(categoryId, message, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

}
