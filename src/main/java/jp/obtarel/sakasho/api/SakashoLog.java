package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.LogApi;
import unnamed.LogEntry;

/**
 * Static entry point for sending log entries through LogApi.
 */
public class SakashoLog {

	private SakashoLog() {}
	
	/**
	 * Both public overloads share this path. A null array gives BAD_REQUEST through errorCallback,
	 * and a null element throws NullPointerException before sending.
	 */
	private static SakashoAPICallContext send(SakashoLogData[] logData, boolean isEmbedded, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, errorCallback, id);

		if(logData == null) {
			ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
			return sakashoAPICallContext;
		}
	
		// The label and jsonData are copied now, so later edits to logData do not change what is
		// sent.
		LogEntry[] logEntries = new LogEntry[logData.length];
		for(int i=0;i<logData.length;i++) {
			logEntries[i] = new LogEntry();
			logEntries[i].label = logData[i].label;
			logEntries[i].jsonData = logData[i].jsonData;
		}

		LogApi.sendLogs(logEntries, isEmbedded, apiResultCallback);
		
		return sakashoAPICallContext;
	}
	
	/**
	 * Send Log Data
	 * @param label Label of Log Data
	 * @param jsonData Json Format of Log Data
	 * @param successCallback OnSuccess Callback
	 * @param errorCallback OnError Callback
	 */
	public static SakashoAPICallContext sendLog(String label, String jsonData, OnSuccess successCallback, OnError errorCallback)
	{
		// A single entry is wrapped in a one-element array, so it takes the same path as a list.
		SakashoLogData[] sakashoLogDataList = new SakashoLogData[1];
		sakashoLogDataList[0] = new SakashoLogData();
		sakashoLogDataList[0].label = label;
		sakashoLogDataList[0].jsonData = jsonData;
		
		// The single-entry form sends with isEmbedded false.
		return send(sakashoLogDataList, false, successCallback, errorCallback);
	}
	
	/**
	 * Send Log Data List
	 * @param sakashoLogDataList Log Data List
	 * @param successCallback OnSuccess Callback
	 * @param errorCallback OnError Callback
	 */
	public static SakashoAPICallContext sendLog(SakashoLogData[] sakashoLogDataList, OnSuccess successCallback, OnError errorCallback)
	{
		// The list form sends with isEmbedded true, even for a one-element list, so the two
		// overloads differ in more than the number of entries.
		return send(sakashoLogDataList, true, successCallback, errorCallback);
	}
}
