/*
 * Converts caller log records into LogEvent objects and uploads them in one HadoopLogApi call,
 * with the same sequence-number and callback pattern as the other classes.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.HadoopLogApi;
import unnamed.LogEvent;

public class SakashoHadoopLog {

	private SakashoHadoopLog() {}
	
	public static SakashoAPICallContext sendLogToHadoop(SakashoHadoopLogData[] logData, OnSuccess successCallback, OnError errorCallback)
	{
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
		ApiResultCallback apiResultCallback = new ApiResultCallback(successCallback, errorCallback, id);

		// A null array sends BAD_REQUEST to the callback and uploads nothing.
		if(logData == null) {
			ErrorResponses.respondWithError(apiResultCallback, ErrorKind.BAD_REQUEST, null);
			return sakashoAPICallContext;
		}
	
		LogEvent[] logEvents = new LogEvent[logData.length];
		// Copies eventId and jsonData per element; an empty array gives an empty upload, and a
		// null element would throw here.
		for(int i=0;i<logData.length;i++) {
			LogEvent logEvent = new LogEvent();
			logEvent.eventId = logData[i].eventId;
			logEvent.jsonData = logData[i].jsonData;
			logEvents[i] = logEvent;
		}
	
		HadoopLogApi.uploadLogs(logEvents, apiResultCallback);
		
		return sakashoAPICallContext;
	}
}
