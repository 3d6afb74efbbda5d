/*
 * Hosts one in-app purchase launched by PurchaseFlow and relays its activity result back to
 * PurchaseFlow. purchasingResultHandled records whether a result arrived, so onDestroy can tell a
 * purchase that returned a result from an activity closed without one.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.PurchaseFlow;

public class SakashoIabPurchasingActivity extends Activity {
	private static final String TAG = SakashoIabPurchasingActivity.class.getSimpleName();
	private volatile boolean purchasingResultHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.getLogger();
		super.onCreate(savedInstanceState);

		purchasingResultHandled = false;
		// When tryFinish returns false, no purchase is launched; the flag is set first so
		// onDestroy does not take the no-result path.
		if (!PurchaseFlow.tryFinish()) {
			SakashoSystem.getLogger();
			purchasingResultHandled = true;
			finish();
			return;
		}

		PurchaseFlow.launchPurchase(this);
	}

	@Override
	protected void onDestroy() {
		SakashoSystem.getLogger();
		if (!purchasingResultHandled) {
			SakashoSystem.getLogger();
			PurchaseFlow.isActive();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SakashoSystem.getLogger();
		Objects.toString(data);

		purchasingResultHandled = true;

		PurchaseFlow.handleActivityResult(requestCode, resultCode, data);

		SakashoSystem.getLogger();

		super.onActivityResult(requestCode, resultCode, data);
	}
}
