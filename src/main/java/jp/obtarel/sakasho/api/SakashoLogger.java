package jp.obtarel.sakasho.api;

/**
 * The app's logger, set through SakashoSystem.setLogger in debug builds.
 */
public interface SakashoLogger {
}
