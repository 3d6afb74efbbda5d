/*
 * Wraps InquiryApi calls for sending an inquiry and for reading, counting, marking and deleting
 * its responses. Each method takes a fresh sequence number, returns it in a SakashoAPICallContext
 * and hands InquiryApi a callback carrying the same number. No method here checks its input. The
 * nested classes hold plain string and int constants.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.InquiryApi;

public class SakashoInquiry {

	private SakashoInquiry() {}
	
	/**
	 * These are plain strings; getInquiryResponsesNumber takes any String, so nothing forces one
	 * of these values.
	 */
	public static class SearchQuery
	{
		/**
		 * 全メールを対象とする
		 */
		public static final String ALL = "NOT DELETED";
		
		/**
		 * 既読メールのみを対象とする
		 */
		public static final String SEEN = "SEEN NOT DELETED";
		
		/**
		 * 未読メールのみを対象とする
		 */
		public static final String UNSEEN = "UNSEEN NOT DELETED";
	}
	
	/**
	 * Codes 0 and 1; setInquiryResponseStatus takes newState as a plain int, so other values are
	 * not rejected here.
	 */
	public static class State
	{
		/**
		 * 未読
		 */
		public static final int UNREAD = 0;
		
		/**
		 * 既読
		 */
		public static final int ALREADY_READ = 1;
	}
	
	/**
	 * Deletes by responseId through InquiryApi.deleteInquiryResponse.
	 */
	public static SakashoAPICallContext deleteInquiryResponse(int responseId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.deleteInquiryResponse(responseId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Single-response lookup; getInquiryResponses below returns a page instead.
	 */
	public static SakashoAPICallContext getInquiryResponse(int responseId, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.getInquiryResponse(responseId, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Offset and limit go to InquiryApi unchecked.
	 */
	public static SakashoAPICallContext getInquiryResponses(int offset, int limit, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.getInquiryResponses(offset, limit, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * The searchQuery string is forwarded verbatim, including null.
	 */
	public static SakashoAPICallContext getInquiryResponsesNumber(String searchQuery, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.getInquiryResponsesNumber(searchQuery, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * inquiryType is a boxed Integer, so null is accepted and forwarded as is, unlike the int
	 * arguments elsewhere.
	 */
	public static SakashoAPICallContext sendInquiry(String subject, String body, Integer inquiryType, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.sendInquiry(subject, body, inquiryType, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
		
	/**
	 * Forwards responseId and newState in the same order to InquiryApi.setInquiryResponseStatus.
	 */
	public static SakashoAPICallContext setInquiryResponseStatus(int responseId, int newState, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		InquiryApi.setInquiryResponseStatus(responseId, newState, new ApiResultCallback(successCallback, errorCallback, id));
		return sakashoAPICallContext;
	}
}
