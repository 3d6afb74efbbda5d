package jp.zenberio;

import com.unity3d.player.UnityPlayer;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.login.LineLoginFutureListener;
import jp.line.android.sdk.model.Profile;

class ProfileRequestListener implements ApiRequestFutureListener<Profile> {
	final LineLoginFutureListener outer;
	
	ProfileRequestListener(final LineLoginFutureListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void requestComplete(ApiRequestFuture<Profile> future) {
		// Sends the profile mid under the same LINE_SUCCESS name that login uses for its access
		// token.
		UnityPlayer.UnitySendMessage( LineConnectPlugin.gameObjectName, "LINE_SUCCESS", future.getResponseObject().mid );
	}
}
