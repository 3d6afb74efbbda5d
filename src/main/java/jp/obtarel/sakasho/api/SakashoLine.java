/*
 * Exposes account linkage steps from LineLinkage: getting an authentication URL, starting a link,
 * linking or creating a player after OAuth, cancelling, unlinking and reading the status. Methods
 * that take callbacks follow the shared pattern of a fresh sequence number returned in a
 * SakashoAPICallContext. The void methods call LineLinkage with no callback and return nothing, so
 * their outcome is not reported through this class.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.LineLinkage;

public class SakashoLine {

	private SakashoLine() {}
	
	/**
	 * Form without a callback: no sequence number is taken and no context is returned.
	 */
	public static void callCreatePlayerFromLineAfterOAuth() 
	{
		LineLinkage.createPlayerAfterOauth();
	}
		
	/**
	 * Differs from the method above only in passing a callback with a fresh number and returning
	 * its context.
	 */
	public static SakashoAPICallContext callCreatePlayerFromLineAfterOauthWithCallback(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.createPlayerAfterOauthWithCallback(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Form without a callback of callLinkWithLineAfterOauthWithCallback below.
	 */
	public static void callLinkWithLineAfterOAuth() 
	{
		LineLinkage.linkAfterOauth();
	}
		
	public static SakashoAPICallContext callLinkWithLineAfterOauthWithCallback(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.linkAfterOauthWithCallback(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * LineLinkage.cancelBeforeOauth gets no callback, so there is no result to observe here.
	 */
	public static void cancelLinkWithLineBeforeOauth() 
	{
		LineLinkage.cancelBeforeOauth();
	}
		
	/**
	 * Takes no arguments and returns nothing; it only calls LineLinkage.reset.
	 */
	public static void clearCallback() 
	{
		LineLinkage.reset();
	}
		
	/**
	 * The overwritable value is passed through unchanged.
	 */
	public static SakashoAPICallContext getAuthenticateUrl(boolean overwritable, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.getAuthenticateUrl(overwritable, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to LineLinkage.fetchLinkage with no arguments besides the callback.
	 */
	public static SakashoAPICallContext getLineLinkageStatus(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.fetchLinkage(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * The overwritable value is passed through unchanged.
	 */
	public static SakashoAPICallContext linkWithLine(boolean overwritable, OnSuccess successCallback, OnError errorCallback)
	{
		// Takes the same flag as getAuthenticateUrl but calls LineLinkage.startLinkAuth.
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.startLinkAuth(overwritable, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Maps to LineLinkage.unlink; no account id is passed.
	 */
	public static SakashoAPICallContext unlinkLine(OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		LineLinkage.unlink(new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
