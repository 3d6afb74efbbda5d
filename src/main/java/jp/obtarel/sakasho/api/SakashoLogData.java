package jp.obtarel.sakasho.api;

/**
 * One log entry for SakashoLog.sendLog: its label and its data as JSON text.
 */
public class SakashoLogData {
	public String label;
	public String jsonData;
}
