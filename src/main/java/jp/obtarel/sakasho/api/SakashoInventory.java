/*
 * Queries and receives inventory entries through InventoryApi, with the shared sequence-number and
 * callback pattern. getInventories alone checks its input, reading its filters from a
 * SakashoInventoryCriteria. The other two methods take arrays of long ids. InventoryType lists the
 * int type codes.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.InventoryApi;

public class SakashoInventory {

	private SakashoInventory() {}
	
	/**
	 * Codes are not sequential: ALL is -1 and the rest lie between 100 and 113 with gaps, so they
	 * cannot serve as array indexes or a range.
	 */
	public static class InventoryType
	{
		/**
		 * すべて
		 */
		public static final int ALL								= -1;

		/**
		 * 仮想通貨を使って購入したアイテム
		 */
		public static final int PURCHASED_WITH_VC				= 108;

		/**
		 * 購入して入手したアイテム 
		 */
		public static final int PURCHASED						= 100;

		/**
		 * アプリ規定の目標達成にて 付与されたアイテム
		 */
		public static final int GIVEN_AS_ACHIEVEMENT			= 109;

		/**
		 * クローズドベータテストの参加ボーナスとして付与されたアイテム
		 */
		public static final int GIVEN_AS_CBT_INCENTIVE			= 110;

		/**
		 * ランキングにより 付与されたアイテム
		 */
		public static final int GIVEN_AS_RANKING_REWARD			= 111;

		/**
		 * ログインボーナスとして付与されたアイテム
		 */
		public static final int GIVEN_AS_LOGIN_BONUS			= 105;

		/**
		 * 招待報酬として付与されたアイテム
		 */
		public static final int REWARD_FOR_INVITATION			= 106;

		/**
		 * ステップアップ抽選くじにより付与されたアイテム
		 */
		public static final int GIVEN_AS_STEP_UP_LOT			= 113;
	}

	public static SakashoAPICallContext getInventories(int offset, int limit, SakashoInventoryCriteria inventoryCriteria, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, errorCallback, id);

		// A null criteria sends BAD_REQUEST to the callback and InventoryApi is not called; the
		// sequence number is still spent.
		if(inventoryCriteria == null) {
			ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
			return sakashoAPICallContext;
		}

		// Both the single type and the types list are read from the criteria and passed together;
		// nothing here reconciles them.
		InventoryApi.getInventories(offset, limit, inventoryCriteria.getOnlyUnreceived(), inventoryCriteria.getType(), inventoryCriteria.getTypes(), apiResultCallback);
		return sakashoAPICallContext;
	}
		
	public static SakashoAPICallContext getInventoryRecords(long[] inventoryIds, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		// Looks up entries by long ids; the array goes to InventoryApi without a null check.
		InventoryApi.getInventoriesByIds(inventoryIds, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	public static SakashoAPICallContext receiveVirtualCurrencyFromInventory(long[] inventoryIds, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		// Maps to InventoryApi.receiveInventories; the ids are forwarded as given, so duplicates
		// are not removed here.
		InventoryApi.receiveInventories(inventoryIds, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
