/*
 * Requests the items of one normal lot: getNormalLotItems draws an id from
 * SakashoSystem.nextSequence, passes lotId and lotVersion with an ApiResultCallback to
 * NormalLotProductApi, and returns a context with that id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.NormalLotProductApi;

public class SakashoNormalLotProduct {

	private SakashoNormalLotProduct() {}
	
	public static SakashoAPICallContext getNormalLotItems(int lotId, int lotVersion, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		NormalLotProductApi.fetchNormalLotItems(lotId, lotVersion, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
}
