package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.os.Bundle;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.PurchaseManager;

/**
 * Host activity of a platform payment purchase. PurchaseManager.startPurchaseActivity starts it and
 * waits; onCreate hands this activity to the purchase in flight and ends that wait. The purchase
 * finishes the activity when it ends.
 */
public class SakashoIabPurchasingActivityV2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.getLogger();
		super.onCreate(savedInstanceState);

		// With no purchase in flight there is nothing to host, so the activity closes.
		PurchaseManager manager = PurchaseManager.getInstance();
		if (manager == null) {
			SakashoSystem.getLogger();
			finish();
			return;
		}

		manager.launchedActivity = this;
		manager.finish(true);
	}
}
