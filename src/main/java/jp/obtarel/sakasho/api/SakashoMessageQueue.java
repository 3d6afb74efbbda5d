package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.MessageQueueApi;

/**
 * Static facade over MessageQueueApi. Each returned context carries the same call id as its
 * callback.
 */
public class SakashoMessageQueue {
	private SakashoMessageQueue() {}
	
	/**
	 * Private shared body for both sendMessageQueuesAndSave overloads. Each overload fills in null
	 * for the one parameter it does not take.
	 */
	private static SakashoAPICallContext dispatchMessageQueues(int[] to2, String type, Integer throttleMinute, String expiredAt, boolean isFixedUserIds, String[] targetSetIds, String targetSetIdType, String lotFormatVersion, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.sendMessageToPlayers(to2, type, throttleMinute, expiredAt, isFixedUserIds, targetSetIds, targetSetIdType, lotFormatVersion, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext deleteMessageQueues(int[] messageQueueUids, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.getMessageQueues(messageQueueUids, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] to2, String[] fromUserIds, String fromUserId, String title, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.readMessageQueues(to2, fromUserIds, fromUserId, title, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	/**
	 * Same as the six-argument overload, with title set to null.
	 */
	public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] to2, String[] fromUserIds, String fromUserId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return deleteMessageQueuesAndSave(to2, fromUserIds, fromUserId, null, onSuccess, onError);
	}

	/**
	 * Builds a fresh criteria, so this overload never takes the null-criteria error path below.
	 */
	public static SakashoAPICallContext getMessageQueues(int qty, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return getMessageQueues(new SakashoMessageCriteria(), qty, onSuccess, onError);
	}
	
	/**
	 * The context is returned in both branches. For a null criteria the caller learns of the
	 * problem only through the callback, not from the return value.
	 */
	public static SakashoAPICallContext getMessageQueues(SakashoMessageCriteria forCriteria, int qty, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, resultId);
		// A missing criteria is reported through the callback instead of being sent
		if(forCriteria == null)ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
		else MessageQueueApi.listMessageQueues(forCriteria.getLabel(), qty, callback);
		
		return context;
	}

	public static SakashoAPICallContext sendMessageQueues(int[] to2, String type, Integer throttleMinute, String expiredAt, boolean isFixedUserIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		MessageQueueApi.createMessageQueue(to2, type, throttleMinute, expiredAt, isFixedUserIds, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

	/**
	 * Arguments are passed by position, so usersByEmail goes out as type, usersByFacebookId as
	 * throttleMinute, and lotFormatVersion as null.
	 */
	public static SakashoAPICallContext sendMessageQueuesAndSave(int[] usersByTwitterId, String usersByEmail, Integer usersByFacebookId, String expiredAt, boolean isFixedUserIds, String[] targetSetIds, String targetSetIdType, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return dispatchMessageQueues(usersByTwitterId, usersByEmail, usersByFacebookId, expiredAt, isFixedUserIds, targetSetIds, targetSetIdType, null, onSuccess, onError);
	}

	/**
	 * throttleMinute is sent as null. This is the only public overload that forwards
	 * lotFormatVersion.
	 */
	public static SakashoAPICallContext sendMessageQueuesAndSave(int[] messageQueueUids, String type, String expiredAt, boolean isFixedUserIds, String[] targetSetIds, String targetSetIdType, String lotFormatVersion, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		return dispatchMessageQueues(messageQueueUids, type, null, expiredAt, isFixedUserIds, targetSetIds, targetSetIdType, lotFormatVersion, onSuccess, onError);
	}
}
