/*
 * Fetches item set contents through ItemSetRequests, either all items or only assured ones, with
 * the shared sequence-number and callback pattern.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.ItemSetRequests;

public class SakashoItemSet {

	private SakashoItemSet() {}
	
	/**
	 * The two display digits are forwarded unchecked.
	 */
	public static SakashoAPICallContext getItemSetRecord(String itemSetId, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		// itemSetId is a String here, unlike the int and long ids in the other classes.
		ItemSetRequests.getItemSetItems(itemSetId, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Takes the same arguments as getItemSetRecord but calls ItemSetRequests.getAssuredItems, so
	 * only the target request differs.
	 */
	public static SakashoAPICallContext getItemSetRecordOnlyAssuredItems(String itemSetId, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		ItemSetRequests.getAssuredItems(itemSetId, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
