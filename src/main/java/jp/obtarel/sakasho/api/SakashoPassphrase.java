/*
 * Both methods take only the caller's OnSuccess and OnError and draw an id from
 * SakashoSystem.nextSequence. Each hands an ApiResultCallback built from these to a
 * PassphraseRequests method with no other argument, then returns a context holding that id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PassphraseRequests;

public class SakashoPassphrase {
	private SakashoPassphrase() {}
	
	public static SakashoAPICallContext getIndefinitePassphrase(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PassphraseRequests.reportError(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getPassphrase(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PassphraseRequests.getPassphrase(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

}
