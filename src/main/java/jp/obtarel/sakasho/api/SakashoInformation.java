/*
 * Forwards information queries to InformationApi, pairing each with a fresh sequence number shared
 * by the returned context and the callback.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.InformationApi;

public class SakashoInformation {

	private SakashoInformation() {}
	
	/**
	 * Paged listing: offset and limit go straight to InformationApi.listInformation without range
	 * checks.
	 */
	public static SakashoAPICallContext getInformation(int offset, int limit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InformationApi.listInformation(offset, limit, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Fetches one entry by its int id through InformationApi.getInformation.
	 */
	public static SakashoAPICallContext getInformationRecord(int infoId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InformationApi.getInformation(infoId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Fetches entries by string keys rather than int ids; the array is passed without a null
	 * check.
	 */
	public static SakashoAPICallContext getInformationRecords(String[] infoKeys, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InformationApi.getInformationByKeys(infoKeys, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
