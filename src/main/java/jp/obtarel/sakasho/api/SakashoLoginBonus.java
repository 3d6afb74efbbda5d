/*
 * Turns each login bonus request into one call on LoginBonusApi and gives back a
 * SakashoAPICallContext for it. Every method first draws an id from the core
 * SakashoSystem.nextSequence and wraps that id with the caller's OnSuccess and OnError in an
 * ApiResultCallback. It then hands the callback to LoginBonusApi and returns a context built from
 * the same id, so the context and the callback share that one number. The class keeps no state of
 * its own.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.LoginBonusApi;

public class SakashoLoginBonus {

	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private SakashoLoginBonus() {}
	
	/**
	 * All four values are forwarded as given. No range checks happen here, so a zero or negative
	 * login bonus id or page reaches LoginBonusApi unchanged.
	 */
	public static SakashoAPICallContext getLoginBonusRecord(int loginBonusId, boolean fromHead, int page, int ipp, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Drawn before anything is sent, so the context and the callback below carry the same id.
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		LoginBonusApi.getLoginBonusDetail(loginBonusId, fromHead, page, ipp, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext getLoginBonusStatuses(int[] ids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		LoginBonusApi.getLoginBonusStatus(ids, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	public static SakashoAPICallContext getLoginBonuses(int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		LoginBonusApi.getLoginBonusPage(offset, limit, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	/**
	 * With no ids this overload posts through postLoginBonuses; the overload below sends the given
	 * ids through claimLoginBonuses instead.
	 */
	public static SakashoAPICallContext incrementLoginCount(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		LoginBonusApi.postLoginBonuses(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext incrementLoginCount(int[] bonusIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		LoginBonusApi.claimLoginBonuses(bonusIds, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
}
