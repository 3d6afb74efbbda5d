package jp.zenberio;

import com.unity3d.player.UnityPlayer;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.login.LineLoginFutureListener;
import jp.line.android.sdk.model.Profile;

class ProfileRequestListener implements ApiRequestFutureListener<Profile> {
	final LineLoginFutureListener loginListener;
	
	ProfileRequestListener(final LineLoginFutureListener loginListener) {
		this.loginListener = loginListener;
	}
	
	@Override
	public void requestComplete(ApiRequestFuture<Profile> future) {
		// A failed or cancelled request has no profile and is reported as LINE_FAILED, as login
		// reports a failure without a known cause.
		Profile profile = future.getResponseObject();
		if (profile == null) {
			UnityPlayer.UnitySendMessage( LineConnectPlugin.gameObjectName, "LINE_FAILED", "UNKNOWN_ERROR" );
			return;
		}
		// Sends the profile mid under the same LINE_SUCCESS name that login uses for its access
		// token.
		UnityPlayer.UnitySendMessage( LineConnectPlugin.gameObjectName, "LINE_SUCCESS", profile.mid );
	}
}
