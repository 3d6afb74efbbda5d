/*
 * Bridges Unity to LINE SDK login and logout. Each entry point stores the Unity object name in a
 * static field, then does the SDK work on the activity's UI thread. Login reports its result
 * through an asynchronous listener that calls UnitySendMessage. On success it saves the token data
 * to shared preferences and sends LINE_SUCCESS with the access token; otherwise it sends
 * LINE_FAILED with a reason string.
 */
package jp.zenberio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class LineConnectPlugin {
	/**
	 * Read by the login callback and by ProfileRequestListener only when they fire, so a later
	 * login or logout call changes the target of messages still pending from an earlier call.
	 */
	static String gameObjectName;
	
	public static void logout( final String gameObjectName_ ) {
		final Activity activity = UnityPlayer.currentActivity;
		gameObjectName = gameObjectName_;
		// Unlike login, this does not call initialize, so it relies on an SDK context set up by an
		// earlier login.
		activity.runOnUiThread( new Runnable() {
			
			public void run() {
				// AuthManagerインスタンス取得
				LineAuthManager authManager = LineSdkContextManager.getSdkContext().getAuthManager();
				
				// ログアウト
				authManager.logout();
			}
		} );
		
	}

	public static void login( final String gameObjectName_ ) {
		final Activity activity = UnityPlayer.currentActivity;
		gameObjectName = gameObjectName_;
		
		activity.runOnUiThread( new Runnable() {
			
			public void run() {
				// LINE Sdk初期化
				LineSdkContextManager.initialize(activity);
				
				// Captured as final so the asynchronous callback below can reach shared
				// preferences.
				final Context context = activity.getBaseContext();
				// SdkContextインスタンス取得
				LineSdkContextManager.getSdkContext();
				
				// AuthManagerインスタンス取得
				LineAuthManager authManager = LineSdkContextManager.getSdkContext().getAuthManager();
				
				// ログイン
				LineLoginFuture loginFuture = authManager.login(activity);
				// ログイン成否取得
				loginFuture.addFutureListener(new LineLoginFutureListener() {
					@Override
					public void loginComplete(LineLoginFuture future) {
						switch (future.getProgress()) {
						case SUCCESS:
							// The file is private to this app; apply writes asynchronously, so the
							// values may not be on disk yet when Unity is notified.
							SharedPreferences settings = context.getSharedPreferences("lineauth", Context.MODE_PRIVATE);
							settings.edit()
								.putString("mid", future.getAccessToken().mid)
								.putString("accesstoken", future.getAccessToken().accessToken)
								.putString("refreshtoken", future.getAccessToken().refreshToken)
								.putLong("expire", future.getAccessToken().expire)
								.apply();
							
							// Only the access token goes to Unity; the mid, refresh token and
							// expiry stay in the "lineauth" preferences file.
							String accessToken = future.getAccessToken().accessToken;

							UnityPlayer.UnitySendMessage( gameObjectName, "LINE_SUCCESS", accessToken );
							break;
						case CANCELED:
							// ユーザ自身によるキャンセル
							UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "login canceled" );
							break;
						default:
							// Any progress value other than SUCCESS or CANCELED lands here, and
							// the cause decides which reason string Unity receives.
							Throwable cause = future.getCause();
							if (cause instanceof LineSdkLoginException) {
								LineSdkLoginException exception = (LineSdkLoginException)cause;
								LineSdkLoginError error = exception.error;
								switch (error) {
								case FAILED_START_LOGIN_ACTIVITY:
									// ログイン画面の起動失敗
									UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "FAILED_START_LOGIN_ACTIVITY" );
									break;
								case FAILED_A2A_LOGIN:
									// アプリ同士の連携ログイン失敗
									UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "FAILED_A2A_LOGIN" );
									break;
								case FAILED_WEB_LOGIN:
									UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "FAILED_WEB_LOGIN" );
									break;
								case UNKNOWN:
									// その他のログイン失敗
									UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "LOGIN FAILED" );
									break;
								// Any other error value sends no message, so Unity gets no reply
								// for that login.
								default:
									break;
								}
							} else {
								// A cause that is not a LineSdkLoginException, including null, is
								// reported as UNKNOWN_ERROR.
								UnityPlayer.UnitySendMessage( gameObjectName, "LINE_FAILED", "UNKNOWN_ERROR" );
							}
							break;
						}
						
					}
				});
				
			}
		} );
		
	}
}
