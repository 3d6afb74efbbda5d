/*
 * Front end to PaymentManager covering product listings, bought quantities, balances,
 * transactions, lot boxes and purchases. Each request method draws an id from
 * SakashoSystem.nextSequence, wraps it with the caller's OnSuccess and OnError in an
 * ApiResultCallback, and makes one PaymentManager call. It then returns a SakashoAPICallContext
 * holding the same id. The two product listings read a SakashoProductCriteria; when it is null
 * they report BAD_REQUEST through ErrorResponses instead of calling PaymentManager. The shorter
 * purchaseAndSave only delegates.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.PaymentManager;

public class SakashoPayment {
	
	private SakashoPayment() {}
	
	/**
	 * Plain int constants numbered 0 to 3 rather than an enum, so the compiler does not stop other
	 * ints from being used in their place.
	 */
	public static class ProductType {
		public static final int GENERIC = 0;
		
		public static final int BOX_LOT = 1;
		
		public static final int NORMAL_LOT = 2;
		
		public static final int RIGHT = 3;
	}
	
	/**
	 * Also plain ints, starting at 1; the currencyIds arrays taken below are forwarded without any
	 * check against these values.
	 */
	public static class CurrencyId {
		public static final int MOBACOIN = 1;
		
		public static final int IN_APP = 2;

	}
	
	/**
	 * Single-method interface, so it can be supplied as a lambda.
	 */
	public static interface OnPurchaseSuccess {
		public void onSuccess(int[] purchasedIds);
	}
	
	/**
	 * Also a single-method interface, taking no arguments, usable as a lambda.
	 */
	public static interface OnPurchaseCancel {
		public void onCancel();
	}
	
	/**
	 * productIds goes to getBoughtQuantity as given; an empty or null array is not caught here.
	 */
	public static SakashoAPICallContext getBoughtQuantity(int[] productIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getBoughtQuantity(productIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getGroupedProductBoughtCount(int[] masterGroupIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getBoughtQuantityByGroup(masterGroupIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getLotBoxForPlayer(int productId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getPlayerBox(productId, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * round is forwarded with productId, both unchecked; getLotBoxForPlayer above needs only the
	 * product id.
	 */
	public static SakashoAPICallContext getLotBoxMaster(int productId, int round, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getLotBoxMaster(productId, round, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * cursor is forwarded as given, with no parsing or format check.
	 */
	public static SakashoAPICallContext getPayments(String cursor, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getPaymentsByCursor(cursor, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getProducts(SakashoProductCriteria criteria, int page, int ipp, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		// Created ahead of the null check so that both branches answer through one callback
		// carrying resultId; the context is returned either way.
		ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, resultId);
		// A missing criteria is reported through the callback instead of being sent
		if(criteria == null)ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
		else PaymentManager.getProducts(criteria.getCurrencyId(), criteria.getLabel(), criteria.getProductType(), criteria.getMasterGroupName(), page, ipp, callback);
		
		return context;
	}

	public static SakashoAPICallContext getProductsWithItemSetDetail(SakashoProductCriteria criteria, int page, int ipp, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, resultId);
		// Same guard as getProducts; the four criteria getters, then page and ipp, go to
		// getProductsWithItemSetDetail in the same order.
		if(criteria == null)ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
		else PaymentManager.getProductsWithItemSetDetail(criteria.getCurrencyId(), criteria.getLabel(), criteria.getProductType(), criteria.getMasterGroupName(), page, ipp, callback);
		
		return context;
	}

	public static SakashoAPICallContext getPurchasingStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getPurchasingStatus(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * Passes currencyIds to PaymentManager.getBalances; the balance call that includes expiry data
	 * is getVirtualCurrencyBalancesWithExpiredAt below.
	 */
	public static SakashoAPICallContext getRemainingForCurrencyIds(int[] currencyIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getBalances(currencyIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * transactionIds are sent as one array in a single request; no per-id call is made here.
	 */
	public static SakashoAPICallContext getTransactionState(int[] transactionIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getTransactionStates(transactionIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * currencyIds is forwarded unchanged to getBalancesWithExpiredAt.
	 */
	public static SakashoAPICallContext getVirtualCurrencyBalancesWithExpiredAt(int[] currencyIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.getBalancesWithExpiredAt(currencyIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * productMasterId, quantity and expectedCost are passed unchanged; this method does no
	 * arithmetic or range check on them, so a zero quantity reaches purchaseProduct as zero.
	 */
	public static SakashoAPICallContext purchase(int productMasterId, int quantity, int expectedCost, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.purchaseProduct(productMasterId, quantity, expectedCost, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	/**
	 * Delegates with shouldReceiveMessage set to true; for example purchaseAndSave(5, 2, 300, ids,
	 * uid, ok, err) becomes purchaseWithSavedData(5, 2, 300, ids, uid, true, ...) in the overload
	 * below, which also draws the id.
	 */
	public static SakashoAPICallContext purchaseAndSave(int productMasterId, int quantity, int expectedCost, String[] fromUserIds, String fromUserId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return purchaseAndSave(productMasterId, quantity, expectedCost, fromUserIds, fromUserId, true, onSuccess, onError);
	}
	
	public static SakashoAPICallContext purchaseAndSave(int productMasterId, int quantity, int expectedCost, String[] fromUserIds, String fromUserId, boolean shouldReceiveMessage, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		// Both fromUserIds and fromUserId are forwarded, so the array and the single id travel
		// together rather than one replacing the other.
		PaymentManager.purchaseWithSavedData(productMasterId, quantity, expectedCost, fromUserIds, fromUserId, shouldReceiveMessage, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	/**
	 * Takes no arguments besides the handlers; PaymentManager.recover is called with only the
	 * callback.
	 */
	public static SakashoAPICallContext recover(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.recover(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * Pairs with getLotBoxForPlayer: both take only productId, but this one calls upgradePlayerBox
	 * instead of getPlayerBox.
	 */
	public static SakashoAPICallContext upgradeLotBoxForPlayer(int productId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		PaymentManager.upgradePlayerBox(productId, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
}
