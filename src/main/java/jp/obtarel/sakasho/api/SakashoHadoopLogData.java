package jp.obtarel.sakasho.api;

/**
 * One event for SakashoHadoopLog.sendLogToHadoop: its event id and its data as JSON text.
 */
public class SakashoHadoopLogData {
	public String eventId;
	public String jsonData;
}
