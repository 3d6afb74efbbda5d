/*
 * Sends, lists and deletes message queues through MessageQueueApi, and returns for each request a
 * SakashoAPICallContext whose id is the one placed in that request's ApiResultCallback. Sending
 * takes two routes. sendMessageQueues goes to createMessageQueue, while both
 * sendMessageQueuesAndSave overloads meet in the private dispatchMessageQueues, which also passes
 * player uuids, save data and a cdrfToken to sendMessageToPlayers. The shorter overloads of
 * deleteMessageQueuesAndSave and getMessageQueues only fill in a default and delegate, so the id
 * is drawn once, in the method they call.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.MessageQueueApi;

public class SakashoMessageQueue {
	private SakashoMessageQueue() {}
	
	/**
	 * Shared body of the two sendMessageQueuesAndSave overloads; each of them passes null for one
	 * of label or cdrfToken, so a call through them never carries both a label and a token.
	 */
	private static SakashoAPICallContext dispatchMessageQueues(int[] playerIds, String message, Integer label, String expiredAt, boolean serverDeleteFlag, String[] playerUuids, String playerSaveData, String cdrfToken, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.sendMessageToPlayers(playerIds, message, label, expiredAt, serverDeleteFlag, playerUuids, playerSaveData, cdrfToken, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext deleteMessageQueues(int[] messageQueueUids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.deleteMessageQueues(messageQueueUids, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] messageQueueIds, String[] playerUuids, String playerSaveData, String cdrfToken, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.deleteMessageQueuesAndSave(messageQueueIds, playerUuids, playerSaveData, cdrfToken, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * Same as the six-argument overload, with cdrfToken set to null.
	 */
	public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] messageQueueIds, String[] playerUuids, String playerSaveData, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return deleteMessageQueuesAndSave(messageQueueIds, playerUuids, playerSaveData, null, onSuccess, onError);
	}

	public static SakashoAPICallContext getMessageQueues(int qty, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// A newly built default SakashoMessageCriteria is never null, so this path never takes the
		// BAD_REQUEST branch of the overload below.
		return getMessageQueues(new SakashoMessageCriteria(), qty, onSuccess, onError);
	}
	
	/**
	 * Of the criteria only getLabel() is read; qty is passed on as given, with no range check.
	 */
	public static SakashoAPICallContext getMessageQueues(SakashoMessageCriteria criteria, int qty, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		// Built before the null check so that the error path and the request path report through
		// the same callback and id; the context is returned in both cases.
		ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, resultId);
		// A missing criteria is reported through the callback instead of being sent
		if(criteria == null)ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
		else MessageQueueApi.listMessageQueues(criteria.getLabel(), qty, callback);
		
		return context;
	}

	/**
	 * label is boxed and forwarded as is, so null reaches createMessageQueue unchanged; expiredAt
	 * is a plain string with no format check here.
	 */
	public static SakashoAPICallContext sendMessageQueues(int[] playerIds, String message, Integer label, String expiredAt, boolean serverDeleteFlag, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.createMessageQueue(playerIds, message, label, expiredAt, serverDeleteFlag, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	/**
	 * cdrfToken is sent as null.
	 */
	public static SakashoAPICallContext sendMessageQueuesAndSave(int[] playerIds, String message, Integer label, String expiredAt, boolean serverDeleteFlag, String[] playerUuids, String playerSaveData, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return dispatchMessageQueues(playerIds, message, label, expiredAt, serverDeleteFlag, playerUuids, playerSaveData, null, onSuccess, onError);
	}

	/**
	 * label is sent as null. This is the only public overload that forwards
	 * cdrfToken.
	 */
	public static SakashoAPICallContext sendMessageQueuesAndSave(int[] playerIds, String message, String expiredAt, boolean serverDeleteFlag, String[] playerUuids, String playerSaveData, String cdrfToken, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return dispatchMessageQueues(playerIds, message, null, expiredAt, serverDeleteFlag, playerUuids, playerSaveData, cdrfToken, onSuccess, onError);
	}
}
